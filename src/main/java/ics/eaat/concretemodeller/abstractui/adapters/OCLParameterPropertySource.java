/*
 * Shows a single OCL function parameter in the Eclipse Properties view without allowing edits.
 * getPropertyDescriptors lists the name, design rationale, type and collection type rows, and adds
 * four more when the parameter is a tuple. getPropertyValue maps each id to a value taken from the
 * parameter or from one of its two tuple members, and passes any other id to the parameter's own
 * lookup. Setting and resetting do nothing.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An adapter that wraps an OCLFunctionParameter such that the properties view can access it.
 */
public class OCLParameterPropertySource implements IPropertySource, IPropertySourceProvider {

    /**
     * The wrapped parameter is assigned only in the constructor and is read again on every value
     * request.
     */
    private OCLFunctionParameter parameter;

    public OCLParameterPropertySource(OCLFunctionParameter param) {
        super();
        parameter = param;
    }

    public Object getEditableValue() {
        return null;
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
        properties.add(new PropertyDescriptor("PROPERTY_ID", "Name"));
        properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Design Rationale", false, true));
        properties.add(new PropertyDescriptor("PROPERTY_TYPE", "Type"));
        properties.add(new PropertyDescriptor("PROPERTY_OCL_COLLECTION_TYPE", "Collection Type"));
        // Tuple rows are added only for tuple parameters, so the branches that call
        // getTupleFirstType and getTupleSecondType are reached only through these rows.
        if(parameter.isTupleType()){
        	properties.add(new PropertyDescriptor(
                    "PROPERTY_TUPLE_FIRST_TYPE", "First Type"));
        	properties.add(new PropertyDescriptor(
                    "PROPERTY_OCL_COLLECTION_TYPE_FIRTST", "Collection Type"));
        	properties.add(new PropertyDescriptor(
                    "PROPERTY_TUPLE_SECOND_TYPE", "Second Type"));
        	properties.add(new PropertyDescriptor(
                    "PROPERTY_OCL_COLLECTION_TYPE_SECOND", "Collection Type"));
        }
        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    public Object getPropertyValue(Object id) {
        // The ids tested here must match those in getPropertyDescriptors exactly, including the
        // spelling "FIRTST".
        if (id.equals("PROPERTY_OCL_COLLECTION_TYPE")) {
            return parameter.getOCLCollectionType();
        }
        else if (id.equals("PROPERTY_OCL_COLLECTION_TYPE_FIRTST")) {
             return parameter.getTupleFirstType().getOCLCollectionType();
         }
        else if (id.equals("PROPERTY_OCL_COLLECTION_TYPE_SECOND")) {
            return parameter.getTupleSecondType().getOCLCollectionType();
        }
        else if (id.equals("PROPERTY_TYPE")) {
        	// This chooses between the class's name and the toString of the type value; each tuple
        	// member below uses the same rule.
        	if(parameter.isClassType())
        		return parameter.getTypeClass().getName();
        	else
        		return parameter.getType().toString();
        }
        else if (id.equals("PROPERTY_TUPLE_FIRST_TYPE")) {
        	if(parameter.getTupleFirstType().isClassType())
        		return parameter.getTupleFirstType().getTypeClass().getName();
        	else
        		return parameter.getTupleFirstType().getType().toString();
        }
        else if (id.equals("PROPERTY_TUPLE_SECOND_TYPE")) {
        	if(parameter.getTupleSecondType().isClassType())
        		return parameter.getTupleSecondType().getTypeClass().getName();
        	else
        		return parameter.getTupleSecondType().getType().toString();
        }
        // Other ids, including PROPERTY_ID and DESIGN_RATIONALE, are resolved by the parameter.
        return parameter.getPropertyValue(id);
    }

    /** We don't support setting these properties */
    public boolean isPropertySet(Object id) {
        return false;
    }

    public void resetPropertyValue(Object id) {
        return;
    }

    /**
     * Values entered in the view are discarded, and the parameter is left unchanged.
     */
    public void setPropertyValue(Object id, Object value) {
        return;
    }

    /**
     * Any object passed in gets this same adapter.
     */
    public IPropertySource getPropertySource(Object object) {
        return this;
    }
}
