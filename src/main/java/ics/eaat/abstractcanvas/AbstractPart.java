package ics.eaat.abstractcanvas;

import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Graphical part of a canvas. While active it listens to its model (a Node or a canvas); its
 * bounds are kept in rect, which the subclass's refreshVisuals puts on the figure.
 */
public abstract class AbstractPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	private CanvasBase mainCanvas;
	/** The part's bounds, applied to the figure by refreshVisuals. */
	protected Rectangle rect;

	/** Creates a part of the canvas cb. */
	public AbstractPart(CanvasBase cb) {
		mainCanvas = cb;
	}

	/** The canvas of the part. */
	public CanvasBase getMainCanvas() {
		return mainCanvas;
	}

	/** Activates the part and starts listening to its model. */
	public void activate() {
		super.activate();
		// Listening starts after super.activate and stops before super.deactivate, so a
		// deactivated part gets no model events.
		listen(getModel(), this, true);
	}

	/** Stops listening to the model and deactivates the part. */
	public void deactivate() {
		listen(getModel(), this, false);
		super.deactivate();
	}

	/**
	 * Also used by AbstractConnectionPart. Models that are neither a Node nor a CanvasBase are
	 * ignored. on chooses adding or removing.
	 */
	static void listen(Object model, PropertyChangeListener listener, boolean on) {
		if (model instanceof Node) {
			if (on)
				((Node) model).addPropertyChangeListener(listener);
			else
				((Node) model).removePropertyChangeListener(listener);
		} else if (model instanceof CanvasBase) {
			if (on)
				((CanvasBase) model).addPropertyChangeListener(listener);
			else
				((CanvasBase) model).removePropertyChangeListener(listener);
		}
	}

	/** Puts a copy of the bounds on the figure; null is ignored. */
	public void setLocation(Rectangle bounds) {
		if (bounds == null)
			return;
		// A copy, so changing the caller's rectangle does not move the part.
		rect = bounds.getCopy();
		// The field is checked so no figure is created here. Bounds set before the figure exists
		// are applied at its first refresh.
		if (figure != null)
			refreshVisuals();
	}

	/** A copy of the part's bounds, or null. */
	public Rectangle getLayout() {
		// A copy, so callers can only change the bounds through setLocation.
		return rect == null ? null : rect.getCopy();
	}

	/** Rebuilds the child parts and lays the figure out again. */
	public void repaintChildren() {
		refreshChildren();
		getFigure().revalidate();
	}

	/** Makes the figure opaque or transparent. */
	public void setFigureOpaque(boolean opaque) {
		getFigure().setOpaque(opaque);
	}

	/** A model that is an IPropertySource is the part's property source. */
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class key) {
		// Any other key, or a model that is no property source, goes to the default adapter
		// lookup.
		if (key == IPropertySource.class && getModel() instanceof IPropertySource)
			return getModel();
		return super.getAdapter(key);
	}
}
