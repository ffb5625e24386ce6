package ru.selnedor.artixadmin.editors.directory.action.touch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import ru.selnedor.cashadmin.domain.Actionpanel;
import ru.selnedor.cashadmin.domain.Actionpanelitem;
import ru.selnedor.cashadmin.domain.ActionpanelitemServerV226;

import su.obvaza.rll.server.PreloadDaoHibernateImpl;
import su.obvaza.rll.server.PreloadServiceImpl;
import su.obvaza.yuki.editors.DialogMode;
import su.obvaza.yuki.model.ModelActivator;

/**
 * Starts the touch-panel editor as the full application's editor does: the panel's properties
 * dialog, then the editor of its buttons. The optional argument is the code of a stored panel.
 */
public class TouchPanelEditor {

	public static void main(String[] args) {
		Display display = Display.getDefault();
		Shell shell = open(args.length > 0 ? Integer.valueOf(args[0]) : null);
		while (shell != null && !shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/**
	 * Opens the panel's properties dialog (UPDATE for a stored panel, CREATE otherwise) and, on OK,
	 * the window of its buttons; null when the dialog is cancelled.
	 */
	@SuppressWarnings("unchecked")
	public static Shell open(Integer actionpanelcode) {
		Actionpanel stored = actionpanelcode == null ? null
				: ModelActivator.getDefault().getModelProvider().getDirectoryModel(Actionpanel.class).getById(actionpanelcode);
		ActionpanelEditDialog dialog = new ActionpanelEditDialog(null, stored == null ? new Actionpanel() : stored,
				stored == null ? DialogMode.CREATE : DialogMode.UPDATE);
		if (dialog.open() != Window.OK) {
			return null;
		}
		Actionpanel actionpanel = dialog.getActualModel();
		PreloadServiceImpl preloadService = new PreloadServiceImpl();
		preloadService.setPreloadDao(new PreloadDaoHibernateImpl());
		List<Actionpanelitem> items = new ArrayList<Actionpanelitem>(
				(Collection<Actionpanelitem>) preloadService.preloadCollection(actionpanel, "getItemCollection"));

		Shell shell = new Shell(Display.getDefault());
		shell.setText("Кнопки touch-панели: " + actionpanel.getName());
		shell.setLayout(new FillLayout());
		ActionPanel editor = new ActionPanel(shell, SWT.NONE) {
			@Override
			protected Actionpanelitem getNewActionpanelitem(Actionpanel parent) {
				return new ActionpanelitemServerV226();
			}
		};
		editor.setActionpanel(actionpanel);
		editor.fillMatrix(actionpanel, items);
		editor.initialize();
		editor.fillButtons();
		// Cancel in the confirmation keeps the window open
		shell.addListener(SWT.Close, event -> event.doit = !editor.isChanged() || editor.openConfirmDilog());
		shell.setSize(1000, 600);
		shell.open();
		return shell;
	}
}
