/*
 * Removes a template component from one view's canvas, and undo adds the same object back. The
 * component is taken off that canvas only and is not deleted through the controller. Both
 * directions depend on the controller's isEditorTabbed check for that canvas.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ITemplateComponentDeleteFromViewCommand extends Command
{
	private ITemplateComponent component;
	private CanvasView canvasView;
	
	public ITemplateComponentDeleteFromViewCommand(CanvasView canvasView, ITemplateComponent component)
	{
		super("Delete from view");
		this.component = component;
		this.canvasView = canvasView;
	}
	
	@Override
	public void execute()
	{
		canvasView.getCanvasBase().removeObject(component);
	}
	
	@Override
	public boolean canExecute()
	{
		// Requires a view that has a canvas; the result is whatever isEditorTabbed reports for
		// that canvas, so the command is refused while it is false.
		if (canvasView != null && canvasView.getCanvasBase() != null)
		{
			return Controller.getIntance(PlatformUI.getWorkbench()).isEditorTabbed(canvasView.getCanvasBase());
		}
		return false;
	}
	
	@Override
	public void undo()
	{
		canvasView.getCanvasBase().addObject(component);
	}
	
	@Override
	public boolean canUndo()
	{
		// Same check as canExecute, so undo becomes unavailable once the canvas no longer passes
		// it.
		if (canvasView != null && canvasView.getCanvasBase() != null)
		{
			return Controller.getIntance(PlatformUI.getWorkbench()).isEditorTabbed(canvasView.getCanvasBase());
		}
		return false;
	}
}
