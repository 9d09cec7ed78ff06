/*
 * Removes an IPrmReference through the controller and makes the removal undoable. Parent, child,
 * slot and existence are copied at construction, so undo can connect the same classes through the
 * same slot and restore the existence value. The rebuilt reference replaces iReference, so a later
 * redo removes that one.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPostconditionException;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class IPrmReferenceDeleteCommand extends Command
{
	private IPrmReference iReference;
	private IPrmClass parent;
	private IPrmClass child;
	private ReferenceSlot reference;
	/**
	 * Existence value of the removed reference, reapplied to the reference that undo creates.
	 */
	private double existence = 0;
	
	public IPrmReferenceDeleteCommand(IPrmReference iReference)
	{
		super("Delete connection");
		this.iReference = iReference;
		parent = iReference.getParentIPrmClass();
		child = iReference.getChildIPrmClass();
		reference = iReference.getReferenceSlot();
		existence = iReference.getExistence();
	}
	
	@Override
	public void execute()
	{
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removeConnection(iReference);
	}
	
	@Override
	public boolean canExecute()
	{
		if (iReference != null && parent != null && child != null && reference != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void undo()
	{
		if (parent != null && child != null && reference != null)
		{
			// Undo reconnects only when the controller allows it; otherwise nothing changes and
			// iReference still names the removed reference.
			boolean canConnect = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().canConnect(parent, child, reference);
			if (canConnect)
			{
				try
				{
					iReference = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().connectIPrmClasses(parent, child, reference);
					// connectIPrmClasses takes no existence value, so it is set on the new
					// reference afterwards.
					Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().setIPrmReferenceExistence(iReference, existence);
				}
				catch(FaultyPostconditionException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void redo()
	{
		execute();
	}
	
	@Override
	public boolean canUndo()
	{
		if (iReference != null)
		{
			return true;
		}
		return false;
	}
}
