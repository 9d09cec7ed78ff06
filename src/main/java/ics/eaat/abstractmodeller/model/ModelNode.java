package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

/**
 * Base of the model elements: a node with an id, a name and a design rationale.
 */
public abstract class ModelNode extends Node {

	protected long id;
	protected String name;
	/**
	 * Starts as "" rather than null, so readers get an empty rationale until one is set.
	 * setDesignRationale passes null through unchecked.
	 */
	protected String designRationale = "";

	/**
	 * Creates a model node with the given id and name.
	 */
	public ModelNode(long id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Returns the id of this element.
	 */
	public long getId() {
		return id;
	}

	/**
	 * Returns the name of this element.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the design rationale ("" when none is given).
	 */
	public String getDesignRationale() {
		return designRationale;
	}

	/**
	 * Sets the design rationale.
	 */
	public void setDesignRationale(String designRationale) {
		this.designRationale = designRationale;
	}

	/**
	 * Returns the name, so lists of elements read as lists of names.
	 */
	public String toString() {
		// Lists and labels that call toString show the name. A null name gives null here.
		return name;
	}
}
