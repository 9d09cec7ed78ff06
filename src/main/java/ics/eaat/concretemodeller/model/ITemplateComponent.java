package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;

/**
 * An object of the concrete model that can be placed on a canvas: an IPrmClass (leaf) or an
 * ITemplate (composite). It owns connection ports and the associations made through them.
 */
public abstract class ITemplateComponent extends ModelNode {

	protected IPrm prm;
	protected double existence;
	protected ArrayList<IPort> ports = new ArrayList<IPort>();
	protected ArrayList<IAssociation> associations = new ArrayList<IAssociation>();

	ITemplateComponent(IPrm prm) {
		// The id comes from the root's counter, and the numeric part of suffixed property ids
		// refers to it.
		super(prm.nextId(), null);
		this.prm = prm;
	}

	/**
	 * Tells whether this is a leaf, i.e. an IPrmClass.
	 */
	public abstract boolean isLeaf();

	/**
	 * Returns the direct children of a template; empty for a class.
	 */
	public abstract ArrayList<? extends ITemplateComponent> getTemplateChildren();

	/**
	 * Tells whether the component may be deleted (and connected).
	 */
	public boolean canDelete() {
		return true;
	}

	/**
	 * Returns every association that has a port of this component at either end (live list).
	 */
	public ArrayList<IAssociation> getAssociations() {
		return associations;
	}

	/**
	 * Tells the listeners to refresh the connections this component is the source of.
	 */
	public void fireSourceConectionUpdate() {
		firePropertyChange("NodeSourceAddConnection", null, this);
	}

	/**
	 * Tells the listeners to refresh the connections this component is the target of.
	 */
	public void fireTargetConectionUpdate() {
		firePropertyChange("NodeTargetAddConnection", null, this);
	}

	/**
	 * Returns the connection ports of this component.
	 */
	public ArrayList<IPort> getConnectionPorts() {
		return ports;
	}

	/**
	 * Returns the (port of this, port of target) pairs that can be connected now: same slot,
	 * opposite ends, or for a self reference both parent ends (the user then picks the direction).
	 */
	public ArrayList<BiTuple<IPort, IPort>> getPotentialAssociations(ITemplateComponent target) {
		ArrayList<BiTuple<IPort, IPort>> list = new ArrayList<BiTuple<IPort, IPort>>();
		for (IPort mine : ports)
			for (IPort other : target.ports)
				if (mine.slot == other.slot
						&& (mine.slot.isSelfReference() ? mine.parentEnd && other.parentEnd : mine.parentEnd != other.parentEnd)
						&& prm.canConnect(mine, other))
					list.add(new BiTuple<IPort, IPort>(mine, other));
		return list;
	}

	/**
	 * Answers the object ids and the ids suffixed with a port or child id.
	 */
	public Object getPropertyValue(Object id) {
		String key = id.toString();
		// A key such as "Existence42" is split into "Existence" and the part with id 42.
		Object part = partOf(key);
		if (part instanceof IPort)
			return ((IPort) part).getPropertyValue(baseOf(key));
		if (part instanceof ITemplateComponent)
			return ((ITemplateComponent) part).getPropertyValue(baseOf(key));
		if (key.equals("PROPERTY_NAME"))
			return name;
		if (key.equals("Existence"))
			return Double.toString(existence);
		if (key.equals("DESIGN_RATIONALE"))
			return designRationale;
		if (key.equals("ITemplateContainer_PROPERTY_COMPOSITION"))
			return getTemplateChildren().toString();
		return null;
	}

	/**
	 * Sets name (through the root, as a rename), existence (through the root) or design rationale,
	 * of this component, of a port or of a child.
	 */
	public void setPropertyValue(Object id, Object value) {
		String key = id.toString();
		Object part = partOf(key);
		if (part instanceof IPort)
			((IPort) part).setPropertyValue(baseOf(key), value);
		else if (part instanceof ITemplateComponent)
			((ITemplateComponent) part).setPropertyValue(baseOf(key), value);
		else if (key.equals("PROPERTY_NAME"))
			prm.renameITemplateComponent(this, value.toString());
		else if (key.equals("Existence"))
			prm.setExistence(this, IPrm.toDouble(value, existence));
		else if (key.equals("DESIGN_RATIONALE"))
			designRationale = value.toString();
	}

	/** Sets the name and fires "PROPERTY_NAME". */
	void rename(String newName) {
		// Package private: the root calls it after handling the rename.
		name = newName;
		firePropertyChange("PROPERTY_NAME", null, newName);
	}

	/** The port or child whose id ends the key, or null. */
	private Object partOf(String key) {
		String base = baseOf(key);
		// A key with no trailing digits, or one made only of digits, names no part.
		if (base.length() == key.length() || base.length() == 0)
			return null;
		// The trailing digits must fit in a long, or parseLong throws.
		long partId = Long.parseLong(key.substring(base.length()));
		// Ports are searched before children.
		for (IPort port : ports)
			if (port.getId() == partId)
				return port;
		for (ITemplateComponent child : getTemplateChildren())
			if (child.getId() == partId)
				return child;
		return null;
	}

	/** The key without its trailing digits. */
	private static String baseOf(String key) {
		int i = key.length();
		while (i > 0 && Character.isDigit(key.charAt(i - 1)))
			i--;
		return key.substring(0, i);
	}
}
