/*
 * Shows a reference on a single canvas by removing it from that canvas's hidden references, and
 * hides it again on undo; the model is not changed.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.model.IPrmReference;

import org.eclipse.gef.commands.Command;

public class IPrmReferenceShowCommand extends Command
{
	private ConcreteCanvasBase canvas;
	private IPrmReference iprmReference;

	public IPrmReferenceShowCommand(ConcreteCanvasBase canvas, IPrmReference iprmReference)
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
		canvas.removeHiddenReference(iprmReference);
	}

	@Override
	public boolean canUndo()
	{
		// Undo is only offered while the reference is still visible, so it runs only while the
		// effect of execute still holds.
		if (canExecute() && !canvas.isReferenceHidden(iprmReference))
		{
			return true;
		}
		return false;
	}

	@Override
	public void undo()
	{
		canvas.addToHiddenReferences(iprmReference);
	}
}
