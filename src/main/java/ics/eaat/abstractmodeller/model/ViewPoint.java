package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A named filter on the model: the classes, reference slots and attributes a view shows.
 */
public class ViewPoint {

	private String name;
	private ArrayList<PrmClass> prmClasses = new ArrayList<PrmClass>();
	private ArrayList<ReferenceSlot> referenceSlots = new ArrayList<ReferenceSlot>();
	/**
	 * A class with no entry here falls back to the rules in getShowableAttributeForPrmClass.
	 */
	private HashMap<PrmClass, ArrayList<Attribute>> showableAttributes = new HashMap<PrmClass, ArrayList<Attribute>>();

	/**
	 * Creates a viewpoint allowing nothing yet.
	 */
	public ViewPoint(String name) {
		this.name = name;
	}

	/**
	 * Returns the name, which identifies the viewpoint.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the allowed classes (live list).
	 */
	public ArrayList<PrmClass> getPrmClasses() {
		return prmClasses;
	}

	/**
	 * Returns the allowed reference slots (live list).
	 */
	public ArrayList<ReferenceSlot> getReferenceSlots() {
		return referenceSlots;
	}

	/**
	 * Tells whether instances of the class may be shown.
	 */
	public boolean isPrmClassAllowed(PrmClass prmClass) {
		return prmClasses.contains(prmClass);
	}

	/**
	 * Tells whether the slot is listed and both its end classes are allowed.
	 */
	public boolean isReferenceSlotAllowed(ReferenceSlot slot) {
		// Listing a slot is not enough. If either end class is not allowed, the slot is hidden
		// too.
		return referenceSlots.contains(slot) && isPrmClassAllowed(slot.getParentClass())
				&& isPrmClassAllowed(slot.getChildClass());
	}

	/**
	 * Sets the attributes of the class that are shown.
	 */
	public void setShowableAttributes(PrmClass prmClass, ArrayList<Attribute> attributes) {
		// The list is stored as passed, not copied, so later changes to it change what is shown.
		// Putting null makes the class fall back as if nothing had been set.
		showableAttributes.put(prmClass, attributes);
	}

	/**
	 * Returns the attributes shown for the class: those set, else all its attributes when the
	 * class is allowed, else none.
	 */
	public ArrayList<Attribute> getShowableAttributeForPrmClass(PrmClass prmClass) {
		ArrayList<Attribute> attributes = showableAttributes.get(prmClass);
		// A list that was set wins even when the class is not allowed, and it is returned live.
		if (attributes != null)
			return attributes;
		if (isPrmClassAllowed(prmClass))
			return new ArrayList<Attribute>(prmClass.getAttributes());
		return new ArrayList<Attribute>();
	}
}
