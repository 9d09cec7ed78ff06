package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractmodeller.utilities.BiTuple;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * The Class CreateTemplateConnectionCommand.
 */
public class CreateTemplateConnectionCommand extends Command {

	
	/** The source. */
	private ITemplateComponent source;
	
	/** The target. */
	private ITemplateComponent target;
	
	/** The association. */
	private IAssociation association;
	
	/** The tuple. */
	private BiTuple<IPort, IPort> tuple;
	
	
	/**
	 * Instantiates a new creates the template connection command.
	 *
	 * @param sourceNode the source node
	 */
	public CreateTemplateConnectionCommand(ITemplateComponent sourceNode) {
		// The target arrives later through setTarget; the ports are chosen when execute runs.
		this.source = sourceNode;
	}
	
	/**
	 * Sets the target.
	 *
	 * @param targetNode the new target
	 */
	public void setTarget(ITemplateComponent targetNode) {
		this.target = targetNode;
	}
	
	/**
	 * Instantiates a new creates the template connection command.
	 */
	public CreateTemplateConnectionCommand(ITemplateComponent source, ITemplateComponent target, IPort sourcePort, IPort targetPort){
		// With the ports given, execute uses them directly and shows no dialogs.
		this.source = source;
		this.target = target;
		this.tuple = new BiTuple<IPort, IPort>(sourcePort, targetPort);
	}
	
	/**
	 * Checks whether both components can be connected; when ports are
	 * already given, they must be connectable.
	 *
	 * @return true, if successful
	 */
	@Override
	public boolean canExecute() {
		// A component cannot be connected to itself.
		if (source == null || target == null || source == target) {
			return false;
		}
		// Both ends must report canDelete, so a component that may not be deleted also refuses new
		// connections.
		if(!source.canDelete() || !target.canDelete())
			return false;
		// Given ports must be connectable now; without ports the check is deferred to connect().
		if(tuple!=null){
			if(Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().canConnect(tuple.firstParameter, tuple.secondParameter))
				return true;
			else
				return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		if(tuple==null){
			// Exactly one possible port pair is used without asking; zero or several open a
			// selection dialog.
			ArrayList<BiTuple<IPort, IPort>> list = source.getPotentialAssociations(target);
			if(list.size()==1)
				tuple = list.get(0);
			else{
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(Controller.getIntance(PlatformUI.getWorkbench()).getShell(), 
						new LabelProvider(){
					public String getText(Object element){
						String str = "";
						if(element instanceof BiTuple){
							BiTuple<IPort, IPort> t = (BiTuple<IPort, IPort>)element;
							str += t.firstParameter.getOwner().getName()+"("+t.firstParameter.toString()+":"+t.firstParameter.getChildrensObjectsAsString()+")----"
										+t.secondParameter.getOwner().getName()+"("+t.secondParameter.getName()+":"+
										t.secondParameter.getChildrensObjectsAsString()+")";
						}
						return str;
					}
				});
				dialog.setTitle("Select Ports");
				dialog.setElements(list.toArray());
				dialog.open();
				// getResult is null when the dialog is cancelled, leaving tuple null so connect()
				// creates nothing; only the first selected pair is used.
				Object[] result = dialog.getResult();
				if(result!=null)
					tuple = (BiTuple<IPort, IPort>)result[0];
			}
			// When both ports are parent ends, the direction is ambiguous, so the user confirms
			// it.
			if(tuple!=null && tuple.firstParameter.isParentEnd() && tuple.secondParameter.isParentEnd()){
				// Button index 1 swaps the ports, 2 (Cancel) drops the tuple so nothing connects,
				// and any other value keeps the direction.
				switch(openSwitchDialog()){
				case 1: tuple = switchDirection(tuple);
						break;
				case 2: tuple = null;
						break;
				default: break;
				}
			}
		}
		connect();
	}
	
	/**
	 * Connect.
	 */
	private void connect(){
		// Connectability is checked again here; when it fails, association stays unset and nothing
		// is created.
		if(tuple!=null && Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().canConnect(tuple.firstParameter, tuple.secondParameter))
			association = Controller.getIntance(PlatformUI.getWorkbench()).createAssociation(tuple.firstParameter, tuple.secondParameter);
	}
	
	
	/**
	 * Open switch dialog.
	 *
	 * @return the int
	 */
	private int openSwitchDialog(){
		// Keep Direction, at index 0, is the default button.
		MessageDialog dg = new MessageDialog(Controller.getIntance(PlatformUI.getWorkbench()).getShell(), 
				"Direction Confirmation", null, "Do you want to have "+source.getName()+" as "+tuple.firstParameter.getName()+" and "+
						target.getName()+" as "+tuple.secondParameter.getName()+" ?",
						MessageDialog.QUESTION_WITH_CANCEL, new  String[] {"Keep Direction", "Change Direction", IDialogConstants.CANCEL_LABEL}, 0);
	return dg.open();
	}
	
	/**
	 * Switch direction.
	 *
	 * @param tuple the tuple
	 * @return the bi tuple
	 */
	private BiTuple<IPort, IPort> switchDirection(BiTuple<IPort, IPort> tuple){
		// Returns a new tuple and leaves the argument unchanged.
		return new BiTuple<IPort, IPort>(tuple.secondParameter,tuple.firstParameter);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Undo finds the association through the stored port pair; without a pair, or if none
		// exists, nothing is deleted.
		if(tuple == null)
			return;
		IAssociation iassociation = tuple.firstParameter.getAssociationForPort(tuple.secondParameter);
		if(iassociation!= null)
			Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().deleteAssociation(iassociation);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		// Redo reconnects the same port pair without showing any dialog again.
		connect();
	}

}
