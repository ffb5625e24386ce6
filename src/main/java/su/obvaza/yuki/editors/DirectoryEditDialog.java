/*
 * Edits one directory entry in a title-area dialog. createDialogArea copies the caller's model,
 * lets the subclass build its panel on the copy, fills defaults for a new entry and binds the
 * widgets. OK and Apply then store the copy through the model provider's DirectoryEditModel,
 * creating or updating it by dialog mode. A failed save shows its message in the title area and
 * keeps the dialog open.
 */
package su.obvaza.yuki.editors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

import su.obvaza.yuki.model.ModelActivator;
import su.obvaza.yuki.model.directory.DirectoryEditModel;

/**
 * Edits a directory entry in the panel that getEditPanel returns. The panel works on a copy of the
 * model, so Cancel leaves the caller's object as it was; getActualModel() returns the copy.
 */
public abstract class DirectoryEditDialog<T> extends TitleAreaDialog {

	/**
	 * Apply's button id, one past JFace's CLIENT_ID.
	 */
	public static final int APPLY_ID = IDialogConstants.CLIENT_ID + 1;

	private static final Logger log = LoggerFactory.getLogger(DirectoryEditDialog.class);

	private final T model;
	private final DialogMode dialogMode;
	private T actualModel;
	private boolean applayButtonVisible = true;

	public DirectoryEditDialog(Shell parentShell, T model, DialogMode dialogMode) {
		super(parentShell);
		this.model = model;
		this.dialogMode = dialogMode;
	}

	protected abstract EditorComposite<T> getEditPanel(Composite parent, T model);

	@SuppressWarnings("unchecked")
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// The model's class needs a no-argument constructor; copyProperties copies property values
		// one by one, so nested objects stay shared with the caller's model.
		actualModel = (T) BeanUtils.instantiateClass(model.getClass());
		BeanUtils.copyProperties(model, actualModel);
		EditorComposite<T> panel = getEditPanel(area, actualModel);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Defaults go in before bindValues so that the widgets show them from the start.
		if (dialogMode == DialogMode.CREATE) {
			panel.initDefault(actualModel);
		}
		panel.bindValues();
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createSaveButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		if (applayButtonVisible) {
			createSaveButton(parent, APPLY_ID, "Применить", false);
		}
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Like createButton, but the button calls saveAction; its id is its widget data.
	 */
	private void createSaveButton(Composite parent, int id, String label, boolean closeAfterSave) {
		((GridLayout) parent.getLayout()).numColumns++;
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setData(Integer.valueOf(id));
		// Selection goes straight to saveAction rather than buttonPressed, so OK closes the dialog
		// only after the save has succeeded.
		button.addListener(SWT.Selection, e -> saveAction(new SelectionEvent(e), closeAfterSave));
		setButtonLayoutData(button);
		if (closeAfterSave) {
			parent.getShell().setDefaultButton(button);
		}
	}

	/**
	 * Stores the copy through the directory model of its class, and closes with OK when
	 * closeAfterSave.
	 */
	@SuppressWarnings("unchecked")
	public void saveAction(SelectionEvent event, boolean closeAfterSave) {
		DirectoryEditModel<T> directoryModel = (DirectoryEditModel<T>) ModelActivator.getDefault()
				.getModelProvider().getDirectoryModel(actualModel.getClass());
		try {
			// create assigns the next code only when the entry's id is null; an id set before
			// saving is kept.
			if (dialogMode == DialogMode.CREATE) {
				directoryModel.create(actualModel);
			} else {
				directoryModel.doUpdate(actualModel);
			}
		} catch (RuntimeException e) {
			// The return skips okPressed, so the dialog stays open with the user's edits and the
			// error in its title area.
			log.error(e.getMessage(), e);
			setErrorMessage(e.getMessage());
			return;
		}
		if (closeAfterSave) {
			okPressed();
		}
	}

	public void setTitle(String updateTitle, String createTitle) {
		// Uses getShell(), so it works only once the dialog's shell exists.
		String title = dialogMode == DialogMode.UPDATE ? updateTitle : createTitle;
		setTitle(title);
		getShell().setText(title);
	}

	public void setMessage(String updateMessage, String createMessage, int type) {
		setMessage(dialogMode == DialogMode.UPDATE ? updateMessage : createMessage, type);
	}

	public void setApplayButtonVisisble(boolean visible) {
		this.applayButtonVisible = visible;
	}

	public T getActualModel() {
		return actualModel;
	}
}
