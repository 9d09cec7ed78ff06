/*
 * Lays out a template component for the Properties view in three kinds of category: Object for the
 * component itself, one Port(name) group per connection port and one Child(name) group per
 * template child. Port and child rows reuse the object-level id prefixes with the port's or
 * child's id appended. All reads and writes go to the component, which receives these composed ids
 * unchanged.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor;
import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ITemplateComponentPropertySource implements IPropertySource,IPropertySourceProvider {
	/**
	 * The component whose ports and children are listed; it answers every get and set.
	 */
	protected ITemplateComponent templateComponent;

	public ITemplateComponentPropertySource(ITemplateComponent template){
		
		this.templateComponent = template;		
	}

	public IPropertySource getPropertySource(Object object) {
		
		return this;
	}

	public Object getEditableValue() {
	
		return null;
	}

	/**
	 * The list is rebuilt on each call, so ports or children added since the last call appear the
	 * next time the descriptors are requested.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		String objectCategory = "Object";
		TextBoxPropertyDescriptor name = 
			new TextBoxPropertyDescriptor("PROPERTY_NAME","Name", false, true);
		PropertyDescriptor objectExist = 
			new TextBoxPropertyDescriptor("Existence", "Existence", true);
		TextAreaPropertyDescriptor dr = 
			new TextAreaPropertyDescriptor("DESIGN_RATIONALE","Design Rationale",false,false);
		TextAreaPropertyDescriptor composition = 
			new TextAreaPropertyDescriptor("ITemplateContainer_PROPERTY_COMPOSITION","Composition",
					false,true);
		// All four object rows go into the Object category, and their ids carry no suffix.
		name.setCategory(objectCategory);
		dr.setCategory(objectCategory);
		objectExist.setCategory(objectCategory);
		composition.setCategory(objectCategory);
		
		properties.add(name);
		properties.add(objectExist);
		properties.add(dr);
		properties.add(composition);
		
		for (IPort iport : templateComponent.getConnectionPorts()) {
			String portCategory = "Port("+iport.getName()+")";
			TextBoxPropertyDescriptor portName = 
				new TextBoxPropertyDescriptor("PROPERTY_NAME"+iport.getId(),"Name", false, true);
			TextAreaPropertyDescriptor portDr = 
				new TextAreaPropertyDescriptor("DESIGN_RATIONALE"+iport.getId(),"Design Rationale",false,false);
			TextAreaPropertyDescriptor portComposition = 
				new TextAreaPropertyDescriptor("ITemplateContainer_PROPERTY_COMPOSITION"+iport.getId(),"Composition",
						false,true);
			portName.setCategory(portCategory);
			portDr.setCategory(portCategory);
			portComposition.setCategory(portCategory);

			properties.add(portName);
			properties.add(portDr);
			properties.add(portComposition);
		}

		// Children get name, existence and design rationale rows but no composition row. Only
		// direct children from getTemplateChildren are listed, not their descendants.
		for (ITemplateComponent child : templateComponent.getTemplateChildren()) {
			String category = "Child("+child.getName()+")";
			TextBoxPropertyDescriptor childName = 
				new TextBoxPropertyDescriptor("PROPERTY_NAME"+child.getId(), "Name", false, true);
			PropertyDescriptor childExist = 
				new TextBoxPropertyDescriptor("Existence"+child.getId(), "Existence", true);
			TextAreaPropertyDescriptor childDr = 
				new TextAreaPropertyDescriptor("DESIGN_RATIONALE"+child.getId(),"Design Rationale",false,false);
			

			childName.setCategory(category);
			childExist.setCategory(category);
			childDr.setCategory(category);
		
			
			properties.add(childName);
			properties.add(childExist);
			properties.add(childDr);
		}

		return properties.toArray(new IPropertyDescriptor[0]);
		}


	public Object getPropertyValue(Object id) {
		
		return templateComponent.getPropertyValue(id);
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	/**
	 * Writes go to the component even for port or child ids.
	 */
	public void setPropertyValue(Object id, Object value) {
		templateComponent.setPropertyValue(id, value);
	}
 }
