package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractnode.node.Node;

import org.eclipse.gef.commands.Command;

/**
 * The Class BringToFrontCommand.
 */
public class BringToFrontCommand extends Command {
	
	/** The component. */
	private Node component;
	
	/** The canvas view. */
	private CanvasView canvasView;
	
	/** The index. */
	private int index;
	
	/**
	 * Instantiates a new bring to front command.
	 *
	 * @param node the node
	 * @param canvasView the canvas view
	 */
	public BringToFrontCommand(Node node, CanvasView canvasView){
		super("Bring To Front");
		this.component = node;
		this.canvasView = canvasView;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute(){
		// The returned index is stored so undo can pass it back to changeOrder.
		index = canvasView.getCanvasBase().bringToFront(component);
		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo(){
		canvasView.getCanvasBase().changeOrder(component, index);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	public boolean canUndo(){
		// A negative index from bringToFront disables undo.
		if(index>=0)
			return true;
		return false;
	}
	
}
