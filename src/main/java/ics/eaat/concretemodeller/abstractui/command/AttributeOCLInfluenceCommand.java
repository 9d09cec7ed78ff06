package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmAttribute;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The Class AttributeOCLInfluenceCommand.
 */
public class AttributeOCLInfluenceCommand extends Command{

		
	/** The canvas view. */
	private CanvasView canvasView;
	
	/** The i attribute. */
	private IPrmAttribute iAttribute;
	
	/**
	 * Instantiates a new attribute ocl influence command.
	 *
	 * @param iAttribute the i attribute
	 */
	public AttributeOCLInfluenceCommand(IPrmAttribute iAttribute){
		super("Create OCL Influence View");
		this.iAttribute = iAttribute;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute(){
		// The view is kept so undo can delete it; with no redo override, GEF's default redo runs
		// execute again.
		canvasView = Controller.getIntance(PlatformUI.getWorkbench()).addOCLInfluenceView(iAttribute);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute(){
		if(iAttribute!=null)
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo(){
		Controller.getIntance(PlatformUI.getWorkbench()).deleteView(canvasView);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	public boolean canUndo(){
		// Undo needs the view from execute; before execute, or if the controller returned null, it
		// is disabled.
		if(canvasView!=null)
			return true;
		return false;
	}
	
}
