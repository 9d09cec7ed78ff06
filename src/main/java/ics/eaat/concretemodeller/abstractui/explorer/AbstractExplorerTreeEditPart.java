package ics.eaat.concretemodeller.abstractui.explorer;

import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeListener;

import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.editparts.AbstractTreeEditPart;

/**
 * Base of the model explorer's tree parts; while active a part listens to its model node, and it
 * adapts to what its model adapts to, so the Properties view shows the selected element.
 */
public abstract class AbstractExplorerTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	/**
	 * Activates the part and starts listening to the model.
	 */
	public void activate() {
		// Listening starts after super.activate and ends before super.deactivate, so only an
		// active part receives events. The model must be a Node, or the cast fails.
		super.activate();
		((Node) getModel()).addPropertyChangeListener(this);
	}

	/**
	 * Stops listening to the model and deactivates the part.
	 */
	public void deactivate() {
		((Node) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	/**
	 * Adapts the model first, then the part itself.
	 */
	public Object getAdapter(Class key) {
		// The model's adapters win. The part's own adapters are asked only when the model has none
		// for the key.
		Object adapter = Platform.getAdapterManager().getAdapter(getModel(), key);
		return adapter != null ? adapter : super.getAdapter(key);
	}
}
