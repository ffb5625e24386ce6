/*
 * Drives TouchPanelEditor end to end against stored panels and buttons. Each test stores its data
 * through the shared directory models, opens the editor, works its widgets, context menus and
 * dialogs, and checks both what the editor shows and what reaches storage. The steps for each
 * dialog are given before the call that opens it, and every shell still open is disposed after
 * each test.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.selnedor.cashadmin.domain.Actionpanel;
import ru.selnedor.cashadmin.domain.Actionpanelitem;
import ru.selnedor.cashadmin.domain.ActionpanelitemServerV226;
import su.obvaza.widgets.TextWithClearButton;
import su.obvaza.yuki.editors.EditorComposite;
import su.obvaza.yuki.model.ModelActivator;
import su.obvaza.yuki.model.directory.DirectoryEditModel;

/**
 * The editor's jobs, run from TouchPanelEditor.open as the start command runs them.
 */
class TouchPanelEditorTest {

	/**
	 * ModelProvider keeps one model per class, so these are the same instances that any other
	 * caller in this process gets for these classes.
	 */
	private static final DirectoryEditModel<Actionpanel> PANELS = ModelActivator.getDefault().getModelProvider()
			.getDirectoryModel(Actionpanel.class);
	private static final DirectoryEditModel<Actionpanelitem> ITEMS = ModelActivator.getDefault().getModelProvider()
			.getDirectoryModel(Actionpanelitem.class);

	@AfterEach
	void closeWindows() {
		// Disposing every shell after each test keeps an editor or dialog left by a failed test
		// out of the next one.
		for (Shell shell : Ui.display().getShells()) {
			shell.dispose();
		}
	}

	/**
	 * A one-cell button; columns and rows are numbered from 1 in these tests.
	 */
	private static ActionpanelitemServerV226 item(String name, int column, int row) {
		ActionpanelitemServerV226 item = new ActionpanelitemServerV226();
		item.setName(name);
		item.setColumn(column);
		item.setRow(row);
		item.setColumnspan(1);
		item.setRowspan(1);
		return item;
	}

	/** A stored panel of 4 columns and 2 rows with these buttons. */
	private static Actionpanel storePanel(Actionpanelitem... items) {
		Actionpanel panel = new Actionpanel();
		panel.setName("Тест");
		panel.setColumncount(4);
		panel.setRowcount(2);
		// create gives the panel the next code when its own is still empty, and each button then
		// takes that code as its actionpanelcode.
		PANELS.create(panel);
		for (Actionpanelitem item : items) {
			item.setActionpanelcode(panel.getActionpanelcode());
			ITEMS.create(item);
		}
		return panel;
	}

	private static ActionPanel openEditor(Integer code, String dialogTitle, Consumer<Shell> inDialog) {
		Ui.whenShell(dialogTitle, dialog -> {
			inDialog.accept(dialog);
			ok(dialog);
		});
		// A null code opens the editor for a new panel; the tests expect the properties dialog
		// first, and open to return the editor's shell, or null when that dialog is cancelled.
		Shell shell = TouchPanelEditor.open(code);
		Ui.flush();
		return (ActionPanel) shell.getChildren()[0];
	}

	private static ActionPanel openEditor(Actionpanel panel) {
		return openEditor(panel.getActionpanelcode(), "Редактирование touch-панели", dialog -> {
		});
	}

	private static void ok(Shell dialog) {
		Ui.click(Ui.button(dialog, IDialogConstants.OK_LABEL));
	}

	private static Text nameField(Shell dialog) {
		// Requiring the EditorComposite itself as parent leaves out the Text inside a
		// TextWithClearButton, whose parent is that composite.
		return Ui.find(dialog, Text.class, text -> text.getParent() instanceof EditorComposite);
	}

	private static String message(Shell dialog) {
		return Ui.find(dialog, Label.class, label -> !label.getText().isEmpty()).getText();
	}

	private static Canvas button(ActionPanel editor, String name) {
		// Each button's canvas carries its DisplayItem as widget data, and the match is on that
		// item's name.
		return Ui.find(editor.tile, Canvas.class,
				canvas -> ((DisplayItemContainer.DisplayItem) canvas.getData()).getItemName().equals(name));
	}

	private static Actionpanelitem data(Canvas button) {
		return ((DisplayItemContainer.DisplayItem) button.getData()).getData();
	}

	private static void menu(Control control, String text) {
		for (MenuItem item : control.getMenu().getItems()) {
			if (item.getText().equals(text)) {
				Ui.click(item);
				return;
			}
		}
	}

	/** "Добавить" over the cell, naming the new button in its dialog. */
	private static void add(ActionPanel editor, int column, int row, String name) {
		// A press with mouse button 3 five pixels inside the cell's top-left corner brings up the
		// tile's menu; the add dialog's steps are set before its first item is clicked.
		Rectangle cell = editor.container.get(column, row).getRectangle();
		Ui.mouse(editor.tile, SWT.MouseDown, cell.x + 5, cell.y + 5, 3);
		Ui.whenShell("Добавление кнопки", dialog -> {
			nameField(dialog).setText(name);
			ok(dialog);
		});
		Ui.click(editor.tile.getMenu().getItem(0));
	}

	/** A click on the slider at the given share of its track. */
	private static void slide(Canvas slider, double share, boolean horizontal) {
		// The track starts 15 px in from either end: on a 330 px slider, share 0 clicks at 15, 0.5
		// at 165 and 1 at 315, while the other axis is clicked at its middle.
		Point size = slider.getSize();
		int x = horizontal ? 15 + (int) Math.round(share * (size.x - 30)) : size.x / 2;
		int y = horizontal ? size.y / 2 : 15 + (int) Math.round(share * (size.y - 30));
		Ui.mouse(slider, SWT.MouseDown, x, y, 1);
		Ui.mouse(slider, SWT.MouseUp, x, y, 1);
	}

	private static void drag(Canvas button, int x, int y, int dx, int dy) {
		// A move with no button held comes before the press at the same point, as a real pointer
		// would.
		Ui.mouse(button, SWT.MouseMove, x, y, 0);
		Ui.mouse(button, SWT.MouseDown, x, y, 1);
		Ui.mouse(button, SWT.MouseMove, x + dx, y + dy, 0);
		Ui.mouse(button, SWT.MouseUp, x + dx, y + dy, 1);
	}

	@Test
	void propertiesDialogCreatesAndEditsPanel() {
		// The dialog sets only the name, so 5 columns and 3 rows are the defaults expected for a
		// new panel.
		ActionPanel editor = openEditor(null, "Добавление touch-панели", dialog -> nameField(dialog).setText("Новая"));
		Integer code = editor.getActionpanel().getActionpanelcode();
		Actionpanel created = PANELS.getById(code);
		assertEquals("Новая", created.getName());
		assertEquals(5, created.getColumncount());
		assertEquals(3, created.getRowcount());

		String[] shown = new String[1];
		openEditor(code, "Редактирование touch-панели", dialog -> {
			shown[0] = nameField(dialog).getText();
			nameField(dialog).setText("Изменённая");
			// The rows spinner is told apart by its maximum of 6, and the explicit Modify event is
			// what EditorComposite's spinner binding listens to.
			Spinner rows = Ui.find(dialog, Spinner.class, spinner -> spinner.getMaximum() == 6);
			rows.setSelection(6);
			rows.notifyListeners(SWT.Modify, new Event());
		});
		assertEquals("Новая", shown[0]);
		Actionpanel edited = PANELS.getById(code);
		assertEquals("Изменённая", edited.getName());
		assertEquals(6, edited.getRowcount());

		// Cancel on the properties dialog makes open return null and leaves the stored name as
		// last saved.
		Ui.whenShell("Редактирование touch-панели", dialog -> {
			nameField(dialog).setText("Отменённая");
			Ui.click(Ui.button(dialog, IDialogConstants.CANCEL_LABEL));
		});
		assertNull(TouchPanelEditor.open(code));
		assertEquals("Изменённая", PANELS.getById(code).getName());
	}

	@Test
	void editorShowsStoredButtonsAndSlidersResizeGrid() {
		ActionpanelitemServerV226 pay = item("Оплата", 1, 1);
		pay.setColor("ff0000");
		pay.setIcon("icon.actionPanel.card");
		ActionPanel editor = openEditor(storePanel(pay, item("Поиск", 2, 2)));

		Canvas payButton = button(editor, "Оплата");
		assertEquals(new RGB(255, 0, 0), payButton.getBackground().getRGB());
		assertNotNull(((DisplayItemContainer.DisplayItem) payButton.getData()).getIcon());
		assertTrue(button(editor, "Поиск").isVisible());
		int width = editor.tile.getBounds().width;
		// Four stored columns split the tile width evenly, so each cell is width / 4 in integer
		// pixels.
		assertEquals(width / 4, editor.container.get(1, 1).getRectangle().width);

		// The far end of the column slider gives 20 columns, shrinking cells to width / 20; the
		// start of the row slider gives 1 row, which hides the button in row 2.
		slide(editor.columnCanvas, 1, true);
		assertEquals(20, editor.getActionpanel().getColumncount());
		assertEquals(width / 20, editor.container.get(1, 1).getRectangle().width);
		slide(editor.rowCanvas, 0, false);
		assertEquals(1, editor.getActionpanel().getRowcount());
		assertFalse(button(editor, "Поиск").isVisible());
	}

	@Test
	void addPutsNewButtonIntoEmptyCell() {
		ActionPanel editor = openEditor(storePanel());
		// Column 2, row 1 is an empty cell of the stored 4 by 2 panel.
		add(editor, 2, 1, "Новая");
		Actionpanelitem added = data(button(editor, "Новая"));
		assertEquals(2, added.getColumn());
		assertEquals(1, added.getRow());
		assertTrue(added instanceof ActionpanelitemServerV226);
	}

	@Test
	void editShowsButtonAndUpdatesIt() {
		ActionPanel editor = openEditor(storePanel(item("Старое", 1, 1)));
		String[] shown = new String[1];
		Ui.whenShell("Редактирование кнопки", dialog -> {
			shown[0] = nameField(dialog).getText();
			nameField(dialog).setText("Новое");
			ok(dialog);
		});
		// After the edit no canvas is found under the old name, and the renamed button keeps its
		// column 1.
		menu(button(editor, "Старое"), "Редактировать");
		assertEquals("Старое", shown[0]);
		assertNull(button(editor, "Старое"));
		assertEquals(1, data(button(editor, "Новое")).getColumn());
	}

	@Test
	void deleteEmptiesCell() {
		ActionPanel editor = openEditor(storePanel(item("Лишняя", 1, 1)));
		menu(button(editor, "Лишняя"), "Удалить");
		assertNull(button(editor, "Лишняя"));
		// The emptied cell is expected to become a stub again.
		assertTrue(editor.container.get(1, 1).isStub());
	}

	@Test
	void dragResizesAndMovesButtonButNotOntoAnother() {
		ActionPanel editor = openEditor(storePanel(item("A", 1, 1), item("B", 3, 1)));
		Canvas a = button(editor, "A");
		Rectangle cell = editor.container.get(1, 1).getRectangle();

		// Grabbing 2 px from the right edge and moving one cell width right widens A to 2 columns;
		// grabbing its middle moves it down a row instead.
		drag(a, a.getSize().x - 2, a.getSize().y / 2, cell.width, 0);
		assertEquals(2, data(a).getColumnspan());
		drag(a, cell.width / 2, a.getSize().y / 2, 0, cell.height);
		assertEquals(2, data(a).getRow());
		assertEquals(1, data(a).getColumn());
		// Moving 2 columns right and 1 row up would put A over B at column 3, row 1, so A stays at
		// column 1, row 2 and snaps back to its cell's button rectangle.
		drag(a, cell.width / 2, a.getSize().y / 2, 2 * cell.width, -cell.height);
		assertEquals(2, data(a).getRow());
		assertEquals(1, data(a).getColumn());
		assertEquals(editor.container.get(1, 2).getRectangleForButton(), a.getBounds());

		drag(a, a.getSize().x - 2, a.getSize().y / 2, cell.width, 0);
		assertEquals(3, data(a).getColumnspan());
		// grabbed in its third cell: a drop that starts left of the grid, or whose grab point is off it
		drag(a, 5 * cell.width / 2, a.getSize().y / 2, -2 * cell.width, 0);
		// With cell width w, the first drop would start A at column 1 - 2 = -1 and the second
		// moves the grab point from 2.5w to -0.5w; both leave A in column 1.
		drag(a, 5 * cell.width / 2, a.getSize().y / 2, -3 * cell.width, 0);
		assertEquals(1, data(a).getColumn());
		assertEquals(editor.container.get(1, 2).getRectangleForButton(), a.getBounds());
	}

	@Test
	void saveStoresButtonsAndSizesButNotButtonsBeyondGrid() {
		Actionpanel panel = storePanel(item("Остаётся", 1, 1), item("Удаляется", 2, 1));
		ActionPanel editor = openEditor(panel);
		menu(button(editor, "Удаляется"), "Удалить");
		// The test expects 4/19 of the track to give 5 columns, between 1 at the start and 20 at
		// the end, so column 5 exists for the button added next.
		slide(editor.columnCanvas, 4 / 19.0, true);
		add(editor, 5, 2, "Добавлена");
		String[] shown = new String[1];
		Ui.whenShell("Информация", dialog -> {
			shown[0] = message(dialog);
			ok(dialog);
		});
		Ui.click(Ui.button(editor, "Сохранить"));
		// Save reports success, and after reopening the button deleted before saving is gone from
		// storage.
		assertEquals("Данные успешно сохранены.", shown[0]);
		editor.getShell().dispose();

		ActionPanel reopened = openEditor(panel);
		assertEquals(5, reopened.getActionpanel().getColumncount());
		assertNotNull(button(reopened, "Остаётся"));
		assertNull(button(reopened, "Удаляется"));
		assertEquals(5, data(button(reopened, "Добавлена")).getColumn());

		// Sliding back to 1 column leaves the added button in column 5, outside the grid, so save
		// is refused with an error and the stored count stays 5.
		slide(reopened.columnCanvas, 0, true);
		Ui.whenShell("Ошибка", dialog -> {
			shown[0] = message(dialog);
			ok(dialog);
		});
		Ui.click(Ui.button(reopened, "Сохранить"));
		assertEquals("Невозможно сохранить данные, кнопки выходят за область панели", shown[0]);
		assertEquals(5, PANELS.getById(panel.getActionpanelcode()).getColumncount());
	}

	@Test
	void closingChangedEditorAsksAndCancelKeepsItOpen() {
		ActionPanel editor = openEditor(storePanel(item("Кнопка", 1, 1)));
		Shell shell = editor.getShell();
		menu(button(editor, "Кнопка"), "Удалить");
		// Deleting a button marks the editor as changed, so closing asks first: Отмена keeps the
		// shell open and Не сохранять closes it without saving.
		Ui.whenShell("Сохранить последние изменения?", dialog -> Ui.click(Ui.button(dialog, "Отмена")));
		shell.close();
		assertFalse(shell.isDisposed());
		Ui.whenShell("Сохранить последние изменения?", dialog -> Ui.click(Ui.button(dialog, "Не сохранять")));
		shell.close();
		assertTrue(shell.isDisposed());
	}

	@Test
	void buttonDialogEditsEveryFieldAndShowsThemAgain() {
		ActionPanel editor = openEditor(storePanel(item("Кнопка", 1, 1)));
		Canvas button = button(editor, "Кнопка");
		Map<String, Object> shown = new HashMap<String, Object>();
		Ui.whenShell("Редактирование кнопки", dialog -> {
			// The first spinner shows the button's code, compared below with the saved item's
			// code.
			shown.put("code", Ui.find(dialog, Spinner.class, spinner -> true).getSelection());
			nameField(dialog).setText("Карта");
			TextWithClearButton action = Ui.find(dialog, TextWithClearButton.class, field -> true);
			Ui.whenShell("Выбор", choice -> {
				// Row 1 of the choice list is expected to read Оплата картой and row 0 Оплата
				// наличными, which is what ends up saved.
				Ui.find(choice, List.class, list -> true).select(1);
				ok(choice);
			});
			Ui.click(action.getSelectButtonControl());
			shown.put("picked", action.getText());
			// The X button clears the action, so the field shows an empty text.
			Ui.click(Ui.button(action, "X"));
			shown.put("cleared", action.getText());
			Ui.whenShell("Выбор", choice -> {
				Ui.find(choice, List.class, list -> true).select(0);
				ok(choice);
			});
			Ui.click(action.getSelectButtonControl());

			Composite panel = Ui.find(dialog, EditorComposite.class, composite -> true);
			// The three ... buttons and the two StyledText fields are taken in the panel's order:
			// colour, pressed colour, icon, and colour text, pressed colour text.
			Button[] dots = Arrays.stream(panel.getChildren())
					.filter(child -> child instanceof Button && "...".equals(((Button) child).getText()))
					.toArray(Button[]::new);
			StyledText[] colors = Arrays.stream(panel.getChildren()).filter(child -> child instanceof StyledText)
					.toArray(StyledText[]::new);
			Ui.whenColorDialog(new RGB(224, 27, 36));
			// Answering yes fills the pressed colour from the chosen one: e01b24 gives a8141b,
			// each channel three quarters of the original rounded down (224 to 168, 27 to 20, 36
			// to 27).
			Ui.whenShell("Заполнить цвет нажатия?", question -> Ui.click(Ui.button(question, IDialogConstants.YES_LABEL)));
			Ui.click(dots[0]);
			shown.put("color", colors[0].getText());
			shown.put("filled", colors[1].getText());
			// The pressed colour can still be chosen on its own: RGB 51, 209, 122 is stored as
			// 33d17a.
			Ui.whenColorDialog(new RGB(51, 209, 122));
			Ui.click(dots[1]);
			shown.put("pressed", colors[1].getText());

			// Picking the icon whose tooltip is Карта stores icon.actionPanel.card and puts an
			// image on the icon's ... button.
			Ui.whenShell("Выбор иконки", icons -> Ui.click(Ui.find(icons, Button.class,
					icon -> "Карта".equals(icon.getToolTipText()))));
			Ui.click(dots[2]);
			shown.put("icon image", dots[2].getImage());

			Combo style = Ui.find(dialog, Combo.class, combo -> true);
			// Style entry 1 is expected to be saved as the font 20px;600.
			style.select(1);
			Ui.click(style);
			ok(dialog);
		});
		menu(button, "Редактировать");

		ActionpanelitemServerV226 saved = (ActionpanelitemServerV226) data(button);
		// The canvas data is expected to hold the edited item after OK, so these checks read it
		// without reloading from storage.
		assertEquals(saved.getActionpanelitemcode(), shown.get("code"));
		assertEquals("Оплата картой", shown.get("picked"));
		assertEquals("", shown.get("cleared"));
		assertEquals("Карта", saved.getName());
		assertEquals("Оплата наличными", saved.getAction().getCmactionname());
		assertEquals("e01b24", saved.getColor());
		assertEquals("a8141b", shown.get("filled"));
		assertEquals("33d17a", saved.getColorpressed());
		assertNotNull(shown.get("icon image"));
		assertEquals("icon.actionPanel.card", saved.getIcon());
		assertEquals("20px;600", saved.getFont());

		Ui.whenShell("Редактирование кнопки", dialog -> {
			// The action text, the style index and the icon code are joined with | so that one
			// comparison checks all three.
			shown.put("again", Ui.find(dialog, TextWithClearButton.class, field -> true).getText() + "|"
					+ Ui.find(dialog, Combo.class, combo -> true).getSelectionIndex() + "|"
					+ Ui.find(dialog, Text.class, text -> text.getText().startsWith("icon.")).getText());
			Ui.click(Ui.button(dialog, IDialogConstants.CANCEL_LABEL));
		});
		menu(button, "Редактировать");
		assertEquals("Оплата наличными|1|icon.actionPanel.card", shown.get("again"));
	}
}
