/*
 * Draws an association as a solid two-pixel connection with a midpoint slot label and opaque
 * role-name labels at both ends. The visibility of the line and its labels follows the canvas
 * base's display flags. Role labels are spread along the line by the association's index in its
 * owner's list, so several associations from the same owner do not stack their labels.
 * refreshVisuals re-reads texts, positions and flags, and installs the stored bend points as the
 * routing constraint. Bend points, endpoints and deletion are handled by the installed policies,
 * and adapters come from the platform adapter manager for the model.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.abstractui.policy.BendPointPolicy;
import ics.eaat.concretemodeller.abstractui.policy.DeletePolicy;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.model.IAssociation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * EditPart for the IAssociation.
 * <br>It's a Connection Edit Part
 * 
 */
public class IAssociationEditPart extends AbstractConnectionPart {

	private PolylineConnection connection;
	private Label label;
	private Label parentToChildLabel;
	private Label childToParentLabel;
	private ConnectionEndpointLocator targetEndpointLocator;
	private ConnectionEndpointLocator sourceEndpointLocator;
	private ConcreteCanvasBase<?> cb;

	public IAssociationEditPart(CanvasBase cb) {
		super(cb);
	}

	@Override
	protected IFigure createFigure() {
		IAssociation association = (IAssociation) getModel();
		Object obj = getMainCanvas();
		if (obj instanceof CanvasBase) {
			cb = (ConcreteCanvasBase<?>) obj;
		}
		connection = (PolylineConnection) super.createFigure();
		connection.setLineWidth(2);

		PolygonDecoration decoration = new PolygonDecoration();
		decoration.setTemplate(PolygonDecoration.TRIANGLE_TIP);

		label = new Label();
		parentToChildLabel = new Label();
		childToParentLabel = new Label();

		label.setText(association.getReferenceSlot().getLabel());
		label.setOpaque(true);

		parentToChildLabel.setText(association.getReferenceSlot().getParentToChildLabel());
		childToParentLabel.setText(association.getReferenceSlot().getChildToParentLabel());
		parentToChildLabel.setOpaque(true);
		childToParentLabel.setOpaque(true);
		
		connection.setLineStyle(Graphics.LINE_SOLID);

		connection.add(label, new MidpointLocator(connection, 0));

		// These initial distances are overwritten by setLabelsPositions at the end of
		// createFigure.
		targetEndpointLocator = new ConnectionEndpointLocator(connection, true);
		targetEndpointLocator.setVDistance(8);
		targetEndpointLocator.setUDistance(3);
		sourceEndpointLocator = new ConnectionEndpointLocator(connection, false);
		sourceEndpointLocator.setVDistance(8);
		sourceEndpointLocator.setUDistance(3);

		connection.add(childToParentLabel, sourceEndpointLocator);
		connection.add(parentToChildLabel, targetEndpointLocator);
		
		connection.setConnectionRouter(new BendpointConnectionRouter());
		connection.addRoutingListener(RoutingAnimator.getDefault());
		
		// cb is read here without a check, so the main canvas must already be a ConcreteCanvasBase
		// at this point.
		setFigureVisible(cb.isObjectConnectionVisible());
		setFigureLabelsVisible(cb.isConnectionLabelVisible());
		setFigureRoleNamesVisible(cb.isConnectionRolesNameVisible());
		setLabelsPositions(association);

		return connection;
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Class key) {
		// Adapters are looked up for the model object, not for this part, so any adapter factory
		// registered for the association's type applies.
		return Platform.getAdapterManager().getAdapter(getModel(), key);
	}

	private void setFigureVisible(boolean visible) {
		connection.setVisible(visible);
	}

	private void setFigureLabelsVisible(boolean visible) {
		label.setVisible(visible);
	}
	
	public void setFigureRoleNamesVisible(boolean visible) {
		parentToChildLabel.setVisible(visible);
		childToParentLabel.setVisible(visible);
	}
	

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
		installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, new BendPointPolicy(getMainCanvas()));
	}

	/**
	 * Text set here lasts only until the next refreshVisuals, which resets it from the reference
	 * slot.
	 */
	public void setLabel(String text) {
		label.setText(text);
	}

	private void setLabelsPositions(IAssociation ref) {
		int number = 0;
		// number counts the associations that come before this one in the owner's list; if this
		// one is absent, number ends up equal to the list size.
		for (IAssociation iRef : ref.getParentPort().getOwner().getAssociations()) {
			if (iRef == ref) {
				break;
			}
			number++;
		}
		// The opposite signs put the source and target role labels on opposite sides of the line.
		sourceEndpointLocator.setVDistance(5);
		targetEndpointLocator.setVDistance(-5);
		// Each earlier association adds 12 along the line: index 0 gives 2, and index 2 gives 26.
		sourceEndpointLocator.setUDistance(2 + number *12 );
		targetEndpointLocator.setUDistance(2 + number *12);
	}

	@Override
	protected void refreshVisuals() {
		IAssociation ref = (IAssociation) getModel();
		// Positions are recomputed first, since the owner's association list and this entry's
		// index may have changed since the last refresh.
		setLabelsPositions(ref);
		label.setText(ref.getReferenceSlot().getLabel());
		parentToChildLabel.setText(ref.getReferenceSlot().getParentToChildLabel());
		childToParentLabel.setText(ref.getReferenceSlot().getChildToParentLabel());
		// Stored points replace the whole routing constraint, and revalidate lets the bendpoint
		// router lay out the new route.
		List<AbsoluteBendpoint> figureConstraint = new ArrayList<AbsoluteBendpoint>();
		for (Point p : getBendPoints()) {
			figureConstraint.add(new AbsoluteBendpoint(p));
		}
		connection.setRoutingConstraint(figureConstraint);
		connection.revalidate();
		
		setFigureVisible(cb.isObjectConnectionVisible());
		setFigureLabelsVisible(cb.isConnectionLabelVisible());
		setFigureRoleNamesVisible(cb.isConnectionRolesNameVisible());

	}



}
