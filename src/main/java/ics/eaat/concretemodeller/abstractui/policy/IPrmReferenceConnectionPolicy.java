/*
 * Creates template connections between template components in two steps. Clicking the source
 * builds a CreateTemplateConnectionCommand and stores it on the request as the start command.
 * Clicking the target completes that same command by setting its target. Only IPrmReference
 * requests are handled, and reconnecting either end is refused.
 */
package ics.eaat.concretemodeller.abstractui.policy;

import ics.eaat.concretemodeller.abstractui.command.CreateTemplateConnectionCommand;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class IPrmReferenceConnectionPolicy
    extends GraphicalNodeEditPolicy {
    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCompleteCommand(org.eclipse.gef.requests.CreateConnectionRequest)
     */
    protected Command getConnectionCompleteCommand(
        CreateConnectionRequest request) {
        // Completion applies only to IPrmReference requests that already carry a start command
        // from the first click.
        if (request.getNewObjectType() == IPrmReference.class ) {
   			if(request.getStartCommand()!=null){
    			  Object host = getHost().getModel();
     			// The start command is reused rather than creating a new one, so the source chosen
     			// earlier is kept.
     			if ( request.getStartCommand() instanceof CreateTemplateConnectionCommand ) {
                    CreateTemplateConnectionCommand cmd = (CreateTemplateConnectionCommand) request.getStartCommand();
                    if(host instanceof ITemplateComponent){
                    	// The host under the pointer becomes the target. A host that is not an
                    	// ITemplateComponent returns null, which refuses the connection.
                    	cmd.setTarget((ITemplateComponent)host);
                    	return cmd;
                    }
                }
            }
        }
        
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCreateCommand(org.eclipse.gef.requests.CreateConnectionRequest)
     */
    protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
        // The source must be an ITemplateComponent. Any other host, or any other object type,
        // cannot start an IPrmReference connection.
        if (request.getNewObjectType() == IPrmReference.class ) {
        			  Object host = getHost().getModel();
        if(host instanceof ITemplateComponent){
            CreateTemplateConnectionCommand cmd = new CreateTemplateConnectionCommand((ITemplateComponent)host);
            // The command is stored on the request so that getConnectionCompleteCommand can find
            // it when the target is clicked.
            request.setStartCommand(cmd);
            return cmd;
        }
        }

        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectTargetCommand(org.eclipse.gef.requests.ReconnectRequest)
     */
    protected Command getReconnectTargetCommand(ReconnectRequest request) {
        // Returning null refuses moving the target end of an existing connection.
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectSourceCommand(org.eclipse.gef.requests.ReconnectRequest)
     */
    protected Command getReconnectSourceCommand(ReconnectRequest request) {
        // Returning null also refuses moving the source end.
        return null;
    }
}
