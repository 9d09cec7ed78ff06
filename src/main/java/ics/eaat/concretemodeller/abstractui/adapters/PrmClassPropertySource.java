package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An adapter that wraps an PrmClass such that the properties view can access it.
 */
public class PrmClassPropertySource implements IPropertySource,
		IPropertySourceProvider {
	/**
	 * The PrmClass part being adapted
	 */
	private PrmClass prmClass;

	/**
	 * Creates an adapter for the specified part
	 * 
	 * @param prmClass
	 *            the part to adapt
	 */
	public PrmClassPropertySource(PrmClass prmClass) {
		super();
		this.prmClass = prmClass;
	}

	/*
	 * non-Javadoc
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		return null;
	}

	/*
	 * non-Javadoc
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

			// All four rows share this category so the view groups them under one heading.
			String classCategory = "Class";
			PropertyDescriptor className = new PropertyDescriptor("PrmClassName", "Name");
			TextAreaPropertyDescriptor classDR = new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Design Rationale", false, true);
			PropertyDescriptor classExistance = new PropertyDescriptor("PrmClassExistance", "Existence");
			PropertyDescriptor classAbs = new PropertyDescriptor("PrmClassAbstract", "Abstract");

			className.setCategory(classCategory);
			classDR.setCategory(classCategory);
			classExistance.setCategory(classCategory);
			classAbs.setCategory(classCategory);
			
			// Add order fixes the row order within the category.
			properties.add(className);
			properties.add(classDR);
			properties.add(classExistance);
			properties.add(classAbs);

		return properties.toArray(
				new IPropertyDescriptor[properties.size()]);
	}

	/*
	 * non-Javadoc
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java
	 * .lang.Object)
	 */
	public Object getPropertyValue(Object id) {
		// Every id, including the ones listed above, is answered by the model class.
		return prmClass.getPropertyValue(id);
	}

	/*
	 * non-Javadoc
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang
	 * .Object)
	 */
	public boolean isPropertySet(Object id) {
		// Always false, so no reset is offered.
		return false;
	}

	/*
	 * non-Javadoc
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java
	 * .lang.Object)
	 */
	public void resetPropertyValue(Object id) {
		return;
	}

	/*
	 * non-Javadoc
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java
	 * .lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		// Edits are ignored; the rows only display values.
		return;
	}

	/*
	 * non-Javadoc
	 * @see
	 * org.eclipse.ui.views.properties.IPropertySourceProvider#getPropertySource
	 * (java.lang.Object)
	 */
	public IPropertySource getPropertySource(Object object) {
		return this;
	}

}
