/*
 * Builds the form for a touch-panel button in a three-column grid, with one row each for code,
 * name, action, color, pressed color, icon and button style. initialize must run first because it
 * creates every widget that bindValues later touches. bindValues calls initDefaulBinding and then
 * derives the displayed extras (color backgrounds, icon image, style choice) from the controls'
 * texts. The pickers write plain strings into text controls: six-digit hex colors, an icon path
 * and a "size px;weight" style string. initDefault gives a new item row and column spans of 1.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import ru.selnedor.cashadmin.domain.Actionpanelitem;
import ru.selnedor.cashadmin.domain.Cmaction;

import su.obvaza.cashserver.security.SecurityKey;
import su.obvaza.widgets.TextWithClearButton;
import su.obvaza.yuki.binding.BindingKey;
import su.obvaza.yuki.editors.DirectoryChoiceSelectionAdapter;
import su.obvaza.yuki.editors.EditorComposite;

/**
 * Each label's SecurityKey carries its title and shares its id with the controls of its row; for
 * example, the pressed-color label, viewer and selector all use "colorpressed".
 */
@SecurityKey(title = "Кнопки touch-панели")
public class ActionpanelitemEditPanel extends EditorComposite<Actionpanelitem> {

	@SecurityKey(title = "Код кнопки", id = "actionpanelitemcode")
	private Label actionpanelitemcodeLabel;
    @SecurityKey(id = "actionpanelitemcode")
    private Spinner actionpanelitemcodeField;
    
    @SecurityKey(title = "Название", id = "name")
    private Label nameLabel;
    @SecurityKey(id = "name")
    private Text nameField;
    
    @SecurityKey(title = "Действие", id = "action")
    private Label macrosLabel;
    @SecurityKey(id = "action")
    @BindingKey(subField="cmactionname")
    private TextWithClearButton macroField;


    @SecurityKey(title = "Цвет", id = "color")
    private Label colorLabel;
    @SecurityKey(id = "color")
    private StyledText colorViewer;


    @SecurityKey(title = "Цвет нажатия", id = "colorpressed")
    private Label colorpressedLabel;
    @SecurityKey(id = "colorpressed")
    private StyledText colorpressedViewer;
    @SecurityKey(id = "colorpressed")
    private Button colorpressedSelector;
    
    
    @SecurityKey(title = "Иконка", id = "icon")
    private Label iconLabel;
    @SecurityKey(id = "icon")
    private Text iconField;
    @SecurityKey(id = "icon")
    private Button iconSelector;

    
    @SecurityKey(title = "Шрифт", id = "font")
    private Label fontLabel;
    @SecurityKey(id = "font")
    private Text fontField;
    @SecurityKey(id = "font")
    private Combo fontSelector;

   

	public ActionpanelitemEditPanel(Composite parent, int style, Actionpanelitem model) {
		super(parent, style, Actionpanelitem.class, model);
	}

	
	@Override
	public void initialize() {
		// Each row fills three cells: a label, a control, then a selector button or an empty
		// label. Without the filler, the next row's label would land in the third column.
		GridLayoutFactory.swtDefaults().numColumns(3).applyTo(this);
		
		// Код
		actionpanelitemcodeLabel = new Label(this, SWT.NONE);
		actionpanelitemcodeLabel.setText("Код:");
		actionpanelitemcodeField = new Spinner(this, SWT.BORDER);
		// The code is displayed but cannot be edited here.
		actionpanelitemcodeField.setEnabled(false);
		GridData gdCode = new GridData(SWT.FILL, SWT.NONE, true, false);	
		actionpanelitemcodeField.setLayoutData(gdCode);
        new Label(this, SWT.NONE); // empty label
		
		
		// Название
        nameLabel = new Label(this, SWT.NONE);
        nameLabel.setText("Название:");
        nameField = new Text(this, SWT.BORDER);
        GridData gdName = new GridData(SWT.FILL, SWT.NONE, true, false);	
        nameField.setLayoutData(gdName);
        new Label(this, SWT.NONE); // empty label
        
        
        // Действие
        macrosLabel = new Label(this, SWT.NONE);
        macrosLabel.setText("Действие:");        
        macroField = new TextWithClearButton(this, SWT.NONE);
		GridData gdMacro = new GridData(SWT.FILL, SWT.NONE, true, false);	
		macroField.setLayoutData(gdMacro);
		// The select button of the clearable field is wired to a directory choice for the model's
		// "action" property, typed as Cmaction.
		macroField.addSelectionListener(new DirectoryChoiceSelectionAdapter(this.getShell(),macroField.getSelectButtonControl(), getModel(), "action", Cmaction.class));
		new Label(this, SWT.NONE); // empty label
        
        
        
        // Цвет
        colorLabel = new Label(this, SWT.NONE);
        colorLabel.setText("Цвет:");
        colorViewer = new StyledText(this, SWT.BORDER);
        // White text is drawn over the background that shows the chosen color.
        colorViewer.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        colorViewer.setEnabled(false);
        GridData gdColor = new GridData(SWT.FILL, SWT.CENTER, false, false);	
        colorViewer.setLayoutData(gdColor);
		
		// This selector stays a local variable; only the pressed-color and icon selectors are
		// fields.
		final Button colorSelector = new Button(this, SWT.PUSH);
		final GridData colorSelectorGD = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		colorSelectorGD.widthHint = 26;
		colorSelectorGD.heightHint = 26;
		colorSelector.setLayoutData(colorSelectorGD);
		colorSelector.setText("...");
		colorSelector.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {				
				ColorDialog cd = new ColorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
				
				cd.setText("Цвет");
				// The dialog always opens at white, not at the color currently shown.
				cd.setRGB(new RGB(255, 255, 255));
				RGB newColor = cd.open();
				// Cancelling returns null, which leaves the viewer untouched.
				if (newColor == null) {
					return;
				}
				colorViewer.setBackground(new Color(getDisplay(), newColor));
				// Gives two lowercase hex digits per channel; for example, RGB(255, 10, 0) gives
				// "ff0a00".
				String hex = String.format("%02x%02x%02x",newColor.red,newColor.green,newColor.blue);
				colorViewer.setText( hex );
				// The user is asked only when the pressed-color row is visible. Accepting fills
				// the pressed color from ColorUtils using the new hex, and declining leaves the
				// pressed color as it was.
				if(colorpressedViewer.isVisible()) {
					boolean changColorpressed = MessageDialog.openQuestion(Display.getDefault().getActiveShell(), "Заполнить цвет нажатия?", "Заполнить цвет нажатия автоматически?");
					if(changColorpressed) {
						colorpressedViewer.setText( ColorUtils.createPressedHex(hex) );
						colorpressedViewer.setBackground( ColorUtils.createPressedColor(hex) );						
					}					
				}				
			}
		});
        
        
        
        // Цвет нажатия
        colorpressedLabel = new Label(this, SWT.NONE);
        colorpressedLabel.setText("Цвет нажатия:");
        colorpressedViewer = new StyledText(this, SWT.BORDER);
        colorpressedViewer.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        colorpressedViewer.setEnabled(false);
        GridData gdColorpressed = new GridData(SWT.FILL, SWT.CENTER, false, false);	
        colorpressedViewer.setLayoutData(gdColorpressed);
		
        colorpressedSelector = new Button(this, SWT.PUSH);
        final GridData colorpressedSelectorGD = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        colorpressedSelectorGD.widthHint = 26;
        colorpressedSelectorGD.heightHint = 26;
        colorpressedSelector.setLayoutData(colorpressedSelectorGD);
        colorpressedSelector.setText("...");
        // Works like the main color picker, but without the follow-up question about a related
        // color.
        colorpressedSelector.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ColorDialog cd = new ColorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
				
				cd.setText("Цвет");
				cd.setRGB(new RGB(255, 255, 255));
				RGB newColor = cd.open();
				if (newColor == null) {
					return;
				}
				colorpressedViewer.setBackground(new Color(getDisplay(), newColor));
				String hex = String.format("%02x%02x%02x",newColor.red,newColor.green,newColor.blue);
				colorpressedViewer.setText( hex );				
			}
		});
        
        
        
        
        
        // Иконка
        iconLabel = new Label(this, SWT.NONE);
        iconLabel.setText("Иконка:");
        iconField = new Text(this, SWT.BORDER);
        GridData gdIcon = new GridData(SWT.FILL, SWT.CENTER, false, false);	
        iconField.setLayoutData(gdIcon);
        
        // The button gets no text here; bindValues later gives it an image or "...".
        iconSelector = new Button(this, SWT.PUSH);
        final GridData iconSelectorGD = new GridData(SWT.CENTER, SWT.CENTER, false, false);
        iconSelectorGD.widthHint = 26;
        iconSelectorGD.heightHint = 26;
        iconSelector.setLayoutData(iconSelectorGD);        
		iconSelector.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog lists the icons from IconUtils.getIcons, and nothing changes unless
				// it closes with OK.
				IconSelectionDialog dlg = new IconSelectionDialog(getShell(), IconUtils.getIcons());
				
				if(dlg.open() == Dialog.OK) {
					IconInfo icon = dlg.getSelectedIcon();
					
					// 24px icon is preferred, 32px is the fallback
					Image img = icon.getImage24() == null ? icon.getImage32() : icon.getImage24();
					iconSelector.setImage(img);		
					// If neither image size exists, the button shows "..." so it is not left
					// blank; if there is an image, its text is cleared.
					iconSelector.setText(img == null ? "..." : "");
					
					// The stored value is the icon's cash path, which bindValues later checks and
					// resolves through IconUtils.
					iconField.setText(
						icon.getCashPath()
					);
				}
			}
		});
        
        
        
        

        
        // Стиль кнопки
        fontLabel = new Label(this, SWT.NONE);
        fontLabel.setText("Стиль кнопки:");
        
        // A nested two-column grid with zero margins keeps the text and the combo inside the
        // single second cell, aligned with the other rows. Being the last row, it needs no filler.
        Composite fontComposite = new Composite(this, SWT.NONE); 
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0; gridLayout.marginHeight = 0; gridLayout.numColumns = 2;
        fontComposite.setLayout( gridLayout );
        fontComposite.setLayoutData( new GridData(SWT.FILL, SWT.CENTER, true, false) );
        
        fontField = new Text(fontComposite, SWT.BORDER);        
        GridData gdFontField = new GridData(SWT.FILL, SWT.CENTER, true, false);	
        fontField.setLayoutData(gdFontField);
        
        // Being READ_ONLY, the combo allows only the four entries to be chosen; their indices must
        // match the switch cases here and in bindValues.
        fontSelector = new Combo(fontComposite, SWT.BORDER | SWT.READ_ONLY);
        fontSelector.add("Малая", 0);
        fontSelector.add("Средняя", 1);
        fontSelector.add("Большая", 2);
        fontSelector.add("Произвольная", 3);
        GridData gdFontSelector = new GridData(SWT.FILL, SWT.CENTER, false, false);	
        fontSelector.setLayoutData(gdFontSelector);
        
        fontSelector.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Writes the preset string for the chosen size. Index 3 writes a template for the
				// user to replace with a value such as "18px;700".
				switch(fontSelector.getSelectionIndex()) {
				case 0:
					fontField.setText("16px;600");
					break;
				case 1:
					fontField.setText("20px;600");
					break;
				case 2:
					fontField.setText("24px;600");
					break;
				case 3:
					fontField.setText("<размер_шрифта>px;<жирность_шрифта>");
				}				
			}	
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
		});
	}


	@Override
    public void initDefault(Actionpanelitem model) {  
    	super.initDefault(model);
    	if(model.getRowspan() == null) {
    		model.setRowspan(1);    		
    	}
    	if(model.getColumnspan() == null) {
    		model.setColumnspan(1);
    	}
    }
	
	
	@Override
	public void bindValues() {
		// The steps below read the controls' texts, so they must come after initDefaulBinding.
		initDefaulBinding();
		
		// Blank color text leaves the viewer's default background.
		if(  StringUtils.isNotBlank( colorViewer.getText() )  ) {
			colorViewer.setBackground(
				ColorUtils.fromOur( colorViewer.getText() )
			);
		}
		
		if(  StringUtils.isNotBlank( colorpressedViewer.getText() )  ) {
			colorpressedViewer.setBackground(
				ColorUtils.fromOur( colorpressedViewer.getText() )
			);
		}
		
		
		// The image is loaded only for a non-blank path that IconUtils reports as existing;
		// otherwise the button shows "...".
		if(  StringUtils.isNotBlank( iconField.getText() ) && IconUtils.iconExists( iconField.getText() )  ) {
			IconInfo icon = IconUtils.getIconInfo( iconField.getText() );
			// 24px icon is preferred, 32px is the fallback
			Image img = icon.getImage24() == null ? icon.getImage32() : icon.getImage24();
			iconSelector.setImage(img);
			iconSelector.setText(img == null ? "..." : "");			
		} else {
			iconSelector.setText("...");
		}
		
		// This reverses the combo listener: an exact preset string selects its entry, so
		// "20px;600" selects index 1. Any other text, such as "20px;700", selects the custom entry
		// 3, and a blank text is also replaced by the template.
		switch(fontField.getText()) {
		case "16px;600":
			fontSelector.select(0);
			break;
		case "20px;600":
			fontSelector.select(1);
			break;
		case "24px;600":
			fontSelector.select(2);
			break;
		default:
			if(StringUtils.isBlank(fontField.getText())) {
				fontField.setText("<размер_шрифта>px;<жирность_шрифта>");
			}
			fontSelector.select(3);
		}
		

	}
	

}
