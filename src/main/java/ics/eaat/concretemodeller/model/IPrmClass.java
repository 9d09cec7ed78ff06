package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.PrmClassVisualOption;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * An object of a PrmClass: its attribute values, its references to other objects, its derived
 * references and one port per slot end its class can take. Ordered by name.
 */
public class IPrmClass extends ITemplateComponent implements Comparable<IPrmClass>, IPropertySource {

	/**
	 * Whether a reference slot can link two objects now.
	 */
	public enum ConnectionAvailability {
		AVAILABLE, WRONG_DIRECTION, ALREADY_CONNECTED, MULTIPLICITY_EXCEEDED
	}

	private PrmClass prmClass;
	ITemplate template;
	/**
	 * One entry per class attribute, in the class's order. Attributes are never added or removed
	 * later here.
	 */
	private ArrayList<IPrmAttribute> attributes = new ArrayList<IPrmAttribute>();
	ArrayList<IPrmReference> references = new ArrayList<IPrmReference>();
	ArrayList<DerivedReference> derivedReferences = new ArrayList<DerivedReference>();

	IPrmClass(IPrm prm, PrmClass prmClass, ITemplate template) {
		super(prm);
		this.prmClass = prmClass;
		this.template = template;
		// The id was assigned by super(prm), for example "Server 12".
		name = prmClass.getName() + " " + id;
		existence = prmClass.getExistence();
		for (Attribute attribute : prmClass.getAttributes())
			attributes.add(new IPrmAttribute(this, attribute));
		for (ReferenceSlot slot : prmClass.getReferenceSlots()) {
			// Derived slots get no port, so they can never be linked by hand.
			if (slot.isDerived())
				continue;
			// A self-reference slot passes both tests, so it gives two ports, one per end.
			if (slot.getParentClass() == prmClass)
				ports.add(new IPort(this, slot, true, this));
			if (slot.getChildClass() == prmClass)
				ports.add(new IPort(this, slot, false, this));
		}
	}

	/**
	 * Always true: a class is the leaf of the composite.
	 */
	public boolean isLeaf() {
		return true;
	}

	/**
	 * An object inside a template is deleted with its template only.
	 */
	public boolean canDelete() {
		// Inner objects of a template have template set, so they cannot be deleted on their own.
		return template == null;
	}

	/**
	 * Returns an empty list: a class has no children.
	 */
	public ArrayList<ITemplateComponent> getTemplateChildren() {
		return new ArrayList<ITemplateComponent>();
	}

	/**
	 * Returns the object's own (live) attribute list.
	 */
	public ArrayList<IPrmAttribute> getIPrmAttributes() {
		return attributes;
	}

	/**
	 * Returns the attribute with the given name, or null.
	 */
	public IPrmAttribute getAttributeByName(String name) {
		for (IPrmAttribute attribute : attributes)
			if (attribute.getName().equals(name))
				return attribute;
		return null;
	}

	/**
	 * Returns the attribute that instantiates the given class attribute, or null.
	 */
	public IPrmAttribute getIPrmAttributeByAttribute(Attribute attribute) {
		for (IPrmAttribute iAttribute : attributes)
			if (iAttribute.getAttribute() == attribute)
				return iAttribute;
		return null;
	}

	/**
	 * Returns the class of this object.
	 */
	public PrmClass getPrmClass() {
		return prmClass;
	}

	/**
	 * Returns the derived references this object is an end of (never null).
	 */
	public ArrayList<DerivedReference> getDerivedReferences() {
		return derivedReferences;
	}

	/**
	 * Recomputes the derived references starting here: for each derived slot of this class, the
	 * objects reached along its path over the current links, with the number of paths reaching each.
	 */
	public void updateDerivedReferences() {
		// Iterates over a copy because entries are removed inside the loop. Only references this
		// object is parent of are rebuilt here. Those it is child of belong to the other object's
		// recomputation.
		for (DerivedReference old : new ArrayList<DerivedReference>(derivedReferences)) {
			if (old.getParent() == this) {
				derivedReferences.remove(old);
				old.getChild().derivedReferences.remove(old);
			}
		}
		for (ReferenceSlot slot : prmClass.getReferenceSlots()) {
			if (!slot.isDerived() || slot.getParentClass() != prmClass)
				continue;
			Map<IPrmClass, Integer> reached = new LinkedHashMap<IPrmClass, Integer>();
			// The walk starts at this object with one path.
			reached.put(this, 1);
			// Each step follows links where the current object is parent, and path counts add up
			// per target. Example: this links to A and B, and both link to X, so X ends with a
			// count of 2. An empty path leaves {this: 1}.
			for (ReferenceSlot step : slot.getDerivationPath()) {
				Map<IPrmClass, Integer> next = new LinkedHashMap<IPrmClass, Integer>();
				for (Map.Entry<IPrmClass, Integer> entry : reached.entrySet())
					for (IPrmClass object : entry.getKey().linked(step, true))
						next.merge(object, entry.getValue(), Integer::sum);
				reached = next;
			}
			for (Map.Entry<IPrmClass, Integer> entry : reached.entrySet()) {
				DerivedReference derived = new DerivedReference(this, entry.getKey(), slot, entry.getValue());
				derivedReferences.add(derived);
				// A derived reference from this object to itself is stored once, not twice.
				if (entry.getKey() != this)
					entry.getKey().derivedReferences.add(derived);
			}
		}
	}

	/**
	 * Returns the references this object is parent or child of (live list).
	 */
	public ArrayList<IPrmReference> getIPrmReferences() {
		return references;
	}

	/**
	 * Returns, in a new list, every slot between this class and the child's class, with whether
	 * it can link this object (as parent) to child now.
	 */
	public ArrayList<BiTuple<ReferenceSlot, ConnectionAvailability>> getPotentialReferenceSlots(IPrmClass child) {
		ArrayList<BiTuple<ReferenceSlot, ConnectionAvailability>> list = new ArrayList<BiTuple<ReferenceSlot, ConnectionAvailability>>();
		// Slots are collected in both directions, but availability() marks the reversed one
		// WRONG_DIRECTION.
		for (ReferenceSlot slot : prmClass.getReferenceSlots())
			if (!slot.isDerived() && ((slot.getParentClass() == prmClass && slot.getChildClass() == child.prmClass)
					|| (slot.getParentClass() == child.prmClass && slot.getChildClass() == prmClass)))
				list.add(new BiTuple<ReferenceSlot, ConnectionAvailability>(slot, availability(child, slot)));
		return list;
	}

	/**
	 * Tells whether a reference of that slot already links this object (as parent) to child.
	 */
	public boolean isConnectedWith(IPrmClass child, ReferenceSlot slot) {
		for (IPrmReference reference : references)
			if (reference.getReferenceSlot() == slot && reference.getParentIPrmClass() == this && reference.getChildIPrmClass() == child)
				return true;
		return false;
	}

	/**
	 * Returns null: the bounds of an object are kept by each canvas, not by the object.
	 */
	public Rectangle getLayout() {
		return null;
	}

	/**
	 * Tells whether this object is an instance inside a template.
	 */
	public boolean isInstance() {
		return template != null;
	}

	/**
	 * Returns the meta name: template type and class for an object inside a template, else the class.
	 */
	public String getMetaName() {
		return template == null ? prmClass.getName() : template.getMetaName() + "." + prmClass.getName();
	}

	/**
	 * Returns the class's visual option for the current existence (the options split the range
	 * 0..1 evenly, in order), or null when the class has none.
	 */
	public PrmClassVisualOption getCurrentVisualOption() {
		ArrayList<PrmClassVisualOption> options = prmClass.getVisualOptions();
		if (options.isEmpty())
			return null;
		// With 3 options, existence 0.5 gives index 1. Existence 1.0 gives 3, which is clamped to
		// 2. Any result below 0 is clamped to 0.
		int index = (int) (existence * options.size());
		return options.get(Math.max(0, Math.min(options.size() - 1, index)));
	}

	/**
	 * Orders objects by name.
	 */
	public int compareTo(IPrmClass other) {
		return name.compareTo(other.name);
	}

	/**
	 * Returns this object.
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Returns the object rows and one evidence row per attribute.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		list.add(new TextPropertyDescriptor("PROPERTY_NAME", "Name"));
		list.add(new TextPropertyDescriptor("Existence", "Existence"));
		list.add(new TextPropertyDescriptor("DESIGN_RATIONALE", "Design Rationale"));
		list.add(new PropertyDescriptor("ITemplateContainer_PROPERTY_COMPOSITION", "Composition"));
		for (IPrmAttribute attribute : attributes) {
			// The id is IPrmAttribute.IDS[0] plus the name, so baseFor() maps it back. The
			// category groups the rows per attribute.
			PropertyDescriptor row = new TextPropertyDescriptor("Evidence" + attribute.getName(), "Evidence");
			row.setCategory(attribute.getName());
			list.add(row);
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}

	/**
	 * Also answers the attribute ids "Evidence", "Type", "Derived" and "POCL Statement" followed by
	 * the attribute name.
	 */
	public Object getPropertyValue(Object id) {
		// Attribute ids are tried before the inherited lookup. The inherited partOf() would
		// otherwise read trailing digits of an attribute name as a port or child id.
		for (IPrmAttribute attribute : attributes) {
			String base = baseFor(id.toString(), attribute);
			if (base != null)
				return attribute.getPropertyValue(base);
		}
		return super.getPropertyValue(id);
	}

	/**
	 * Also sets the evidence of an attribute ("Evidence" + name), through the root.
	 */
	public void setPropertyValue(Object id, Object value) {
		for (IPrmAttribute attribute : attributes) {
			String base = baseFor(id.toString(), attribute);
			if (base != null) {
				attribute.setPropertyValue(base, value);
				return;
			}
		}
		super.setPropertyValue(id, value);
	}

	/**
	 * Always false: no value has a default.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * Does nothing: no value has a default.
	 */
	public void resetPropertyValue(Object id) {
	}

	/** The attribute id the key stands for when it ends with the attribute's name, else null. */
	private static String baseFor(String key, IPrmAttribute attribute) {
		// Needs an exact match, so only the four IDS prefixes are recognised.
		for (String base : IPrmAttribute.IDS)
			if (key.equals(base + attribute.getName()))
				return base;
		return null;
	}

	/** Availability of slot for a link from this object (parent) to child. */
	ConnectionAvailability availability(IPrmClass child, ReferenceSlot slot) {
		// Only the parent-to-child direction of this pair is available.
		if (slot.getParentClass() != prmClass || slot.getChildClass() != child.prmClass)
			return ConnectionAvailability.WRONG_DIRECTION;
		ArrayList<IPrmClass> children = linked(slot, true);
		// Checked before multiplicity, so an existing link reports ALREADY_CONNECTED rather than
		// MULTIPLICITY_EXCEEDED.
		if (children.contains(child))
			return ConnectionAvailability.ALREADY_CONNECTED;
		// A single-valued parent end allows one child per parent. A single-valued child end allows
		// one parent per child.
		if ((!slot.getParentToChildMultiplicity().isMany() && !children.isEmpty())
				|| (!slot.getChildToParentMultiplicity().isMany() && !child.linked(slot, false).isEmpty()))
			return ConnectionAvailability.MULTIPLICITY_EXCEEDED;
		return ConnectionAvailability.AVAILABLE;
	}

	/** The objects at the other end of this object's links of slot, where it is parent (or child). */
	ArrayList<IPrmClass> linked(ReferenceSlot slot, boolean asParent) {
		ArrayList<IPrmClass> list = new ArrayList<IPrmClass>();
		// Direct references and associations both count as links.
		for (IPrmReference reference : references)
			if (reference.getReferenceSlot() == slot && (asParent ? reference.getParentIPrmClass() : reference.getChildIPrmClass()) == this)
				list.add(asParent ? reference.getChildIPrmClass() : reference.getParentIPrmClass());
		// A copy, so merging in the template's associations leaves this object's own list
		// unchanged.
		ArrayList<IAssociation> all = new ArrayList<IAssociation>(associations);
		if (template != null)
			for (IAssociation association : template.getAssociations())
				if (!all.contains(association))
					all.add(association);
		for (IAssociation association : all) {
			IPort mine = asParent ? association.getParentPort() : association.getChildPort();
			IPort other = asParent ? association.getChildPort() : association.getParentPort();
			// Template ports carry the inner object as object, so links made on the template count
			// for that object.
			if (association.getReferenceSlot() == slot && mine.object == this)
				list.add(other.object);
		}
		return list;
	}

	/** Detaches this object's references and derived references from the other ends, or attaches them again. */
	boolean attach(boolean on) {
		// With on false, the reference leaves only the other ends' lists. It stays in this
		// object's list so that attach(true) can add it back.
		for (IPrmReference reference : references) {
			IPrmClass other = reference.getParentIPrmClass() == this ? reference.getChildIPrmClass() : reference.getParentIPrmClass();
			if (on && !other.references.contains(reference))
				other.references.add(reference);
			else if (!on)
				other.references.remove(reference);
			other.firePropertyChange(on ? "NodeSourceAddConnection" : "NodeRemoveConnection", null, reference);
		}
		if (!on) {
			// Derived references are dropped at both ends. attach(true) does not rebuild them.
			for (DerivedReference derived : derivedReferences)
				(derived.getParent() == this ? derived.getChild() : derived.getParent()).derivedReferences.remove(derived);
			derivedReferences.clear();
		}
		// True when this object has any direct references.
		return !references.isEmpty();
	}
}
