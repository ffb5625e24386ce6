/*
 * Handles both buttons of a choose-or-clear field. The select button loads all entries of
 * directoryClass through the shared model provider and lists them by toString in a modal dialog.
 * On OK with a row selected, the matching entry is written into the model property through a
 * Spring BeanWrapper; any other widget sets that property to null.
 */
package su.obvaza.yuki.editors;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.springframework.beans.BeanWrapperImpl;

import su.obvaza.yuki.model.ModelActivator;

/**
 * From the select button, offers the stored entries of directoryClass by name and writes the pick
 * into the model's property; from any other button, clears the property.
 */
public class DirectoryChoiceSelectionAdapter extends SelectionAdapter {

	private final Shell shell;
	private final Control selectButton;
	private final Object model;
	private final String property;
	private final Class<?> directoryClass;

	public DirectoryChoiceSelectionAdapter(Shell shell, Control selectButton, Object model, String property,
			Class<?> directoryClass) {
		this.shell = shell;
		this.selectButton = selectButton;
		this.model = model;
		this.property = property;
		this.directoryClass = directoryClass;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		if (event.widget != selectButton) {
			// Only the property is cleared; the field's text follows when a binding listener, such
			// as the one EditorComposite adds to a TextWithClearButton, reads it back.
			new BeanWrapperImpl(model).setPropertyValue(property, null);
			return;
		}
		// Fetched once before the dialog opens, so list row i always corresponds to
		// entries.get(i).
		List<?> entries = ModelActivator.getDefault().getModelProvider().getDirectoryModel(directoryClass).getAll();
		// A one-element array, because the anonymous dialog cannot assign a local variable of this
		// method.
		Object[] choice = new Object[1];
		Dialog dialog = new Dialog(shell) {
			private org.eclipse.swt.widgets.List list;

			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				newShell.setText("Выбор");
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
				list.setLayoutData(new GridData(300, 200));
				entries.forEach(entry -> list.add(String.valueOf(entry)));
				return area;
			}

			@Override
			protected void okPressed() {
				if (list.getSelectionIndex() >= 0) {
					choice[0] = entries.get(list.getSelectionIndex());
				}
				super.okPressed();
			}
		};
		// Cancel, or OK with no row selected, leaves the property as it was.
		if (dialog.open() == Dialog.OK && choice[0] != null) {
			new BeanWrapperImpl(model).setPropertyValue(property, choice[0]);
		}
	}
}
