package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.concretemodeller.model.ITemplate;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Opens the selected templates, each in its own editor; the template parts answer the request
 * with an OpenTemplateCommand.
 */
public class OpenTemplateAction extends PartRequestAction {

	/**
	 * The ID of the action, also the request type the parts answer
	 */
	public static final String ID = "ics.eaat.concretemodeller.abstractui.action.OpenTemplateAction";

	/**
	 * unique action text
	 */
	public static final String TEXT = "Open Template";

	/**
	 * Creates a new action
	 * @param part the <code>IWorkbenchPart</code> containing this action
	 */
	public OpenTemplateAction(IWorkbenchPart part) {
		// The ID doubles as the request type, so the template parts must answer this exact string.
		// Only parts whose model is an ITemplate enable the action.
		super(part, ID, TEXT, ITemplate.class);
	}
}
