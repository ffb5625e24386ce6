/*
 * Lays out a two-column form for one Actionpanel and gives a new panel a grid size when it has
 * none. The constructor passes the model class and the model to the base EditorComposite,
 * initialize builds the widgets, and initDefault fills the model. Each label shares its
 * SecurityKey id with its field, such as name for nameLabel and nameField.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import ru.selnedor.cashadmin.domain.Actionpanel;

import su.obvaza.cashserver.security.SecurityKey;
import su.obvaza.yuki.editors.EditorComposite;

/**
 * Edits the properties of one touch panel: its code (shown only), name and grid size, in the
 * ranges of ActionPanel's sliders.
 */
@SecurityKey(title = "Touch-панели")
public class ActionpanelEditPanel extends EditorComposite<Actionpanel> {

	/**
	 * Used only when the model's column count is null; 5 lies inside the column spinner's range of
	 * 1 to 20.
	 */
	private static final int DEFAULT_COLUMNCOUNT = 5;
	/**
	 * Used only when the row count is null; 3 lies inside the row spinner's range of 1 to 6.
	 */
	private static final int DEFAULT_ROWCOUNT = 3;

	@SecurityKey(title = "Код touch-панели", id = "actionpanelcode")
	private Label actionpanelcodeLabel;
	@SecurityKey(id = "actionpanelcode")
	private Spinner actionpanelcodeField;

	@SecurityKey(title = "Название", id = "name")
	private Label nameLabel;
	@SecurityKey(id = "name")
	private Text nameField;

	@SecurityKey(title = "Количество столбцов", id = "columncount")
	private Label columncountLabel;
	@SecurityKey(id = "columncount")
	private Spinner columncountField;

	@SecurityKey(title = "Количество строк", id = "rowcount")
	private Label rowcountLabel;
	@SecurityKey(id = "rowcount")
	private Spinner rowcountField;

	public ActionpanelEditPanel(Composite parent, int style, Actionpanel model) {
		super(parent, style, Actionpanel.class, model);
	}

	@Override
	public void initialize() {
		// With two columns, each label and the field created right after it form one row, so the
		// order of creation below is the order on screen.
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(this);

		actionpanelcodeLabel = new Label(this, SWT.NONE);
		actionpanelcodeLabel.setText("Код:");
		actionpanelcodeField = new Spinner(this, SWT.BORDER);
		actionpanelcodeField.setEnabled(false);
		actionpanelcodeField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		nameLabel = new Label(this, SWT.NONE);
		nameLabel.setText("Название:");
		nameField = new Text(this, SWT.BORDER);
		nameField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		columncountLabel = new Label(this, SWT.NONE);
		columncountLabel.setText("Столбцов:");
		columncountField = new Spinner(this, SWT.BORDER);
		// SWT order of values: selection 1, minimum 1, maximum 20, no decimal digits, step 1, page
		// step 5.
		columncountField.setValues(1, 1, 20, 0, 1, 5);
		columncountField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		rowcountLabel = new Label(this, SWT.NONE);
		rowcountLabel.setText("Строк:");
		rowcountField = new Spinner(this, SWT.BORDER);
		// Selection 1, range 1 to 6, no decimals, step 1, page step 2.
		rowcountField.setValues(1, 1, 6, 0, 1, 2);
		rowcountField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
	}

	@Override
	public void initDefault(Actionpanel model) {
		// The base runs first, and then only null counts are filled, so a model with 8 columns and
		// no rows ends at 8 by 3.
		super.initDefault(model);
		if (model.getColumncount() == null) {
			model.setColumncount(DEFAULT_COLUMNCOUNT);
		}
		if (model.getRowcount() == null) {
			model.setRowcount(DEFAULT_ROWCOUNT);
		}
	}
}
