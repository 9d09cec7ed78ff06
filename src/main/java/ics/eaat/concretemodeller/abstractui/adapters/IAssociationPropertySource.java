/*
 * Shows an IAssociation in the Properties view with two entries, Existence and Design Rationale.
 * Every read and write goes straight to the association's own getPropertyValue and
 * setPropertyValue, keyed by the descriptor id.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.concretemodeller.model.IAssociation;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class IAssociationPropertySource implements IPropertySource,IPropertySourceProvider {
	
	/**
	 * Holds all property state; this class stores none of its own.
	 */
	protected IAssociation association;

	public IAssociationPropertySource(IAssociation association){
		this.association = association;
	}

	public IPropertySource getPropertySource(Object object) {
		return this;
	}

	public Object getEditableValue() {
		
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		
		// These id strings are the ones the association must answer to in getPropertyValue and
		// setPropertyValue.
		PropertyDescriptor objectExist = 
			new TextBoxPropertyDescriptor("Existence", "Existence", true);
		TextAreaPropertyDescriptor dr = 
			new TextAreaPropertyDescriptor("DESIGN_RATIONALE","Design Rationale",false,false);
		
		properties.add(objectExist);
		properties.add(dr);
		
		return properties.toArray(new IPropertyDescriptor[0]);
	}

	public Object getPropertyValue(Object id) {
		return association.getPropertyValue(id);
	}

	/**
	 * Always false, and resetPropertyValue does nothing, so no value is treated as changed from a
	 * default.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	public void setPropertyValue(Object id, Object value) {
		association.setPropertyValue(id, value);
	}

}
