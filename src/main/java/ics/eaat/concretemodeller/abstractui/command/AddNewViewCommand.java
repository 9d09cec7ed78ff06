/*
 * Opens a new editor tab through the shared Controller and keeps the returned canvas view. Undo
 * deletes that view and redo restores it. Undo is offered only after execute has produced a view.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The Class AddNewViewCommand.
 */
public class AddNewViewCommand extends Command {

	
	/** The canvas view. */
	private CanvasView canvasView;
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		canvasView = Controller.getIntance(PlatformUI.getWorkbench()).addNewEditor("ics.eaat.concretemodeller.abstractui.editor.DefaultEditor", null, null);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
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
		// Redo does nothing when the view is missing or has no XML descriptor, so a deleted view
		// then stays deleted.
		if(canvasView!=null && canvasView.getXmlDescriptor()!=null)
			Controller.getIntance(PlatformUI.getWorkbench()).restoreView(canvasView);
	}
}
