package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmClass;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The Class CreateIPrmClassCommand.
 */
public class CreateIPrmClassCommand extends Command {

	//****** Object ******//
	
	/** The iprm class. */
	private IPrmClass iprmClass;
	
	/** The prm class. */
	private PrmClass prmClass;
	
	//****** Layout ******//
	
	/** The canvas view. */
	private CanvasView canvasView;
	
	/** The layout. */
	private Rectangle layout;

		
	/**
	 * Instantiates a new creates the i prm class command.
	 *
	 * @param canvasView the canvas view
	 * @param prmClass the prm class
	 * @param layout the layout
	 */
	public CreateIPrmClassCommand(CanvasView canvasView, PrmClass prmClass, Rectangle layout){
		this.canvasView = canvasView;
		this.prmClass = prmClass;
		this.layout = layout;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute(){
		if(canvasView==null || canvasView.getCanvasBase()==null || prmClass==null)
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	public boolean canUndo(){
		// Undo depends on execute having created an instance.
		if(canvasView==null || canvasView.getCanvasBase()==null || iprmClass==null)
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute(){
		boolean allowed = true;
		// Only a ConcreteCanvasBase can refuse an instance of the class; any other canvas base
		// always allows it.
		if(canvasView.getCanvasBase() instanceof ConcreteCanvasBase ){
			ConcreteCanvasBase ccb = (ConcreteCanvasBase)canvasView.getCanvasBase();
			if(!ccb.canAddInstanceOf(prmClass)){
				allowed = false;
			}
		}
		// When refused, nothing is created and iprmClass stays null, so canUndo reports false
		// after a first execute.
		if(allowed){
			// The instance is created in the model before it is placed on the canvas.
			iprmClass = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().createIPrmClass(prmClass);
			canvasView.getCanvasBase().addObject(iprmClass);
			if(layout!=null)
				canvasView.getCanvasBase().setObjectLocation(iprmClass, layout);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo(){
		// Undo removes from the canvas first, then deletes from the model.
		canvasView.getCanvasBase().removeObject(iprmClass);
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().deleteTemplateComponent(iprmClass);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo(){
		// Redo reverses the undo order and reapplies the layout to the same instance.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addTemplateComponent(iprmClass);
		canvasView.getCanvasBase().addObject(iprmClass);
		if(layout!=null)
			canvasView.getCanvasBase().setObjectLocation(iprmClass, layout);
	}
	
}
