package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Adds a text note to the view; the request goes to the canvas part, whatever is selected.
 */
public class AddTextNoteAction extends SelectionAction {

	/**
	 * The ID of the action, also the request type the canvas part answers
	 */
	public static final String ID = "AddTextNoteAction";

	/**
	 * Creates a new action
	 * @param part the <code>IWorkbenchPart</code> containing this action
	 */
	public AddTextNoteAction(IWorkbenchPart part) {
		super(part);
		// The id doubles as the request type, so changing ID changes which request the canvas part
		// must handle.
		setId(ID);
		setText("Add Text Note");
	}

	/**
	 * The canvas part's command for a new text note, or null while the editor has no contents.
	 */
	private Command createAddCommand() {
		GraphicalViewer viewer = getWorkbenchPart().getAdapter(GraphicalViewer.class);
		// The viewer is null when the part does not adapt to GraphicalViewer. The action then
		// stays disabled.
		if (viewer == null || viewer.getContents() == null)
			return null;
		// The request carries only the type ID. The contents part decides whether to answer, and
		// null means it does not.
		return viewer.getContents().getCommand(new Request(ID));
	}

	/**
	 * Enabled when the canvas part answers the request. Whether the command can execute is checked
	 * when the action runs: a new editor is registered with its view only after it is activated,
	 * when the toolbar has already read this state, and no selection change follows.
	 */
	protected boolean calculateEnabled() {
		return createAddCommand() != null;
	}

	/**
	 * Adds the text note; execute skips a command that cannot execute.
	 */
	public void run() {
		execute(createAddCommand());
	}
}
