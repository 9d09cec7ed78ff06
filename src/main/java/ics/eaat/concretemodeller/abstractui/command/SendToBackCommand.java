/*
 * Sends a node to the back of a view's canvas and keeps the index returned by sendToBack, so that
 * undo can put the node back with changeOrder.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractnode.node.Node;

import org.eclipse.gef.commands.Command;

public class SendToBackCommand extends Command
{
	private Node node;
	private CanvasView canvasView;
	private int index;
	
	public SendToBackCommand(Node node, CanvasView canvasView)
	{
		super("Send To Back");
		this.node = node;
		this.canvasView = canvasView;
	}
	
	@Override
	public void execute()
	{
		index = canvasView.getCanvasBase().sendToBack(node);
	}
	
	@Override
	public void undo()
	{
		canvasView.getCanvasBase().changeOrder(node, index);
	}
	
	@Override
	public boolean canUndo()
	{
		// A negative index returned by sendToBack makes undo unavailable.
		if (index >= 0)
		{
			return true;
		}
		return false;
	}
}
