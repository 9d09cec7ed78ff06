package ics.eaat.concretemodeller.controller;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;

/**
 * Holds the one application-wide command stack shared by every canvas and the application menu.
 */
public class EditingDomain {

	/**
	 * The only stack. Controller counts its events to tell when a command is running.
	 */
	private CommandStack commandStack = new CommandStack();

	/** Executes the command on the shared stack, so it can be undone. */
	public void executeCommand(Command command) {
		// GEF's execute ignores a null command or one that cannot execute. Executing a command
		// clears the redo list.
		commandStack.execute(command);
	}

	/** The application-wide command stack. */
	public CommandStack getCommandStack() {
		return commandStack;
	}
}
