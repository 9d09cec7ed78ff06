/*
 * Acts as the root edit part for a CanvasBase model: its children are the canvas objects, and its
 * figure sets how connections are routed. It reacts to canvas property events by refreshing its
 * visuals, rebuilding its children, or both. After the children are rebuilt, each child part is
 * moved to the bounds that the canvas base stores for its model. Requests go to the layout and
 * snap-feedback policies, except the text-note request, which this part answers itself. Snapping
 * is offered through getAdapter, based on the viewer's grid and geometry settings. A read-only
 * canvas gets a fixed background color both when the figure is created and on every visual
 * refresh.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractnode.node.Node;
import ics.eaat.concretemodeller.abstractui.command.AddTextNodeCommand;
import ics.eaat.concretemodeller.abstractui.figure.CanvasBaseFigure;
import ics.eaat.concretemodeller.abstractui.figure.FigureResources;
import ics.eaat.concretemodeller.abstractui.policy.AppEditLayoutPolicy;
import ics.eaat.concretemodeller.controller.Controller;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ShortestPathConnectionRouter;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.SnapFeedbackPolicy;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.PlatformUI;

/**
 * EditPart for the CanvasBase.
 * <br>It's the root Edit Part with container and children capabilities.
 * 
 */
public class CanvasBaseEditPart extends AbstractPart {

	
	public CanvasBaseEditPart(CanvasBase cb) {
		super(cb);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("NodeLayout")) {
			refreshVisuals();
		}
		else if (evt.getPropertyName().equals("NodeAddChild")||
				evt.getPropertyName().equals("NodeRemoveChild")){
			refreshChildren();
			
			// refreshChildren has just matched the parts to getModelChildren, so this loop sees
			// the current set of parts. It sets each part's location from the canvas base's stored
			// location for its model, so a newly added part starts at the stored bounds.
			List<AbstractPart> children = getChildren();
			
			for (AbstractPart part : children) {
				part.setLocation(getCanvasBase().getObjectLocation(part.getModel()));
			}
		}
		else if (evt.getPropertyName().equals("PROPERTY_BRING_TO_FRONT")){
			refresh();
		}
		else if (evt.getPropertyName().equals("Mode")) {
			refreshChildren();
			refresh();
		}
	}

	@Override
	protected IFigure createFigure() {
        IFigure figure = new CanvasBaseFigure();
        ConnectionLayer connLayer = (ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER); 
        connLayer.setAntialias(SWT.ON);
        // The shortest-path router treats the children of the canvas figure as obstacles, so
        // connections are laid out around the node figures on this canvas.
        connLayer.setConnectionRouter(new ShortestPathConnectionRouter(figure));
        if(isReadOnly()){
    		figure.setBackgroundColor(FigureResources.getColor(new RGB(182, 234, 254)));
    		// The same color is applied to the viewer's control, so the area outside the figure
    		// matches the read-only background.
    		getViewer().getControl().setBackground(figure.getBackgroundColor());
    		figure.revalidate();
    	}
        return figure;
	}
	
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		// The read-only color is applied again on each refresh, not only in createFigure, so it
		// holds whenever the visuals are redrawn.
		if(isReadOnly()){
    		getFigure().setBackgroundColor(
    				FigureResources.getColor(new RGB(182, 234, 254)));
    		getFigure().revalidate();
    	}
	}
	
	private CanvasBase getCanvasBase() {
		return (CanvasBase) getModel();
	}
	
	private boolean isReadOnly() {
		return getCanvasBase().isReadOnly();
	}

	@Override
	protected List<Node> getModelChildren() {
		// The canvas base's object list decides which child parts exist; refreshChildren compares
		// the current parts against it by model identity.
		return ((CanvasBase) getModel()).getObjects();
	}
	
	protected void createEditPolicies(){
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new AppEditLayoutPolicy()); 
        installEditPolicy("Snap Feedback", new SnapFeedbackPolicy());
	}
	
	/**
	 * @see org.eclipse.gef.EditPart#getCommand(org.eclipse.gef.Request)
	 */
	public Command getCommand(Request request){
		// Text-note requests are matched by their type name and answered with a command bound to
		// the CanvasView that the Controller finds for this canvas. Every other request goes to
		// the installed policies through super.
		if(request.getType().equals("AddTextNoteAction")){
			CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(getCanvasBase());
			return new AddTextNodeCommand(cv);
		}
		return super.getCommand(request);
	}
	
	public DragTracker getDragTracker(Request request){
		// A new marquee tracker is returned for every drag, so dragging on the canvas itself draws
		// a selection rectangle.
		return new MarqueeDragTracker();
	}
	
	 /**
     * @see org.eclipse.gef.GraphicalEditPart#getAdapter(Class)
     */
    @SuppressWarnings("unchecked")
    public Object getAdapter(Class key){
        if (key == SnapToHelper.class) {
            List<SnapToHelper> helpers = new ArrayList<SnapToHelper>();
            // Each helper is added only when its viewer property is exactly Boolean.TRUE, so an
            // unset property counts as off. With both on, geometry snapping comes before the grid;
            // with neither on, null means no snapping.
            if (Boolean.TRUE.equals(getViewer().getProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED)))
                helpers.add(new SnapToGeometry(this));
            if (Boolean.TRUE.equals(getViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED)))
                helpers.add(new SnapToGrid(this));
            if (helpers.size() == 0)
                return null;
            return new CompoundSnapToHelper(helpers.toArray(new SnapToHelper[]{}));
        }
        return super.getAdapter(key);
    }

	@Override
	public void setFigureOpaque(boolean op) {
		// Sets opacity on the figure field directly rather than through getFigure().
		figure.setOpaque(op);
	}
	
	
}
