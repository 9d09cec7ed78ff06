package ics.eaat.abstractnode.node;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base of everything a canvas shows: an object that notifies listeners of property changes.
 */
public abstract class Node {

	/**
	 * Each node has its own support, with the node as the source of its events.
	 */
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/**
	 * Registers a listener for every property of this node.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	/**
	 * Unregisters a listener added by addPropertyChangeListener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		listeners.removePropertyChangeListener(l);
	}

	/**
	 * Notifies the listeners; fires whenever oldValue is null or differs from newValue.
	 */
	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		// PropertyChangeSupport sends no event when oldValue and newValue are both non-null and
		// equal.
		listeners.firePropertyChange(property, oldValue, newValue);
	}
}
