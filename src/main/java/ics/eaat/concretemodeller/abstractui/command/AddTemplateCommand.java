package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.ITemplate;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The Class AddTemplateCommand.
 */
public class AddTemplateCommand extends Command {
	
	
	/** The canvas view. */
	private CanvasView canvasView;
	
	/** The layout. */
	private Rectangle layout;
	
	/** The i template. */
	private ITemplate iTemplate;
	
	/** The meta template. */
	private MetaTemplate metaTemplate;
	
	/**
	 * Instantiates a new adds the template command.
	 *
	 * @param canvasView the canvas view
	 * @param layout the layout
	 * @param metaTemplate the meta template
	 */
	public AddTemplateCommand(CanvasView canvasView, Rectangle layout, MetaTemplate metaTemplate){
		this.canvasView = canvasView;
		this.layout = layout;
		this.metaTemplate = metaTemplate;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute(){
		// Only a canvas base the controller reports as tabbed accepts templates; canUndo repeats
		// this check.
		if(metaTemplate!=null && canvasView!=null && Controller.getIntance(PlatformUI.getWorkbench()).isEditorTabbed(canvasView.getCanvasBase()))
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		// A new instance is built from the meta template on each execute; redo reuses this same
		// instance instead of creating another.
		iTemplate = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addTemplateAsInstance(metaTemplate);
		canvasView.getCanvasBase().addObject(iTemplate);
		// Without a layout the instance keeps the position addObject gave it.
		if(layout!=null)
			canvasView.getCanvasBase().setObjectLocation(iTemplate, layout);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	@Override
	public boolean canUndo() {
		if(metaTemplate!=null && canvasView!=null && Controller.getIntance(PlatformUI.getWorkbench()).isEditorTabbed(canvasView.getCanvasBase()))
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		// Undo takes the instance off the canvas first and then deletes it from the model.
		canvasView.getCanvasBase().removeObject(iTemplate);
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().deleteTemplateComponent(iTemplate);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo(){
		// Redo reverses the undo order: the instance goes back into the model, then onto the
		// canvas.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addTemplateComponent(iTemplate);
		canvasView.getCanvasBase().addObject(iTemplate);
		if(layout!=null)
			canvasView.getCanvasBase().setObjectLocation(iTemplate, layout);
	}
}
