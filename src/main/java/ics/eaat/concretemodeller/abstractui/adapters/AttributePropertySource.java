/*
 * Shows an Attribute's name, design rationale, derived flag and type in the Eclipse Properties
 * view. getPropertyDescriptors declares four ids, and getPropertyValue maps each of them to an
 * attribute getter. Any other id is handed to the attribute itself. The write and reset methods
 * leave the attribute unchanged, so this source only reads values.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractmodeller.model.Attribute;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * The Adapter for POCL Attributes
 */
public class AttributePropertySource implements IPropertySource,IPropertySourceProvider{

	/**
	 * The wrapped attribute; it is set once in the constructor and read on every value lookup.
	 */
	private Attribute attribute;

	public AttributePropertySource(Attribute attribute){
		this.attribute=attribute;
	}

	public Object getEditableValue(){
		return null;
	}

	/**
	 * The ids here must match the strings tested in getPropertyValue; a new id needs a branch
	 * there, or the attribute's own getPropertyValue must answer it.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		ArrayList<IPropertyDescriptor> properties=new ArrayList<IPropertyDescriptor>();
		PropertyDescriptor name=new PropertyDescriptor("AttributeName","Name");
		TextAreaPropertyDescriptor DR=new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Design Rationale",false,true) ;
		PropertyDescriptor derived=new PropertyDescriptor("AttributeDerived",  "Derived");
		PropertyDescriptor poclType= new PropertyDescriptor("AttributeType",  "Type");
		properties.add(name);
	    properties.add(DR);
	    properties.add(derived);
	    properties.add(poclType);
		return properties.toArray(new IPropertyDescriptor[0]);
	}

	public Object getPropertyValue(Object id){
		if (id.equals("AttributeName"))
			return attribute.getName();
		if (id.equals("DESIGN_RATIONALE"))
			return attribute.getDesignRationale();
		if (id.equals("AttributeDerived")){
			// The flag is returned as text, so true becomes "true".
			return Boolean.toString(attribute.isPoclDerived());
		}
		if (id.equals("AttributeType")){
			return attribute.getPOCLType().toString();
		}
		
		// Ids not matched above fall through to the attribute.
		return attribute.getPropertyValue(id);
	}

	public boolean isPropertySet(Object id){
		return false;
	}

	public void resetPropertyValue(Object id){
		
	}

	public void setPropertyValue(Object id, Object value){
			
	}

	/**
	 * The argument is ignored; each wrapper serves only its own attribute.
	 */
	public IPropertySource getPropertySource(Object object) {
		return this;
	}

}
