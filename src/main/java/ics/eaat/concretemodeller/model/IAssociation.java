package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractnode.node.Node;

/**
 * A link between the parent-end port of one component and the child-end port of another,
 * through their reference slot. Listed in both owners' associations.
 */
public class IAssociation extends Node {

	/**
	 * Taken from the root's shared counter, so it is unique among all model ids.
	 */
	private long id;
	private IPort parentPort;
	private IPort childPort;
	/**
	 * Package-private so that IPrm.setExistence can set it directly.
	 */
	double existence;
	private String designRationale = "";

	IAssociation(long id, IPort parentPort, IPort childPort) {
		this.id = id;
		this.parentPort = parentPort;
		this.childPort = childPort;
		// Starts as a copy of the slot's existence; later changes to the slot do not reach it.
		existence = parentPort.slot.getExistence();
	}

	/**
	 * Returns the unique id of the association.
	 */
	public long getId() {
		return id;
	}

	/**
	 * Returns the parent-end port (source).
	 */
	public IPort getParentPort() {
		return parentPort;
	}

	/**
	 * Returns the child-end port (target).
	 */
	public IPort getChildPort() {
		return childPort;
	}

	/**
	 * Returns the reference slot the association instantiates.
	 */
	public ReferenceSlot getReferenceSlot() {
		// The child port has the same slot, because orient pairs only ports of one slot.
		return parentPort.slot;
	}

	/**
	 * Returns the existence of the association.
	 */
	public double getExistence() {
		return existence;
	}

	/**
	 * Always true: associations may be deleted.
	 */
	public boolean canDelete() {
		return true;
	}

	/**
	 * Answers "Existence" and "DESIGN_RATIONALE".
	 */
	public Object getPropertyValue(Object id) {
		if ("Existence".equals(id))
			return Double.toString(existence);
		if ("DESIGN_RATIONALE".equals(id))
			return designRationale;
		return null;
	}

	/**
	 * Sets the existence (through the root) or the design rationale.
	 */
	public void setPropertyValue(Object id, Object value) {
		if ("Existence".equals(id))
			parentPort.owner.prm.setExistence(this, IPrm.toDouble(value, existence));
		else if ("DESIGN_RATIONALE".equals(id))
			designRationale = value.toString();
	}
}
