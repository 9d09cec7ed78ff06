package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.concretemodeller.model.IPrmAttribute;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Creates an OCL influence view for each selected attribute; the attribute parts answer the
 * request with an AttributeOCLInfluenceCommand.
 */
public class AttributeOCLInfluenceAction extends PartRequestAction {

	/**
	 * The ID of the action, also the request type the parts answer
	 */
	public static final String ID = "ics.eaat.concretemodeller.abstractui.action.AttributeOCLInfluenceAction";

	/**
	 * unique action text
	 */
	public static final String TEXT = "Create OCL Influence View";

	/**
	 * Creates a new action
	 * @param part the <code>IWorkbenchPart</code> containing this action
	 */
	public AttributeOCLInfluenceAction(IWorkbenchPart part) {
		// The ID doubles as the request type. IPrmAttribute.class is the model type handed on for
		// the parts this request is meant for.
		super(part, ID, TEXT, IPrmAttribute.class);
	}
}
