/*
 * Builds a compound command that reverses the ends of a self-referencing association: it deletes
 * the association and then creates a connection with the ends swapped.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.gef.commands.CompoundCommand;

/**
 * The Class Commands.
 */
public class Commands {

	/**
	 * Gets the connection swap command.
	 *
	 * @param association the association
	 * @return the connection swap command
	 */
	public static CompoundCommand getConnectionSwapCommand(IAssociation association){
		// Returns null for a null association or one whose reference slot is not a self reference,
		// so callers must check for null.
		if(association!=null && association.getReferenceSlot().isSelfReference()){
			IPort sourcePort = association.getParentPort();
			IPort targetPort = association.getChildPort();
			ITemplateComponent parent = sourcePort.getOwner();
			ITemplateComponent child = targetPort.getOwner();
			CompoundCommand cc = new CompoundCommand("Swap Connection Ends");
			cc.add(new DeleteAssociationCommand(association));
			// The old child becomes the source and the old parent the target, with the ports
			// swapped to match.
			cc.add(new CreateTemplateConnectionCommand(child, parent, targetPort, sourcePort));
			return cc;
		}else
			return null;
	}

}
