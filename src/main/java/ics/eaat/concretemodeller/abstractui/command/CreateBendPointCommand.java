package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractConnectionPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * The Class CreateBendPointCommand.
 */
public class CreateBendPointCommand extends Command {

	
	/** The connection. */
	private AbstractConnectionPart connection;
	
	/** The point. */
	private Point point;
	
	/** The index. */
	private int index;
	
	/**
	 * Instantiates a new creates the bend point command.
	 *
	 * @param connection the connection
	 * @param point the point
	 * @param index the index
	 */
	public CreateBendPointCommand(AbstractConnectionPart connection, Point point, int index) {
		this.connection = connection;
		this.point = point;
		this.index = index;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	public boolean canExecute() {
		// The index is not range-checked here.
		if(connection!=null && point!=null)
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// The point is inserted at index; undo removes the entry at that same index, so the list
		// must not have shifted in between.
		connection.addToBendPoints(point, index);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		this.connection.removeBendPoint(index);
	}


}
