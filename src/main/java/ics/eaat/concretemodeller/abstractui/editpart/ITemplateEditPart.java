/*
 * Shows a template as a node figure whose children are its attributes. Associations are drawn as
 * connections only when the template at the other end is on the same canvas. Direct-edit or open
 * requests start inline renaming, and view actions are mapped to open, delete-from-view,
 * bring-to-front and send-to-back commands. Connect mode is a static flag that the Alt key sets,
 * Esc release clears, and the start of a connection drag also clears. getDragTracker reads the
 * flag to hand out a connection-creation tool instead of the default tracker. The part refreshes
 * on Controller events while active.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.editor.ConnectionCreationFactory;
import ics.eaat.abstractnode.node.Node;
import ics.eaat.concretemodeller.abstractui.actions.BringToFrontAction;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.concretemodeller.abstractui.actions.SendToBackAction;
import ics.eaat.concretemodeller.abstractui.command.BringToFrontCommand;
import ics.eaat.concretemodeller.abstractui.command.ITemplateComponentDeleteFromViewCommand;
import ics.eaat.concretemodeller.abstractui.command.OpenTemplateCommand;
import ics.eaat.concretemodeller.abstractui.command.SendToBackCommand;
import ics.eaat.concretemodeller.abstractui.figure.ITemplateFigure;
import ics.eaat.concretemodeller.abstractui.policy.AttributeLayoutPolicy;
import ics.eaat.concretemodeller.abstractui.policy.DeletePolicy;
import ics.eaat.concretemodeller.abstractui.policy.IPrmClassCellEditorLocator;
import ics.eaat.concretemodeller.abstractui.policy.IPrmReferenceConnectionPolicy;
import ics.eaat.concretemodeller.abstractui.policy.ITemplateComponentDirectEditManager;
import ics.eaat.concretemodeller.abstractui.policy.ITemplateComponentDirectEditPolicy;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplate;
import ics.eaat.concretemodeller.model.ITemplateAttribute;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.AutoexposeHelper;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.tools.ConnectionDragCreationTool;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.PlatformUI;

public class ITemplateEditPart extends AbstractPart implements NodeEditPart 
{
	
	public ITemplateEditPart(CanvasBase cb)
	{
		super(cb);
	}
	
  @Override
  public void activate()
  {
      super.activate();
      
      Controller c = Controller.getIntance(PlatformUI.getWorkbench());
      c.addPropertyChangeListener(this);
  }
  
  @Override
  public void deactivate()
  {
      super.deactivate();
      

      Controller c = Controller.getIntance(PlatformUI.getWorkbench());
      c.removePropertyChangeListener(this);
  }

	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Every event refreshes visuals; a name change also rebuilds children, and connection
		// events reconcile both connection lists.
		refreshVisuals();
		
		if (evt.getPropertyName().equals("PROPERTY_NAME")) 
		{
			refreshVisuals();
			refreshChildren();
	    }
		
		if (evt.getPropertyName().equals("NodeSourceAddConnection")) 
		{
			updateConnections();
	    }
		
		if (evt.getPropertyName().equals("NodeTargetAddConnection")) 
		{
			updateConnections();
	    }
		
		if (evt.getPropertyName().equals("NodeRemoveConnection")) 
		{
			updateConnections();
	    }
		
		if (evt.getPropertyName().equals("NodeRemoveConnection")) 
		{
			updateConnections();
	    }
	}
  
  @SuppressWarnings("unchecked")
  @Override
   public Object getAdapter(Class key) 
   {
       // Adapter lookups use the template model itself.
       return Platform.getAdapterManager().getAdapter(getModel(), key);
   }

	
	/**
	 * Refreshes both sides, because an added or removed association may end at this template as
	 * either parent or child.
	 */
	private void updateConnections() 
	{
			refreshSourceConnections();
			refreshTargetConnections();
	}

	/**
	 * Each call returns a new anchor that attaches at the edge of this figure's bounds, on the
	 * line toward the other end.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) 
	{
		return new ChopboxAnchor(getFigure());
	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) 
	{
		return new ChopboxAnchor(getFigure());
	}

	/**
	 * Lists associations whose parent port belongs to this template and whose child template is on
	 * the canvas. Example: if A links to B on the canvas and to C off it, only A→B is returned.
	 * The parent part's model is taken to be the CanvasBase.
	 */
	@Override
  public List getModelSourceConnections()
  {
    ITemplate template = (ITemplate)getModel();
    CanvasBase canvas = (CanvasBase)this.getParent().getModel();
    List<Node> available = canvas.getObjects();
    
    List<IAssociation> list = new ArrayList<IAssociation>();
    
    for(IAssociation as : template.getAssociations())
    {
      if(as.getParentPort().getOwner() == template)
        if(available.contains(as.getChildPort().getOwner()))
          list.add(as);
    }
    
    return list;
  }
		
	/**
	 * Mirror of getModelSourceConnections, so each association is drawn once, from its parent-port
	 * owner to its child-port owner.
	 */
	@Override
  public List getModelTargetConnections()
  {
    ITemplate template = (ITemplate)getModel();
    CanvasBase canvas = (CanvasBase)this.getParent().getModel();
    List<Node> available = canvas.getObjects();
    
    List<IAssociation> list = new ArrayList<IAssociation>();
    
    for(IAssociation as : template.getAssociations())
    {
      if(as.getChildPort().getOwner() == template)
          if(available.contains(as.getParentPort().getOwner()))
            list.add(as);
    }
    
    return list;
  }

  public ConnectionAnchor getTargetConnectionAnchor(Request request) 
	{
		return new ChopboxAnchor(getFigure());
	}
	
	@Override
	protected IFigure createFigure() 
	{
		ITemplate template = (ITemplate)this.getModel();
		
		ITemplateFigure classFigure = new ITemplateFigure(template);
		
		classFigure.setName(template.getName());
		classFigure.setMetaName(template.getMetaName());
				
		return classFigure;
	}
	
	@Override
	public void performRequest(Request request)
	{
		// Both direct-edit and open requests start renaming; other request types do nothing here.
		if(request.getType() == RequestConstants.REQ_DIRECT_EDIT || request.getType() == RequestConstants.REQ_OPEN)
		{
			performDirectEditing();
		}
	}

	private void performDirectEditing() 
	{
		// The cell editor is placed over the figure's name label.
		Label label = ((ITemplateFigure)this.figure).getNameLabel();
	    ITemplateComponentDirectEditManager manager = new ITemplateComponentDirectEditManager(this, TextCellEditor.class, new IPrmClassCellEditorLocator(label), label);
	    manager.show();
	}
	
	/**
	 * Static, so the flag is shared by every template part in every viewer. Despite its name, it
	 * acts as the connect-mode switch read by isAltPressed.
	 */
	public static boolean alt = false;

	@Override
	protected void refreshVisuals() 
	{
		ITemplate template = (ITemplate)getModel();
		ITemplateFigure classFigure = ((ITemplateFigure)getFigure());
		
		// Key bindings are installed only on editable canvases. put replaces the entry for the
		// same keystroke, so registering again on each refresh does not stack actions.
		if(!getMainCanvas().isReadOnly())
		{
			getViewer().getKeyHandler().put(KeyStroke.getPressed(SWT.ALT, 0), new Action("")
			{
				@Override
				public void run() 
				{
					alt=true;
				}
			});
			
			// Releasing Esc leaves connect mode.
			getViewer().getKeyHandler().put(KeyStroke.getReleased(SWT.ESC, SWT.ESC, 0), new Action("")
			{
				@Override
				public void run() 
				{
					alt=false;
				}
			});
		}


				classFigure.setName(template.getName());
				classFigure.setMetaName(template.getMetaName());
				classFigure.setColor(template.getColor());
				 
				classFigure.setLayout(rect);
	}

	@Override
	protected void createEditPolicies()
	{
		
		// This node policy answers the connection-creation requests issued by the drag tool from
		// getDragTracker.
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new IPrmReferenceConnectionPolicy());
		
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new AttributeLayoutPolicy());
		
	    installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy( ));
	    
	    installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new ITemplateComponentDirectEditPolicy( ));
	}
	
	@Override
	protected List getModelChildren() 
	{
		ITemplate template = (ITemplate)getModel();
    ConcreteCanvasBase<?> cb = (ConcreteCanvasBase<?>)getMainCanvas();
		
	  List<ITemplateAttribute> list = new ArrayList<ITemplateAttribute>();
	  
		// add attributes if enable
		if(cb.isObjectAttributesVisible())
				list.addAll(template.getTemplateComponentAttributes());
		
		return list;
	}
	
	public boolean isAltPressed()
	{
		return alt;
	}
	
  @Override
  public Command getCommand(Request request)
  {
    // The open action is matched by its literal id string.
    if(request.getType().equals("ics.eaat.concretemodeller.abstractui.action.OpenTemplateAction"))
    {
      return new OpenTemplateCommand((ITemplate)getModel());
    }
    else if(request.getType().equals(DeleteFromViewAction.DELETE_FROM_VIEW_ID))
    {
      // Each view command receives the CanvasView that displays this part's canvas, found through
      // the Controller.
      CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(getMainCanvas());
      return new ITemplateComponentDeleteFromViewCommand(cv,(ITemplateComponent)getModel());
    }
    else if(request.getType().equals(BringToFrontAction.ID))
    {
      CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(getMainCanvas());
      return new BringToFrontCommand((ITemplateComponent)getModel(), cv);
    }  
    else if(request.getType().equals(SendToBackAction.ID))
    {
      CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(getMainCanvas());
      return new SendToBackCommand((ITemplateComponent)getModel(), cv);
    }  
    else
    {
        return super.getCommand(request);
    }
  }

  public DragTracker getDragTracker(Request request) {
    // A connection drag starts only in connect mode and on an editable canvas; otherwise the
    // default tracker is used.
    if(isAltPressed() && !getMainCanvas().isReadOnly()) {

      return new ConnectionDragCreationTool() {
        // One request is reused for the source and target phases, both with a factory creating
        // IPrmReference. Asking for it clears alt, so each Alt press allows one connection drag.
        CreateConnectionRequest req = new CreateConnectionRequest();

        @Override
        protected Request getSourceRequest() 
        {
          req.setFactory(new ConnectionCreationFactory(IPrmReference.class));
          alt = false;

          return req;
        }

        @Override
        protected Request getTargetRequest() 
        {
          req.setFactory(new ConnectionCreationFactory(IPrmReference.class));
          alt = false;

          return req;
        }
        

        @Override
        protected AutoexposeHelper getAutoexposeHelper() {
          // The root edit part's helper scrolls the viewer when the drag nears its edge.
          return getCurrentViewer().getRootEditPart().getAdapter(AutoexposeHelper.class);
        }

        @Override
        protected boolean handleKeyDown(KeyEvent e) 
        {
          System.out.println("key down in drag traker");
          return super.handleKeyDown(e);
        }
      };
    }

    return super.getDragTracker(request);
  }
}
