package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.concretemodeller.model.IPrmAttribute;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Creates an OCL influence view for each selected attribute; the attribute parts answer the
 * request with an AttributeOCLInfluenceCommand.
 */
public class AttributeOCLInfluenceAction extends SelectionAction {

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
		super(part);
		setId(ID);
		setText(TEXT);
	}

	/**
	 * Enabled only when every selected part shows an object attribute.
	 */
	protected boolean calculateEnabled() {
		if (getSelectedObjects().isEmpty()) {
			return false;
		}
		List parts = getSelectedObjects();
		for (int i = 0; i < parts.size(); i++) {
			Object o = parts.get(i);
			if (!(o instanceof EditPart) || !(((EditPart) o).getModel() instanceof IPrmAttribute)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks every selected part for its influence-view command and executes them together.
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
