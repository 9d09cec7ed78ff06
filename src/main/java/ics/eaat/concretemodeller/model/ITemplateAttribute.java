package ics.eaat.concretemodeller.model;

import ics.eaat.abstractnode.node.Node;

/**
 * An attribute row of an ITemplate: wraps the attribute of one inner object; the compartment is
 * that object.
 */
public class ITemplateAttribute extends Node {

	private IPrmAttribute attribute;

	ITemplateAttribute(IPrmAttribute attribute) {
		this.attribute = attribute;
	}

	/**
	 * Returns "object.attribute".
	 */
	public String getName() {
		// Built on each call, so it follows renames of the object.
		return attribute.getParentIPrmClass().getName() + "." + attribute.getName();
	}

	/**
	 * Returns the wrapped attribute.
	 */
	public IPrmAttribute getIPrmAttribute() {
		return attribute;
	}

	/**
	 * Returns the inner object owning the attribute (one compartment per object).
	 */
	public Object getCompartmentType() {
		// Rows of one inner object share one compartment because they return the same object.
		return attribute.getParentIPrmClass();
	}
}
