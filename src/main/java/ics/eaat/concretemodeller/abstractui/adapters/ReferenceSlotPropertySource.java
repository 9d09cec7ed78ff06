/*
 * Presents a reference between two classes in the Eclipse Properties view as read-only rows. The
 * labels of the multiplicity and role-label rows are built from the names of the parent and child
 * classes. Values come from the reference's own lookup, and multiplicity values are converted to
 * their number format before display. Writes and resets are ignored.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An adapter that wraps an ReferenceSlot such that the properties view can access it.
 */
public class ReferenceSlotPropertySource implements IPropertySource, IPropertySourceProvider {
	/** The ReferenceSlot part being adapted */
    private ReferenceSlot reference;

	/**
	 * Creates an adapter for the specified part
	 * 
	 * @param part the part to adapt
	 */
	public ReferenceSlotPropertySource(ReferenceSlot part) {
		super();
		reference = part;
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySourceProvider#getPropertySource(java.lang.Object)
	 */
	public IPropertySource getPropertySource(Object object) {
		// Hands back this adapter whatever object is asked about.
		return this;
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		return null;
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
			// Labels are recomputed on each call, so renaming either class changes them at the
			// next refresh. getName is called on both ends, so both classes must be set whenever
			// descriptors are requested.
			ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
			properties.add(new PropertyDescriptor(
				"label", "Label"));
				properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Design Rationale", false, true));
			properties.add(new PropertyDescriptor(
				"Existance", "Existence"));
            // With a parent named "Order" and a child named "Item", this row reads "Order to Item
            // Multiplicity" and the next row reads "Item to Order Multiplicity".
            properties.add(new PropertyDescriptor(
				"ptcMuliplicity", reference.getParentClass().getName() + " to " + reference.getChildClass().getName() + " Multiplicity"));
            properties.add(new PropertyDescriptor(
				"ctpMuliplicity",reference.getChildClass().getName() + " to " + reference.getParentClass().getName() + " Multiplicity"));
            properties.add(new PropertyDescriptor(
				"ptclabel", reference.getParentClass().getName() + " to " + reference.getChildClass().getName() + " Role Label"));
            properties.add(new PropertyDescriptor(
				"ctplabel", reference.getChildClass().getName() + " to " + reference.getParentClass().getName() + " Role label"));
            // The flag rows from here down get no special handling and show whatever the reference
            // returns for their ids.
            properties.add(new PropertyDescriptor(
       				"PROPERTY_DERIVED", "Derived"));
            properties.add(new PropertyDescriptor(
       				"PROPERTY_CONTAINMENT", "Containment"));
			properties.add(new PropertyDescriptor(
				"PROPERTY_UNIQUE", "Unique"));
			properties.add(new PropertyDescriptor(
				"PROPERTY_ORDER", "Ordered"));

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object id) {
	    // Every id goes to the reference first; this method only reformats the result.
	    Object obj = reference.getPropertyValue(id);
	    // Only Multiplicity values are converted, through the static helper on ReferenceSlot; all
	    // other values are returned unchanged.
	    if(obj instanceof ReferenceSlot.Multiplicity){
	        return ReferenceSlot.getNumberFormatOfMultiplicity((ReferenceSlot.Multiplicity)obj);
	    }
		return obj;
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java.lang.Object)
	 */
	public void resetPropertyValue(Object id) {
		return;
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		// Edits made in the view have no effect on the reference.
		return;
	}
}
