/*
 * Wraps each IPort in a new IPortPropertySource when an adapter is requested; the requested type
 * is ignored, and getAdapterList names the two interfaces that wrapper implements.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.concretemodeller.model.IPort;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class IPortAdapterFactory implements IAdapterFactory {

	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("unused") Class adapterType) {
		return new IPortPropertySource((IPort) adaptableObject);
	}

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
		return new Class[] { IPropertySource.class,
				IPropertySourceProvider.class };
	}
}
