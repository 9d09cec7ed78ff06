/*
 * Turns layout and drop requests on the canvas into undoable commands. Moving or resizing nodes
 * gives a compound of node layout commands plus one bendpoint move per bendpoint on each attached
 * connection. Dropping IPrmClass, PrmClass, MetaTemplate or ITemplate lists builds one add or
 * create command per dropped item. Each item is offset by 10 pixels so the items do not sit on top
 * of each other. Each command is given the CanvasView that the Controller maps to the canvas
 * model.
 */
package ics.eaat.concretemodeller.abstractui.policy;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractnode.node.Node;
import ics.eaat.concretemodeller.abstractui.command.AddITemplateComponentToCanvasCommand;
import ics.eaat.concretemodeller.abstractui.command.AddTemplateCommand;
import ics.eaat.concretemodeller.abstractui.command.CreateIPrmClassCommand;
import ics.eaat.concretemodeller.abstractui.command.MoveBendPointCommand;
import ics.eaat.concretemodeller.abstractui.command.NodeLayoutCommand;
import ics.eaat.concretemodeller.abstractui.editpart.CanvasBaseEditPart;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.ITemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.statushandlers.StatusManager;

public class AppEditLayoutPolicy
    extends XYLayoutEditPolicy {

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#createChangeConstraintCommand(org.eclipse.gef.EditPart, java.lang.Object)
     */
    protected Command createChangeConstraintCommand(EditPart child,
        Object constraint) {
         // The view is found from the parent's canvas model. The layout command gets the node,
         // that view and the new bounds rectangle.
         CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase((CanvasBase) child.getParent().getModel());
		return new NodeLayoutCommand((Node) child
                .getModel(),cv,(Rectangle) constraint);
    }
    
    /**
     * Wraps the normal node layout commands and adds one bendpoint move per bendpoint on every
     * attached connection. GEF 3.2 sends move, resize and align requests of the children here.
     */
    protected Command getResizeChildrenCommand(ChangeBoundsRequest request) {
        // Everything goes into one compound, so a single undo reverts the node changes and the
        // bendpoint shifts together.
        CompoundCommand resize = new CompoundCommand();
       
        // The standard per-child layout commands are added first, and the bendpoint moves are
        // appended after them.
        resize.add(super.getResizeChildrenCommand(request));
		List children= request.getEditParts();
        // This list removes duplicates. A connection whose ends are both in the selection appears
        // in both loops but is shifted only once.
        List<AbstractConnectionPart> processed = new ArrayList<AbstractConnectionPart>(); 

        for (int i = 0; i < children.size(); i++) {

			GraphicalEditPart child = (GraphicalEditPart) children.get(i);
            Iterator iter = child.getSourceConnections().iterator();
            while( iter.hasNext()){
                try {
                    // A connection that is not an AbstractConnectionPart throws ClassCastException
                    // here. The empty catch then skips it.
                    AbstractConnectionPart connectionPart = (AbstractConnectionPart)iter.next();
                    if(!processed.contains(connectionPart)){
                        processed.add(connectionPart);
                    }
                } catch (Exception ex) {
                }
            }
            iter = child.getTargetConnections().iterator();
            while( iter.hasNext()){
                try {
                    AbstractConnectionPart connectionPart = (AbstractConnectionPart)iter.next();
                    if(!processed.contains(connectionPart)){
                        processed.add(connectionPart);
                    }
                } catch (Exception ex) {
                }
            }
        }
        // The same move delta is applied to every collected connection. For example, a bendpoint
        // at (100,50) with delta (20,-10) gets a MoveBendPointCommand to (120,40) at its own
        // index.
        Point delta = request.getMoveDelta();
        for (Iterator<AbstractConnectionPart> iter = processed.iterator(); iter.hasNext(); ) {
            AbstractConnectionPart connectionPart = iter.next();
            ArrayList<Point> points = connectionPart.getBendPoints();
            
            // There is one command per bendpoint index. A connection with no bendpoints adds no
            // commands.
            for (int i = 0; i < points.size(); i++) {
                Point p = points.get(i);
                int x = p.x +  delta.x;
                int y = p.y +  delta.y;
                MoveBendPointCommand cmd = new MoveBendPointCommand(connectionPart, new Point(x,y), i);
                resize.add(cmd);
            }
        }
        return resize;
    }
    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
     */
    protected Command getCreateCommand(CreateRequest request) {
        // Only plain creation requests on the canvas edit part are handled. Every other request
        // falls through to return null.
        if ((request.getType() == RequestConstants.REQ_CREATE) &&
                (getHost() instanceof CanvasBaseEditPart)) {
            try {
                CompoundCommand compound = null;
                // The type is matched by class identity, so a subclass token would match none of
                // the branches.
                if (request.getNewObjectType() == IPrmClass.class ){
                    // The drop delivers a list of objects, not a single object, and every branch
                    // casts it this way.
                    List<IPrmClass> list = (List) request.getNewObject();
                    compound = new CompoundCommand("Adding Objects");
					int num = 0;
                    for (IPrmClass iprmClass : list) {
                         CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase((CanvasBase) getHost().getModel());
                        Rectangle constraint = (Rectangle) getConstraintFor(request);
                        // Only y is offset here. Items 0, 1 and 2 land at y+0, y+10 and y+20 in a
                        // vertical stack with the same x.
                        constraint.y = constraint.y + (num*10);
                        AddITemplateComponentToCanvasCommand cmd = new AddITemplateComponentToCanvasCommand(cv, iprmClass, constraint);
                        compound.add(cmd);
						num++;
                    }
                }else if (request.getNewObjectType() == PrmClass.class ){
                    CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase((CanvasBase) getHost().getModel());
					ConcreteCanvasBase ccb = (ConcreteCanvasBase)cv.getCanvasBase();
                    List<PrmClass> list = (List) request.getNewObject();
                    // The check is all-or-nothing. The first class the canvas refuses logs a
                    // warning and stops the loop. The compound then stays null, so nothing from
                    // the drop is created.
                    boolean allowed = true;
                    for (PrmClass prmClass : list) {
                        if(!ccb.canAddInstanceOf(prmClass)){
                            allowed = false;
                            Status status = new Status( Status.WARNING, "ics.eaat.concretemodeller.main", "Instances of "+prmClass.getName()+" are not allowed." );
                            StatusManager.getManager().handle( status, StatusManager.LOG );
                            break;
                        }
                    }
					if(allowed){
                        compound = new CompoundCommand("Creating and Adding Objects");
						int num = 0;
                        for (PrmClass prmClass : list) {
                    		Rectangle constraint = (Rectangle) getConstraintFor(request);
							// Both coordinates grow by 10 per item, which cascades the items
							// diagonally. The MetaTemplate and ITemplate branches below use the
							// same pattern.
							constraint.x = constraint.x + (num*10);
                            constraint.y = constraint.y + (num*10);
                            CreateIPrmClassCommand cmd = new CreateIPrmClassCommand(cv, prmClass, constraint);
                            compound.add(cmd);
							num++;
                        }
                    }
                } else if (request.getNewObjectType() == MetaTemplate.class ){
                    CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase((CanvasBase) getHost().getModel());
					ConcreteCanvasBase canvasBase = (ConcreteCanvasBase)cv.getCanvasBase();
                    
                    List<MetaTemplate> list = (List) request.getNewObject();
					compound = new CompoundCommand("Creating and Adding Objects");
					int num = 0;
					for (MetaTemplate metaTemplate : list) {
						Rectangle constraint = (Rectangle) getConstraintFor(request);
						constraint.x = constraint.x + (num*10);
						constraint.y = constraint.y + (num*10);
						// Meta templates use AddTemplateCommand, which takes the rectangle before
						// the template.
						AddTemplateCommand cmd = new AddTemplateCommand(cv,constraint,metaTemplate);
						compound.add(cmd);
						num++;
					}
                } else if (request.getNewObjectType() == ITemplate.class ){
                    CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase((CanvasBase) getHost().getModel());
					ConcreteCanvasBase canvasBase = (ConcreteCanvasBase)cv.getCanvasBase();
                    
                    List<ITemplate> list = (List) request.getNewObject();
					compound = new CompoundCommand("Creating and Adding Objects");
					int num = 0;
					for (ITemplate template : list) {
						Rectangle constraint = (Rectangle) getConstraintFor(request);
						constraint.x = constraint.x + (num*10);
						constraint.y = constraint.y + (num*10);
						
						// Dropped ITemplates reuse the same add command as existing IPrmClass
						// objects, but with the diagonal offset.
						AddITemplateComponentToCanvasCommand cmd = new AddITemplateComponentToCanvasCommand(cv,template,constraint);
						compound.add(cmd);
						num++;
					}
                }
                // A null result covers an unknown type, a refused class and an empty dropped list.
                // GEF treats null as a drop it cannot accept.
                if (compound == null || compound.isEmpty())return null;
                return compound;
            } catch (Exception ex) {
                // A failure while building the commands is printed and logged as an error, and the
                // method then returns null.
                ex.printStackTrace();
                StatusManager.getManager().handle(new Status(Status.ERROR, "ics.eaat.concretemodeller.main", "The dropped objects cannot be added.", ex), StatusManager.LOG);
            }
        }

        return null;
    }
}
