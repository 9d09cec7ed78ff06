/*
 * Exposes an OCL function's properties to the Eclipse Properties view as read-only rows.
 * getPropertyDescriptors decides which rows appear, and adds four tuple rows only when the
 * function's return type is a tuple. getPropertyValue answers each row id: type and
 * collection-type rows are resolved from the OCLFunctionParameter returned by function.getType(),
 * and every other id is passed to the function itself. The id strings in both methods must match
 * character for character, including "PROPERTY_OCL_COLLECTION_TYPE_FIRTST", or the row gets
 * whatever the function's own lookup returns. Edits are dropped because setPropertyValue and
 * resetPropertyValue do nothing.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An adapter that wraps an OCLFunction such that the properties view can access it.
 */
public class OCLFunctionPropertySource implements IPropertySource,
        IPropertySourceProvider {
    /**
     * The OCLFunction part being adapted
     */
    private OCLFunction function;

    /**
     * Creates an adapter for the specified part
     * 
     * @param function the part to adapt
     */
    public OCLFunctionPropertySource(OCLFunction function) {
        super();
        // The function is read on each value request, so rows reflect its current state at every
        // refresh.
        this.function = function;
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
        // The list is rebuilt on every call, so the tuple rows appear or vanish as the return type
        // changes.
        ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
            // The name and design rationale rows have no branch in getPropertyValue, so their
            // values come from function.getPropertyValue.
            properties.add(new PropertyDescriptor("FUNCTION_NAME", "Name"));
            properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Design Rationale", false, true));
            properties.add(new PropertyDescriptor("PROPERTY_TYPE", "Type"));
            properties.add(new PropertyDescriptor(
                    "PROPERTY_OCL_COLLECTION_TYPE", "Collection Type"));
            // Only tuple return types get these four rows, so the view asks for the ids that call
            // getTupleFirstType and getTupleSecondType only for tuples.
            if(function.getType().isTupleType()){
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

    /*
     * non-Javadoc
     * @see
     * org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.
     * lang.Object)
     */
    public Object getPropertyValue(Object id) {
    	   // Each test calls equals on the id itself, so a null id throws NullPointerException.
    	   if (id.equals("PROPERTY_OCL_COLLECTION_TYPE")) {
           	return function.getType().getOCLCollectionType();
           }
           else if (id.equals("PROPERTY_OCL_COLLECTION_TYPE_FIRTST")) {
              return function.getType().getTupleFirstType().getOCLCollectionType();
           }
           else if (id.equals("PROPERTY_OCL_COLLECTION_TYPE_SECOND")) {
              return function.getType().getTupleSecondType().getOCLCollectionType();
           }
           else if (id.equals("PROPERTY_TYPE")) {
            	// A class type shows the class's name, and any other type shows the toString of
            	// its type value; the two tuple branches below apply the same rule.
            	OCLFunctionParameter param = function.getType();
            	if(param.isClassType())
            		return param.getTypeClass().getName();
            	else
            		return param.getType().toString();
            }
           else if (id.equals("PROPERTY_TUPLE_FIRST_TYPE")) {
            	OCLFunctionParameter param = function.getType().getTupleFirstType();
            	if(param.isClassType())
            		return param.getTypeClass().getName();
            	else
            		return param.getType().toString();
            }
           else if (id.equals("PROPERTY_TUPLE_SECOND_TYPE")) {
               OCLFunctionParameter param = function.getType().getTupleSecondType();
               if(param.isClassType())
            		return param.getTypeClass().getName();
            	else
            		return param.getType().toString();
           }
        // Ids with no branch above, such as FUNCTION_NAME and DESIGN_RATIONALE, are answered by
        // the function's own lookup.
        return function.getPropertyValue(id);
    }

    /*
     * non-Javadoc
     * @see
     * org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang
     * .Object)
     */
    public boolean isPropertySet(Object id) {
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
        // Values entered in the view are ignored, so every row stays read-only even though
        // DESIGN_RATIONALE uses a text-area descriptor.
        return;
    }

    /*
     * non-Javadoc
     * @see
     * org.eclipse.ui.views.properties.IPropertySourceProvider#getPropertySource
     * (java.lang.Object)
     */
    public IPropertySource getPropertySource(Object object) {
        // Returns this adapter for any object passed in, because each adapter wraps exactly one
        // function.
        return this;
    }
}
