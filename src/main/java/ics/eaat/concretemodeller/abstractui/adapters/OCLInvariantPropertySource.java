package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractmodeller.model.OCLInvariant;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An adapter that wraps an OCLInvariant such that the properties view can access it.
 */
public class OCLInvariantPropertySource implements IPropertySource, IPropertySourceProvider {
	/** The OCLInvariant part being adapted */
    private OCLInvariant invariant;

	/**
	 * Creates an adapter for the specified part
	 * 
	 * @param part the part to adapt
	 */
	public OCLInvariantPropertySource(OCLInvariant part) {
		super();
		invariant = part;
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
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
        properties.add(new PropertyDescriptor("INVARIANT_PROPERTY_NAME", "Name"));
        properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Design Rationale", false, true));
        // Only the name and design rationale rows are offered.
        return properties.toArray(new IPropertyDescriptor[properties.size()]);
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object id) {
		// Every id is answered by the invariant itself.
		return invariant.getPropertyValue(id);
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
	 */
	public boolean isPropertySet(Object id) {
		// Always false, so reset is never offered.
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
		// Unlike the other adapters here, edits are forwarded to the invariant, which decides
		// which ids it accepts.
		invariant.setPropertyValue(id,value);
	}

	/* non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySourceProvider#getPropertySource(java.lang.Object)
	 */
	public IPropertySource getPropertySource(Object object) {
		// Returns itself regardless of the object passed.
		return this;
	}

}
