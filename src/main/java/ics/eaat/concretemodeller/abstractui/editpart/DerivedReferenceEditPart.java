/*
 * Draws a derived reference as a dashed, two-pixel connection with a midpoint label showing the
 * slot label and ratio, plus role names near each end. createFigure caches the canvas base and
 * adds one bend point when the two classes already share a direct reference. It then builds the
 * labels and applies the canvas visibility flags. refreshVisuals later re-reads the texts and
 * flags from the model and canvas and turns the stored bend points into routing constraints. Bend
 * points are edited through BendPointPolicy on the same canvas.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.abstractui.policy.BendPointPolicy;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.model.DerivedReference;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * EditPart for the IPrmDerivedReference.
 * <br>It's a Connection Edit Part
 * 
 */
public class DerivedReferenceEditPart extends AbstractConnectionPart {

	private PolylineConnection connection;
	private Label label;
	private Label parentToChildLabel;
	private Label childToParentLabel;
	/**
	 * Set in createFigure only when the main canvas is a CanvasBase; refreshVisuals reads the
	 * display flags from it.
	 */
	private ConcreteCanvasBase<?> cb;
	
	public DerivedReferenceEditPart(CanvasBase cb) {
		super(cb);
	}

	@Override
	protected IFigure createFigure() {
		Object obj = getMainCanvas();
		if(obj instanceof CanvasBase){
			cb = (ConcreteCanvasBase<?>) obj;
		}
		DerivedReference ref = (DerivedReference) getModel();
		try{
			IPrmClass source = ref.getParent();
			IPrmClass target = ref.getChild();
			boolean alreadyConnected = false;
			// Only the source class's reference list is scanned, but each entry is checked in both
			// directions, so a reference from target to source held there also counts.
			for(IPrmReference iRef : source.getIPrmReferences()){
				if(iRef.getParentIPrmClass() == source && iRef.getChildIPrmClass() == target
					|| iRef.getParentIPrmClass() == target && iRef.getChildIPrmClass() == source){
					alreadyConnected = true;
					break;
				}
			}
			// One bend point offset from the source moves the dashed line away from the straight
			// line a direct reference would draw. Example: a source at (100, 40) gives a bend
			// point at (150, 90).
			if(alreadyConnected){
				Rectangle sourceLoc = getMainCanvas().getObjectLocation(source);
				@SuppressWarnings("unused")
				Rectangle targetLoc = getMainCanvas().getObjectLocation(target);
				Point np = new Point();
				np.x = sourceLoc.x + 50;
				np.y = sourceLoc.y + 50;
				bendPoints.add(np);
			}

		}catch(Exception e){}
		connection = (PolylineConnection) super.createFigure();
		connection.setLineWidth(2);
		connection.setLineStyle(Graphics.LINE_DASH);
		
		label = new Label();
		parentToChildLabel = new Label();
		childToParentLabel = new Label();
		
		// The midpoint text joins the slot label and the ratio; for example, label "uses" with
		// ratio 0.5 reads "uses(0.5)".
		label.setText(ref.getReferenceSlot().getLabel() + "(" +  ref.getRatio() + ")");
		parentToChildLabel.setText(ref.getReferenceSlot().getParentToChildLabel());
		childToParentLabel.setText(ref.getReferenceSlot().getChildToParentLabel());
		
		label.setOpaque(true);
	
		connection.add(label, new MidpointLocator(connection,0)); 
	
		// The true flag anchors a locator at the connection's target end and false at the source
		// end. A vertical distance of 15 moves each role label off the line.
		ConnectionEndpointLocator targetEndpointLocator = new ConnectionEndpointLocator(connection, true);
		targetEndpointLocator.setVDistance(15);
		ConnectionEndpointLocator sourceEndpointLocator = new ConnectionEndpointLocator(connection, false);
		sourceEndpointLocator.setVDistance(15); 
				
		// The child-to-parent name sits at the source end and the parent-to-child name at the
		// target end.
		connection.add(childToParentLabel, sourceEndpointLocator);
		connection.add(parentToChildLabel, targetEndpointLocator);
		
		// The bendpoint router follows the routing constraint set in refreshVisuals, and the
		// routing animator animates changes to the route.
		connection.setConnectionRouter(new BendpointConnectionRouter());
		connection.addRoutingListener(RoutingAnimator.getDefault());
		
		if(cb != null){
			setFigureLabelsVisible(cb.isConnectionLabelVisible());
			setFigureVisible(cb.isObjectConnectionVisible());
			setFigureRoleNamesVisible(cb.isConnectionRolesNameVisible());
		}
	
		return connection;
	}
	
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
		installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE, new BendPointPolicy(getCanvas()));
	}
	
	private ConcreteCanvasBase<?> getCanvas() {
		Object obj = getMainCanvas();
		if (obj instanceof CanvasBase) {
			// Returns null when the main canvas is not a CanvasBase; the bendpoint policy is built
			// with whatever this returns.
			return (ConcreteCanvasBase<?>) obj;
		}
		else {
			return null;
		}
	}
	private void setFigureVisible(boolean visible) {
		connection.setVisible(visible);
	}

	private void setFigureLabelsVisible(boolean visible) {
		label.setVisible(visible);
	}
	
	private void setFigureRoleNamesVisible(boolean visible) {
		parentToChildLabel.setVisible(visible);
		childToParentLabel.setVisible(visible);
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		DerivedReference ref = (DerivedReference) getModel();
		label.setText(ref.getReferenceSlot().getLabel() + "(" +  ref.getRatio() + ")");
		parentToChildLabel.setText(ref.getReferenceSlot().getParentToChildLabel());
		childToParentLabel.setText(ref.getReferenceSlot().getChildToParentLabel());
		
		setFigureLabelsVisible(cb.isConnectionLabelVisible());
		setFigureVisible(cb.isObjectConnectionVisible());
		setFigureRoleNamesVisible(cb.isConnectionRolesNameVisible());
		
		// Stored points become absolute bend points and replace the whole routing constraint on
		// each refresh, so a point removed from the stored list disappears from the drawn route.
		List<AbsoluteBendpoint> figureConstraint = new ArrayList<AbsoluteBendpoint>();
		for (Point p : getBendPoints()) {
			figureConstraint.add(new AbsoluteBendpoint(p));
		}
		connection.setRoutingConstraint(figureConstraint);
		connection.revalidate();
		
	}
	

}
