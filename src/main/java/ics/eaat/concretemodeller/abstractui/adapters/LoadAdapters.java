/*
 * Registers property-source adapter factories for model types with the Eclipse adapter manager
 * when the workbench calls earlyStartup. Each factory is created once and bound to the type or
 * types whose objects the Properties view must display. After that, the adapter manager asks the
 * matching factory whenever an object of a registered type is adapted to IPropertySource. Two of
 * the factories serve two types each.
 */
package ics.eaat.concretemodeller.abstractui.adapters;

import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLFunctionParameter;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.concretemodeller.abstractui.AdapterFactory;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.ITemplate;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

/** 
 * This IStartup loads the adapters.
 */
public class LoadAdapters implements IStartup {
	/**
	 * Must run before any object of these types is shown in the Properties view, or that object
	 * gets no property source from these factories.
	 */
	public void earlyStartup() {
		// Loading all the adapters...
		PrmClassAdapterFactory factory = new PrmClassAdapterFactory();
	
		AttributeAdapterFactory attributeAdapterFactory = new AttributeAdapterFactory();
		
		OCLFunctionAdapterFactory oclFunctionAdapterFactory = new OCLFunctionAdapterFactory();
		
		OCLParameterAdapeterFactory parameterAdapeterfactory = new OCLParameterAdapeterFactory();
	
		ReferenceSlotAdapterFactory referenceSlotAdapterFactory = new ReferenceSlotAdapterFactory();
		
		OCLInvariantAdapeterFactory oclInvariantAdapeterFactory = new OCLInvariantAdapeterFactory();
		
		// This one instance is shared by the ITemplateComponent and ITemplate registrations below.
		ITemplateComponentAdapterFactory iTemplateAdapterFactory = new ITemplateComponentAdapterFactory();
		
		IPrmClassAdapterFactory iprmClassAdapterFactory = new IPrmClassAdapterFactory();
		
		TemplateComponentAdapterFactory templateComponentAdapterFactory = new TemplateComponentAdapterFactory();
		
		IAssociationAdapterFactory iAssociationAdapterFactory = new IAssociationAdapterFactory();
		
		IPortAdapterFactory iportAdapterFactory = new IPortAdapterFactory();
		
		
		// registerAdapters binds the factory to the class. The manager consults it for that class
		// and its subtypes, for the adapter types listed by the factory's getAdapterList.
		Platform.getAdapterManager().registerAdapters(factory, PrmClass.class);
		
		Platform.getAdapterManager().registerAdapters(attributeAdapterFactory, Attribute.class);
		
		Platform.getAdapterManager().registerAdapters(oclFunctionAdapterFactory, OCLFunction.class);
		
		Platform.getAdapterManager().registerAdapters(parameterAdapeterfactory, OCLFunctionParameter.class);
		
		Platform.getAdapterManager().registerAdapters(referenceSlotAdapterFactory, ReferenceSlot.class);
		
		Platform.getAdapterManager().registerAdapters(oclInvariantAdapeterFactory, OCLInvariant.class);
		
		Platform.getAdapterManager().registerAdapters(iTemplateAdapterFactory, ITemplateComponent.class);
		// This is the same factory as on the line above; its cast to ITemplateComponent requires
		// ITemplate objects to implement that interface.
		Platform.getAdapterManager().registerAdapters(iTemplateAdapterFactory, ITemplate.class);
		
		Platform.getAdapterManager().registerAdapters(iprmClassAdapterFactory, IPrmClass.class);
		
		Platform.getAdapterManager().registerAdapters(templateComponentAdapterFactory, TemplateComponent.class);
		// TemplateComponent and MetaTemplate share one factory instance.
		Platform.getAdapterManager().registerAdapters(templateComponentAdapterFactory, MetaTemplate.class);
		
		Platform.getAdapterManager().registerAdapters(iAssociationAdapterFactory, IAssociation.class);
		
		Platform.getAdapterManager().registerAdapters(iportAdapterFactory, IPort.class);
		
		// AdapterFactory makes an attribute its own property source; PrmClass and IPrmClass keep
		// the factories registered above.
		Platform.getAdapterManager().registerAdapters(new AdapterFactory(), IPrmAttribute.class);

	}
}
