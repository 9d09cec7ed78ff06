package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The Class DeleteITemplatComponentCommand.
 */
public class DeleteITemplatComponentCommand extends Command {
	
	/** The component. */
	private ITemplateComponent component;
	
	/**
	 * Instantiates a new delete i templat component command.
	 *
	 * @param component the component
	 */
	public DeleteITemplatComponentCommand(ITemplateComponent component){
		this.component = component;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// Only a component that allows deletion and is still a top-level component of the model
		// can be deleted here.
		if(component==null || !component.canDelete() || !Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().containsTopLevelComponents(component))
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().deleteTemplateComponent(component);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		// Undo adds the same component object back to the model instead of creating a new one.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addTemplateComponent(component);
	}
}
