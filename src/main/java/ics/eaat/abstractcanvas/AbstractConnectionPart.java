package ics.eaat.abstractcanvas;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;

/**
 * Connection part of a canvas. It listens to its model while active and keeps the connection's
 * bend points (absolute coordinates); changing them refreshes the visuals, which the subclasses
 * route through the bend points.
 */
public abstract class AbstractConnectionPart extends AbstractConnectionEditPart implements PropertyChangeListener {

	private CanvasBase mainCanvas;
	protected ArrayList<Point> bendPoints = new ArrayList<Point>();

	/** Creates a connection part of the canvas cb. */
	public AbstractConnectionPart(CanvasBase cb) {
		mainCanvas = cb;
	}

	/** The canvas of the part. */
	public CanvasBase getMainCanvas() {
		return mainCanvas;
	}

	/** Activates the part and starts listening to its model. */
	public void activate() {
		super.activate();
		// Listening starts after super.activate and stops before super.deactivate, so model events
		// only reach the part while it is active.
		AbstractPart.listen(getModel(), this, true);
	}

	/** Stops listening to the model and deactivates the part. */
	public void deactivate() {
		AbstractPart.listen(getModel(), this, false);
		super.deactivate();
	}

	/** Shows a change of the model by refreshing the visuals. */
	public void propertyChange(PropertyChangeEvent evt) {
		refreshFigure();
	}

	/** The live list of bend points. */
	public ArrayList<Point> getBendPoints() {
		return bendPoints;
	}

	/** Replaces the bend points with the given ones. */
	public void setBendPoints(ArrayList<Point> points) {
		// The caller's list is copied, so changing it later does not move the bend points.
		// getBendPoints, by contrast, hands out the live list.
		bendPoints = new ArrayList<Point>(points);
		refreshFigure();
	}

	/** Inserts a bend point at index. */
	public void addToBendPoints(Point point, int index) {
		// The index must lie in 0..size. Otherwise the list throws IndexOutOfBoundsException and
		// no refresh runs.
		bendPoints.add(index, point);
		refreshFigure();
	}

	/** Removes the bend point at index. */
	public void removeBendPoint(int index) {
		bendPoints.remove(index);
		refreshFigure();
	}

	/** Replaces the bend point at index. */
	public void setBendPoint(int index, Point point) {
		bendPoints.set(index, point);
		refreshFigure();
	}

	/** Refreshes the visuals once the figure exists; the subclasses route it through the bend points. */
	private void refreshFigure() {
		// The field is checked rather than getFigure(), which would create the figure. Bend points
		// set earlier are drawn when the figure is first refreshed.
		if (figure != null)
			refreshVisuals();
	}
}
