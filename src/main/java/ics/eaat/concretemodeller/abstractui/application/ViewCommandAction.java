package ics.eaat.concretemodeller.abstractui.application;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.concretemodeller.abstractui.command.AddNewViewCommand;
import ics.eaat.concretemodeller.abstractui.command.AddViewWithViewPointCommand;
import ics.eaat.concretemodeller.abstractui.command.ViewDeleteCommand;
import ics.eaat.concretemodeller.controller.Controller;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * A menu action that builds a view command and executes it on the Controller's editing domain, so
 * that the workbench's Undo and Redo reach it.
 */
public abstract class ViewCommandAction extends Action {

	/** The window whose menu holds the action. */
	protected final IWorkbenchWindow window;

	/**
	 * Creates the action.
	 *
	 * @param window the window whose menu holds the action
	 * @param id the action id
	 * @param text the menu text
	 */
	protected ViewCommandAction(IWorkbenchWindow window, String id, String text) {
		super(text);
		this.window = window;
		setId(id);
	}

	/**
	 * Builds the command to run.
	 *
	 * @return the command, or null when there is nothing to do
	 */
	protected abstract Command createCommand();

	/**
	 * Returns the Controller of this workbench.
	 *
	 * @return the controller
	 */
	protected Controller getController() {
		return Controller.getIntance(window.getWorkbench());
	}

	/**
	 * Executes the command on the Controller's editing domain.
	 *
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// A null command means the user cancelled or nothing applies. Nothing is executed then,
		// and the stack gets no entry.
		Command command = createCommand();
		if (command != null)
			getController().getEditingDomain().executeCommand(command);
	}

	/**
	 * Opens a new, unrestricted view of the model.
	 */
	public static class NewView extends ViewCommandAction {

		/** The action id. */
		public static final String ID = "ics.eaat.concretemodeller.abstractui.application.NewView";

		/**
		 * Creates the action.
		 *
		 * @param window the window whose menu holds the action
		 */
		public NewView(IWorkbenchWindow window) {
			super(window, ID, "&New View");
		}

		/**
		 * @see ViewCommandAction#createCommand()
		 */
		protected Command createCommand() {
			// A new command is built per run, so each New View is its own undo step.
			return new AddNewViewCommand();
		}
	}

	/**
	 * Opens a new view restricted to a viewpoint of the model that the user picks.
	 */
	public static class NewViewForViewPoint extends ViewCommandAction {

		/** The action id. */
		public static final String ID = "ics.eaat.concretemodeller.abstractui.application.NewViewForViewPoint";

		/**
		 * Creates the action.
		 *
		 * @param window the window whose menu holds the action
		 */
		public NewViewForViewPoint(IWorkbenchWindow window) {
			super(window, ID, "New View for &Viewpoint...");
		}

		/**
		 * Asks for one of the model's viewpoints.
		 *
		 * @return the command for the chosen viewpoint, or null when the user cancels
		 */
		protected Command createCommand() {
			// With no viewpoints the dialog lists nothing and getFirstResult stays null, so no
			// command is made.
			List<ViewPoint> viewPoints = getController().getControllerAccess().getViewPoints();
			ElementListSelectionDialog dialog = new ElementListSelectionDialog(window.getShell(), new LabelProvider() {
				public String getText(Object element) {
					// Every element comes from the viewpoint list above, so this cast holds.
					return ((ViewPoint) element).getName();
				}
			});
			dialog.setTitle("New View for Viewpoint");
			dialog.setMessage("Viewpoint of the new view:");
			// Only one viewpoint can be chosen, since the command takes just the first result.
			dialog.setMultipleSelection(false);
			dialog.setElements(viewPoints.toArray());
			// Cancel, and OK with no choice, both end without a command.
			if (dialog.open() != Window.OK || dialog.getFirstResult() == null)
				return null;
			return new AddViewWithViewPointCommand((ViewPoint) dialog.getFirstResult());
		}
	}

	/**
	 * Deletes the view shown by the active canvas editor.
	 */
	public static class DeleteView extends ViewCommandAction {

		/** The action id. */
		public static final String ID = "ics.eaat.concretemodeller.abstractui.application.DeleteView";

		/**
		 * Creates the action.
		 *
		 * @param window the window whose menu holds the action
		 */
		public DeleteView(IWorkbenchWindow window) {
			super(window, ID, "De&lete View");
		}

		/**
		 * Finds the view of the active canvas.
		 *
		 * @return the delete command, or null when no canvas with a view is active
		 */
		@SuppressWarnings("rawtypes")
		protected Command createCommand() {
			IWorkbenchPage page = window.getActivePage();
			// A window without an active page yields no command.
			IEditorPart editor = page == null ? null : page.getActiveEditor();
			// Any other kind of editor, or no editor, leaves Delete View doing nothing.
			if (!(editor instanceof CanvasBase))
				return null;
			// The Controller may know no view for this canvas, in which case no command is built.
			CanvasView view = getController().getViewByCanvasBase((CanvasBase) editor);
			return view == null ? null : new ViewDeleteCommand(view);
		}
	}
}
