/*
 * Turns bendpoint requests on connections into create, delete and move commands. Request locations
 * are translated through the canvas given to the constructor, and the index from each request
 * picks which bendpoint is affected.
 */
package ics.eaat.concretemodeller.abstractui.policy;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.abstractui.command.CreateBendPointCommand;
import ics.eaat.concretemodeller.abstractui.command.DeleteBendPointCommand;
import ics.eaat.concretemodeller.abstractui.command.MoveBendPointCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

public class BendPointPolicy extends BendpointEditPolicy {
    /**
     * This canvas converts request locations before they are stored as bendpoint positions.
     */
    private CanvasBase mainCanvas;

    /**
     * BendPointPolicy constructor
     *
     */
    public BendPointPolicy(CanvasBase c) {
        super();
        // The canvas is fixed at construction and shared by every command this policy creates.
        mainCanvas = c;
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.BendpointEditPolicy#getCreateBendpointCommand(org.eclipse.gef.requests.BendpointRequest)
     */
    protected Command getCreateBendpointCommand(BendpointRequest request) {
        // The new bendpoint is inserted at the request index, at the location after translation by
        // the canvas.
        return new CreateBendPointCommand((AbstractConnectionPart) request.getSource(),
                mainCanvas.translate(request.getLocation()), request.getIndex());
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.BendpointEditPolicy#getDeleteBendpointCommand(org.eclipse.gef.requests.BendpointRequest)
     */
    protected Command getDeleteBendpointCommand(BendpointRequest request) {
        // Deletion needs only the connection and the index, so no location is translated.
        return new DeleteBendPointCommand((AbstractConnectionPart) request.getSource(),
                request.getIndex());
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.BendpointEditPolicy#getMoveBendpointCommand(org.eclipse.gef.requests.BendpointRequest)
     */
    protected Command getMoveBendpointCommand(BendpointRequest request) {
        // Moving replaces the bendpoint at the request index with the translated location, using
        // the same conversion as creation.
        return new MoveBendPointCommand((AbstractConnectionPart) request.getSource(),
                mainCanvas.translate(request.getLocation()), request.getIndex());
    }
}
