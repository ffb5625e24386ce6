/*
 * Supplies the listener handling for tag models through one PropertyChangeSupport. Listeners
 * register with it, and events are fired under a name taken from a TypeAction. Subclasses supply
 * the tag data methods of the interface.
 */
package su.obvaza.cashserver.cashtree.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.runtime.PlatformObject;

public abstract class AbstractTagModel extends PlatformObject implements TagModel {

	/**
	 * Marked transient, so the listener set is not serialized with the model.
	 */
	protected transient PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (l == null) {
			// A null listener is rejected with an exception rather than silently ignored.
			throw new IllegalArgumentException();
		}
		this.listeners.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		this.listeners.removePropertyChangeListener(l);
	}

	@Override
	public void firePropertyChange(TypeAction prop, Object old, Object newValue) {
		// The event name is prop.toString(), so prop must not be null. The hasListeners check
		// skips building the event when nobody is listening for that name.
		if (this.listeners.hasListeners(prop.toString())) {
			this.listeners.firePropertyChange(prop.toString(), old, newValue);
		}
	}

}
