/*
 * Displays a template component's name, design rationale, children and ports in the Eclipse
 * Properties view, read-only. getPropertyValue answers each of its four ids directly from the
 * component's getters instead of delegating, and returns null for any other id. The children and
 * ports rows show the toString of what the component returns, inside text-area rows. Setting and
 * resetting are ignored.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor;
import ics.eaat.abstractmodeller.model.TemplateComponent;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * An adapter that wraps an TemplateComponent such that the properties view can access it.
 */
public class TemplateComponentPropertySource implements IPropertySource, IPropertySourceProvider {
    /** The TemplateComponent part being adapted */
    protected TemplateComponent component;

    /**
     * Creates an adapter for the specified part
     * 
     * @param component the part to adapt
     */
    public TemplateComponentPropertySource(TemplateComponent component) {
        super();
        // The field is protected, so subclasses can read the wrapped component directly.
        this.component = component;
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
        // Each id here must match a string tested in getPropertyValue; an id that matches none
        // would display null.
        ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
        properties.add(new PropertyDescriptor("PROPERTY_NAME", "Name"));
        properties.add(new TextAreaPropertyDescriptor("DESIGN_RATIONALE", "Design Rationale", false, true));
        // The Components and Ports rows use text areas to hold the toString output of the
        // component's children and ports.
        properties.add(new TextAreaPropertyDescriptor("Children", "Components", false, true));
        properties.add(new TextAreaPropertyDescriptor("Ports", "Ports", false, true));
        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    /*
     * non-Javadoc
     * @see
     * org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java
     * .lang.Object)
     */
    public Object getPropertyValue(Object id) {
        // Each test calls equals on the id, so a null id throws NullPointerException; each getter
        // is called only for its own id.
        if(id.equals("PROPERTY_NAME"))
            return component.getName();
        else if(id.equals("DESIGN_RATIONALE"))
            return component.getDesignRationale();
        else if(id.equals("Children"))
            return component.getTemplateChildren().toString();
        else if(id.equals("Ports"))
            return component.getConnectionPorts().toString();
        // Any id not listed above yields null.
        return null;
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
        // Nothing entered in the view is written back to the component.
        return;
    }

}
