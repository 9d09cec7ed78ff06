/*
 * Renames a template component through the controller. The old name is read in the constructor, so
 * the component must be non-null when the command is built. Undo restores the name from
 * construction time, not the name from just before execute.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class ITemplateComponentRenameCommand extends Command
{
	private ITemplateComponent component;
	private String newName;
	private String oldName;
	
	public ITemplateComponentRenameCommand(ITemplateComponent component, String newName)
	{
		this.component = component;
		this.newName = newName;
		oldName = component.getName();
	}

	@Override
	public boolean canExecute()
	{
		if (component != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public boolean canUndo()
	{
		if (component != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void execute()
	{
		// GEF's default redo calls execute, which applies newName again.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().renameITemplateComponent(component, newName);
	}
	
	@Override
	public void undo()
	{
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().renameITemplateComponent(component, oldName);
	}
}
