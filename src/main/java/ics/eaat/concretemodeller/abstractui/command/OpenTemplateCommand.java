/*
 * Opens the editor for a template through the controller; the command needs only a non-null
 * template.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.ITemplate;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class OpenTemplateCommand extends Command
{
	private ITemplate template;
	
	public OpenTemplateCommand(ITemplate template)
	{
		this.template = template;
	}

	@Override
	public boolean canExecute()
	{
		if (template != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void execute()
	{
		// No undo is defined here, and GEF's default Command undo does nothing, so undoing leaves
		// the editor open.
		Controller.getIntance(PlatformUI.getWorkbench()).openTemplateEditor(template);
	}
}
