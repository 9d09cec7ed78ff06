package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Brings the selected components to the front of the view; the class and template parts answer
 * the request with a BringToFrontCommand.
 */
public class BringToFrontAction extends PartRequestAction {

	/**
	 * The ID of the action, also the request type the parts answer
	 */
	public static final String ID = "ics.eaat.concretemodeller.abstractui.action.BringToFrontAction";

	/**
	 * unique action text
	 */
	public static final String TEXT = "Bring To Front";

	/**
	 * Icon path inside this plug-in
	 */
	public static final String ICON_PATH = "icons/bring_to_front.png";

	/**
	 * Creates a new action
	 * @param part the <code>IWorkbenchPart</code> containing this action
	 */
	public BringToFrontAction(IWorkbenchPart part) {
		// The ID doubles as the request type. ITemplateComponent.class is the model type handed
		// on, which covers both classes and templates.
		super(part, ID, TEXT, ITemplateComponent.class);
	}
}
