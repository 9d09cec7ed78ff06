package ics.eaat.abstractcanvas;

import ics.eaat.abstractmodeller.model.ViewPoint;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A canvas showing objects of type T at registered locations, in z-order. It is also the property
 * source of its own settings and fires its events ("NodeAddChild", "NodeRemoveChild", "Mode", ...)
 * to its property-change listeners.
 */
public interface CanvasBase<T> extends IPropertySource {

	/**
	 * How the connections of a canvas are routed.
	 */
	public enum RoutingMethod {
		/**
		 * Indexes from getIndexOf follow declaration order, so new methods must be added at the
		 * end or existing indexes change meaning.
		 */
		AUTOMATIC("Automatic");

		private final String label;

		private RoutingMethod(String label) {
			this.label = label;
		}

		/** The label shown for the method. */
		public String toString() {
			// Lists and property cells show the label "Automatic". name() still gives "AUTOMATIC".
			return label;
		}

		/** The position of the method in values(). */
		public static int getIndexOf(RoutingMethod method) {
			// The position in values(), so AUTOMATIC is 0.
			return method.ordinal();
		}

		/** The method at the given position of values(). */
		public static RoutingMethod getByIndex(int index) {
			// An index outside 0..values().length-1 throws ArrayIndexOutOfBoundsException.
			return values()[index];
		}
	}

	/** The live list of shown objects; index 0 is drawn first (back), the last one on top. */
	public List<T> getObjects();

	/** Tells whether the object is shown. */
	public boolean containsObject(T obj);

	/** Shows the object; returns whether it was added as a class object. */
	public boolean addObject(T obj);

	/** Removes the object from the canvas; false when it was not shown. */
	public boolean removeObject(T obj);

	/** The registered location of the object, null when none is registered. */
	public Rectangle getObjectLocation(T obj);

	/** Registers the location of the object and moves its part there. */
	public void setObjectLocation(T obj, Rectangle rect);

	/** Moves the object on top; returns its previous index (-1 when not shown). */
	public int bringToFront(T obj);

	/** Moves the object to the back; returns its previous index (-1 when not shown). */
	public int sendToBack(T obj);

	/** Moves the object to the index of the list without it. */
	public void changeOrder(T obj, int index);

	/** The contents shown in the outline. */
	@SuppressWarnings("rawtypes")
	public List getContents();

	/** Tells whether the canvas refuses changes. */
	public boolean isReadOnly();

	/** The point p moved by the viewport's scroll offset (a new point). */
	public Point translate(Point p);

	/** Called before the grid is shown. */
	public void befireGridVisible();

	/** Called before the grid is hidden. */
	public void afterGridHidden();

	/** Selects the default tool of the canvas. */
	public void selectDefaultTool();

	/** Registers a listener for the canvas events. */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	/** Unregisters a canvas listener. */
	public void removePropertyChangeListener(PropertyChangeListener listener);

	/** The id of the canvas. */
	public long getId();

	/** The name of the canvas. */
	public String getName();

	/** The id of the editor showing the canvas. */
	public String getEditorId();

	/** The file extension of the canvas editor. */
	public String getEditorExtension();

	/** The current zoom. */
	public double getZoom();

	/** Tells whether the canvas follows a viewpoint. */
	public boolean isViewPointSynchronized();

	/** The viewpoint the canvas follows, or null. */
	public ViewPoint getSynchronizedViewPoint();

	/** The thumbnail of the canvas, or null. */
	public ScrollableThumbnail getThumbnail();

	/** The type of the main objects of the canvas. */
	@SuppressWarnings("rawtypes")
	public Class getType();

	/** Saves the canvas as an image file in the SWT format given (SWT.IMAGE_*). */
	public void saveAsImage(String path, int format);

	/** Sets which children of the object are shown. */
	public void setShowableChildren(T obj, ArrayList<?> list);

	/** Selects the object on the canvas. */
	public void setSelected(Object obj);

	/** Renames the canvas. */
	public void rename(String name);
}
