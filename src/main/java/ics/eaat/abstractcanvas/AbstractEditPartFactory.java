package ics.eaat.abstractcanvas;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartListener;
import org.eclipse.swt.widgets.Display;

/**
 * Edit-part factory of a canvas. It remembers the part created for each model until the part is
 * deactivated and the location registered for each model (also before its part exists), and
 * records the first object of the canvas whose part is created during the current UI event, so a
 * drop can find what it created.
 */
public abstract class AbstractEditPartFactory implements EditPartFactory {

	protected CanvasBase cb;
	private Hashtable<Object, EditPart> parts = new Hashtable<Object, EditPart>();
	private Hashtable<Object, Rectangle> locations = new Hashtable<Object, Rectangle>();
	private Object createdObject;

	/** Creates the factory of the canvas cb. */
	public AbstractEditPartFactory(CanvasBase cb) {
		this.cb = cb;
	}

	/**
	 * Records the part of a model, until the part is deactivated, and gives it the model's
	 * registered location. The first shown object registered during a UI event is kept for
	 * consumeCreatedObject until the event ends.
	 */
	public void registerPartModel(final Object model, EditPart part) {
		// A later part for the same model replaces the earlier one here.
		parts.put(model, part);
		part.addEditPartListener(new EditPartListener.Stub() {
			public void partDeactivated(EditPart editPart) {
				// The two-argument remove only drops the entry while it still maps to this part,
				// so deactivating a replaced part leaves its successor registered.
				parts.remove(model, editPart);
			}
		});
		Rectangle location = locations.get(model);
		if (location != null && part instanceof AbstractPart)
			((AbstractPart) part).rect = location.getCopy();
		// Only objects of the canvas count, and only the first one in the event. Children and
		// connections never become the created object.
		if (createdObject == null && cb.getObjects().contains(model)) {
			createdObject = model;
			// asyncExec runs after the current UI event, so the record lasts just that event.
			// Without a current display, it stays until consumed or cleared.
			if (Display.getCurrent() != null)
				Display.getCurrent().asyncExec(new Runnable() {
					public void run() {
						createdObject = null;
					}
				});
		}
	}

	/** The active part of the model, or null. */
	public EditPart getEditPart(Object model) {
		EditPart part = parts.get(model);
		// Entries only leave the map on deactivation, so a part that is registered but not yet
		// active is reported as null too.
		return part != null && part.isActive() ? part : null;
	}

	/** Registers a copy of the model's location (null removes it); replace false keeps an earlier one. */
	public void registerLocation(Object model, Rectangle rect, boolean replace) {
		if (rect == null)
			locations.remove(model);
		else if (replace || !locations.containsKey(model))
			locations.put(model, rect.getCopy());
	}

	/** A copy of the model's registered location, or null. */
	public Rectangle getRegisteredLocation(Object model) {
		Rectangle location = locations.get(model);
		return location == null ? null : location.getCopy();
	}

	/** Tells whether a location is registered for the model. */
	public boolean isModelPartRegistered(Object model) {
		return locations.containsKey(model);
	}

	/** The active parts whose model is an instance of type. */
	public ArrayList<EditPart> getModelList(Class<?> type) {
		ArrayList<EditPart> list = new ArrayList<EditPart>();
		for (Object model : parts.keySet())
			if (type.isInstance(model) && getEditPart(model) != null)
				list.add(parts.get(model));
		return list;
	}

	/** The object whose part the current UI event created first, handed out once; else null. */
	public Object consumeCreatedObject() {
		Object created = createdObject;
		createdObject = null;
		return created;
	}

	/** Forgets all parts and locations. */
	public void clear() {
		parts.clear();
		locations.clear();
		createdObject = null;
	}

	/**
	 * Moves the part of every shown object to its registered location; an object without one gets
	 * its part's layout (or 0,0) registered.
	 */
	public void setDefaultLocations() {
		for (Object model : cb.getObjects()) {
			EditPart part = getEditPart(model);
			if (!(part instanceof AbstractPart))
				continue;
			AbstractPart abstractPart = (AbstractPart) part;
			Rectangle location = locations.get(model);
			if (location == null) {
				// An object without a layout is registered at 0,0 with width and height -1.
				location = abstractPart.getLayout() != null ? abstractPart.getLayout() : new Rectangle(0, 0, -1, -1);
				// Registered with replace, so later passes reuse this position instead of the
				// part's layout.
				registerLocation(model, location, true);
			}
			abstractPart.setLocation(location);
		}
		// Placing existing parts is not a creation. Clearing keeps consumeCreatedObject from
		// returning an object registered during this pass.
		createdObject = null;
	}
}
