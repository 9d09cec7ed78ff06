package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Sends the selected components to the back of the view; the class and template parts answer
 * the request with a SendToBackCommand.
 */
public class SendToBackAction extends SelectionAction {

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
		super(part);
		setId(ID);
		setText(TEXT);
	}

	/**
	 * Enabled only when every selected part shows a template component.
	 */
	protected boolean calculateEnabled() {
		if (getSelectedObjects().isEmpty()) {
			return false;
		}
		List parts = getSelectedObjects();
		for (int i = 0; i < parts.size(); i++) {
			Object o = parts.get(i);
			if (!(o instanceof EditPart) || !(((EditPart) o).getModel() instanceof ITemplateComponent)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks every selected part for its send-to-back command and executes them together.
	 */
	public void run() {
		List parts = getSelectedObjects();
		GroupRequest request = new GroupRequest(ID);
		request.setEditParts(parts);
		CompoundCommand cc = new CompoundCommand(TEXT);
		for (int i = 0; i < parts.size(); i++) {
			Command cmd = ((EditPart) parts.get(i)).getCommand(request);
			if (cmd != null)
				cc.add(cmd);
		}
		execute(cc);
	}
}
