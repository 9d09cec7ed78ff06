/*
 * Supplies the platform adapter mechanism with property sources. For an IPropertySource request it
 * hands back the object itself when that object is a PrmClass, IPrmClass or IPrmAttribute, so
 * those model objects must implement IPropertySource themselves. It also holds three workbench
 * adapters that describe a tree. A PrmClass is the root, and its children are the IPrmClass
 * objects of its type. Each IPrmClass has its attributes as children, and each attribute is a leaf
 * under its IPrmClass.
 */
package ics.eaat.concretemodeller.abstractui;

import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertySource;

public class AdapterFactory implements IAdapterFactory {

	/**
	 * Each method casts its argument to IPrmClass, so any other object raises ClassCastException.
	 */
	private IWorkbenchAdapter iprmAdapter = new IWorkbenchAdapter() {

		@Override
		public Object getParent(Object o) {
			IPrmClass iprm = (IPrmClass) o;
			return iprm.getPrmClass();
		}

		@Override
		public String getLabel(Object o) {
			IPrmClass iprm = (IPrmClass) o;
			return iprm.getName();
		}

		@Override
		public ImageDescriptor getImageDescriptor(Object object) {
			// No icon is supplied, so viewers show the label alone.
			return null;
		}

		@Override
		public Object[] getChildren(Object o) {
			IPrmClass iprm = (IPrmClass) o;
			return iprm.getIPrmAttributes().toArray();
		}
	};

	private IWorkbenchAdapter prmAdapter = new IWorkbenchAdapter() {

		@Override
		public Object getParent(Object o) {
			PrmClass pc = (PrmClass) o;
			// A PrmClass is the top of this tree, so it reports no parent.
			return null;
		}

		@Override
		public String getLabel(Object o) {
			PrmClass prm = (PrmClass) o;
			return prm.getName();
		}

		@Override
		public ImageDescriptor getImageDescriptor(Object object) {
			return null;
		}

		@Override
		public Object[] getChildren(Object o) {
			PrmClass prm = (PrmClass) o;
			// Children are looked up through the Controller singleton for the running workbench,
			// which returns the IPrmClass instances whose type is this PrmClass.
			return Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getIPrmClassOfType(prm).toArray();
		}
	};

	private IWorkbenchAdapter iPrmAttributeAdapter = new IWorkbenchAdapter() {
		
		@Override
		public Object getParent(Object o) {
			IPrmAttribute iAttribute = (IPrmAttribute) o;
			return iAttribute.getParentIPrmClass();
		}
		
		@Override
		public String getLabel(Object o) {
			IPrmAttribute iAttribute = (IPrmAttribute) o;
			return iAttribute.getName();
		}
		
		@Override
		public ImageDescriptor getImageDescriptor(Object object) {
			return null;
		}
		
		@Override
		public Object[] getChildren(Object o) {
			// Attributes are leaves; null is returned rather than an empty array.
			return null;
		}
	};

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// Only IPropertySource requests are answered; any other adapter type, or any other kind of
		// object, yields null.
		if (adapterType == IPropertySource.class) {
			if (adaptableObject instanceof PrmClass || adaptableObject instanceof IPrmClass || adaptableObject instanceof IPrmAttribute) {
				return adaptableObject;

			}
		}
		return null;
	}

	@Override
	public Class[] getAdapterList() {
		// Must match the types getAdapter answers, so the platform consults this factory only for
		// property sources.
		return new Class[] { IPropertySource.class };
	}
}
