package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.OCLInvariant;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * This factory provides (adapte) the correct objects for manipulation in the Properties view. It
 * fetches the property source when needed.
 */
public class OCLInvariantAdapeterFactory implements IAdapterFactory {
    /** Returns Class Property source for a given model class */
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        // The cast assumes the factory is registered only for invariants; any other adaptable
        // object throws ClassCastException. The same instance type is returned for both adapter
        // types listed below.
        return new OCLInvariantPropertySource((OCLInvariant) adaptableObject);
    }

    /** Returns possible property sources for the model class */
    public Class[] getAdapterList() {
        // Both interfaces are met by one OCLInvariantPropertySource.
        return new Class[] { IPropertySource.class, IPropertySourceProvider.class };
    }
}
