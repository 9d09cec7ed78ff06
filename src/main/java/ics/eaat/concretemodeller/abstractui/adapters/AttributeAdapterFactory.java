/*
 * Turns Attribute objects into Properties view sources. getAdapter wraps the object in a new
 * AttributePropertySource whatever adapter type is asked for. getAdapterList names the two
 * interfaces that wrapper implements.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.Attribute;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * Adapts attributes to property sources for the Properties view.
 */
public class AttributeAdapterFactory implements IAdapterFactory
{
  @SuppressWarnings("unchecked")
public Object getAdapter(Object adaptableObject, @SuppressWarnings("unused") Class adapterType)
  {
    // The cast throws ClassCastException for any object that is not an Attribute.
    return new AttributePropertySource((Attribute) adaptableObject);
  }

  @SuppressWarnings("unchecked")
public Class[] getAdapterList()
  {
    return new Class[] { IPropertySource.class,
        IPropertySourceProvider.class };
  }
}
