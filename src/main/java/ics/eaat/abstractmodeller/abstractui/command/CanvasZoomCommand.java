package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Records a zoom change of a canvas so it can be undone and redone. While undo or redo sets the
 * zoom, the zoom listeners would record another zoom command; such commands, and those that change
 * nothing (a canvas re-applying its stored zoom), cannot execute, so the command stack ignores them.
 * Undo and redo zoom the view's current canvas, which restoring a deleted view replaces; they do
 * nothing while that canvas is closed.
 */
public class CanvasZoomCommand extends Command {

	/**
	 * Static, because the command recorded during an undo or redo is a different instance.
	 */
	private static boolean applying;
	private ZoomManager manager;
	private double newZoom;
	private double oldZoom;
	private CanvasView view;

	/** A change of the manager's zoom from oldZoom to newZoom. */
	public CanvasZoomCommand(ZoomManager manager, double newZoom, double oldZoom) {
		super("Zoom");
		this.manager = manager;
		this.newZoom = newZoom;
		this.oldZoom = oldZoom;
		// There is no active window outside the UI thread, for example.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IEditorPart editor = window == null ? null : window.getActivePage().getActiveEditor();
		// The view is kept only when the manager belongs to the active canvas editor. Otherwise
		// undo and redo use the stored manager.
		if (editor instanceof CanvasBase && editor.getAdapter(ZoomManager.class) == manager)
			view = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase((CanvasBase) editor);
	}

	/** False while an undo or redo of a zoom is setting the zoom, or when the zoom does not change. */
	public boolean canExecute() {
		return !applying && newZoom != oldZoom;
	}

	/** Sets the new zoom (already set when the command is recorded). */
	public void execute() {
		manager.setZoom(newZoom);
	}

	/** Sets the old zoom back. */
	public void undo() {
		apply(oldZoom);
	}

	/** Sets the new zoom again. */
	public void redo() {
		apply(newZoom);
	}

	private void apply(double zoom) {
		// Once the view is removed from the controller, undo and redo do nothing.
		if (view != null && !Controller.getIntance(PlatformUI.getWorkbench()).containsViews(view))
			return;
		applying = true;
		try {
			if (view != null)
				manager = ((IEditorPart) view.getCanvasBase()).getAdapter(ZoomManager.class);
			manager.setZoom(zoom);
		} finally {
			// Reset in finally, so a failing setZoom does not block every later zoom command.
			applying = false;
		}
	}
}
