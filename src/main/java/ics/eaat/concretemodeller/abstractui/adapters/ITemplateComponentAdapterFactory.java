/*
 * Wraps each ITemplateComponent in a new ITemplateComponentPropertySource, whatever adapter type
 * is asked for. LoadAdapters also registers this factory for ITemplate, and the cast requires
 * those objects to be ITemplateComponents.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class ITemplateComponentAdapterFactory implements IAdapterFactory {

	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject,@SuppressWarnings("unused") Class adapterType) {
		return new ITemplateComponentPropertySource((ITemplateComponent) adaptableObject);
	}

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
		return new Class[] { IPropertySource.class,
				IPropertySourceProvider.class };
	}
}
