/*
 * Moves one bend point of a connection part to a new position, and undo puts back the point that
 * was there before.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.AbstractConnectionPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public class MoveBendPointCommand extends Command
{
	private AbstractConnectionPart connection;
	private Point oldPoint;
	private Point newPoint;
	private int index;
	
	public MoveBendPointCommand(AbstractConnectionPart connection, Point newPoint, int index)
	{
		this.connection = connection;
		this.newPoint = newPoint;
		this.index = index;
	}

	public boolean canExecute()
	{
		if(connection != null && newPoint != null)
		{
			return true;
		}
		return false;
	}
	
	public void execute()
	{
		// The old point is read at execute time, so a redo through GEF's default call to execute
		// records it again; index must be a valid bend point position.
		oldPoint = connection.getBendPoints().get(index);
		connection.setBendPoint(index, newPoint);
	}
	
	public void undo()
	{
		connection.setBendPoint(index, oldPoint);
	}
	
	
}
