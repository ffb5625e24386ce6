package ru.selnedor.artixadmin.editors.directory.action.touch;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.GdkRGBA;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Drives the program's windows as a user would: waits for a dialog to open, then clicks and types
 * in it. Modal dialogs block the caller, so the steps inside them are scheduled before they open.
 */
final class Ui {

	private static final int TRIES = 200;

	private Ui() {
	}

	static Display display() {
		return Display.getDefault();
	}

	/** Runs the step once a visible shell with this title is open; closes stray dialogs if none comes. */
	static void whenShell(String title, Consumer<Shell> step) {
		poll(title, step, TRIES);
	}

	private static void poll(String title, Consumer<Shell> step, int triesLeft) {
		display().timerExec(50, () -> {
			for (Shell shell : display().getShells()) {
				if (shell.isVisible() && title.equals(shell.getText())) {
					step.accept(shell);
					return;
				}
			}
			if (triesLeft > 0) {
				poll(title, step, triesLeft - 1);
			} else {
				for (Shell shell : display().getShells()) {
					if (shell.getParent() != null || shell.getText().startsWith("Добав") || shell.getText().startsWith("Редакт")) {
						shell.close();
					}
				}
			}
		});
	}

	static void flush() {
		while (display().readAndDispatch()) {
			// handle what is pending
		}
	}

	@SuppressWarnings("unchecked")
	static <T extends Widget> T find(Composite parent, Class<T> type, Predicate<T> test) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && test.test((T) child)) {
				return (T) child;
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Button button(Composite parent, String text) {
		return find(parent, Button.class, b -> text.equals(b.getText()));
	}

	static void click(Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
	}

	static void mouse(Control control, int type, int x, int y, int button) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.button = button;
		control.notifyListeners(type, event);
	}

	/**
	 * Answers the next native color dialog with this color and its "Select" button; the dialog is
	 * a GTK window of its own, found among the toplevels that are no SWT shell.
	 */
	static void whenColorDialog(RGB rgb) {
		display().timerExec(100, () -> {
			long toplevels = GTK.gtk_window_list_toplevels();
			for (int i = 0; i < OS.g_list_length(toplevels); i++) {
				long window = OS.g_list_nth_data(toplevels, i);
				if (GTK.gtk_widget_get_visible(window)
						&& Arrays.stream(display().getShells()).noneMatch(shell -> shellHandle(shell) == window)) {
					GdkRGBA color = new GdkRGBA();
					color.red = rgb.red / 255.0;
					color.green = rgb.green / 255.0;
					color.blue = rgb.blue / 255.0;
					color.alpha = 1;
					GTK.gtk_color_chooser_set_rgba(window, color);
					GTK3.gtk_window_activate_default(window);
					return;
				}
			}
			whenColorDialog(rgb);
		});
	}

	private static long shellHandle(Shell shell) {
		try {
			Field field = Shell.class.getDeclaredField("shellHandle");
			field.setAccessible(true);
			return field.getLong(shell);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
