/*
 * Presents an IPort in the Properties view as three entries: name, design rationale and
 * composition. Each get and set is forwarded to the port using the descriptor id. These ids carry
 * no port suffix, unlike the per-port ids that IPrmClassPropertySource and
 * ITemplateComponentPropertySource build for the same fields.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.concretemodeller.model.IPort;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class IPortPropertySource implements IPropertySourceProvider,IPropertySource {
	
	/**
	 * The port that answers every property request.
	 */
	protected IPort iport;

	public IPortPropertySource(IPort iport){
		this.iport = iport;
	}

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		
		TextBoxPropertyDescriptor portName = 
			new TextBoxPropertyDescriptor(
					"PROPERTY_NAME", "Name", false, true);
 
		TextAreaPropertyDescriptor portDr = 
			new TextAreaPropertyDescriptor("DESIGN_RATIONALE","Design Rationale",false,false);
		TextAreaPropertyDescriptor portComposition = 
			new TextAreaPropertyDescriptor("ITemplateContainer_PROPERTY_COMPOSITION","Composition",
					false,true);
	
		properties.add(portName);
		properties.add(portDr);
		properties.add(portComposition);
		
		return properties.toArray(new IPropertyDescriptor[0]);
	}

	public Object getPropertyValue(Object id) {
		return iport.getPropertyValue(id);
	}

	/**
	 * No value counts as set, and resetPropertyValue has no effect on the port.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	public void setPropertyValue(Object id, Object value) {
		iport.setPropertyValue(id, value);
	}

	/**
	 * Returns this wrapper for any argument.
	 */
	public IPropertySource getPropertySource(Object object) {
		return this;
	}

}
