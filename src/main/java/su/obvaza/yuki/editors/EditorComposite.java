package su.obvaza.yuki.editors;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import su.obvaza.cashserver.security.SecurityKey;
import su.obvaza.widgets.TextWithClearButton;
import su.obvaza.yuki.binding.BindingKey;

/**
 * The edit panel of a directory entry. Its subclass builds the widgets in initialize();
 * bindValues() then shows the model in them and writes their changes back.
 */
public abstract class EditorComposite<T> extends Composite {

	private final T model;
	private DirectoryEditDialog<T> parentDialog;

	public EditorComposite(Composite parent, int style, Class<T> modelClass, T model) {
		super(parent, style);
		this.model = model;
	}

	public abstract void initialize();

	/**
	 * Fills a new entry's defaults before its values are bound.
	 */
	public void initDefault(T model) {
	}

	public void bindValues() {
		initDefaulBinding();
	}

	/**
	 * Binds each edit widget field of the subclass that has a SecurityKey id to the model property
	 * of that id: the widget shows the value and its changes go into the model. A property that
	 * the model lacks is left out.
	 */
	protected void initDefaulBinding() {
		BeanWrapper wrapper = new BeanWrapperImpl(model);
		for (Class<?> type = getClass(); type != EditorComposite.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				SecurityKey key = field.getAnnotation(SecurityKey.class);
				if (key != null && !key.id().isEmpty() && wrapper.isReadableProperty(key.id())) {
					field.setAccessible(true);
					try {
						bind(field.get(this), key.id(), field.getAnnotation(BindingKey.class), wrapper);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	private void bind(Object widget, String property, BindingKey bindingKey, BeanWrapper wrapper) {
		Object value = wrapper.getPropertyValue(property);
		String text = value == null ? "" : value.toString();
		if (widget instanceof Spinner) {
			Spinner spinner = (Spinner) widget;
			if (value != null) {
				spinner.setMaximum(Math.max(spinner.getMaximum(), (Integer) value));
				spinner.setSelection((Integer) value);
			}
			spinner.addListener(SWT.Modify, e -> wrapper.setPropertyValue(property, spinner.getSelection()));
		} else if (widget instanceof Text) {
			Text field = (Text) widget;
			field.setText(text);
			field.addListener(SWT.Modify, e -> wrapper.setPropertyValue(property, field.getText()));
		} else if (widget instanceof StyledText) {
			StyledText field = (StyledText) widget;
			field.setText(text);
			field.addListener(SWT.Modify, e -> wrapper.setPropertyValue(property, field.getText()));
		} else if (widget instanceof TextWithClearButton) {
			TextWithClearButton field = (TextWithClearButton) widget;
			Runnable show = () -> {
				Object current = wrapper.getPropertyValue(property);
				field.setText(current == null ? ""
						: String.valueOf(new BeanWrapperImpl(current).getPropertyValue(bindingKey.subField())));
			};
			show.run();
			// runs after the choice listeners added in initialize(), so it shows their pick
			field.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> show.run()));
		}
	}

	public T getModel() {
		return model;
	}

	public void setParentDialog(DirectoryEditDialog<T> parentDialog) {
		this.parentDialog = parentDialog;
	}
}
