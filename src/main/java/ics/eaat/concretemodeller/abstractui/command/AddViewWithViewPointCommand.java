package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The Class AddViewWithViewPointCommand.
 */
public class AddViewWithViewPointCommand extends Command {
	
	/** The canvas view. */
	private CanvasView canvasView;
	
	/** The view point. */
	private ViewPoint viewPoint;

	/**
	 * Instantiates a new adds the view with view point command.
	 *
	 * @param viewPoint the view point
	 */
	public AddViewWithViewPointCommand(ViewPoint viewPoint){
		this.viewPoint = viewPoint;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// Opens the same editor as a plain new view, but for the given view point; the returned
		// view is kept for undo and redo.
		canvasView = Controller.getIntance(PlatformUI.getWorkbench()).addNewEditor("ics.eaat.concretemodeller.abstractui.editor.DefaultEditor", viewPoint, null);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
		// Undo is offered only once execute has produced a view.
		if(canvasView!=null)
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).deleteView(canvasView);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	@Override
	public void redo() {
		// Redo restores the view only when it still has an XML descriptor; otherwise nothing
		// happens.
		if(canvasView!=null && canvasView.getXmlDescriptor()!=null)
			Controller.getIntance(PlatformUI.getWorkbench()).restoreView(canvasView);
	}

}
