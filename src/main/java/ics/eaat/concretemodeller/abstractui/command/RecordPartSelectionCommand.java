/*
 * Records a change of the active workbench part on the command stack, so that undo and redo can
 * move the activation back and forward. execute does nothing because the change has already
 * happened when the command runs. Undo activates the old part and redo activates the new one.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;

public class RecordPartSelectionCommand extends Command
{
	private IWorkbenchPartReference oldSelection;
	private IWorkbenchPartReference newSelection;

	public RecordPartSelectionCommand(IWorkbenchPartReference oldSelection, IWorkbenchPartReference newSelection)
	{
		this.oldSelection = oldSelection;
		this.newSelection = newSelection;
	}
	
	@Override
	public void execute()
	{
	}

	@Override
	public void redo()
	{
		if (newSelection != null)
		{
			// The controller's flag is raised only around the activate call, marking that
			// activation as coming from undo or redo.
			Controller.getIntance(PlatformUI.getWorkbench()).setUndoRedoViewSelection(true);
			// getPart(false) does not restore a part that is not instantiated and returns null in
			// that case.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(newSelection.getPart(false));
			Controller.getIntance(PlatformUI.getWorkbench()).setUndoRedoViewSelection(false);
		}
	}
	
	@Override
	public boolean canUndo()
	{
		// Undo needs an old part, while redo without a new part does nothing.
		if (oldSelection != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void undo()
	{
		if (oldSelection != null)
		{
			Controller.getIntance(PlatformUI.getWorkbench()).setUndoRedoViewSelection(true);
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().activate(oldSelection.getPart(false));
			Controller.getIntance(PlatformUI.getWorkbench()).setUndoRedoViewSelection(false);
		}
	}
}
