package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Stand-in for the Eclipse workbench, which hosts this code in the full application and is not
 * rebuilt here: its window's shell is the display's active shell, or its first open one.
 */
public final class PlatformUI {

	private static final Workbench WORKBENCH = new Workbench();

	private PlatformUI() {
	}

	public static Workbench getWorkbench() {
		return WORKBENCH;
	}

	public static final class Workbench {

		public WorkbenchWindow getActiveWorkbenchWindow() {
			return new WorkbenchWindow();
		}
	}

	public static final class WorkbenchWindow {

		public Shell getShell() {
			Display display = Display.getDefault();
			Shell active = display.getActiveShell();
			if (active != null) {
				return active;
			}
			Shell[] shells = display.getShells();
			return shells.length == 0 ? null : shells[0];
		}
	}
}
