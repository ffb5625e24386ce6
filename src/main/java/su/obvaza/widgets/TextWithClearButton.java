/*
 * Lays out a read-only text and two push buttons in a three-column grid with no margins, where
 * only the text stretches. The shown value changes only through setText, and the buttons do
 * nothing until a listener is added.
 */
package su.obvaza.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A read-only text with a "..." button that selects its value and a button that clears it.
 */
public class TextWithClearButton extends Composite {

	private final Text text;
	private final Button selectButton;
	private final Button clearButton;

	public TextWithClearButton(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		selectButton = new Button(this, SWT.PUSH);
		selectButton.setText("...");
		clearButton = new Button(this, SWT.PUSH);
		clearButton.setText("X");
	}

	public void addSelectionListener(SelectionListener listener) {
		// One listener serves both buttons, so it has to tell them apart by the event's widget,
		// comparing it with getSelectButtonControl().
		selectButton.addSelectionListener(listener);
		clearButton.addSelectionListener(listener);
	}

	public Control getSelectButtonControl() {
		return selectButton;
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String value) {
		text.setText(value);
	}
}
