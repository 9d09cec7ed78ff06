package ics.eaat.concretemodeller.abstractui.actions;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A selection action whose id is also the type of the request it sends to every selected part;
 * the commands the parts answer with are executed together.
 */
public abstract class PartRequestAction extends SelectionAction {

	/** The model type every selected part must show. */
	private Class<?> modelType;

	/**
	 * Creates a new action
	 * @param part the <code>IWorkbenchPart</code> containing this action
	 * @param id the ID of the action and the request type
	 * @param text the action text, also the label of the executed command
	 * @param modelType the model type every selected part must show
	 */
	public PartRequestAction(IWorkbenchPart part, String id, String text, Class<?> modelType) {
		// The id set here is also the request type built in run, so changing it changes which
		// parts answer.
		super(part);
		setId(id);
		setText(text);
		this.modelType = modelType;
	}

	/**
	 * Enabled only when every selected part shows a model of the action's type.
	 */
	protected boolean calculateEnabled() {
		// An empty selection disables the action.
		if (getSelectedObjects().isEmpty()) {
			return false;
		}
		List parts = getSelectedObjects();
		for (int i = 0; i < parts.size(); i++) {
			Object o = parts.get(i);
			// One element that is not an EditPart, or shows a model of another type, disables the
			// whole action. run relies on this when it casts every element to EditPart.
			if (!(o instanceof EditPart) || !modelType.isInstance(((EditPart) o).getModel())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks every selected part for its command and executes them together.
	 */
	public void run() {
		List parts = getSelectedObjects();
		// Every part gets the same request, and that request lists the whole selection.
		GroupRequest request = new GroupRequest(getId());
		request.setEditParts(parts);
		CompoundCommand cc = new CompoundCommand(getText());
		for (int i = 0; i < parts.size(); i++) {
			// A part that does not understand the request returns null and is left out of the
			// compound command.
			Command cmd = ((EditPart) parts.get(i)).getCommand(request);
			if (cmd != null)
				cc.add(cmd);
		}
		execute(cc);
	}
}
