package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.PrmClassVisualOption;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPostconditionException;
import ics.eaat.abstractnode.node.Node;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.graphics.RGB;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Root of the concrete model and the access object of the controller: holds the class-level
 * model read from XML (see model/sample-model.xml for the format) and the objects made from it,
 * and makes, links and removes them, firing the matching events.
 */
public class IPrm extends Node {

	/**
	 * One counter for every id in the model: classes, attributes, slots, templates, components,
	 * ports and associations. It starts at 0 after each read, so the first id is 1.
	 */
	private long counter;
	private ArrayList<PrmClass> prmClasses = new ArrayList<PrmClass>();
	private ArrayList<ReferenceSlot> slots = new ArrayList<ReferenceSlot>();
	private ArrayList<MetaTemplate> metaTemplates = new ArrayList<MetaTemplate>();
	private ArrayList<ViewPoint> viewPoints = new ArrayList<ViewPoint>();
	private ArrayList<ITemplateComponent> components = new ArrayList<ITemplateComponent>();

	/**
	 * Reads the class-level model from the XML; the object model starts empty.
	 */
	public IPrm(InputStream classModelXml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(classModelXml).getDocumentElement();
		// Every class is created before any class is loaded, so a class may name a class declared
		// later in the file, for example as a function type.
		for (Element e : children(root, "class"))
			prmClasses.add(new PrmClass(nextId(), e.getAttribute("name")));
		for (Element e : children(root, "class"))
			loadClass(e);
		// Slots, templates and viewpoints are read in document order. A slot's path or a viewpoint
		// can only name slots declared above it, because slot() throws for any other.
		for (Element e : children(root, null)) {
			if (e.getTagName().equals("slot"))
				loadSlot(e);
			else if (e.getTagName().equals("template")) {
				MetaTemplate template = new MetaTemplate(nextId(), e.getAttribute("name"));
				if (e.hasAttribute("color"))
					template.setColor(rgb(e.getAttribute("color")));
				// DOM getAttribute returns "" for a missing attribute, so a missing rationale
				// becomes "".
				template.setDesignRationale(e.getAttribute("rationale"));
				for (Element c : children(e, "class"))
					template.getTemplateChildren().add(prmClass(c.getAttribute("name")));
				metaTemplates.add(template);
			} else if (e.getTagName().equals("viewpoint")) {
				ViewPoint viewPoint = new ViewPoint(e.getAttribute("name"));
				for (Element c : children(e, "class")) {
					PrmClass prmClass = prmClass(c.getAttribute("name"));
					viewPoint.getPrmClasses().add(prmClass);
					if (c.hasAttribute("attributes")) {
						ArrayList<Attribute> shown = new ArrayList<Attribute>();
						for (Attribute attribute : prmClass.getAttributes())
							if (("," + c.getAttribute("attributes").replace(" ", "") + ",").contains("," + attribute.getName() + ","))
								shown.add(attribute);
						// Without an "attributes" attribute, the showable attributes of the class
						// are not set here.
						viewPoint.setShowableAttributes(prmClass, shown);
					}
				}
				for (Element s : children(e, "slot"))
					viewPoint.getReferenceSlots().add(slot(s.getAttribute("label")));
				viewPoints.add(viewPoint);
			}
		}
	}

	/**
	 * Returns the viewpoints of the class-level model.
	 */
	public ArrayList<ViewPoint> getViewPoints() {
		return viewPoints;
	}

	/**
	 * Returns the meta templates of the class-level model.
	 */
	public ArrayList<MetaTemplate> getMetaTemplates() {
		return metaTemplates;
	}

	/**
	 * Returns the top-level components (live list).
	 */
	public ArrayList<ITemplateComponent> getComponents() {
		// Changing this list directly fires no events.
		return components;
	}

	/**
	 * Returns the classes that can be instantiated (the non-abstract ones).
	 */
	public ArrayList<PrmClass> getPossibleIPrmsToCreate() {
		ArrayList<PrmClass> list = new ArrayList<PrmClass>();
		for (PrmClass prmClass : prmClasses)
			if (!prmClass.isAbstract())
				list.add(prmClass);
		return list;
	}

	/**
	 * Returns the objects of the given class, those inside templates included.
	 */
	public ArrayList<IPrmClass> getIPrmClassOfType(PrmClass prmClass) {
		ArrayList<IPrmClass> list = new ArrayList<IPrmClass>();
		// all() looks one level into templates only.
		for (ITemplateComponent component : all())
			if (component instanceof IPrmClass && ((IPrmClass) component).getPrmClass() == prmClass)
				list.add((IPrmClass) component);
		return list;
	}

	/**
	 * Returns the viewpoint with that name, or null.
	 */
	public ViewPoint getViewPointByName(String name) {
		for (ViewPoint viewPoint : viewPoints)
			if (viewPoint.getName().equals(name))
				return viewPoint;
		return null;
	}

	/**
	 * Returns the component (top-level or inside a template) with that id, or null.
	 */
	public ITemplateComponent getComponentById(long id) {
		for (ITemplateComponent component : all())
			if (component.getId() == id)
				return component;
		return null;
	}

	/**
	 * Creates an object of the class and adds it to the model.
	 */
	public IPrmClass createIPrmClass(PrmClass prmClass) {
		IPrmClass object = new IPrmClass(this, prmClass, null);
		addTemplateComponent(object);
		return object;
	}

	/**
	 * Creates an instance of the meta template and adds it to the model.
	 */
	public ITemplate addTemplateAsInstance(MetaTemplate metaTemplate) {
		ITemplate template = new ITemplate(this, metaTemplate);
		addTemplateComponent(template);
		return template;
	}

	/**
	 * Adds a component (again) to the model, restoring its references; fires "NodeAddChild".
	 */
	public void addTemplateComponent(ITemplateComponent component) {
		components.add(component);
		// The component is listed before its references are restored. "NodeAddChild" fires before
		// the connection event, so listeners see the component before its links.
		boolean linked = attach(component, true);
		firePropertyChange("NodeAddChild", null, component);
		// The connection event makes the controller recalculate; it fires only when the component
		// has references.
		if (linked)
			firePropertyChange("NodeSourceAddConnection", null, component);
	}

	/**
	 * Removes a component from the model, detaching its references from the other ends (they are
	 * kept for a later add); fires "PROPERTY_REMOVED".
	 */
	public void deleteTemplateComponent(ITemplateComponent component) {
		components.remove(component);
		// The component's own references are kept so that adding it again (for example on undo)
		// restores them.
		boolean linked = attach(component, false);
		firePropertyChange("PROPERTY_REMOVED", null, component);
		if (linked)
			firePropertyChange("NodeRemoveConnection", null, component);
	}

	/**
	 * Tells whether the component is a top-level component of the model.
	 */
	public boolean containsTopLevelComponents(ITemplateComponent component) {
		return components.contains(component);
	}

	/**
	 * Renames a component; it and the root fire "PROPERTY_NAME".
	 */
	public void renameITemplateComponent(ITemplateComponent component, String name) {
		component.rename(name);
		firePropertyChange("PROPERTY_NAME", null, component);
	}

	/**
	 * Links parent to child through the slot; both objects list the new reference.
	 */
	public IPrmReference connectIPrmClasses(IPrmClass parent, IPrmClass child, ReferenceSlot slot) throws FaultyPostconditionException {
		if (!canConnect(parent, child, slot))
			throw new FaultyPostconditionException("Cannot link " + parent.getName() + " to " + child.getName() + " by " + slot.getLabel());
		IPrmReference reference = new IPrmReference(parent, child, slot);
		// Both lists are updated before any event fires, so a listener on either end sees the link
		// at both ends. The root event starts the recalculation.
		parent.references.add(reference);
		child.references.add(reference);
		parent.firePropertyChange("NodeSourceAddConnection", null, reference);
		child.firePropertyChange("NodeTargetAddConnection", null, reference);
		firePropertyChange("NodeSourceAddConnection", null, reference);
		return reference;
	}

	/**
	 * Removes a reference from both objects.
	 */
	public void removeConnection(IPrmReference reference) {
		// Removing a reference that is not listed changes neither list, but the events still fire.
		reference.getParentIPrmClass().references.remove(reference);
		reference.getChildIPrmClass().references.remove(reference);
		reference.getParentIPrmClass().firePropertyChange("NodeRemoveConnection", null, reference);
		reference.getChildIPrmClass().firePropertyChange("NodeRemoveConnection", null, reference);
		firePropertyChange("NodeRemoveConnection", null, reference);
	}

	/**
	 * Tells whether the slot can link parent to child now (direction, duplicates, multiplicity).
	 */
	public boolean canConnect(IPrmClass parent, IPrmClass child, ReferenceSlot slot) {
		// parent != child refuses linking an object to itself, even through a self-reference slot.
		return parent != child && parent.availability(child, slot) == IPrmClass.ConnectionAvailability.AVAILABLE;
	}

	/**
	 * Tells whether the two ports of different components can be linked now; for a self
	 * reference the first port's object becomes the parent.
	 */
	public boolean canConnect(IPort first, IPort second) {
		IPort[] ends = orient(first, second);
		// orient has already checked that both ports share one slot, so first.slot is the slot of
		// the link.
		return ends != null && first.owner != second.owner && ends[0].object != ends[1].object
				&& ends[0].object.availability(ends[1].object, first.slot) == IPrmClass.ConnectionAvailability.AVAILABLE;
	}

	/**
	 * Links two ports (the parent end first, or for a self reference the intended parent first);
	 * both owners list the new association. Ports already linked keep their one association,
	 * which is returned (undoing the deletion of both owners recreates it once per owner).
	 */
	public IAssociation createAssociation(IPort parentPort, IPort childPort) {
		// Callers check canConnect first; otherwise orient may give null for ports of different
		// slots or of the same end.
		IPort[] ends = orient(parentPort, childPort);
		// Keeps a second call for the same ports from listing a duplicate association.
		if (ends[0].getAssociationForPort(ends[1]) != null)
			return ends[0].getAssociationForPort(ends[1]);
		IAssociation association = new IAssociation(nextId(), ends[0], ends[1]);
		ends[0].owner.associations.add(association);
		ends[1].owner.associations.add(association);
		ends[0].owner.firePropertyChange("NodeSourceAddConnection", null, association);
		ends[1].owner.firePropertyChange("NodeTargetAddConnection", null, association);
		firePropertyChange("NodeSourceAddConnection", null, association);
		return association;
	}

	/**
	 * Removes an association from both owners.
	 */
	public void deleteAssociation(IAssociation association) {
		ITemplateComponent parent = association.getParentPort().owner, child = association.getChildPort().owner;
		parent.associations.remove(association);
		child.associations.remove(association);
		parent.firePropertyChange("NodeRemoveConnection", null, association);
		child.firePropertyChange("NodeRemoveConnection", null, association);
		firePropertyChange("NodeRemoveConnection", null, association);
	}

	/**
	 * Sets the existence of an association; fires "VALUE_CHANGED".
	 */
	public void setExistence(IAssociation association, double existence) {
		// Unlike a reference, an association fires no "label" event; only the root fires.
		association.existence = existence;
		firePropertyChange("VALUE_CHANGED", null, association);
	}

	/**
	 * Sets the existence of a reference; it fires "label", the root "VALUE_CHANGED".
	 */
	public void setIPrmReferenceExistence(IPrmReference reference, double existence) {
		reference.existence = existence;
		reference.firePropertyChange("label", null, reference.getLabel());
		firePropertyChange("VALUE_CHANGED", null, reference);
	}

	/** Sets the existence of a component; its part repaints on "PROPERTY_NAME" (the visual option may change). */
	void setExistence(ITemplateComponent component, double existence) {
		component.existence = existence;
		component.firePropertyChange("PROPERTY_NAME", null, component.getName());
		firePropertyChange("VALUE_CHANGED", null, component);
	}

	/** Sets (or with "" clears) the evidence of an attribute; it and the root fire "VALUE_CHANGED". */
	void setEvidence(IPrmAttribute attribute, String evidence) {
		// The empty string clears the evidence to null.
		attribute.evidence = evidence.isEmpty() ? null : evidence;
		attribute.firePropertyChange("VALUE_CHANGED", null, attribute);
		firePropertyChange("VALUE_CHANGED", null, attribute);
	}

	/** A new unique id. */
	long nextId() {
		// Pre-increment: ids start at 1 and are never reused within one model.
		return ++counter;
	}

	/** The value as a number, or old when it is not one. */
	static double toDouble(Object value, double old) {
		try {
			// Trimmed, so " 0.5 " parses. Text such as "0,5" or "abc" returns old.
			return Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return old;
		}
	}

	/**
	 * The {parent, child} ports a link of the two ports would use, or null when they cannot form
	 * one: the parent end first; for a self reference the first port's object is the parent.
	 */
	static IPort[] orient(IPort first, IPort second) {
		// Ports of different slots never link.
		if (first.slot != second.slot)
			return null;
		if (first.slot.isSelfReference())
			return new IPort[] { end(first, true), end(second, false) };
		if (first.parentEnd == second.parentEnd)
			return null;
		// Example: a child-end port given first and a parent-end port second give {second, first}.
		return first.parentEnd ? new IPort[] { first, second } : new IPort[] { second, first };
	}

	/** The port of the same owner, slot and object at the given end. */
	private static IPort end(IPort port, boolean parentEnd) {
		for (IPort other : port.owner.ports)
			if (other.slot == port.slot && other.object == port.object && other.parentEnd == parentEnd)
				return other;
		return null;
	}

	/** Detaches or re-attaches the references of the component's objects; true if it has any. */
	private boolean attach(ITemplateComponent component, boolean on) {
		boolean linked = false;
		// Any component that is not an IPrmClass must be an ITemplate, or the cast below fails.
		if (component instanceof IPrmClass)
			linked = ((IPrmClass) component).attach(on);
		else
			for (IPrmClass child : ((ITemplate) component).getTemplateChildren())
				linked |= child.attach(on);
		return linked;
	}

	/** The top-level components and the objects inside templates. */
	private ArrayList<ITemplateComponent> all() {
		// A copy: changes to the result do not reach the components.
		ArrayList<ITemplateComponent> list = new ArrayList<ITemplateComponent>(components);
		for (ITemplateComponent component : components)
			list.addAll(component.getTemplateChildren());
		return list;
	}

	private void loadClass(Element e) throws Exception {
		PrmClass prmClass = prmClass(e.getAttribute("name"));
		prmClass.setColor(rgb(e.getAttribute("color")));
		prmClass.setIconRepresentationName(text(e, "icon"));
		// parseBoolean gives false for a missing value or anything other than "true", ignoring
		// case.
		prmClass.setAbstract(Boolean.parseBoolean(e.getAttribute("abstract")));
		if (e.hasAttribute("existence"))
			prmClass.setExistence(Double.parseDouble(e.getAttribute("existence")));
		prmClass.setDesignRationale(e.getAttribute("rationale"));
		for (Element a : children(e, "attribute")) {
			Attribute attribute = new Attribute(nextId(), a.getAttribute("name"), a.getAttribute("type"));
			attribute.setPoclDerived(Boolean.parseBoolean(a.getAttribute("derived")));
			attribute.setPOCLStatement(a.getAttribute("statement"));
			attribute.setDesignRationale(a.getAttribute("rationale"));
			prmClass.getAttributes().add(attribute);
		}
		for (Element o : children(e, "option"))
			prmClass.getVisualOptions().add(new PrmClassVisualOption(text(o, "icon"), rgb(o.getAttribute("color"))));
		for (Element f : children(e, "function")) {
			OCLFunction function = new OCLFunction(f.getAttribute("name"), type(f, "result"));
			function.setDesignRationale(f.getAttribute("rationale"));
			for (Element p : children(f, "parameter"))
				function.getParameters().add(type(p, p.getAttribute("name")));
			prmClass.getOCLFunctions().add(function);
		}
		for (Element i : children(e, "invariant"))
			prmClass.getOCLInvariants().add(new OCLInvariant(i.getAttribute("name"), i.getTextContent().trim()));
	}

	private void loadSlot(Element e) throws Exception {
		// The parent and child classes must be declared, or the read fails.
		ReferenceSlot slot = new ReferenceSlot(nextId(), e.getAttribute("label"), prmClass(e.getAttribute("parent")), prmClass(e.getAttribute("child")));
		slot.setParentToChildLabel(e.getAttribute("parentToChildLabel"));
		slot.setChildToParentLabel(e.getAttribute("childToParentLabel"));
		if (e.hasAttribute("parentToChild"))
			slot.setParentToChildMultiplicity(multiplicity(e.getAttribute("parentToChild")));
		if (e.hasAttribute("childToParent"))
			slot.setChildToParentMultiplicity(multiplicity(e.getAttribute("childToParent")));
		// The path lists slot labels separated by commas. Steps are trimmed and empty ones
		// skipped, so a missing path gives an empty path. Each step must be a slot declared
		// earlier; the slot itself is not yet listed, so it cannot be one of its own steps.
		for (String step : e.getAttribute("path").split(","))
			if (!step.trim().isEmpty())
				slot.getDerivationPath().add(slot(step.trim()));
		slot.setContainment(Boolean.parseBoolean(e.getAttribute("containment")));
		slot.setUnique(Boolean.parseBoolean(e.getAttribute("unique")));
		slot.setOrdered(Boolean.parseBoolean(e.getAttribute("ordered")));
		if (e.hasAttribute("existence"))
			slot.setExistence(Double.parseDouble(e.getAttribute("existence")));
		slot.setDesignRationale(e.getAttribute("rationale"));
		slots.add(slot);
	}

	/** An OCL type: type or class, collection, and a tuple when it has first and second children. */
	private OCLFunctionParameter type(Element e, String name) throws Exception {
		OCLFunctionParameter parameter = new OCLFunctionParameter(name, e.getAttribute("type"));
		if (e.hasAttribute("class"))
			parameter.setTypeClass(prmClass(e.getAttribute("class")));
		if (e.hasAttribute("collection"))
			parameter.setOCLCollectionType(e.getAttribute("collection"));
		// A tuple needs a "second" child as well, or get(0) throws.
		if (!children(e, "first").isEmpty())
			parameter.setTupleTypes(type(children(e, "first").get(0), "first"), type(children(e, "second").get(0), "second"));
		return parameter;
	}

	private PrmClass prmClass(String name) throws Exception {
		for (PrmClass prmClass : prmClasses)
			if (prmClass.getName().equals(name))
				return prmClass;
		throw new Exception("Unknown class: " + name);
	}

	private ReferenceSlot slot(String label) throws Exception {
		for (ReferenceSlot slot : slots)
			if (slot.getLabel().equals(label))
				return slot;
		throw new Exception("Unknown (or not yet declared) slot: " + label);
	}

	private static ReferenceSlot.Multiplicity multiplicity(String text) throws Exception {
		for (ReferenceSlot.Multiplicity multiplicity : ReferenceSlot.Multiplicity.values())
			if (ReferenceSlot.getNumberFormatOfMultiplicity(multiplicity).equals(text.trim()))
				return multiplicity;
		throw new Exception("Unknown multiplicity: " + text);
	}

	/** "r,g,b" as a colour; null when empty. */
	private static RGB rgb(String text) {
		if (text.trim().isEmpty())
			return null;
		// Exactly three comma-separated integers are used, for example "255, 128,0". Extra parts
		// are ignored, fewer parts throw, and SWT's RGB throws for a value outside 0..255.
		String[] parts = text.split(",");
		return new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
	}

	/** The attribute's value, or null when absent or empty. */
	private static String text(Element e, String name) {
		// DOM getAttribute returns "" for a missing attribute, so missing and empty are treated
		// alike.
		return e.getAttribute(name).isEmpty() ? null : e.getAttribute(name);
	}

	/** The direct element children with that tag (any tag for null). */
	private static ArrayList<Element> children(Element e, String tag) {
		ArrayList<Element> list = new ArrayList<Element>();
		// Only direct children are looked at; text and comment nodes are skipped.
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element && (tag == null || ((Element) nodes.item(i)).getTagName().equals(tag)))
				list.add((Element) nodes.item(i));
		return list;
	}
}
