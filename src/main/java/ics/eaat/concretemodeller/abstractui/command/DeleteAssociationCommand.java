/*
 * Deletes an association through the controller's access object. Undo creates a new association
 * between the same two ports and copies back the stored existence value. Ports and owning
 * components are captured at construction, so undo still has them after the association is gone.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * The Class DeleteAssociationCommand.
 */
public class DeleteAssociationCommand extends Command{

	/** The association. */
	private IAssociation association;
	
	/** The parent component. */
	private ITemplateComponent parentComponent;
	
	/** The child component. */
	private ITemplateComponent childComponent;
	
	/** The parent port. */
	private IPort parentPort;
	
	/** The child port. */
	private IPort childPort;
	
	/** The existence. */
	private double existence;


	
	/**
	 * Instantiates a new delete association command.
	 *
	 * @param association the association
	 */
	public DeleteAssociationCommand(IAssociation association){
		// The association must not be null, since it is dereferenced here at once.
		this.association = association;
		this.parentPort = association.getParentPort();
		this.childPort = association.getChildPort();
		this.parentComponent = association.getParentPort().getOwner();
		this.childComponent = association.getChildPort().getOwner();
		this.existence = association.getExistence();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute(){
		// Both owning components must still list the association, and the association must allow
		// deletion.
		if(parentComponent == null || childComponent == null || !parentComponent.getAssociations().contains(association) || !childComponent.getAssociations().contains(association) 
				|| !association.canDelete())
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute(){
		// Existence is read again just before deleting, so undo restores the value current at
		// execution, not at construction.
		existence = association.getExistence();
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().deleteAssociation(association);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canUndo()
	 */
	public boolean canUndo(){
		// Undo is offered only while the controller still allows connecting the stored ports.
		if(parentComponent == null || childComponent == null || parentPort == null || childPort == null || 
				!Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().canConnect(parentPort, childPort))
			return false;
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo(){
		// The field now holds the newly created association, so a later redo through execute
		// deletes that new object.
		association = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().createAssociation(parentPort, childPort);
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setExistence(association, existence);
	}
}
