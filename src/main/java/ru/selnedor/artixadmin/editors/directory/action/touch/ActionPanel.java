/*
 * Lets a user lay out the buttons of a touch panel on a grid of cells. Two sliders set the column
 * count (1 to 20) and the row count (1 to 6), and the tile composite paints one rectangle per
 * cell. Each placed item becomes a canvas child of the tile that can be dragged, resized by its
 * edges, edited or deleted, and new items are added from the tile's context menu.
 * DisplayItemContainer maps 1-based cells to items and pixel rectangles, and the mouse handlers
 * share the drag-state fields below. setActionpanel must come before fillMatrix because fillRect
 * reads the field, and initialize disposes every tile child, so it has to run before fillButtons.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.visualization.widgets.datadefinition.IManualValueChangeListener;
import org.eclipse.nebula.visualization.widgets.figures.ScaledSliderFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.selnedor.cashadmin.domain.Actionpanel;
import ru.selnedor.cashadmin.domain.Actionpanelitem;

import su.obvaza.yuki.editors.DialogMode;
import su.obvaza.yuki.editors.DirectoryEditDialog;
import su.obvaza.yuki.model.ModelActivator;
import su.obvaza.yuki.model.directory.DirectoryEditModel;

public class ActionPanel extends Composite {
    /**
     * Divisor applied to slider values and the scale's major grid step; with 1 each slider value
     * is used directly as a count.
     */
    private static final int SLIDER_STEP=1;
    private final static Logger log= LoggerFactory.getLogger(ActionPanel.class);
    private Actionpanel actionpanel;
    /**
     * Tile-relative point of the last right-button press on the tile itself; the Add menu item
     * looks up the cell at this point.
     */
    private Point menuPoint;
    /**
     * Cursor position in tile coordinates used by the tile painter to highlight the hovered cell;
     * null after a slider change so no stale cell stays highlighted.
     */
    private Point positionPoint;
    /**
     * Shared by all buttons: adds the button's bounds origin to the event point, converting
     * button-local coordinates into tile coordinates for positionPoint.
     */
    MouseMoveListener moveListener;
    MouseMoveListener tileMoveListener;
    Composite tile;
    ScaledSliderFigure column;
    ScaledSliderFigure row;
    Canvas columnCanvas;
    Canvas rowCanvas;
    
    /**
     * Ten cursors created once per panel and released together by the dispose listener in the
     * constructor.
     */
    final Cursor CURSOR_SIZEN = new Cursor(Display.getDefault(), SWT.CURSOR_SIZEN);
    final Cursor CURSOR_SIZENE = new Cursor(Display.getDefault(), SWT.CURSOR_SIZENE);
    final Cursor CURSOR_SIZESE = new Cursor(Display.getDefault(), SWT.CURSOR_SIZESE);
    final Cursor CURSOR_SIZEE = new Cursor(Display.getDefault(), SWT.CURSOR_SIZEE);
    final Cursor CURSOR_SIZES = new Cursor(Display.getDefault(), SWT.CURSOR_SIZES);
    final Cursor CURSOR_SIZESW = new Cursor(Display.getDefault(), SWT.CURSOR_SIZESW);
    final Cursor CURSOR_SIZEW = new Cursor(Display.getDefault(), SWT.CURSOR_SIZEW);
    final Cursor CURSOR_SIZENW = new Cursor(Display.getDefault(), SWT.CURSOR_SIZENW);
    final Cursor CURSOR_ARROW = new Cursor(Display.getDefault(), SWT.CURSOR_ARROW);
    final Cursor CURSOR_CROSS = new Cursor(Display.getDefault(), SWT.CURSOR_CROSS);
    
    
    /**
     * Bit mask of SWT.TOP, SWT.BOTTOM, SWT.LEFT and SWT.RIGHT naming the edges being resized; 0
     * means the pointer is in a button's inner area, where a drag moves the button.
     */
    private int resizeStyle;
    /**
     * True from a mouse-down that starts a resize or move until the matching mouse-up; while true,
     * hovering no longer changes resizeStyle or move, so the mode picked at press time holds for
     * the whole drag.
     */
    private boolean clickAction;
    /**
     * Set when the pointer hovers the inner area; it turns into move once the pointer travels more
     * than 3 pixels from the press point.
     */
    private boolean moveCandidate;
    private boolean move;
    /**
     * Press point in the dragged button's own coordinates; moves are computed relative to it so
     * the grabbed spot stays under the pointer.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Whole cells between the button's origin and the press point, e.g. press at x=250 in
     * 100-pixel cells gives 2; subtracted from the cell under the drop point to get the new start
     * cell.
     */
    private int dragColumnOffset;
    private int dragRowOffset;
    DisplayItemContainer container;
    /**
     * Item list as last loaded or saved; isChanged compares against it and doSave deletes what is
     * in it but no longer on the grid.
     */
    List<Actionpanelitem> original;
    // если выбран - то в данной переменной, если зарезайзен на экране
    private DisplayItemContainer.DisplayItem selected;
    /**
     * Live bounds of the button during a drag, used to colour overlapped cells red and to reject
     * an overlapping drop.
     */
    private Rectangle currentRectangle;
    
    public ActionPanel(Composite parent, int style) {
        super(parent, style);
        addDisposeListener(new DisposeListener() {
            
            @Override
            public void widgetDisposed(DisposeEvent event) {
                for (Cursor cursor : new Cursor[] { CURSOR_SIZEN, CURSOR_SIZENE, CURSOR_SIZESE, CURSOR_SIZEE, CURSOR_SIZES,
                        CURSOR_SIZESW, CURSOR_SIZEW, CURSOR_SIZENW, CURSOR_ARROW, CURSOR_CROSS }) {
                    cursor.dispose();
                }
            }
        });
        // Two-column grid: an empty filler label keeps the Save button, the column slider and the
        // tile in the right-hand column, with the row slider to the left of the tile.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        setLayout(gridLayout);
        new Label(this, SWT.NONE);
        Button ok=new Button(this,SWT.PUSH);
        ok.setText("Сохранить");
        ok.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
        ok.addSelectionListener(new SelectionListener() {
            
            @Override
            public void widgetSelected(SelectionEvent event) {
                doSaveWithValidate();
            }
            
            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
                
            }
        });
        new Label(this, SWT.NONE);
        columnCanvas = new Canvas(this, SWT.NONE);
        GridData c = new GridData(SWT.FILL, SWT.NONE, true, false);
        c.heightHint = 80;
        columnCanvas.setLayoutData(c);
        LightweightSystem columnws = new LightweightSystem(columnCanvas);
        column = new ScaledSliderFigure();
        // Column count may range from 1 to 20; the row slider below allows 1 to 6.
        column.setRange(1, 20);
        column.setHorizontal(true);
        column.setShowLolo(false);
        column.setShowMinorTicks(false);
        column.getScale().setMajorGridStep(SLIDER_STEP);
        columnws.setContents(column);
        column.addManualValueChangeListener(new IManualValueChangeListener() {
            
            @Override
            public void manualValueChanged(double sel) {
                positionPoint=null;
                // The cast applies to sel before the division. Cell rectangles are recomputed,
                // buttons are repositioned or hidden, and the grid is repainted. This needs
                // actionpanel to be set already.
                actionpanel.setColumncount((int)sel/SLIDER_STEP);
                fillRect();
                resizeButtons();
                tile.redraw();
            }
        });
        rowCanvas = new Canvas(this, SWT.NONE);
        GridData r = new GridData(SWT.NONE, SWT.FILL, false, true);
        r.widthHint = 80;
        rowCanvas.setLayoutData(r);
        LightweightSystem rowws = new LightweightSystem(rowCanvas);
        row = new ScaledSliderFigure();
        row.setRange(1, 6);
        row.setShowLolo(false);
        row.setShowMinorTicks(false);
        row.getScale().setMajorGridStep(SLIDER_STEP);
        row.addManualValueChangeListener(new IManualValueChangeListener() {
            
            @Override
            public void manualValueChanged(double sel) {
                positionPoint=null;
                actionpanel.setRowcount((int)sel/SLIDER_STEP);
                fillRect();
                resizeButtons();
                tile.redraw();
            }
        });
        rowws.setContents(row);
        tile = new Composite(this, SWT.NONE);
        tile.addControlListener(new ControlListener() {
            
            @Override
            public void controlResized(ControlEvent event) {
                // Resizes before a panel is loaded are ignored; once actionpanel is set, container
                // must also exist because fillRect uses it.
                if(actionpanel!=null){
                    fillRect();
                    resizeButtons();
                    tile.redraw();
                }
            }
            
            @Override
            public void controlMoved(ControlEvent event) {
                
            }
        });
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd.widthHint = 300;
        tile.setLayoutData(gd);
        
        moveListener=new MouseMoveListener() {
            
            @Override
            public void mouseMove(MouseEvent e) {
                Rectangle bounds=((Control)e.getSource()).getBounds();
                positionPoint=new Point(e.x+bounds.x, e.y+bounds.y);
                tile.redraw();
            }
        };
        // Attached to the tile itself, so unlike moveListener it needs no offset.
        tileMoveListener= new MouseMoveListener() {
            
            @Override
            public void mouseMove(MouseEvent e) {
                // tileMoveListener is on the tile itself, so its coordinates are already in tile
                // space.
                positionPoint=new Point(e.x, e.y);
                tile.redraw();
            }
        };
        tile.addPaintListener( new PaintListener() {
            
            @Override
            public void paintControl(PaintEvent e) {
                if(actionpanel!=null){
                    int column = actionpanel.getColumncount();
                    int row = actionpanel.getRowcount();
                    // Walks the grid 0-based and queries the container with 1-based column and row
                    // indices.
                    for (int j = 0; j<row; j++) {
                        for (int i = 0; i<column; i++) {
                            
                            DisplayItemContainer.DisplayItem item = container.get(i+1, j+1);
                            if(item.getRectangle()!=null){
                                if(positionPoint!=null && item.getRectangle().contains(positionPoint)){
                                    // During a drag the hovered cell is red when another placed
                                    // item already covers that point, and green when it is free or
                                    // belongs to the dragged item; without a drag it is purple.
                                    if(clickAction ){
                                        // проверка на то, что сетка не входит в сетку уже имеющихся кнопок
                                        DisplayItemContainer.DisplayItem underCursor = container.findNotStubWithSpan(positionPoint.x,positionPoint.y);
                                        if(underCursor!=null && !underCursor.equals(selected)){
                                            e.gc.setBackground(new Color( Display.getDefault(), new RGB( 255, 0, 0)));
                                        }else{
                                            e.gc.setBackground(new Color( Display.getDefault(), new RGB( 0, 255, 0)));
                                        }
                                    }else{
                                        e.gc.setBackground(new Color( Display.getDefault(), new RGB( 170, 25, 168)));
                                    }
                                }else{
                                    // результат resize и move
                                    if(clickAction && selected!=null && !selected.equals(item) &&  
                                            container.intersects(item, currentRectangle, false) ){
                                        e.gc.setBackground(new Color( Display.getDefault(), new RGB( 255, 0, 0)));
                                    }else{
                                        // Green gradient fading toward pure green with the cell's
                                        // product index: cell (2,3) gives 255-60=195, so
                                        // RGB(195,255,195); from a product of 26 onward the red
                                        // and blue parts clamp to 0.
                                        e.gc.setBackground(new Color( Display.getDefault(), new RGB( Math.max(255-(i+1)*(j+1)*10, 0), 255, Math.max(255-(i+1)*(j+1)*10, 0))));
                                    }
                                }
                                e.gc.fillRectangle(item.getRectangle());
                                // The cell name is drawn 20 pixels in from the cell corner; placed
                                // buttons cover it.
                                e.gc.drawString(item.getItemName(), item.getRectangle().x+20, item.getRectangle().y+20);
                            }
                        }
                    }
                }
            }
        });
        
        tile.addMouseListener(new MouseListener() {
            
            @Override
            public void mouseUp(MouseEvent event) {
            }

            @Override
            public void mouseDown(MouseEvent e) {
                // Only the right button records a point, so menuPoint reflects the press that
                // opened the tile menu; right-clicks on a button open that button's own menu
                // instead.
                if (e.button == 3) {
                    menuPoint = new Point(e.x, e.y);
                    
                }
                
            }
            
            @Override
            public void mouseDoubleClick(MouseEvent event) {
            }
        });
        tile.addMouseMoveListener(tileMoveListener);
        Menu menu = new Menu(this);
        tile.setMenu(menu);
        MenuItem addItem = new MenuItem(menu, SWT.NONE);
        addItem.setText("Добавить");
        addItem.addSelectionListener(new SelectionListener() {
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Finds the cell under the right-click; the dialog edits the item held by that
                // cell, and a button appears only if the dialog returns OK.
                DisplayItemContainer.DisplayItem item = container.find(menuPoint.x, menuPoint.y);
                if(item!=null){
                    Actionpanelitem actionpanelitem= openEditDilog(item.getData(),DialogMode.CREATE) ;
                    if(actionpanelitem!=null){
                        Canvas button=createButton(item);
                        if(button!=null){
                            updateButton(button, actionpanelitem);
                        }
                    }
                }
            }
            
            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
                
            }
        });
    }
    /**
     * Checks every placed item against the current counts: the start cell must lie inside the grid
     * and the last spanned cell (start plus span minus one) too. For example, column 4 with
     * columnspan 3 ends at column 6 and fails on a 5-column panel. A null span skips its span
     * check, and an empty list is valid.
     */
    public boolean isValid(){
        boolean result=true;
        int column = actionpanel.getColumncount();
        int row = actionpanel.getRowcount();
        List<Actionpanelitem> items=container.getNormal();
        for(Actionpanelitem item:items){
            if(item.getColumn()>column || item.getRow()>row){
                return false;
            }
            if(item.getColumnspan()!=null && item.getColumn()+item.getColumnspan()-1>column){
                return false;
            }
            if(item.getRowspan()!=null && item.getRow()+item.getRowspan()-1>row){
                return false;
            }
        }
        return result;
    }
    /**
     * диалог, если состояние изменилось
     */
    public boolean openConfirmDilog(){
        // Button index 0 saves, 1 discards, 2 cancels; index 0 is the default.
        MessageDialog dialog= new MessageDialog(Display.getCurrent().getActiveShell(), "Сохранить последние изменения?", null, "Вы покидаете окно редактирования кнопок touch-панели.\nСохранить изменения?", MessageDialog.QUESTION,
                new String[] { "Сохранить", "Не сохранять", "Отмена" }, 0);
        int resultCode= dialog.open();
        boolean result=true;
        switch(resultCode){
        case 0:
            // The result stays false when validation or the save fails.
            result=doSaveWithValidate();
            break;
        case 1:
            result = true;
            // Dropping the baseline makes isChanged report false from now on.
            original=null;

            break;
        case 2:
            result = false;
            break;  
        // Any other return code leaves result true; the method returns false only for Cancel or a
        // failed save.
        default:
            break;
        }
        log.trace("dialog result code: {},result={}",resultCode, result);
        return result;
    }
 
    public boolean isChanged() {
        if(container!=null){
            List<Actionpanelitem> items = container.getNormal();           
            // Changed when a baseline exists and either the sizes differ or some current item is
            // not in the baseline according to Actionpanelitem.equals, so an edited item that no
            // longer equals its loaded copy counts as a change.
            boolean result=original!=null && (original.size()!=items.size()|| !original.containsAll(items));
            log.info("is changed={}",result);
            log.info("original={}",original);
            log.info("new item={}",items);
            return result;
        }else{
            return false;
        }
       
        
    }
    /**
     * Saves the grid. Items without a code get consecutive codes from the model's next id (next id
     * 40 and two new items give 40 and 41), and every item is tied to this panel's code. Items in
     * the baseline but not on the grid are deleted, and the current items are written. The
     * baseline becomes the saved list, and the panel is updated with its item collection cleared,
     * since the items were written through the item model. Any exception is logged and gives
     * false.
     */
    public boolean doSave(){
        try{
        DirectoryEditModel<Actionpanelitem> itemModel = ModelActivator.getDefault().getModelProvider().getDirectoryModel(Actionpanelitem.class);
        Integer id = itemModel.getNextId();
        // заполняем поля id and parent
        List<Actionpanelitem> items=container.getNormal();
        for(Actionpanelitem item:items){
            log.info("item={}",item);
            if(item.getActionpanelitemcode()==null){
                item.setActionpanelitemcode(id++);
            }
            item.setActionpanelcode(actionpanel.getActionpanelcode());
       }
        // пересекаем обновление
        @SuppressWarnings("unchecked")
        List<Actionpanelitem> removeItems= (List<Actionpanelitem>) CollectionUtils.subtract(original, items);
        log.info("items for remove={}",removeItems);
        itemModel.doRemoveAll(removeItems);
        // все object убраны из базы данных, надо снова записать для списка в базе данных
        original=items;
        itemModel.saveCollection(items);
        DirectoryEditModel<Actionpanel> panelModel = ModelActivator.getDefault().getModelProvider().getDirectoryModel(Actionpanel.class);
        actionpanel.setItemCollection(null);
        panelModel.doUpdate(actionpanel);
        return true;
        }catch(Exception e){
            log.error(e.getMessage(),e);
            return false;
        }
    }
    public void fillMatrix(final Actionpanel actionpanel, List<Actionpanelitem> items) {
        // The anonymous subclass routes the container's item factory to this class's overridable
        // getNewActionpanelitem.
        this.container= new DisplayItemContainer(actionpanel, items){

            @Override
            protected Actionpanelitem getNewActionpanelitem(Actionpanel actionpanel) {
               return ActionPanel.this.getNewActionpanelitem(actionpanel);
            }};
        this.original=items;
        // Uses the actionpanel field, not the parameter, so setActionpanel must have been called
        // with the same panel first.
        fillRect();
    }
    /**
     * Factory hook for subclasses; the default ignores the parent and returns an empty item.
     */
    protected Actionpanelitem getNewActionpanelitem(Actionpanel parent) {
        return  new Actionpanelitem();
    }

    public void fillButtons() {
        int column = actionpanel.getColumncount();
        int row = actionpanel.getRowcount();
        for (int j = 0; j<row; j++) {
            for (int i = 0; i<column; i++) {
                DisplayItemContainer.DisplayItem item = container.get(i+1, j+1);
                 // некоторые пустые ячейки, могут быть null
                if(item!=null){
                    // Only cells holding a real item get a canvas; stubs stay painted cells.
                    if(!item.isStub()){
                       createButton(item);
                    }
                }
            }
        }
    }
    public void fillRect() {
        // Splits the tile's current bounds into columncount by rowcount cell rectangles inside the
        // container.
        container.fillRect(tile.getBounds(), actionpanel.getColumncount(), actionpanel.getRowcount());
    }
    /**
     * Re-applies each button's rectangle after the cell size changed, and hides buttons whose
     * start row or column is null or beyond the current counts. For example, an item in column 5
     * is hidden when the count drops to 4 and shown again when it returns to 5. Only the start
     * cell is checked; span overflow is caught by isValid at save time.
     */
    public void resizeButtons() {
        int column = actionpanel.getColumncount();
        int row = actionpanel.getRowcount();
        for (Control con : tile.getChildren()) {
            Object conData = con.getData();
            if (conData != null && conData instanceof DisplayItemContainer.DisplayItem) {
                DisplayItemContainer.DisplayItem item = (DisplayItemContainer.DisplayItem)conData;
                con.setBounds( item.getRectangleForButton());
                if (item.getData().getRow()==null || item.getData().getRow() > row || item.getData().getColumn()==null || item.getData().getColumn() > column)  {
                    con.setVisible(false);
                } else {
                    con.setVisible(true);
                }           
                
               
            }
        }
        
    }
    public void initialize() {
        column.manualSetValue(actionpanel.getColumncount());
        row.manualSetValue(actionpanel.getRowcount());
       // Removes every child of the tile, including buttons of a previously shown panel; calling
       // this after fillButtons would leave no buttons.
       for(Control control:tile.getChildren()){
           control.dispose();
       }
    }
    

  

    public Actionpanel getActionpanel() {
        return actionpanel;
    }

    public void setActionpanel(Actionpanel actionpanel) {
        this.actionpanel = actionpanel;
    }

    /**
     * Builds the draggable canvas for an item. The item is stored as the canvas data, which
     * resizeButtons and every handler below read back. The item is flagged as no longer a stub.
     * Returns null only for a null item.
     */
    private  Canvas createButton(final DisplayItemContainer.DisplayItem item) {
        Canvas result=null;
        if(item!=null){
            final Canvas button = new Canvas(tile, SWT.DOUBLE_BUFFERED);
            result=button;
            item.setStub(false);
            button.setData(item);
            button.setBackground(item.getBackground());
            button.setForeground(item.getForeground());
            button.setBounds(item.getRectangleForButton());
            button.addMouseMoveListener(moveListener);
            button.addPaintListener(new PaintListener() {
                
                @Override
                public void paintControl(PaintEvent e) {
                    Rectangle rect = button.getClientArea();
                    DisplayItemContainer.DisplayItem displayItem = (DisplayItemContainer.DisplayItem)button
                            .getData();
                    e.gc.setBackground(button.getBackground());
                    e.gc.fillRectangle(rect);
                    e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
                    // Width and height minus one keep the right and bottom border lines inside the
                    // client area.
                    e.gc.drawRectangle(rect.x, rect.y, rect.width - 1, rect.height - 1);
                    
                    String text = displayItem.getItemName();
                    Point size = e.gc.textExtent(text);
                    // Centers the text: a 200x80 button with 60x16 text draws it at (70,32).
                    int x = (rect.width - size.x) / 2;
                    int y = (rect.height - size.y) / 2;
                    e.gc.setForeground(displayItem.getForeground());
                    e.gc.drawText(text, x, y, true);
                    Image icon = displayItem.getIcon();
                    if (icon != null) {
                        // The icon sits 37 pixels left of the right edge and 5 from the top.
                        e.gc.drawImage(icon, rect.width - 37, 5);
                    }
                }
            });
            
            button.addMouseMoveListener(new MouseMoveListener() {
                public boolean contains(int x, int y, int zx, int zy, int width, int height) {
                    if (x >= zx && y >= zy && x < zx + width && y < zy + height) {
                        return true;
                        
                    }
                    return false;
                }
                
                @Override
                public void mouseMove(MouseEvent event) {
                    int height = ((Control)event.getSource()).getBounds().height;
                    int width = ((Control)event.getSource()).getBounds().width;
                    // resize style - будет зависеть от того, где мы ставим курсор в определенном каите
                    // высота относительно 6 типовых. Максимум может быть 15, чтобы на больших кнопках это не отжигало
                    int resizeWidth = Math.min(Math.min(width, height) / 6, 15);
                    // Corners are tested before the edges so a corner zone wins where a corner and
                    // an edge strip overlap; any point outside all eight zones is the move area.
                    if (contains(event.x, event.y, 0, 0, resizeWidth, resizeWidth)) {
                        button.setCursor(CURSOR_SIZENW);
                        if(!clickAction){
                            resizeStyle = SWT.TOP | SWT.LEFT;
                            move=false;
                        }
                    } else if (contains(event.x, event.y, width - resizeWidth, 0, resizeWidth, resizeWidth)) {
                        button.setCursor(CURSOR_SIZENE);
                        if(!clickAction){
                            resizeStyle = SWT.TOP | SWT.RIGHT;
                            move=false;
                        }
                    } else if (contains(event.x, event.y, 0, height - resizeWidth, resizeWidth, resizeWidth)) {
                        button.setCursor(CURSOR_SIZESW);
                        if(!clickAction){
                            resizeStyle = SWT.BOTTOM | SWT.LEFT;
                            move=false;
                        }
                    } else if (contains(event.x, event.y, width - resizeWidth, height - resizeWidth, resizeWidth, resizeWidth)) {
                        button.setCursor(CURSOR_SIZESE);
                        if(!clickAction){
                            resizeStyle = SWT.BOTTOM | SWT.RIGHT;
                            move=false;
                        }
                    } else if (contains(event.x, event.y, resizeWidth, 0, width - 2 * resizeWidth, resizeWidth)) {
                        button.setCursor(CURSOR_SIZEN);
                        if(!clickAction){
                            resizeStyle = SWT.TOP;
                            move=false;
                        }
                    } else if (contains(event.x, event.y,  width - resizeWidth, resizeWidth, resizeWidth, height - 2 * resizeWidth)) {
                        button.setCursor(CURSOR_SIZEE);
                        if(!clickAction){
                            resizeStyle = SWT.RIGHT;
                            move=false;
                        }
                    } else if (contains(event.x, event.y, resizeWidth, height - resizeWidth, width- 2 * resizeWidth, resizeWidth)) {
                        button.setCursor(CURSOR_SIZES);
                        if(!clickAction){
                            resizeStyle = SWT.BOTTOM;
                            move=false;
                        }
                    } else if (contains(event.x, event.y, 0, resizeWidth,  resizeWidth, height - 2 * resizeWidth)) {
                        button.setCursor(CURSOR_SIZEW);
                        if(!clickAction){
                            resizeStyle = SWT.LEFT;
                            move=false;
                        }
                    } else{
                        // In the inner area the cross cursor and moveCandidate are set only when
                        // no drag is running, so a resize drag passing through the middle keeps
                        // its mode.
                        if(!clickAction){
                            button.setCursor(CURSOR_CROSS);
                            moveCandidate=true;
                            resizeStyle = 0;
                        }
                    }
                    if (clickAction) {
                        // A press in the inner area becomes a move only after more than 3 pixels
                        // of travel, so a plain click does not shift the button.
                        if(moveCandidate && resizeStyle == 0){/// not resize
                            int dx = Math.abs(event.x - xDelta);
                            int dy = Math.abs(event.y - yDelta);
                            if(dx>3 || dy>3){
                                move=true;
                                moveCandidate=false;
                            }
                        }

                        Rectangle rect = button.getBounds();
                        int newWidth = width;
                        int newHeight = height;
                        int x = button.getLocation().x;
                        int y = button.getLocation().y;
                        // only if approach border
                        if ((resizeStyle & SWT.RIGHT) != 0)
                            newWidth = rect.width + (event.x - rect.width);
                        if ((resizeStyle & SWT.BOTTOM) != 0)
                            newHeight = rect.height + (event.y - rect.height);
                        if ((resizeStyle & SWT.TOP) != 0) {
                            // Top and left edges move the origin by the pointer offset and shrink
                            // the size by the same amount, e.g. a button at x=100, width 150
                            // dragged to event.x=-30 becomes x=70, width 180.
                            y = y + (event.y);
                            newHeight = rect.height - event.y;
                            
                        }
                        if ((resizeStyle & SWT.LEFT) != 0) {
                            x = x + event.x;
                            newWidth = rect.width - event.x;
                        }
                        // move
                        if(move){
                            // The button's origin moves by the pointer's offset from the press
                            // point, so the grabbed spot stays under the pointer.
                            x+=(event.x-xDelta);
                            y+=(event.y-yDelta);
                        }
                        
                        // Neither side may go below 20 pixels.
                        button.setSize(Math.max(newWidth, 20), Math.max(newHeight, 20));
                        button.setLocation(x, y);
                        currentRectangle=button.getBounds();
                       
                    }
                }
            });
            button.addMouseListener(new MouseListener() {
                
                @Override
                public void mouseUp(MouseEvent e) {
                    // Ends the drag. It works out the target cell and whether the drop is allowed,
                    // then either moves the item and recomputes its span or leaves it in place. In
                    // both cases the button snaps back to its item's cell rectangle.
                    clickAction = false;
                    resizeStyle = 0;
                    DisplayItemContainer.DisplayItem item = (DisplayItemContainer.DisplayItem)button.getData();
                    boolean cross=false;
                    DisplayItemContainer.DisplayItem newLocation;
                    if(move){
                        // The press point in tile coordinates locates the cell under the grab
                        // point, and the drag offsets step back to the cell where the button's
                        // origin should land; with offset 1, a grab point over column 4 gives
                        // start column 3.
                        DisplayItemContainer.DisplayItem underCursor = container.find(button.getLocation().x + xDelta, button.getLocation().y+ yDelta);
                        // A drop whose grab point or start cell falls off the grid has no new location.
                        newLocation = underCursor == null || underCursor.getData().getColumn() <= dragColumnOffset || underCursor.getData().getRow() <= dragRowOffset ? null
                                : container.get(underCursor.getData().getColumn()-dragColumnOffset, underCursor.getData().getRow()-dragRowOffset);
                    }else{
                        // For a resize, the cell under the button's current top-left corner
                        // becomes the start cell, which covers drags of the top or left edge.
                        newLocation = container.find(button.getLocation().x, button.getLocation().y);
                    }
                    DisplayItemContainer.DisplayItem underCursorWithSpan= container.findWithSpan(button.getLocation().x + xDelta, button.getLocation().y+ yDelta);
                    // The drop starts out rejected; it is allowed only when the point under the
                    // grab lies on a stub or on the item itself, and not if the live rectangle
                    // intersects another item.
                    cross=true;
                    if (underCursorWithSpan != null && underCursorWithSpan.isStub()){
                        log.trace("stub object CAN");
                        cross=false;
                    }
                    if(item.equals(underCursorWithSpan)){
                        log.trace("same object CAN");
                        cross=false;
                    }
                    if(container.intersects(item, currentRectangle, true)){
                        cross=true;
                        log.trace("detect cross NOT {}",container.intersects(item, currentRectangle, true));
                    }
                    if (newLocation == null) {
                        log.error("couldn't find new location");
                    } else {
                        if(!cross){
                          container.move(item, newLocation);
                        }
                    }
                    // recalculate rowspan/colspan/ also display rect корректировать здесь
                    if(!cross){
                        // The span is derived from the button's final pixel size and applied only
                        // to accepted drops.
                        item.recalculateSpan(button.getBounds().width, button.getBounds().height);
                    }
                    // Rejected drops restore the old bounds here, because the item's rectangle was
                    // never changed.
                    button.setBounds(item.getRectangleForButton());
                    selected=null;
                    currentRectangle=null;
                }
                
                @Override
                public void mouseDown(MouseEvent event) {
                    // A drag starts only if the last hover found an edge zone or the inner area;
                    // the press point and cell offsets are captured for mouseUp.
                    if (resizeStyle > 0 || moveCandidate) {
                        // deny for any other place
                        // coordinate for current button
                        log.trace("begin resize, resizeStyle={}", resizeStyle);
                        clickAction = true;
                        yDelta = event.y;
                        xDelta = event.x;
                        selected=(DisplayItemContainer.DisplayItem)button.getData();
                        move=false;
                        DisplayItemContainer.DisplayItem item = (DisplayItemContainer.DisplayItem)button.getData();
                        Rectangle rect=item.getRectangle();
                        int cellWidth=rect.width;
                        int cellHeight=rect.height;
                        // The item's cell rectangle gives the cell size for converting the press
                        // point into whole-cell offsets.
                        dragColumnOffset=event.x/cellWidth;
                        dragRowOffset=event.y/cellHeight;
                        
                    }
                }
                
                @Override
                public void mouseDoubleClick(MouseEvent event) {
                }
            });
            Menu menu = new Menu(button);
            button.setMenu(menu);
            MenuItem delItem = new MenuItem(menu, SWT.NONE);
            delItem.setText("Удалить");
            delItem.addSelectionListener(new SelectionListener() {
                
                @Override
                public void widgetSelected(SelectionEvent event) {
                   
                    // The cell reverts to a stub in the container before the canvas is destroyed,
                    // and the drag flags are cleared so no half-started drag survives the
                    // deletion.
                    container.fillStubElement((DisplayItemContainer.DisplayItem) button.getData());
                    button.dispose();
                    resetEdit();
                    
                }
                @Override
                public void widgetDefaultSelected(SelectionEvent event) {
                    
                }
            });
            MenuItem editItem = new MenuItem(menu, SWT.NONE);
            editItem.setText("Редактировать");
            editItem.addSelectionListener(new SelectionListener() {
                
                @Override
                public void widgetSelected(SelectionEvent event) {
                    editButtonAction(button);
                }
                @Override
                public void widgetDefaultSelected(SelectionEvent event) {
                    
                }
            });
        }
    return result;   
    }
    
    /**
     * Opens the item editor without an Apply button. On OK it returns the dialog's model carrying
     * the code of the object passed in, so an edit keeps the item's identity; on any other result
     * it returns null.
     */
    protected Actionpanelitem openEditDilog(Actionpanelitem obj, DialogMode dialogMode) {
        DirectoryEditDialog<Actionpanelitem> dialog = new ActionpanelitemEditDialog(Display.getDefault().getActiveShell(),obj, dialogMode);
        dialog.setApplayButtonVisisble(false);
        int result=dialog.open();
        if(result==Window.OK){
             Actionpanelitem after=dialog.getActualModel();
             after.setActionpanelitemcode(obj.getActionpanelitemcode());
             return after;
        }else{
            return null;
        }
    }

    public Composite getTile() {
        return tile;
    }
    public void setTile(Composite tile) {
        this.tile = tile;
    }
    /**
     * Clears the drag flags but leaves selected and currentRectangle as they are.
     */
    public void resetEdit() {
        clickAction = false;
        this.move=false;
        this.moveCandidate=false;
        this.resizeStyle = 0;
    }
    
    /**
     * Stores the edited object in the button's DisplayItem and reads the colours back from that
     * item so the canvas matches the new data.
     */
    private void updateButton(final Canvas button, Actionpanelitem afterEdit){
        DisplayItemContainer.DisplayItem item=(DisplayItemContainer.DisplayItem)button
                .getData();
        
        item.setData(afterEdit);
        
        button.setBackground(item.getBackground());
        button.setForeground(item.getForeground());
        button.setData(item);
    }
    private void editButtonAction(final Canvas button) {
        // The right-button press that opened the menu goes through the same mouseDown handler and
        // can leave clickAction set, so the flags are cleared before the dialog opens.
        resetEdit();
        Actionpanelitem afterEdit=openEditDilog(((DisplayItemContainer.DisplayItem)button
                .getData()).getData(),DialogMode.UPDATE);
        if(afterEdit!=null){
            updateButton(button, afterEdit);
        }
       
       
    }
    
    /**
     * Shows an error and skips saving when an item lies outside the grid; otherwise it saves and
     * reports the outcome. Returns true only after a successful save.
     */
    private boolean doSaveWithValidate(){
        if(isValid()){
            if(doSave()){
                  MessageDialog.openInformation(Display.getDefault()
                          .getActiveShell(), "Информация", "Данные успешно сохранены.");
                  return true;
            }else{
                MessageDialog
                        .openError(Display.getDefault().getActiveShell(),
                                "Ошибка", "Невозможно сохранить данные, ошибка при сохранении");
                return false;
            }
        }else{
            MessageDialog
                    .openError(Display.getDefault().getActiveShell(),
                            "Ошибка",
                            "Невозможно сохранить данные, кнопки выходят за область панели");
            return false;
        }
    }
}
