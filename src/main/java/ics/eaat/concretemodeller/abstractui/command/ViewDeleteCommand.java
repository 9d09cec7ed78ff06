/*
 * Deletes a canvas view through the controller, and undo asks the controller to restore the same
 * view object.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ViewDeleteCommand extends Command
{
	private CanvasView canvasView;
	
	public ViewDeleteCommand(CanvasView canvasView)
	{
		super("Delete View");
		this.canvasView = canvasView;
	}
	
	@Override
	public void execute()
	{
		Controller.getIntance(PlatformUI.getWorkbench()).deleteView(canvasView);
	}
	
	@Override
	public void undo()
	{
		Controller.getIntance(PlatformUI.getWorkbench()).restoreView(canvasView);
	}
	
	@Override
	public boolean canExecute()
	{
		// Execute and undo need only a non-null view; whether the view can actually be deleted or
		// restored is decided by the controller.
		if (canvasView != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public boolean canUndo()
	{
		if (canvasView != null)
		{
			return true;
		}
		return false;
	}
}
