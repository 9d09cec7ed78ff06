package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

/**
 * A class-level element built from PrmClasses, connected to the rest of the model through
 * reference slots.
 */
public abstract class TemplateComponent extends ModelNode {

	/**
	 * Creates a component with the given id and name.
	 */
	public TemplateComponent(long id, String name) {
		// ModelNode keeps the id and name. Children and ports come only from the abstract getters.
		super(id, name);
	}

	/**
	 * Returns the classes the component is made of.
	 */
	public abstract ArrayList<PrmClass> getTemplateChildren();

	/**
	 * Returns the reference slots through which the component connects.
	 */
	public abstract ArrayList<ReferenceSlot> getConnectionPorts();
}
