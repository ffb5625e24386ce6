/*
 * Dialog for editing or adding a single touch-panel button (Actionpanelitem), built like the panel
 * dialog: base contents, then title and message pairs, then an ActionpanelitemEditPanel as the
 * editor. Saving is overridden so that it logs the current model and passes the pressed button's
 * id to buttonPressed.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.selnedor.cashadmin.domain.Actionpanelitem;

import su.obvaza.yuki.editors.DialogMode;
import su.obvaza.yuki.editors.DirectoryEditDialog;
import su.obvaza.yuki.editors.EditorComposite;

public class ActionpanelitemEditDialog extends DirectoryEditDialog<Actionpanelitem> {
	private static final Logger log = LoggerFactory.getLogger(ActionpanelitemEditDialog.class);

	

	public ActionpanelitemEditDialog(Shell parentShell, Actionpanelitem model, DialogMode dialogMode) {
		super(parentShell, model, dialogMode);
	}


	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		
		super.setTitle("Редактирование кнопки", "Добавление кнопки");
		super.setMessage("Редактировать кнопку", "Добавить кнопку", IMessageProvider.INFORMATION);
		
		return contents;
	}

	@Override
	protected EditorComposite<Actionpanelitem> getEditPanel(Composite parent, Actionpanelitem model) {
		EditorComposite<Actionpanelitem> composite = new ActionpanelitemEditPanel(parent, SWT.NONE, model);
		composite.setParentDialog(this);
		composite.initialize();
		return composite;
	}
	
	@Override
	public void saveAction(SelectionEvent event, boolean closeAfterSave) {
		log.info("in save :{}", this.getActualModel());
		// The widget's data must be an Integer button id; any other type makes the cast throw
		// ClassCastException, and null makes unboxing throw NullPointerException.
		this.buttonPressed((Integer)event.widget.getData());
	}
}
