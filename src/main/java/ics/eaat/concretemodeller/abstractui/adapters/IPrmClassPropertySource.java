/*
 * Builds grouped Properties view rows for an IPrmClass and forwards every read and write to the
 * class by id. An Object group holds name, existence, design rationale and composition. Each
 * attribute then gets its own group of four rows, and each connection port gets a group of three.
 * Attribute and port ids are made by appending the attribute name or port id to a fixed prefix,
 * and they are passed to the class unchanged.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.property.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.property.descriptor.TextBoxPropertyDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class IPrmClassPropertySource implements IPropertySourceProvider,IPropertySource {

	protected IPrmClass iprmClass;

	public IPrmClassPropertySource(IPrmClass iprmClass){
		this.iprmClass = iprmClass;
	}

	public Object getEditableValue() {
		
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Passes the class's full attribute list as the visible list, so every attribute gets its
		// rows.
		return getPropertiesDescriptors(iprmClass.getIPrmAttributes());
	}

	/**
	 * Only attributes that are both held by the class and contained in visibleList get rows;
	 * entries of visibleList absent from the class are ignored. Ids are built as prefix plus name,
	 * so an attribute named cost gets "Evidencecost" and the category cost.
	 */
	public IPropertyDescriptor[] 
	getPropertiesDescriptors(List <IPrmAttribute> visibleList) {
		String objectCategory = "Object";
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		
		PropertyDescriptor objectName = 
			new TextBoxPropertyDescriptor(
					"PROPERTY_NAME", "Name", false);
		PropertyDescriptor objectExist = 
			new TextBoxPropertyDescriptor("Existence", "Existence", true);
		PropertyDescriptor objectDR = 
			new TextAreaPropertyDescriptor("DESIGN_RATIONALE","Design Rationale",false,true);
		TextAreaPropertyDescriptor composition = 
			new TextAreaPropertyDescriptor("ITemplateContainer_PROPERTY_COMPOSITION","Composition",
					false,true);

		properties.add (objectName);
		properties.add (objectExist);
		properties.add (objectDR);
		properties.add (composition);
		
		objectName.setCategory(objectCategory);
		objectExist.setCategory(objectCategory);
		objectDR.setCategory(objectCategory);
		composition.setCategory(objectCategory);
				
		// A copy is sorted, so the attributes held by the class keep their order.
		ArrayList<IPrmAttribute> sortedList = 
			new ArrayList<IPrmAttribute>(iprmClass.getIPrmAttributes());
		
		// Sorting uses IPrmAttribute's natural order, so attribute groups are added in that order
		// rather than in the class's storage order.
		Collections.sort(sortedList);
		for (IPrmAttribute iAttribute : sortedList) {
			
			// contains uses equals. Two attributes with the same name would produce identical ids
			// and share one category.
			if (visibleList.contains(iAttribute )){
				
			String category = iAttribute.getName();
			
			TextBoxPropertyDescriptor evidencePorp = 
				new TextBoxPropertyDescriptor("Evidence"+category, "Evidence", false);
			PropertyDescriptor type = 
				new TextBoxPropertyDescriptor("Type"+category, "Type", false,false);
			PropertyDescriptor derived = 
				new TextBoxPropertyDescriptor("Derived"+category, "Derived", false,false);
			TextAreaPropertyDescriptor statement = 
				new TextAreaPropertyDescriptor("POCL Statement"+category, "Statement", false,true);

			evidencePorp.setCategory(category);
			derived.setCategory(category);
			type.setCategory(category);
			statement.setCategory(category);
			
			properties.add (evidencePorp);
			properties.add (type);
			properties.add (derived);
			properties.add (statement);
			}
		}
		
		for (IPort iport : iprmClass.getConnectionPorts()) {
			// A port named in yields the category Port(in). Ids use getId instead, so ports with
			// equal names still get distinct ids but share a category.
			String portCategory = "Port("+iport.getName()+")";
			
			TextBoxPropertyDescriptor portName = 
				new TextBoxPropertyDescriptor(
						"PROPERTY_NAME"+iport.getId(), "Name", false, true);
			TextAreaPropertyDescriptor portDr = 
				new TextAreaPropertyDescriptor("DESIGN_RATIONALE"+iport.getId(),"Design Rationale",false,false);
			TextAreaPropertyDescriptor portComposition = 
				new TextAreaPropertyDescriptor("ITemplateContainer_PROPERTY_COMPOSITION"+iport.getId(),"Composition",
						false,true);
			
			portName.setCategory(portCategory);
			portDr.setCategory(portCategory);
			portComposition.setCategory(portCategory);
			
			properties.add (portName);
			properties.add (portDr);
			properties.add (portComposition);
		}
		return properties.toArray(
				new IPropertyDescriptor[properties.size()]);
	}

	/**
	 * The id arrives unchanged, including any appended attribute name or port id.
	 */
	public Object getPropertyValue(Object id) {
		return iprmClass.getPropertyValue(id);
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		
	}

	public void setPropertyValue(Object id, Object value) {
		iprmClass.setPropertyValue(id, value);
	}

	public IPropertySource getPropertySource(Object object) {
		return this;
	}

}
