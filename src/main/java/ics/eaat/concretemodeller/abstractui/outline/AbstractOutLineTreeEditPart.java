package ics.eaat.concretemodeller.abstractui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractTreeEditPart;

/**
 * Base of the outline's tree parts; while active a part listens to its model, a node or the
 * canvas.
 */
public abstract class AbstractOutLineTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	/**
	 * Activates the part and starts listening to the model.
	 */
	public void activate() {
		super.activate();
		// Any model that is not a Node must be a CanvasBase, or the cast fails.
		if (getModel() instanceof Node)
			((Node) getModel()).addPropertyChangeListener(this);
		else
			((CanvasBase) getModel()).addPropertyChangeListener(this);
	}

	/**
	 * Stops listening to the model and deactivates the part.
	 */
	public void deactivate() {
		// This is checked the same way as in activate, so the listener is removed from the same
		// object it was added to.
		if (getModel() instanceof Node)
			((Node) getModel()).removePropertyChangeListener(this);
		else
			((CanvasBase) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}
}
