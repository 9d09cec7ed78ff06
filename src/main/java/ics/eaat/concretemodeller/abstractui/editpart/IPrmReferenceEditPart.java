/*
 * Draws a model reference as a 2-pixel polyline routed through bendpoints. A label sits at the
 * midpoint and a role-name label sits near each end. createFigure builds the connection and labels
 * and stores the canvas in cb. refreshVisuals then reuses those fields to update texts, route,
 * label offsets and visibility from the canvas flags. As a workbench selection listener, the part
 * puts a border and background on all three labels whenever this reference, or any edit part of
 * it, is selected.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.concretemodeller.abstractui.command.IPrmReferenceHideCommand;
import ics.eaat.concretemodeller.abstractui.policy.BendPointPolicy;
import ics.eaat.concretemodeller.abstractui.policy.DeletePolicy;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.model.IPrmReference;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class IPrmReferenceEditPart extends AbstractConnectionPart implements ISelectionListener 
{
	/**
	 * Shows the reference's own label at the connection midpoint; its visibility follows the
	 * canvas connection-label flag.
	 */
	private Label label;
	/**
	 * Role-name labels for the two directions; both are shown or hidden together by
	 * setFigureRoleNamesVisible.
	 */
	private Label parentToChildLabel;
	private Label childToParentLabel;
	private PolylineConnection connection;
  /**
   * Set only in createFigure, and only when the main canvas is a CanvasBase; refreshVisuals reads
   * its visibility flags from it.
   */
  private ConcreteCanvasBase<?> cb;
  /**
   * Offsets of both endpoint locators are recomputed by setLabelsPositions on every refresh.
   */
  private ConnectionEndpointLocator targetEndpointLocator;
  private ConnectionEndpointLocator sourceEndpointLocator;
  private IWorkbenchPage page;

  	
	public IPrmReferenceEditPart(CanvasBase cb)
	{
	  super(cb);
	  // Registers with the active page's selection service as soon as the part exists, so
	  // selectionChanged can fire before any figure or label has been created. The listener is
	  // removed in deactivate and added again in activate.
	  page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	  page.addSelectionListener(this);
	}

	@Override
	public void activate()
	{
	  super.activate();
	  page.addSelectionListener(this);
	}

	@Override
	public void deactivate()
	{
	  page.removeSelectionListener(this);
	  super.deactivate();
	}

  @Override
  public void propertyChange(PropertyChangeEvent evt) 
  {
    // Only "label" events cause a refresh; all other property names are ignored.
    if (evt.getPropertyName().equals("label")) 
    {
      refreshVisuals();
    }
  }

	@Override
	protected void createEditPolicies() 
	{
	  installEditPolicy("Connection Endpoint Policy", new ConnectionEndpointEditPolicy());
	  installEditPolicy("ComponentEditPolicy", new DeletePolicy());
    installEditPolicy("Connection Bendpoint Policy", new BendPointPolicy(getCanvas()));
    
	}
  
  /**
   * Returns the main canvas cast to ConcreteCanvasBase when it is a CanvasBase, otherwise null;
   * the bendpoint policy and the hide command receive this value.
   */
  private ConcreteCanvasBase<?> getCanvas()
  {
    Object obj = getMainCanvas();
    
    if(obj instanceof CanvasBase)
    {
      return (ConcreteCanvasBase)obj;
    }
    else
      return null;
  }

	@Override
	protected IFigure createFigure() 
	{
	    
	  IPrmReference ref = (IPrmReference) getModel();
    
    Object obj = getMainCanvas();
    
    if(obj instanceof CanvasBase)
    {
      cb = (ConcreteCanvasBase<?>)obj;
    }    
    
		// The superclass supplies the connection figure, which this part then decorates.
		connection = (PolylineConnection) super.createFigure();
		
		connection.setLineWidth(2);
		
		PolygonDecoration decoration = new PolygonDecoration();
		decoration.setTemplate(PolygonDecoration.TRIANGLE_TIP);
		
	    label = new Label();
	    parentToChildLabel = new Label();
	    childToParentLabel = new Label();
	    label.setText(ref.getLabel());
	    label.setOpaque(true);
	    parentToChildLabel.setText(ref.getReferenceSlot().getParentToChildLabel());
	    childToParentLabel.setText(ref.getReferenceSlot().getChildToParentLabel());
	    parentToChildLabel.setOpaque(true);
	    childToParentLabel.setOpaque(true);

	    connection.setLineStyle(SWT.LINE_SOLID);
	    connection.add(label, new MidpointLocator(connection, 0));
	    
	    // A true flag anchors the locator at the connection's target end and false at its source
	    // end, so parentToChildLabel sits near the target.
	    targetEndpointLocator = new ConnectionEndpointLocator(connection, true);
	    targetEndpointLocator.setVDistance(8 );
	    targetEndpointLocator.setUDistance(3);
	    
	    sourceEndpointLocator = new ConnectionEndpointLocator(connection, false);
	    sourceEndpointLocator.setVDistance(8 );
	    sourceEndpointLocator.setUDistance(3);
	    
	    connection.add(childToParentLabel, sourceEndpointLocator);
	    connection.add(parentToChildLabel, targetEndpointLocator);
	
	    
		connection.setConnectionRouter(new BendpointConnectionRouter());
		connection.addRoutingListener(RoutingAnimator.getDefault());
    
    // The connection is shown only when the canvas shows object connections and this reference has
    // not been hidden from the view.
    setFigureVisible(cb.isObjectConnectionVisible() && !cb.isReferenceHidden(ref));
    setFigureLabelsVisible(cb.isConnectionLabelVisible());
    setFigureRoleNamesVisible(cb.isConnectionRolesNameVisible());
    
    // Replaces the 8/3 offsets set above with the stacked offsets.
    setLabelsPositions(ref);

		
		return connection;
	}
	
  private void setFigureVisible(boolean visible) 
  {
    connection.setVisible(visible);
  }
  
  private void setFigureLabelsVisible(boolean visible) 
  {
    label.setVisible(visible);
  }
  
  public void setFigureRoleNamesVisible(boolean isVisible) 
  {
    parentToChildLabel.setVisible(isVisible);
    childToParentLabel.setVisible(isVisible);
  }
  
   /**
    * Staggers role labels so references from the same parent class do not overlap. number is this
    * reference's index in the parent's list, or the list size if it is absent. Example: the third
    * reference gets number 2, so both u distances are 2+2*12=26. The source label sits 5 pixels to
    * one side of the line and the target label 5 to the other.
    */
   private void setLabelsPositions(IPrmReference ref) 
   {
     int number = 0;

     for(IPrmReference iRef : ref.getParentIPrmClass().getIPrmReferences())
     {
       if(iRef == ref)
         break;
       
       number ++;
     }
	    
	    sourceEndpointLocator.setVDistance(5);
	    targetEndpointLocator.setVDistance(-5);

	    sourceEndpointLocator.setUDistance(2+number*12);
	    targetEndpointLocator.setUDistance(2+number*12);
  }

	@Override
	protected void refreshVisuals() 
	{
	  IPrmReference ref = (IPrmReference)getModel();
      
      setLabelsPositions(ref);
	  
      label.setText(ref.getLabel());
      parentToChildLabel.setText(ref.getReferenceSlot().getParentToChildLabel());
      childToParentLabel.setText(ref.getReferenceSlot().getChildToParentLabel());
       
      
      			// The route is rebuilt from getBendPoints on each refresh; revalidate makes the
      			// router recompute the path and lets the routing animator play.
      			List<AbsoluteBendpoint> figureConstraint = new ArrayList<AbsoluteBendpoint>();
			for (Point p : getBendPoints()) { 
				figureConstraint.add(new AbsoluteBendpoint(p));
			} 
			connection.setRoutingConstraint(figureConstraint);
			connection.revalidate();
      
      setFigureVisible(cb.isObjectConnectionVisible() && !cb.isReferenceHidden(ref));
      setFigureLabelsVisible(cb.isConnectionLabelVisible());
      setFigureRoleNamesVisible(cb.isConnectionRolesNameVisible());
	}
	
	public Command getCommand(Request request)
	{
	  
	  // Delete-from-view produces a hide command instead of a model delete; every other request
	  // goes to the superclass.
	  if(request.getType().equals(DeleteFromViewAction.DELETE_FROM_VIEW_ID))
    {
      return new IPrmReferenceHideCommand(getCanvas(), (IPrmReference) getModel());
    }
    
	  return super.getCommand(request);
	}

  @Override
  public void selectionChanged(IWorkbenchPart part, ISelection selection) 
  {
    // if selection is empty or not a structured one just return this call
    if(selection.isEmpty() || !(selection instanceof IStructuredSelection))
    {
      return;
    }
    
    boolean selected = false;
    IStructuredSelection sel = (IStructuredSelection)selection;

    for(Object obj : sel.toList())
    {
      // Matches an edit part of this reference (this one or one in another view) or the model
      // object, since selection providers may hand over either one.
      if(obj == this.getModel() || obj instanceof EditPart && ((EditPart) obj).getModel() == this.getModel())
      {
        selected = true;
      break;
      }
    }

    
    if(selected)
    {
      // A single 1-pixel border instance is shared by all three labels.
      LineBorder lb = new LineBorder();
      lb.setWidth(1);
      
      label.setBorder(lb);
      parentToChildLabel.setBorder(lb);
      childToParentLabel.setBorder(lb);
      
      label.setBackgroundColor(ColorConstants.menuBackground);
      parentToChildLabel.setBackgroundColor(ColorConstants.menuBackground);
      childToParentLabel.setBackgroundColor(ColorConstants.menuBackground);
    }
    else
    {
      // Clearing the border and background removes the highlight; a null background makes draw2d
      // fall back to the parent figure's colour.
      label.setBorder(null);
      parentToChildLabel.setBorder(null);
      childToParentLabel.setBorder(null);
      
      label.setBackgroundColor(null);
      parentToChildLabel.setBackgroundColor(null);
      childToParentLabel.setBackgroundColor(null);
    }
  }
}
