package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * The Class AddITemplateComponentToCanvasCommand.
 */
public class AddITemplateComponentToCanvasCommand extends Command{

	
	/** The canvas view. */
	private CanvasView canvasView;
	
	/** The component. */
	private ITemplateComponent component;
	
	/** The layout. */
	private Rectangle layout;
	
	/**
	 * Instantiates a new adds the i template component to canvas command.
	 *
	 * @param canvasView the canvas view
	 * @param component the component
	 * @param layout the layout
	 */
	public AddITemplateComponentToCanvasCommand(CanvasView canvasView, ITemplateComponent component, Rectangle layout){
		super("Add Object to View");
		this.canvasView = canvasView;
		this.component = component;
		this.layout = layout;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// The canvas base must be a ConcreteCanvasBase; canExecute makes the same cast.
		ConcreteCanvasBase cb = (ConcreteCanvasBase)canvasView.getCanvasBase();
		cb.addObject(component);
		// With a null layout the component keeps the position addObject gave it.
		if(layout!=null)
			cb.setObjectLocation(component, layout);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo(){
		canvasView.getCanvasBase().removeObject(component);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo(){
		// Redo replays execute only while canExecute still holds; otherwise it does nothing.
		if(canExecute())
			execute();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute(){
		if(canvasView!=null && canvasView.getCanvasBase()!=null){
			ConcreteCanvasBase cb = (ConcreteCanvasBase)canvasView.getCanvasBase();
			return cb.canAddObject(component);
		}else
			return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	public boolean canUndo(){
		// Undo needs only the view, its canvas base and the component.
		if(canvasView==null || canvasView.getCanvasBase()==null || component==null)
			return false;
		return true;
	}
}
