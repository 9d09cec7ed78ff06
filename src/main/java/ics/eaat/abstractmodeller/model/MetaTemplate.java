package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

import org.eclipse.swt.graphics.RGB;

/**
 * A class-level template from which template instances (ITemplate) are built.
 */
public class MetaTemplate extends Template {

	/**
	 * Each template gets its own default RGB until setColor replaces it.
	 */
	private RGB color = new RGB(225, 235, 250);
	private ArrayList<PrmClass> templateChildren = new ArrayList<PrmClass>();

	/**
	 * Creates a meta template without children.
	 */
	public MetaTemplate(long id, String name) {
		super(id, name);
	}

	/**
	 * Returns the colour of the template figure.
	 */
	public RGB getColor() {
		return color;
	}

	/**
	 * Sets the colour of the template figure.
	 */
	public void setColor(RGB color) {
		this.color = color;
	}

	/**
	 * Returns the classes instantiated inside the template, one entry per instance (live list).
	 */
	public ArrayList<PrmClass> getTemplateChildren() {
		// The same class added twice stands for two instances.
		return templateChildren;
	}

	/**
	 * Returns every reference slot that touches a child class, each once.
	 */
	public ArrayList<ReferenceSlot> getConnectionPorts() {
		ArrayList<ReferenceSlot> ports = new ArrayList<ReferenceSlot>();
		for (PrmClass child : templateChildren)
			for (ReferenceSlot slot : child.getReferenceSlots())
				if (!ports.contains(slot))
					ports.add(slot);
		return ports;
	}
}
