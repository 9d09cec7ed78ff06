package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * This factory provides (adapte) the correct objects for manipulation in the Properties view. It
 * fetches the property source when needed.
 */
public class ReferenceSlotAdapterFactory implements IAdapterFactory {
    /** Returns Class Property source for a given model class */
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        // The cast assumes registration only for reference slots; others throw ClassCastException.
        // One adapter class answers both listed types.
        return new ReferenceSlotPropertySource((ReferenceSlot) adaptableObject);
    }

    /** Returns possible property sources for the model class */
    public Class[] getAdapterList() {
        // Both interfaces are met by one ReferenceSlotPropertySource.
        return new Class[] { IPropertySource.class, IPropertySourceProvider.class };
    }
}
