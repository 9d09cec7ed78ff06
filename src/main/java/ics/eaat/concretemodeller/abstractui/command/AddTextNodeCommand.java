package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.TextNode;
import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The Class AddTextNodeCommand.
 */
public class AddTextNodeCommand extends Command {
	
	/** The canvas view. */
	private CanvasView canvasView;
	
	/** The txt node. */
	private TextNode txtNode;
	
	/** The controller. */
	private Controller controller;
	
	/** The layout. */
	private Rectangle layout;
	
	/**
	 * Instantiates a new adds the text node command.
	 *
	 * @param canvasView the canvas view
	 */
	public AddTextNodeCommand(CanvasView canvasView){
		this.canvasView = canvasView;
		this.controller = Controller.getIntance(PlatformUI.getWorkbench());
		// One text node is created per command, so execute and undo always act on the same object.
		this.txtNode = new TextNode("text");
		// New text nodes always start at (120, 120) with a size of 150 by 150.
		this.layout = new Rectangle(120, 120, 150, 150);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// The view must still be registered with the controller; a closed or deleted view disables
		// the command.
		if(this.canvasView==null || this.canvasView.getCanvasBase()==null || 
				!controller.containsViews(canvasView))
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
		if(this.canvasView==null || this.canvasView.getCanvasBase()==null || 
				this.txtNode == null || !controller.containsViews(canvasView))
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		this.canvasView.getCanvasBase().addObject(txtNode);
		this.canvasView.getCanvasBase().setObjectLocation(txtNode, layout);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		// There is no redo override, so GEF's default redo runs execute again.
		this.canvasView.getCanvasBase().removeObject(txtNode);
	}

}
