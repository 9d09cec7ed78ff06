package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractnode.node.Node;

/**
 * A direct link from a parent object to a child object through a reference slot. Listed in both
 * objects' references; equality is identity.
 */
public class IPrmReference extends Node {

	private IPrmClass parent;
	private IPrmClass child;
	private ReferenceSlot slot;
	double existence;

	IPrmReference(IPrmClass parent, IPrmClass child, ReferenceSlot slot) {
		this.parent = parent;
		this.child = child;
		this.slot = slot;
		// Copied from the slot once, when the reference is created.
		existence = slot.getExistence();
	}

	/**
	 * Returns the parent (source) object.
	 */
	public IPrmClass getParentIPrmClass() {
		return parent;
	}

	/**
	 * Returns the child (target) object.
	 */
	public IPrmClass getChildIPrmClass() {
		return child;
	}

	/**
	 * Returns the reference slot the reference instantiates.
	 */
	public ReferenceSlot getReferenceSlot() {
		return slot;
	}

	/**
	 * Returns the existence of the reference.
	 */
	public double getExistence() {
		return existence;
	}

	/**
	 * Returns the slot label, followed by the existence in brackets when it is below 1.
	 */
	public String getLabel() {
		// Existence 0.5 gives "label [0.5]". Existence 1 or more gives the label alone.
		return existence < 1 ? slot.getLabel() + " [" + existence + "]" : slot.getLabel();
	}

	/**
	 * Returns "parent : role - role : child".
	 */
	public String toString() {
		// The child-to-parent label is printed next to the parent, and the parent-to-child label
		// next to the child.
		return parent.getName() + " : " + slot.getChildToParentLabel() + " - " + slot.getParentToChildLabel() + " : " + child.getName();
	}
}
