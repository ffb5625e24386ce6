/*
 * Shows the given icons, sorted by path, as a scrolling grid of 64-pixel buttons in a dialog, and
 * clicking one stores it and closes the dialog with OK. getSelectedIcon returns that choice after
 * the dialog closes and stays null if it was cancelled.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class IconSelectionDialog extends Dialog {

	private final List<IconInfo> icons;
	private IconInfo selectedIcon;

	public IconSelectionDialog(Shell parentShell, Collection<IconInfo> icons) {
		super(parentShell);
		// The collection is copied so that sorting leaves the caller's collection untouched.
		this.icons = new ArrayList<IconInfo>(icons);
		Collections.sort(this.icons, new Comparator<IconInfo>() {
			@Override
			public int compare(IconInfo o1, IconInfo o2) {
				return o1.getCashPath().compareTo(o2.getCashPath());
			}
		});
	}

	public IconInfo getSelectedIcon() {
		return selectedIcon;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		ScrolledComposite scrolled = new ScrolledComposite(area,
				SWT.BORDER | SWT.V_SCROLL);
		scrolled.setLayoutData(new GridData(500, 450));
		Composite container = new Composite(scrolled, SWT.NONE);
		GridLayout layout = new GridLayout(6, true);
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		container.setLayout(layout);

		for (final IconInfo icon : icons) {
			Button button = new Button(container, SWT.PUSH);
			// Entries without an image, such as the custom-path entry, show their name as text
			// instead.
			if (icon.getImage32() != null) {
				button.setImage(icon.getImage32());
			} else {
				button.setText(icon.getName());
			}
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true,
					false);
			gd.widthHint = 64;
			gd.heightHint = 64;
			button.setLayoutData(gd);
			button.setToolTipText(icon.getName());
			button.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// The field is set before okPressed because okPressed closes the dialog, and
					// the caller then reads getSelectedIcon.
					selectedIcon = icon;
					IconSelectionDialog.this.okPressed();
					return;
				}

			});
		}

		scrolled.setContent(container);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		container.pack();
		// The container is packed and its preferred size is given as the minimum, so the vertical
		// scroll bar appears when the grid is taller than 450 pixels.
		scrolled.setMinSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return area;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Выбор иконки");
	}

}
