package ics.eaat.abstractmodeller.abstractui.command;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ZoomManager;

/**
 * Records a zoom change of a canvas so it can be undone and redone. While undo or redo sets the
 * zoom, the zoom listeners would record another zoom command; such commands cannot execute, so the
 * command stack ignores them.
 */
public class CanvasZoomCommand extends Command {

	private static boolean applying;
	private ZoomManager manager;
	private double newZoom;
	private double oldZoom;

	/** A change of the manager's zoom from oldZoom to newZoom. */
	public CanvasZoomCommand(ZoomManager manager, double newZoom, double oldZoom) {
		super("Zoom");
		this.manager = manager;
		this.newZoom = newZoom;
		this.oldZoom = oldZoom;
	}

	/** False while an undo or redo of a zoom is setting the zoom. */
	public boolean canExecute() {
		return !applying;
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
		applying = true;
		try {
			manager.setZoom(zoom);
		} finally {
			applying = false;
		}
	}
}
