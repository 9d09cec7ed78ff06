package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractConnectionPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * The Class DeleteBendPointCommand.
 */
public class DeleteBendPointCommand extends Command {

	
	/** The connection. */
	private AbstractConnectionPart connection;

	/** The point. */
	private Point point;
	
	/** The index. */
	private int index;

	/**
	 * Instantiates a new delete bend point command.
	 *
	 * @param connection the connection
	 * @param index the index
	 */
	public DeleteBendPointCommand(AbstractConnectionPart connection, int index) {
		this.connection = connection;
		this.index = index;
		// The point is read at construction so undo can reinsert the same point at the same index.
		point = connection.getBendPoints().get(index);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute() {
		if(connection!=null && point!=null)
			return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		this.connection.removeBendPoint(index);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Reinserting at the stored index assumes the bend point list has not shifted since
		// execute.
		connection.addToBendPoints(point, index);
	}

}
