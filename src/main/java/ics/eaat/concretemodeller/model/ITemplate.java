package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.ArrayList;

import org.eclipse.swt.graphics.RGB;

/**
 * An instance of a MetaTemplate: one object per class of the template, shown as attribute
 * compartments, and the ports of those objects exposed as its own ports.
 */
public class ITemplate extends ITemplateComponent {

	private MetaTemplate metaTemplate;
	private ArrayList<IPrmClass> children = new ArrayList<IPrmClass>();
	private ArrayList<ITemplateAttribute> templateAttributes = new ArrayList<ITemplateAttribute>();

	ITemplate(IPrm prm, MetaTemplate metaTemplate) {
		super(prm);
		this.metaTemplate = metaTemplate;
		// The template's id is taken in super(prm) before any child exists, so it is lower than
		// its children's ids.
		name = metaTemplate.getName() + " " + id;
		// Fixed at 1.0 rather than taken from the meta template.
		existence = 1.0;
		for (PrmClass prmClass : metaTemplate.getTemplateChildren()) {
			// Passing this as template makes the child an instance that cannot be deleted on its
			// own.
			IPrmClass child = new IPrmClass(prm, prmClass, this);
			children.add(child);
			for (IPrmAttribute attribute : child.getIPrmAttributes())
				templateAttributes.add(new ITemplateAttribute(attribute));
			for (IPort port : child.getConnectionPorts())
				ports.add(new IPort(this, port.slot, port.parentEnd, child));
		}
	}

	/**
	 * Always false: a template is the composite.
	 */
	public boolean isLeaf() {
		return false;
	}

	/**
	 * Returns the objects inside this template.
	 */
	public ArrayList<IPrmClass> getTemplateChildren() {
		return children;
	}

	/**
	 * Returns the name of the meta template.
	 */
	public String getMetaName() {
		return metaTemplate.getName();
	}

	/**
	 * Returns the colour of the meta template (never null).
	 */
	public RGB getColor() {
		return metaTemplate.getColor();
	}

	/**
	 * Returns the attribute rows of the inner objects, one compartment per object.
	 */
	public ArrayList<ITemplateAttribute> getTemplateComponentAttributes() {
		return templateAttributes;
	}
}
