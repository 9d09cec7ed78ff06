package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Sends the selected components to the back of the view; the class and template parts answer
 * the request with a SendToBackCommand.
 */
public class SendToBackAction extends PartRequestAction {

	/**
	 * The ID of the action, also the request type the parts answer
	 */
	public static final String ID = "ics.eaat.concretemodeller.abstractui.action.SendToBackAction";

	/**
	 * unique action text
	 */
	public static final String TEXT = "Send To Back";

	/**
	 * Icon path inside this plug-in
	 */
	public static final String ICON_PATH = "icons/send_to_back.png";

	/**
	 * Creates a new action
	 * @param part the <code>IWorkbenchPart</code> containing this action
	 */
	public SendToBackAction(IWorkbenchPart part) {
		// Any ITemplateComponent model enables the action. The ID is the request type the class
		// and template parts answer, so it must match what they check for.
		super(part, ID, TEXT, ITemplateComponent.class);
	}
}
