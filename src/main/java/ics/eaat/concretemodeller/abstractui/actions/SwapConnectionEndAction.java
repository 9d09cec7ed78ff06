/*
 * Swaps the two ends of selected self-referencing associations. Enablement requires every selected
 * entry to be an EditPart whose model is an IAssociation with a self-referencing slot. run passes
 * the selection to createSwapCommand, which asks Commands for one swap command per association.
 * The commands are gathered into a single compound command, so the swap undoes as a unit.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.concretemodeller.abstractui.command.Commands;
import ics.eaat.concretemodeller.model.IAssociation;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class SwapConnectionEndAction extends SelectionAction {

	/**
	 * The ID of the action
	 */
	public static final String ID = "SwapConnectionEndAction";

	/**
	 * unique action text
	 */
	public static final String TEXT = "Swap Connection Ends";

	/**
	 * Creates a new action
	 * @param part the <code>IWorkbenchPart</code> containing this action
	 */
	public SwapConnectionEndAction(IWorkbenchPart part) {
		super(part);
		setId(SwapConnectionEndAction.ID);
		setText(TEXT);
	}
	
	protected boolean calculateEnabled()
	{
		// An empty selection disables the action.
		if(getSelectedObjects().isEmpty())
		{
			return false;
		}
		List parts = getSelectedObjects();
		for(int i = 0; i < parts.size();i++)
		{
			Object o = parts.get(i);
			if(!(o instanceof EditPart))
			{
				return false;
			}
			else
			{
				if(o instanceof EditPart )
				{
					EditPart part = (EditPart)o;
				//Is the object a self loop
					if(!(part.getModel() instanceof IAssociation))
					{
						return false;
					}
					IAssociation reference = (IAssociation) part.getModel();
					// An association between two different classes disables the action; only self
					// loops qualify.
					if(!reference.getReferenceSlot().isSelfReference())
					{
							return false;
					}
				}
			}
		}
		return true;
	}
	
	public void run() {
		// execute does nothing if the command is null or cannot run.
		execute(createSwapCommand(getSelectedObjects()));		
	}
	
	/**
	 * Returns the command to swap the connection ends.
	 * 
	 * @param objects the selected connections
	 * @return a command to perform this operation
	 */
	public Command createSwapCommand(List objects)
	{
		// An empty list yields null, which execute ignores.
		if (objects.isEmpty()) return null;
		
		GroupRequest SwapReq = new GroupRequest(SwapConnectionEndAction.ID);
		SwapReq.setEditParts(objects);
		CompoundCommand compoundCmd =
			new CompoundCommand(SwapConnectionEndAction.TEXT);
		for (int i = 0; i < objects.size(); i++) {
			Object obj = objects.get(i);
			Command cmd = null;
			// Accepts both raw IAssociation objects and edit parts wrapping them, so a model list
			// works as well as a GEF selection. Entries of any other kind are skipped.
			if(obj instanceof IAssociation)
			{
				cmd = Commands.getConnectionSwapCommand((IAssociation)obj);
			}
			else if(obj instanceof EditPart)
			{
				Object model = ((EditPart) obj).getModel();
				if(model instanceof IAssociation){
					cmd = Commands.getConnectionSwapCommand((IAssociation)model);
				}
			}	
			if (cmd != null)
				compoundCmd.add(cmd);
		}
		return compoundCmd;
	}
}
