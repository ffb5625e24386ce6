/*
 * Dialog for editing or adding an Actionpanel (a touch panel). It builds its contents through the
 * base dialog, then sets Russian title and message texts, passing the editing variant first and
 * the adding variant second. It supplies an ActionpanelEditPanel as its editing area.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import ru.selnedor.cashadmin.domain.Actionpanel;

import su.obvaza.yuki.editors.DialogMode;
import su.obvaza.yuki.editors.DirectoryEditDialog;
import su.obvaza.yuki.editors.EditorComposite;

public class ActionpanelEditDialog extends DirectoryEditDialog<Actionpanel> {

	public ActionpanelEditDialog(Shell parentShell, Actionpanel model, DialogMode dialogMode) {
		super(parentShell, model, dialogMode);
	}


	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		
		super.setTitle("Редактирование touch-панели", "Добавление touch-панели");
		super.setMessage("Редактировать touch-панель", "Добавить touch-панель", IMessageProvider.INFORMATION);
		
		return contents;
	}

	@Override
	protected EditorComposite<Actionpanel> getEditPanel(Composite parent, Actionpanel model) {
		// Links the new panel to this dialog before initialize builds its widgets, so the panel is
		// returned fully built.
		EditorComposite<Actionpanel> composite = new ActionpanelEditPanel(parent, SWT.NONE, model);
		composite.setParentDialog(this);
		composite.initialize();
		return composite;
	}	
	

}
