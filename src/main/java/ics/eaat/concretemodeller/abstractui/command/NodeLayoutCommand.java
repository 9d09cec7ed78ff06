/*
 * Sets a node's bounds on a view's canvas, and undo restores the bounds held in oldLayout.
 * oldLayout is read from the canvas in the constructor and is replaced by the edit part's layout
 * when setEditPart is called. Execute and undo are offered only while the controller's
 * isEditorTabbed check passes for the canvas.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractnode.node.Node;
import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.PlatformUI;

public class NodeLayoutCommand extends AbstractLayoutCommand
{
	protected Rectangle layout;
	protected Rectangle oldLayout;
	protected AbstractPart part;
	protected Node node;
	private CanvasView canvasView;
	
	public NodeLayoutCommand(Node node, CanvasView canvasView, Rectangle layout)
	{
		this.node = node;
		this.canvasView = canvasView;
		this.layout = layout;
		// Captured at construction, so undo returns the node to where it was when the command was
		// built.
		oldLayout = canvasView.getCanvasBase().getObjectLocation(node);
	}

	public void setConstraint(Rectangle rect)
	{
		// Changes the target bounds only; oldLayout keeps its value.
		this.layout = rect;
	}
	
	public void execute()
	{
		canvasView.getCanvasBase().setObjectLocation(node, layout);
	}
	
	public void undo()
	{
		canvasView.getCanvasBase().setObjectLocation(node, oldLayout);
	}
	
	public boolean canUndo()
	{
		if (canvasView != null && canvasView.getCanvasBase() != null)
		{
			return Controller.getIntance(PlatformUI.getWorkbench()).isEditorTabbed(canvasView.getCanvasBase());
		}
		return false;
	}
	
	public boolean canExecute()
	{
		if (canvasView != null && canvasView.getCanvasBase() != null)
		{
			return Controller.getIntance(PlatformUI.getWorkbench()).isEditorTabbed(canvasView.getCanvasBase());
		}
		return false;
	}
	
	public void redo()
	{
		// Redo checks canExecute itself, so it does nothing when the check fails.
		if (canExecute())
		{
			execute();
		}
	}

	@Override
	public void setEditPart(AbstractPart part)
	{
		this.part = part;
		// Replaces the bounds read from the canvas with the part's current layout.
		oldLayout = part.getLayout();
	}

}
