package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractnode.node.Node;

/**
 * A reference computed along the path of a derived slot, from parent to child; the ratio is the
 * number of paths that reach the child.
 */
public class DerivedReference extends Node {

	private IPrmClass parent;
	private IPrmClass child;
	private ReferenceSlot slot;
	private int ratio;

	/**
	 * Package-private, so only the model package creates derived references.
	 */
	DerivedReference(IPrmClass parent, IPrmClass child, ReferenceSlot slot, int ratio) {
		this.parent = parent;
		this.child = child;
		this.slot = slot;
		// Example: if the parent reaches the same child along the slot's path through two
		// different intermediate objects, the ratio is 2.
		this.ratio = ratio;
	}

	/**
	 * Returns the object the paths start from (source).
	 */
	public IPrmClass getParent() {
		return parent;
	}

	/**
	 * Returns the object the paths reach (target).
	 */
	public IPrmClass getChild() {
		return child;
	}

	/**
	 * Returns the derived slot.
	 */
	public ReferenceSlot getReferenceSlot() {
		return slot;
	}

	/**
	 * Returns the number of paths reaching the child.
	 */
	public int getRatio() {
		return ratio;
	}
}
