/*
 * Hides a reference on a single canvas by adding it to that canvas's hidden references, and shows
 * it again on undo; the model is not changed.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.model.IPrmReference;

import org.eclipse.gef.commands.Command;

public class IPrmReferenceHideCommand extends Command
{
	private ConcreteCanvasBase canvas;
	private IPrmReference iprmReference;

	public IPrmReferenceHideCommand(ConcreteCanvasBase canvas, IPrmReference iprmReference)
	{
		this.canvas = canvas;
		this.iprmReference = iprmReference;
	}

	@Override
	public boolean canExecute()
	{
		if (canvas != null && iprmReference != null)
		{
			return true;
		}
		return false;
	}

	@Override
	public void execute()
	{
		canvas.addToHiddenReferences(iprmReference);
	}

	@Override
	public boolean canUndo()
	{
		// Undo is only offered while the reference is still hidden, so a reference revealed in the
		// meantime is left alone.
		if (canExecute() && canvas.isReferenceHidden(iprmReference))
		{
			return true;
		}
		return false;
	}

	@Override
	public void undo()
	{
		canvas.removeHiddenReference(iprmReference);
	}
}
