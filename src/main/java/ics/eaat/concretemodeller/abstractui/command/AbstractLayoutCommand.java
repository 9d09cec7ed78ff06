package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractPart;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * The Class AbstractLayoutCommand.
 */
public abstract class AbstractLayoutCommand extends Command {

	
	/**
	 * Instantiates a new abstract layout command.
	 */
	public AbstractLayoutCommand() {
		// The label is the command's display name, which GEF shows in undo and redo menu entries.
		// Subclasses receive the part and its new bounds through the setters.
		super("Move Object");
	}

	/**
	 * Sets the constraint.
	 *
	 * @param constraint the new constraint
	 */
	public abstract void setConstraint(Rectangle constraint);

	/**
	 * Sets the edit part.
	 *
	 * @param part the new edit part
	 */
	public abstract void setEditPart(AbstractPart part);

}
