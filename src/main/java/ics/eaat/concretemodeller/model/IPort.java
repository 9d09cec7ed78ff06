package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractnode.node.Node;

/**
 * A connection port of a component: one end (parent or child) of a reference slot, for one
 * object (the owner itself, or an object inside the owning template). Named after the role of
 * its end.
 */
public class IPort extends Node {

	/**
	 * The owner, slot, end and object are fixed for the life of the port; associations are matched
	 * on these fields.
	 */
	final ITemplateComponent owner;
	final ReferenceSlot slot;
	final boolean parentEnd;
	final IPrmClass object;
	private long id;
	private String name;
	private String designRationale = "";

	IPort(ITemplateComponent owner, ReferenceSlot slot, boolean parentEnd, IPrmClass object) {
		this.owner = owner;
		this.slot = slot;
		this.parentEnd = parentEnd;
		this.object = object;
		// Uses the owner's root, so the owner's prm must be set before its ports are built.
		id = owner.prm.nextId();
		// A parent-end port takes the child-to-parent role label, that is the parent's role as
		// seen from the child. If that label is null or empty, the slot label is used.
		name = parentEnd ? slot.getChildToParentLabel() : slot.getParentToChildLabel();
		if (name == null || name.isEmpty())
			name = slot.getLabel();
	}

	/**
	 * Returns the component holding the port.
	 */
	public ITemplateComponent getOwner() {
		return owner;
	}

	/**
	 * Returns the port name (initially the role label of its end).
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the unique id of the port.
	 */
	public long getId() {
		return id;
	}

	/**
	 * Tells whether the port is the parent end of its slot.
	 */
	public boolean isParentEnd() {
		return parentEnd;
	}

	/**
	 * Returns the name of the object the port stands for.
	 */
	public String getChildrensObjectsAsString() {
		return object.getName();
	}

	/**
	 * Returns the association between this port and other (in the direction they would be
	 * connected), or null.
	 */
	public IAssociation getAssociationForPort(IPort other) {
		// Only this owner's associations are searched. That is enough, because an association is
		// listed in the lists of both owners.
		IPort[] ends = IPrm.orient(this, other);
		if (ends != null)
			for (IAssociation association : owner.associations)
				if (association.getParentPort() == ends[0] && association.getChildPort() == ends[1])
					return association;
		return null;
	}

	/**
	 * Answers "PROPERTY_NAME", "DESIGN_RATIONALE" and "ITemplateContainer_PROPERTY_COMPOSITION".
	 */
	public Object getPropertyValue(Object id) {
		if ("PROPERTY_NAME".equals(id))
			return name;
		if ("DESIGN_RATIONALE".equals(id))
			return designRationale;
		if ("ITemplateContainer_PROPERTY_COMPOSITION".equals(id))
			return getChildrensObjectsAsString();
		return null;
	}

	/**
	 * Sets the name (firing "PROPERTY_NAME") or the design rationale.
	 */
	public void setPropertyValue(Object id, Object value) {
		if ("PROPERTY_NAME".equals(id)) {
			name = value.toString();
			// The old value is null, so the event always fires, even when the name is unchanged.
			firePropertyChange("PROPERTY_NAME", null, name);
		} else if ("DESIGN_RATIONALE".equals(id))
			designRationale = value.toString();
	}

	/**
	 * Returns the port name.
	 */
	public String toString() {
		return name;
	}
}
