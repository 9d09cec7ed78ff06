/*
 * Wraps each OCLFunction in a new OCLFunctionPropertySource for the Properties view, ignoring the
 * requested adapter type; getAdapterList advertises IPropertySource and IPropertySourceProvider as
 * the types this factory can supply.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.OCLFunction;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

public class OCLFunctionAdapterFactory implements IAdapterFactory {
	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("unused") Class adapterType) {
		return new OCLFunctionPropertySource((OCLFunction) adaptableObject);
	}

	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() {
		return new Class[] { IPropertySource.class,
				IPropertySourceProvider.class };
	}
}
