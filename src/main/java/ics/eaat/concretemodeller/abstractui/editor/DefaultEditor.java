/*
 * Hosts a GEF canvas of model nodes: shown components, class instances and text notes are kept in
 * one ordered list, and every change to it is announced through property events that drive the
 * edit parts. resolveCanvasDocument reads a saved XML canvas into that list and into tables of
 * attribute visibility and connection bend points. initializeGraphicalViewer later applies those
 * tables to the live edit parts and releases most of them, so loading must come before viewer
 * setup. saveCanvasDetails writes the same structure back. An optional viewpoint limits which
 * classes, attributes and connections may appear. The editor is also its own property source for
 * name, mode and display filters.
 */
package ics.eaat.concretemodeller.abstractui.editor;

import ics.eaat.abstractcanvas.AbstractEditPartFactory;
import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.DefaultEditorInput;
import ics.eaat.abstractcanvas.Mode;
import ics.eaat.abstractcanvas.XmlCanvasDescriptor;
import ics.eaat.abstractmodeller.abstractui.command.CanvasZoomCommand;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TextNode;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.abstractnode.node.Node;
import ics.eaat.concretemodeller.abstractui.actions.AddTextNoteAction;
import ics.eaat.concretemodeller.abstractui.actions.AttributeOCLInfluenceAction;
import ics.eaat.concretemodeller.abstractui.actions.BringToFrontAction;
import ics.eaat.concretemodeller.abstractui.actions.CopyAction;
import ics.eaat.concretemodeller.abstractui.actions.CutAction;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.concretemodeller.abstractui.actions.IPrmClassAlignmentAction;
import ics.eaat.concretemodeller.abstractui.actions.OpenTemplateAction;
import ics.eaat.concretemodeller.abstractui.actions.PasteAction;
import ics.eaat.concretemodeller.abstractui.actions.SendToBackAction;
import ics.eaat.concretemodeller.abstractui.actions.SnapToGridAction;
import ics.eaat.concretemodeller.abstractui.actions.SwapConnectionEndAction;
import ics.eaat.concretemodeller.abstractui.editpart.DefaultEditPartFactory;
import ics.eaat.concretemodeller.abstractui.editpart.IAssociationEditPart;
import ics.eaat.concretemodeller.abstractui.editpart.IPrmClassEditPart;
import ics.eaat.concretemodeller.abstractui.outline.OutLineEditPartFactory;
import ics.eaat.concretemodeller.concretecanvas.input.ConcereteEditorInput;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.DerivedReference;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplate;
import ics.eaat.concretemodeller.model.ITemplateComponent;
import ics.eaat.property.descriptor.CheckBoxPropertyDescriptor;
import ics.eaat.property.descriptor.ComboPropertyDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.MouseWheelZoomHandler;
import org.eclipse.gef.Request;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.ToggleSnapToGeometryAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Class DefaultEditor.
 */
public class DefaultEditor extends ConcreteAbstractEditor<Node>  implements ISelectionListener, PropertyChangeListener {

	/**
	 * Shown nodes in their stacking order: sendToBack moves a node to index 0 and bringToFront
	 * moves it to the end. Every add, remove and reorder goes through this list and fires a
	 * property event.
	 */
	private ArrayList<Node> showables = new ArrayList<Node>();
	/**
	 * Both are created by OutlinePage.createControl but live on the editor, so the outline page
	 * and getThumbnail share them; the thumbnail is reset to null when the main canvas control is
	 * disposed.
	 */
	private SashForm sash;
	private ScrollableThumbnail thumbnail;
	private DefaultEditorInput input;
	/**
	 * Optional viewpoint; when set, it limits which classes, attributes and reference slots may be
	 * shown. It is taken from a ConcereteEditorInput in init, or looked up by name when a document
	 * is loaded.
	 */
	private ViewPoint vp;
	/**
	 * Shared by the main viewer, as the parent of its navigation handler, and by the outline tree
	 * viewer.
	 */
	private KeyHandler keyHandler;
	/**
	 * The discrete steps that ZoomInAction and ZoomOutAction move through, from a quarter up to
	 * twenty times.
	 */
	private double[] zoomLevels = new double[] { 0.25, 0.5, 0.75, 1.0, 1.5, 2.0,
			2.5, 3.0, 4.0, 5.0, 10.0, 20.0 };
	/**
	 * Display filters. These defaults hold until a saved Filter element overrides them, and
	 * initializeGraphicalViewer pushes them to the edit parts.
	 */
	private boolean objectConnectionVisible = true;
	private boolean connectionLabelsVisible = false;
	private boolean connectionRolesVisible = true;
	private boolean objectAttributesVisible = true;
	/**
	 * Property ids for the filter check boxes. The values match the Filter attribute names that
	 * saveCanvasDetails writes, but it spells those names out literally instead of using these
	 * constants.
	 */
	public static final String OBJECT_CONNECTION = "ObjectConnection";
	public static final String CONNECTION_LABELS = "LinkLabel";
	public static final String CONNECTION_ROLES = "LinkRoleName";
	public static final String OBJECT_ATTRIBUTES = "Attributes";
	public static final String CONNECTION_ROUTING = "Connections Routing";
	
	private transient boolean multiplePropertiesSelection;
	public static final String EDITOR_ID = "ics.eaat.concretemodeller.abstractui.editor.DefaultEditor";
	public static final String EDITOR_EXT = "CMEditor";
	private PaletteRoot root;
	private DropListener dropListener;
	/**
	 * For each class instance, the attributes to show. resolveCanvasDocument fills it and
	 * initializeGraphicalViewer hands the lists to the class edit parts; the table is kept
	 * afterwards.
	 */
	private Hashtable<IPrmClass, ArrayList<IPrmAttribute>> attributeVisibilityTable; 
	/**
	 * Saved bend points per association. resolveCanvasDocument fills it, initializeGraphicalViewer
	 * applies it once, and that method then clears it and sets it to null.
	 */
	private Hashtable<IAssociation, ArrayList<Point>> bendPointsTable; 
	private CanvasBase.RoutingMethod routingMethod = CanvasBase.RoutingMethod.AUTOMATIC;
	/**
	 * Created lazily in getAdapter and reused afterwards; getPropertiesPage returns null until
	 * then.
	 */
	private CustomPropertySheetPage propertySheetPage;
	/**
	 * A mode's position in this array equals its mode number, which lets a mode combo index go
	 * straight to changeMode.
	 */
	private Mode[] modes;
	/**
	 * References to hide once the viewer is set up; initializeGraphicalViewer applies them and
	 * then sets this list to null.
	 */
	private ArrayList<IPrmReference> hiddenReferenceList = new ArrayList<IPrmReference>();
				
	public DefaultEditor(){
		super();
		attributeVisibilityTable = new Hashtable<IPrmClass, ArrayList<IPrmAttribute>>();
		bendPointsTable = new Hashtable<IAssociation, ArrayList<Point>>();
		// Registers with the controller singleton, so a PROPERTY_CALCULATE_DONE event reaches
		// propertyChange.
		Controller.getIntance(PlatformUI.getWorkbench()).addPropertyChangeListener(this);
		modes = new Mode[]{
				new Mode("Default", 0),
				new Mode("Object Selection", 1),
				
		};
	}
	
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// The viewpoint is taken before super.init runs, so anything the superclass sets up during
		// init already sees it.
		if (input instanceof ConcereteEditorInput)
			vp = ((ConcereteEditorInput) input).getViewPoint();
		
		super.init(site, input);
		
	}
	
	/**
	 * Runs after the viewer is configured and the document is loaded. The editor itself is the
	 * viewer's contents, so the edit parts are built from showables. Only after that can the
	 * stored attribute visibility, bend points and hidden references be pushed to the parts that
	 * now exist. Entries whose part was not created are skipped.
	 */
	@Override
	protected void initializeGraphicalViewer(){
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setContents(this);
		// toString gives the canvas name, followed by the viewpoint name in brackets when there is
		// one.
		setPartName(this.toString());
		getEdiPartFactory().setDefaultLocations();
		// Kept in a field so that handleReadOnly can remove the listener again.
		dropListener = new DropListener(viewer);
		getGraphicalViewer().addDropTargetListener(dropListener);
		
		Iterator<IPrmClass> iter =  attributeVisibilityTable.keySet().iterator();
		while(iter.hasNext()){
			IPrmClass iprmClass = iter.next();
			ArrayList<IPrmAttribute> visible = attributeVisibilityTable.get(iprmClass);
			EditPart editPart = getEdiPartFactory().getEditPart(iprmClass);
			if (editPart != null){
				IPrmClassEditPart iprmClassEditPart = (IPrmClassEditPart) editPart;
				iprmClassEditPart.setVisibleAttributes(visible);
			}
		}
		
		Iterator<IAssociation> associationIter =  bendPointsTable.keySet().iterator();
		while(associationIter.hasNext()){
			IAssociation iRef = associationIter.next();
			ArrayList<Point> bendpoints = bendPointsTable.get(iRef);
			// An association with an empty bend point list is skipped, so its part is left
			// untouched.
			if (bendpoints != null && bendpoints.size() > 0){
				EditPart editPart = getEdiPartFactory().getEditPart(iRef);
				if (editPart != null){
					IAssociationEditPart associationPart = (IAssociationEditPart) editPart;
					associationPart.setBendPoints(bendpoints);
				}
			}
		}
		
		// Each saved hidden reference is passed to addToHiddenReferences now that the parts exist.
		for(IPrmReference iRef: hiddenReferenceList){
			addToHiddenReferences(iRef);
		}
		
		// Each setter stores its flag and refreshes or repaints the affected parts, so the loaded
		// filter values reach the edit parts that now exist. setZoom then applies the loaded zoom
		// through the ZoomManager.
		setObjectConnectionVisible(objectConnectionVisible);
		setObjectConnectionLabelsVisible(connectionLabelsVisible);
		setObjectAttributeVisible(objectAttributesVisible);
		setObjectConnectionRolesVisible(connectionRolesVisible);
		setZoom(zoom);
		handleReadOnly();
		// Bend points and hidden references are needed only for this first setup. The attribute
		// visibility table is kept.
		hiddenReferenceList.clear();
		hiddenReferenceList = null;
		bendPointsTable.clear();
		bendPointsTable = null;
		
	}
	
	/**
	 * On a read-only canvas, stops drops and unregisters the delete, delete-from-view and
	 * add-text-note actions, so registry lookups no longer find them. It then fires NodeLayout so
	 * listeners can refresh. Nothing happens on a writable canvas or before the viewer exists.
	 */
	private void  handleReadOnly(){
		if (isReadOnly() && getGraphicalViewer() != null)
		{
			GraphicalViewer viewer = getGraphicalViewer();
			viewer.removeDropTargetListener(dropListener);
			IAction action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
			if (action != null)
				getActionRegistry().removeAction(action);
			action = getActionRegistry().getAction(DeleteFromViewAction.DELETE_FROM_VIEW_ID);
			if (action != null)
				getActionRegistry().removeAction(action);
			action = getActionRegistry().getAction("AddTextNoteAction");
			if (action != null)
				getActionRegistry().removeAction(action);
			getPropertyListeners().firePropertyChange("NodeLayout", null, null);
		}
			
	}
	
	/**
	 * Drop listener that creates nodes from dropped templates and starts
	 * direct editing on the newly created part.
	 */
	private class DropListener extends TemplateTransferDropTargetListener{

		/**
		 * Instantiates a new drop listener.
		 *
		 * @param viewer the viewer
		 */
		public DropListener(EditPartViewer viewer) {
			super(viewer);
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.gef.dnd.TemplateTransferDropTargetListener#getFactory(java.lang.Object)
		 */
		@Override
		protected CreationFactory getFactory(Object template) {
			// A factory is always returned, but it carries the dragged template only when that is
			// a List and the canvas is writable. On a read-only canvas the factory has no
			// template.
			NodeCreationFactory factory = new NodeCreationFactory();
			if ((template != null) &&
			     (template instanceof List) && !isReadOnly()){
			    	factory.setTemplateObject((List)template);
			    	return factory;
			}
			return factory;
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.gef.dnd.TemplateTransferDropTargetListener#drop(org.eclipse.swt.dnd.DropTargetEvent)
		 */
		@Override
		public void drop(DropTargetEvent event) {
			super.drop(event);
			// Fetches the model created by this drop from the edit part factory. Null means
			// nothing was created, and no editing starts.
			Object model = getEdiPartFactory().consumeCreatedObject();
			if(model == null)
				return;
			Object editPartObject = getViewer().getEditPartRegistry().get(model);
			if (editPartObject instanceof EditPart){
				// Direct editing is queued with asyncExec, so it starts only after the UI thread
				// has finished handling the drop event.
				Display.getCurrent().asyncExec(new Runnable() {					
					public void run() {
						EditPart part = (EditPart) editPartObject;
						Request request = new DirectEditRequest();
						part.performRequest(request);
					}
				});
				
			}
		}
		
	}
	
	@Override
	protected void createActions(){
		// Each action is registered and its id is added to the selection actions, so the editor
		// updates its enabled state whenever the selection changes. The six alignment actions
		// differ only in the edge or centre line they align to.
		super.createActions();
		ActionRegistry registry = getActionRegistry();
		IAction action;
		
		action = new DeleteFromViewAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		IAction copyAction = new CopyAction(this);
		registry.registerAction(copyAction);
		getSelectionActions().add(copyAction.getId());
		
		IAction pasteAction = new PasteAction(this);
		registry.registerAction(pasteAction);
		getSelectionActions().add(pasteAction.getId());
		
		IAction cutAction = new CutAction(this);
		registry.registerAction(cutAction);
		getSelectionActions().add(cutAction.getId());

		action = new OpenTemplateAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new SwapConnectionEndAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new IPrmClassAlignmentAction(this, PositionConstants.LEFT);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new IPrmClassAlignmentAction(this, PositionConstants.RIGHT);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new IPrmClassAlignmentAction(this, PositionConstants.TOP);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new IPrmClassAlignmentAction(this, PositionConstants.BOTTOM);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new IPrmClassAlignmentAction(this, PositionConstants.CENTER);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new IPrmClassAlignmentAction(this, PositionConstants.MIDDLE);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new BringToFrontAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new SendToBackAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new AttributeOCLInfluenceAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		// handleReadOnly looks this action up by the literal id AddTextNoteAction.
		action = new AddTextNoteAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
	}
	
	/**
	 * Run zoom command.
	 *
	 * @param manager the manager
	 * @param zoom the zoom
	 */
	private void runZoomCommand(ZoomManager manager, double zoom) {
		// The command carries both the new zoom and the previous one. this.zoom is updated only
		// afterwards, so the command still receives the old value.
		Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(
			new CanvasZoomCommand(manager , zoom, this.zoom));
		this.zoom = zoom;
	}
	
	/**
	 * Sets up the viewer before it has contents: the edit part factory, grid and geometry
	 * snapping, a root part with its own layer order, zoom handling, key bindings and the context
	 * menu.
	 */
	@Override
	protected void configureGraphicalViewer(){
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setEditPartFactory(getEdiPartFactory());
		getActionRegistry().registerAction(new SnapToGridAction(
				getGraphicalViewer(), this));
		getActionRegistry().registerAction(new ToggleSnapToGeometryAction(getGraphicalViewer()));
		
		ScalableFreeformRootEditPart rootEditPart = new CustomRootEditPart();
		viewer.setRootEditPart(rootEditPart);
		// Every zoom change, whichever way it is triggered, goes through runZoomCommand.
		final ZoomManager manager = rootEditPart.getZoomManager();
		manager.addZoomListener(new ZoomListener() {
			public void zoomChanged(double zoom) {
				runZoomCommand(manager, zoom);
			}});
		getActionRegistry().registerAction(new ZoomInAction(manager));
		getActionRegistry().registerAction(new ZoomOutAction(manager));
		manager.setZoomLevels(zoomLevels);
		ArrayList<String> zoomContributions = new ArrayList<String>();
		// Besides the numeric levels, the zoom choices offer fit to page, fit to height and fit to
		// width.
		zoomContributions.add(ZoomManager.FIT_ALL);
		zoomContributions.add(ZoomManager.FIT_HEIGHT);
		zoomContributions.add(ZoomManager.FIT_WIDTH);
		manager.setZoomLevelContributions(zoomContributions);
		keyHandler = new KeyHandler();
		// Delete is bound to the delete-from-view action, not to the workbench delete action.
		keyHandler.put(KeyStroke.getPressed(SWT.DEL, SWT.DEL, 0),
				getActionRegistry().getAction(DeleteFromViewAction.DELETE_FROM_VIEW_ID));
		keyHandler.put(KeyStroke.getPressed('+', SWT.KEYPAD_ADD, 0),
                getActionRegistry().getAction(GEFActionConstants.ZOOM_IN));
		keyHandler.put(KeyStroke.getPressed('-', SWT.KEYPAD_SUBTRACT, 0),
                getActionRegistry().getAction(GEFActionConstants.ZOOM_OUT));
		
		// Holding Ctrl while turning the mouse wheel zooms instead of scrolling.
		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.CTRL),
				MouseWheelZoomHandler.SINGLETON);
		// GEF's handler does arrow-key navigation and passes any key it does not handle to the
		// parent keyHandler, which holds the bindings above.
		getGraphicalViewer().setKeyHandler(
				new GraphicalViewerKeyHandler(getGraphicalViewer()).setParent(keyHandler));
		ContextMenuProvider provider = new EditorContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(provider);
	}
	
	/**
	 * Initialize edit part factory.
	 *
	 * @return the abstract edit part factory
	 */
	protected AbstractEditPartFactory initializeEditPartFactory(){
		// Each editor builds its own factory and passes itself to it.
		return new DefaultEditPartFactory(this);
	}
	
	@Override
	public long getId() {
		return 0;
	}

	@Override
	public String getName() {
		return this.name;
	}
	
	@Override
	public String getEditorId() {
		return DefaultEditor.EDITOR_ID;
	}

	@Override
	public String getEditorExtension() {
		return DefaultEditor.EDITOR_EXT;
	}
	
	public int getCurrentMode() {
		return mode;
	}
	
	/**
	 * Fires Mode with null old and new values, which PropertyChangeSupport always delivers.
	 * Listeners are therefore told even when the mode is unchanged, and they must read
	 * getCurrentMode themselves.
	 */
	public void changeMode(int mode) {
		this.mode = mode;
		getPropertyListeners().firePropertyChange("Mode", null, null);
	}

	/**
	 * Checks if is copy allowed.
	 *
	 * @return true, if is copy allowed
	 */
	public boolean isCopyAllowed() {
		return false;
	}


	/**
	 * Checks if is paste allowed.
	 *
	 * @return true, if is paste allowed
	 */
	public boolean isPasteAllowed() {
		return false;
	}
	
	/**
	 * Checks if is platte allowed.
	 *
	 * @return true, if is platte allowed
	 */
	public boolean isPlatteAllowed(){
		return true;
	}
	
	/**
	 * Checks if is drop allowed.
	 *
	 * @return true, if is drop allowed
	 */
	public boolean isDropAllowed() {
		return true;
	}
	
	/**
	 * Checks if is dropable object.
	 *
	 * @param obj the obj
	 * @return true, if is dropable object
	 */
	public boolean isDropableObject(Object obj){
		return false;
	}
	
	/**
	 * Object droped.
	 *
	 * @param obj the obj
	 */
	public void objectDroped(Object obj){
		
	}

	/**
	 * Reads the live ZoomManager of the root part, so the viewer must already be configured. The
	 * zoom field is updated only when runZoomCommand runs.
	 */
	@Override
	public double getZoom() {
		GraphicalViewer viewer = getGraphicalViewer();
		ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart) viewer.getRootEditPart();
		ZoomManager manager = rootEditPart.getZoomManager();
		return manager.getZoom();
		 
	}
	
	/**
	 * Save canvas details.
	 *
	 * @param descriptor the descriptor
	 */
	public void saveCanvasDetails(XmlCanvasDescriptor descriptor){
		// Writes one Contents element holding: the viewpoint name (empty when there is none) and
		// the read-only flag; a Component per shown component, with optional bounds and, for leaf
		// classes that have a part, every attribute marked visible or not; a Text element per
		// note; all connections with their bend points; and a Filter element with the display
		// flags and the zoom.
		Element prmElm, filter, connectionElem;
		String vpName = "";
		Element contentElem = descriptor.createNewNodeElement("Contents");
		if (vp != null)
			vpName = vp.getName();
		contentElem.setAttribute("ViewPoint", vpName);
		contentElem.setAttribute("ReadOnly", Boolean.toString(isReadOnly()));
		
		for(ITemplateComponent component:  getTemplateComponents()){
			prmElm = descriptor.createNewNodeElement("Component");
			prmElm.setAttribute("id", Long.toString(component.getId()));
			prmElm.setAttribute("leaf", Boolean.toString(component.isLeaf()));
			
			// Bounds are written only for components with a registered location.
			// resolveCanvasDocument treats a missing x as having no bounds.
			if (getEdiPartFactory().isModelPartRegistered(component)){
				Rectangle layout = getObjectLocation(component);
				prmElm.setAttribute("x", Integer.toString(layout.x));
				prmElm.setAttribute("y", Integer.toString(layout.y));
				prmElm.setAttribute("width", Integer.toString(layout.width));
				prmElm.setAttribute("height", Integer.toString(layout.height));
			}
			
			EditPart editPart = getEdiPartFactory().getEditPart(component);
			
			// Leaf components are cast to IPrmClass and their parts to IPrmClassEditPart. Every
			// attribute of the class is written, not only the visible ones, so the loader can tell
			// hidden attributes from ones it has never seen.
			if (editPart != null && component.isLeaf()){
				IPrmClass iprmClass = (IPrmClass) component;
				IPrmClassEditPart iprmClassEditPart = (IPrmClassEditPart) editPart;
				
				ArrayList<IPrmAttribute> visibleAttributes = iprmClassEditPart.getVisibleAttributes();
				ArrayList<IPrmAttribute> allAttributes = iprmClass.getIPrmAttributes();
				for(IPrmAttribute iprmAttribute: allAttributes){
					String visible = "false";
					if (visibleAttributes.contains(iprmAttribute))
						visible = "true";
					Element attrElm = descriptor.createNewNodeElement("Attribute");
					attrElm.setAttribute("ID", Long.toString(iprmAttribute.getAttribute().getId()));
					attrElm.setAttribute("name", iprmAttribute.getAttribute().getName());
					attrElm.setAttribute("visible", visible);
					prmElm.appendChild(attrElm);
				}
			}
			contentElem.appendChild(prmElm);
			
		}
		for(TextNode textNode: getTextNodes()){
			FontData fd = textNode.getFont();
			RGB bg = textNode.getBgColor();
			RGB fg = textNode.getFgColor();
			Element txtElm = descriptor.createNewNodeElement("Text");
			txtElm.setAttribute("text", textNode.getText());
			Rectangle layout = getObjectLocation(textNode);
			txtElm.setAttribute("x", Integer.toString(layout.x));
			txtElm.setAttribute("y", Integer.toString(layout.y));
			txtElm.setAttribute("width", Integer.toString(layout.width));
			txtElm.setAttribute("height", Integer.toString(layout.height));
			txtElm.setAttribute("font", fd.getName());
			txtElm.setAttribute("fontHeight", Integer.toString(fd.getHeight()));
			txtElm.setAttribute("fontStyle", Integer.toString(fd.getStyle()));
			// Colours are written as red,green,blue, for example 255,255,0, which is the format
			// resolveCanvasDocument splits on commas.
			txtElm.setAttribute("bgColor", new StringBuilder().append(bg.red).append(",").append(bg.green).append(",").append(bg.blue).toString()); 
			txtElm.setAttribute("fgColor",  new StringBuilder().append(fg.red).append(",").append(fg.green).append(",").append(fg.blue).toString());
			contentElem.appendChild(txtElm);
			
		}
		
		Element connMainElem = descriptor.createNewNodeElement("ObjectConnections");
		for(ITemplateComponent component:  getTemplateComponents()){
			for(IAssociation iRef: component.getAssociations()){
				EditPart editPart = getEdiPartFactory().getEditPart(iRef);
				if (editPart != null){
					// Only associations drawn by an IAssociationEditPart are saved; associations
					// with any other kind of part are skipped.
					if (!(editPart instanceof IAssociationEditPart)){
						continue;
					}
					
					connectionElem = descriptor.createNewNodeElement("Connection");
					IAssociationEditPart iAssociationEditPart = (IAssociationEditPart) editPart;
					IAssociation iAssociation = (IAssociation) iAssociationEditPart.getModel();
					connectionElem.setAttribute("ID", Long.toString(iAssociation.getId()));
					// Both ends are stored as the ids of their owner components, which the loader
					// uses to find the association again on the parent.
					connectionElem.setAttribute("ParentID", Long.toString(iAssociation.getParentPort().getOwner().getId()));
					connectionElem.setAttribute("ChildID", Long.toString(iAssociation.getChildPort().getOwner().getId()));
					Element bendElem;
					for(Point point: iAssociationEditPart.getBendPoints()){
						bendElem = descriptor.createNewNodeElement("BendPoint");
						bendElem.setAttribute("x", Integer.toString(point.x));
						bendElem.setAttribute("y", Integer.toString(point.y));
						connectionElem.appendChild(bendElem);
					}
					connMainElem.appendChild(connectionElem);
				}
			}
				
			}			
			contentElem.appendChild(connMainElem);
						
			filter = descriptor.createNewNodeElement("Filter");
			filter.setAttribute("ObjectConnection", Boolean.toString(objectConnectionVisible));
			filter.setAttribute("LinkLabel", Boolean.toString(connectionLabelsVisible));
			filter.setAttribute("LinkRoleName", Boolean.toString(connectionRolesVisible));
			filter.setAttribute("Attributes", Boolean.toString(objectAttributesVisible));
			// The zoom comes from the live ZoomManager, not from the zoom field.
			filter.setAttribute("zoom", Double.toString(getZoom()));
			contentElem.appendChild(filter);
			
			descriptor.AddNodeToDetail(contentElem);
	}
	
	public void resolveCanvasDocument(XmlCanvasDescriptor reader){
		long id;
		int x, y, width, height;
		String vpName;
		String ro;
		String parentID;
		String childID;
		
		// Loading starts from an empty canvas: the shown nodes and the factory's state are
		// cleared, and the name comes from the descriptor.
		showables.clear();
		getEdiPartFactory().clear();
		name = reader.getName();

		if (reader.getDetailsNode() != null){
				Element elm = reader.getDetailsNode(); 
				String savedMode = reader.getMode();
				// A saved mode that is empty or not a number is ignored, and the current mode
				// stays.
				if (savedMode != null && !savedMode.equals("")){
					try {
						changeMode(Integer.parseInt(savedMode));
					} catch(Exception ex) {}
				}
				// Only the first Contents element is read; getElementsByTagName searches all
				// descendants.
				NodeList list = elm.getElementsByTagName("Contents");
				Element contentElm = (Element) list.item(0);
				vpName = contentElm.getAttribute("ViewPoint");
				ro = contentElm.getAttribute("ReadOnly");
				// parseBoolean gives false for a missing ReadOnly attribute, so a document without
				// it opens writable.
				readOnly = Boolean.parseBoolean(ro); 
				if (vpName != null && !vpName.equals("")){
					vp = Controller.getIntance(getSite().getWorkbenchWindow().getWorkbench()).getControllerAccess().getViewPointByName(vpName);
				}
				
				// Components are read from PrmClass elements, or from Component elements when
				// there are none; saveCanvasDetails writes Component.
				NodeList prmList = contentElm.getElementsByTagName("PrmClass");
				if (prmList == null || prmList.getLength() == 0)
				  prmList = contentElm.getElementsByTagName("Component");
				ArrayList<IPrmAttribute> visibleAttributes;
				for(int i = 0; i < prmList.getLength(); i++){
					Element prmElm = (Element) prmList.item(i);
					id = Long.parseLong(prmElm.getAttribute("id"));
					// A component saved without a registered location has no bounds and is loaded
					// without one.
					Rectangle bounds = null;
					if (!prmElm.getAttribute("x").equals("")){
						x = Integer.parseInt(prmElm.getAttribute("x"));
						y = Integer.parseInt(prmElm.getAttribute("y"));
						width = Integer.parseInt(prmElm.getAttribute("width"));
						height = Integer.parseInt(prmElm.getAttribute("height"));
						bounds = new Rectangle(x, y, width, height);
					}
					
					ITemplateComponent iComponent = Controller.getIntance(getSite().getWorkbenchWindow().getWorkbench()).getControllerAccess().getComponentById(id);
				
					// A component is shown only if the controller still finds it. With a
					// viewpoint, it must also be a leaf whose PrmClass the viewpoint lists, so
					// non-leaf components are left out of viewpoint canvases.
					if (iComponent != null && (vp == null || (iComponent.isLeaf() && vp.getPrmClasses().contains(((IPrmClass) iComponent).getPrmClass())))){
						addObject(iComponent);
						if (bounds != null)
							setObjectLocation(iComponent, bounds);
						if (iComponent.isLeaf()){
							IPrmClass iprmClass = (IPrmClass)  iComponent;
							NodeList attributeList = prmElm.getElementsByTagName("Attribute");
							// Visibility is worked out in steps. Saved attributes marked true
							// become visible and the others hidden. Attributes the class has but
							// the document does not mention are made visible. With no Attribute
							// elements at all, every attribute is visible. For a class with a, b
							// and c, where a was saved visible and b hidden, the result is a and
							// c.
							visibleAttributes = new ArrayList<IPrmAttribute>();
							ArrayList<IPrmAttribute> hiddenAttributes = new ArrayList<IPrmAttribute>();
							
							for(int k = 0; k < attributeList.getLength(); k++){
								Element attributeElm = (Element) attributeList.item(k);
								String attributeName = attributeElm.getAttribute("name");
								String visible = attributeElm.getAttribute("visible");
								// Entries without a name are skipped, and names the class no
								// longer has are ignored.
								if (attributeName == null || visible == null || attributeName.equals("")) continue;
								IPrmAttribute iAttribute = iprmClass.getAttributeByName(attributeName);
								if (iAttribute != null){
									if (visible.equalsIgnoreCase("true"))
										visibleAttributes.add(iAttribute);
									else
										hiddenAttributes.add(iAttribute);
								}
									
							}
							for(IPrmAttribute iAttribute: iprmClass.getIPrmAttributes()){
								if (!hiddenAttributes.contains(iAttribute) && !visibleAttributes.contains(iAttribute)){
									visibleAttributes.add(iAttribute);
								}
							}
							if (attributeList == null || attributeList.getLength() == 0){
								visibleAttributes.clear();
								visibleAttributes.addAll(iprmClass.getIPrmAttributes());
							}
							// With a viewpoint, attributes that belong to the class's own PrmClass
							// but are not showable in the viewpoint are removed. The loop runs
							// over a copy because the list itself is being changed.
							if (vp != null){
								ArrayList<IPrmAttribute> visibleAttributeCopy = new ArrayList<IPrmAttribute>(visibleAttributes);
								PrmClass prmClass = iprmClass.getPrmClass();
								for(IPrmAttribute iAttribute: visibleAttributeCopy){
									if (prmClass.getAttributes().contains(iAttribute.getAttribute()) 
											&& !vp.getShowableAttributeForPrmClass(iprmClass.getPrmClass()).contains(iAttribute.getAttribute()))
										visibleAttributes.remove(iAttribute);
								}
							}
							
							
							// Stored here and applied to the class edit part in
							// initializeGraphicalViewer, once the part exists.
							attributeVisibilityTable.put(iprmClass, visibleAttributes);
						}
					}
				}
				
				NodeList txtList = contentElm.getElementsByTagName("Text");
				for(int i = 0; i < txtList.getLength(); i++){
					// Each note is parsed inside its own try, so a note with a bad number or
					// colour is skipped and the other notes still load.
					try{
					Element txtElm = (Element) txtList.item(i);
					String text = txtElm.getAttribute("text");
					x = Integer.parseInt(txtElm.getAttribute("x"));
					y = Integer.parseInt(txtElm.getAttribute("y"));
					width = Integer.parseInt(txtElm.getAttribute("width"));
					height = Integer.parseInt(txtElm.getAttribute("height"));
					String fontName = txtElm.getAttribute("font");
					String bg = txtElm.getAttribute("bgColor");
					String fg = txtElm.getAttribute("fgColor");
					int fontHeight = Integer.parseInt(txtElm.getAttribute("fontHeight"));
					int fontStyle = Integer.parseInt(txtElm.getAttribute("fontStyle"));
					TextNode txtNode = null;
					// A note missing its font name or either colour is created with its text only.
					if (fontName != null && !fontName.equals("") && bg != null && !bg.equals("") && fg != null && !fg.equals("")){
						FontData fd = new FontData(fontName, fontHeight, fontStyle);
						String[] bgSplit = bg.split(",");
						String[] fgSplit = fg.split(",");
						RGB  bgColor = new RGB(Integer.parseInt(bgSplit[0]), Integer.parseInt(bgSplit[1]), Integer.parseInt(bgSplit[2]));
						RGB fgColor = new RGB(Integer.parseInt(fgSplit[0]), Integer.parseInt(fgSplit[1]),Integer.parseInt(fgSplit[2]));
						txtNode = new TextNode(text, fd, fgColor, bgColor);
					} else {
						txtNode = new TextNode(text);
					}
					 
					addObject(txtNode);
					setObjectLocation(txtNode, new Rectangle(x, y, width, height));
					}catch(Exception ex){
						
					}
				}
				
				NodeList mainConnList = contentElm.getElementsByTagName("ObjectConnections");
				if (mainConnList != null && mainConnList.getLength() > 0){
					Element mainConnElm = (Element) mainConnList.item(0);
					NodeList connList = mainConnElm.getElementsByTagName("Connection");
					String ID;
					String hidden;
					for(int i = 0; i < connList.getLength(); i++){
						Element connElm = (Element) connList.item(i);
						ID = connElm.getAttribute("ID");
						hidden = connElm.getAttribute("hidden");
						parentID = connElm.getAttribute("ParentID");
						childID = connElm.getAttribute("ChildID");
						IAssociation iReference = null;
						// A connection without an ID or ParentID is skipped.
						if (ID == null || ID.equals("") || parentID == null || parentID.equals("")){
							continue;
						}
						ITemplateComponent parent = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getComponentById(Long.parseLong(parentID));
						ITemplateComponent child = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getComponentById(Long.parseLong(childID));
						if (parent == null || child == null){
							continue;
						}
						
						ArrayList<IAssociation> references = parent.getAssociations();
						// The association is looked up on the parent, and both its own id and its
						// child owner's id must match the saved values.
						for(IAssociation iRef: references){
							if (iRef.getId() == Long.parseLong(ID) && iRef.getChildPort().getOwner().getId() == Long.parseLong(childID)) {
								iReference = iRef;
								break;
							}
						}
						if (iReference != null){
							ArrayList<Point> bendpoints = new ArrayList<Point>();
							NodeList bendList = connElm.getElementsByTagName("BendPoint");
							Element bendElm;
							String bendX, bendY;
							for(int j = 0; j < bendList.getLength(); j++){
								bendElm = (Element) bendList.item(j);
								bendX = bendElm.getAttribute("x");
								bendY = bendElm.getAttribute("y");
								// A bend point missing either coordinate is dropped; the remaining
								// points keep their order.
								if (bendX != null && !bendX.equals("") && bendY != null && !bendY.equals(""))
									bendpoints.add(new Point(Integer.parseInt(bendX), Integer.parseInt(bendY)));
							}
							// Kept for initializeGraphicalViewer, which sets these points on the
							// association parts.
							bendPointsTable.put(iReference, bendpoints);
						}
					}
				}
				// Without a Filter element, the first assignment already fails, so every flag and
				// the zoom keep their current values. If the element exists but lacks a flag,
				// parseBoolean gives false for that flag.
				try
				{
					NodeList filterList = ((Element)list.item(0)).getElementsByTagName("Filter");
					Element filterElm =  (Element) filterList.item(0);
					objectAttributesVisible = Boolean.parseBoolean(filterElm.getAttribute("Attributes"));
					objectConnectionVisible = Boolean.parseBoolean(filterElm.getAttribute("ObjectConnection"));
					connectionLabelsVisible = Boolean.parseBoolean(filterElm.getAttribute("LinkLabel"));
					connectionRolesVisible = Boolean.parseBoolean(filterElm.getAttribute("LinkRoleName"));
					String zoomstr = filterElm.getAttribute("zoom");
					if (zoomstr != null && !zoomstr.equals("")){
						zoom =  Double.parseDouble(zoomstr);
					}
				}catch(Exception ex)
				{}
		}
	}
	
	/**
	 * Builds a new outline page on every request. The property sheet page, by contrast, is built
	 * once, wired to the editor's command stack and its undo and redo actions, and then reused.
	 */
	public Object getAdapter(Class type) {
		
		if (type == ZoomManager.class)
			return ((ScalableFreeformRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
		
		if (type == IContentOutlinePage.class)
			return new OutlinePage();
		
		if (type == IPropertySheetPage.class){
			if (propertySheetPage == null){
				propertySheetPage = new CustomPropertySheetPage(getEditDomain().getCommandStack(),
									getActionRegistry().getAction(ActionFactory.UNDO.getId()),
									getActionRegistry().getAction(ActionFactory.REDO.getId()));
			}
			return propertySheetPage;
		}
		return super.getAdapter(type);
	}
	
	public List getContents(){
		 // Only class instances are returned, sorted by their natural order; notes and templates
		 // are left out. The list is a fresh copy, so sorting it does not change the stacking
		 // order.
		 ArrayList<IPrmClass> iprmClasses = getIPrmClasses();
		 Collections.sort(iprmClasses);
		 return iprmClasses;
	 }
	 
	/**
	 * This helper and the two after it copy the matching nodes in showables order into a new list,
	 * so callers may change the result.
	 */
	private ArrayList<IPrmClass> getIPrmClasses(){
		 ArrayList<IPrmClass> iprmClasses = new ArrayList<IPrmClass>();
		 for(Node node: showables){
			 if (node instanceof IPrmClass)
				 iprmClasses.add((IPrmClass) node);
		 }
		 return iprmClasses;
	 }
	 
	private ArrayList<ITemplateComponent> getTemplateComponents(){
		 ArrayList<ITemplateComponent> components = new ArrayList<ITemplateComponent>();
		 for(Node node: showables){
			 if (node instanceof ITemplateComponent)
				 components.add((ITemplateComponent) node);
		 }
		 return components;
	 }
	
	private ArrayList<TextNode> getTextNodes(){
			 ArrayList<TextNode> textNodes = new ArrayList<TextNode>();
			 for(Node node: showables){
				 if (node instanceof TextNode)
					 textNodes.add((TextNode) node);
			 }
			 return textNodes;
		 }
	
	/**
	 * The canvas is its own model.
	 */
	public Object getModel() {
		return this;
	}
	
	/**
	 * Records the zoom in the superclass and sets it on the ZoomManager; a change there reaches
	 * runZoomCommand through the zoom listener.
	 */
	public void setZoom(double zoom){
		super.setZoom(zoom);
		GraphicalViewer viewer = getGraphicalViewer();
		ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart) viewer.getRootEditPart();
		ZoomManager manager = rootEditPart.getZoomManager();
		manager.setZoom(zoom);
	}
	
	@Override
	public boolean isViewPointSynchronized() {
		return false;
	}

	@Override
	public ViewPoint getSynchronizedViewPoint() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getObjects() {
		// Returns the live list, not a copy.
		return showables;
	}

	@Override
	public boolean containsObject(Node obj) {
		return showables.contains(obj);
	}
	
	/**
	 * For every association of the component, and for a class also every derived reference, asks
	 * both ends to refresh their connections, but only ends that are shown on this canvas. Called
	 * after a component is added or removed, so the links to it are updated.
	 */
	private void updateConnections(ITemplateComponent component){
		ArrayList<IAssociation> references =  component.getAssociations();
		for(IAssociation iRef: references){
			
			ITemplateComponent parent = iRef.getParentPort().getOwner();
			ITemplateComponent child = iRef.getChildPort().getOwner();
			if (showables.contains(parent))
			parent.fireSourceConectionUpdate();
			if (showables.contains(child))
			child.fireTargetConectionUpdate();
		}
		
		// Only class instances carry derived references.
		if (!(component instanceof IPrmClass))
			return;
		
		IPrmClass iprmClass = (IPrmClass) component;
		
		ArrayList<DerivedReference> dReferences = iprmClass.getDerivedReferences();
		if (dReferences == null)
			return;
		
		for(DerivedReference dref: dReferences){
			IPrmClass parent = dref.getParent();
			IPrmClass child = dref.getChild();
			if (showables.contains(parent))
			parent.fireSourceConectionUpdate();
			if (showables.contains(child))
			child.fireTargetConectionUpdate();
		}
	}


	/**
	 * Refuses nodes that are already shown and nodes that canAddInstanceOf rejects, then handles
	 * class instances, notes and templates; any other node type returns false. NodeAddChild is
	 * fired only after the node is in showables, so listeners find it in the list.
	 */
	@Override
	public boolean addObject(Node node) {
		if (showables.contains(node))
			return false;
		if (!canAddInstanceOf(node))
			return false;
		if (node instanceof IPrmClass) {
			IPrmClass iprmClass = (IPrmClass) node;
			boolean added = showables.add(iprmClass);
			if (added) {
				getPropertyListeners().firePropertyChange("NodeAddChild", null, iprmClass);
				
				// Refreshes the ends of this class's associations and derived references that are
				// already shown.
				updateConnections(iprmClass);

				// With a viewpoint, the attributes it marks showable are mapped to this instance's
				// own attributes and set on the part. This needs the part to be registered by this
				// point, and an empty mapping leaves the part's attributes as they are.
				if (vp != null) {
					ArrayList<Attribute> list = vp
							.getShowableAttributeForPrmClass(iprmClass.getPrmClass());
					ArrayList<IPrmAttribute> iList = new ArrayList<IPrmAttribute>();
					for (Attribute attribute : list) {
						IPrmAttribute iAttribute = iprmClass
								.getIPrmAttributeByAttribute(attribute);
						if (iAttribute != null)
							iList.add(iAttribute);
					}
					EditPart part = getEdiPartFactory().getEditPart(
							iprmClass);
					if (part != null && !iList.isEmpty()) {
						IPrmClassEditPart editPart = (IPrmClassEditPart) part;
						editPart.setVisibleAttributes(iList);
					}
				return true;
			}
			// An added IPrmClass returns true, as an added TextNode or ITemplate does.
			return true;
			} 
		} else if (node instanceof TextNode) {
			// Notes and templates get no checks beyond the duplicate test and canAddInstanceOf.
			// Only templates, being components, refresh their connections.
			showables.add(node);
			getPropertyListeners().firePropertyChange("NodeAddChild", null, node);
			return true;
		} else if (node instanceof ITemplate) {
			showables.add(node);
			getPropertyListeners().firePropertyChange("NodeAddChild", null, node);
			updateConnections((ITemplateComponent) node);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Runs when the controller reports PROPERTY_CALCULATE_DONE.
	 */
	public void updateDerivedRelations(){
		// Derived references are recomputed for every class first, so the connection refresh in
		// the second pass sees their new state. Every shown component refreshes its connections,
		// so derived references that no longer exist are removed too.
		for(Node node: showables){
			if (node instanceof IPrmClass){
				IPrmClass iprmClass = (IPrmClass) node;
				iprmClass.updateDerivedReferences();
			}
		}
		
			
		for(Node node: showables){
			if (node instanceof ITemplateComponent){
				ITemplateComponent component = (ITemplateComponent) node;
				component.fireSourceConectionUpdate();
				component.fireTargetConectionUpdate();
			}
		}
		
	
	}
	


	@Override
	public boolean removeObject(Node node) {
		// remove takes the first match. A node that is not shown returns false, and no event is
		// fired.
		boolean removed  = showables.remove(node);
		if (removed){
			getPropertyListeners().firePropertyChange("NodeRemoveChild", null, node);
			// Refreshing the ends lets the shown components update their links to the removed one.
			if (node instanceof ITemplateComponent){
				updateConnections((ITemplateComponent) node);
			}
			return true;
		} else 
			return false;
	}

	@Override
	public Rectangle getObjectLocation(Node node) {
		return getEdiPartFactory().getRegisteredLocation(node);
	}

	@Override
	public void setObjectLocation(Node node, Rectangle rect) {
		// The location is registered first, so it holds even when no part exists yet. Any
		// exception, including a part that is not an AbstractPart, is ignored.
		try{
		getEdiPartFactory().registerLocation(node, rect, true);
		AbstractPart part = (AbstractPart) getEdiPartFactory().getEditPart(node);
		if (part != null)
			part.setLocation(rect);
		} catch(Exception ex){}
	}
	
	/**
	 * Gets the canvas base.
	 *
	 * @return the canvas base
	 */
	private CanvasBase getCanvasBase()
	{
		// Lets the inner OutlinePage pass the editor as its tree contents.
		return this;
	}
	
	/**
	 * The Class OutlinePage.
	 */
	protected class OutlinePage extends ContentOutlinePage	{
		
		/** The dispose listener. */
		private DisposeListener disposeListener;
		
		/**
		 * Instantiates a new outline page.
		 */
		 public OutlinePage(){
			 super(new TreeViewer());
		 }
		 
		 /* (non-Javadoc)
		 * @see org.eclipse.ui.part.Page#createControl(org.eclipse.swt.widgets.Composite)
		 */
		public void createControl(Composite parent){
			 // Splits the page vertically: the tree viewer on top and, below it, a bordered canvas
			 // that draws the thumbnail. The tree shares the editor's edit domain, and its
			 // selection is kept in step with the main viewer.
			 sash = new SashForm(parent, SWT.VERTICAL);
			 getViewer().createControl(sash);
			 getViewer().setEditDomain(getEditDomain());
			 getViewer().setEditPartFactory(new OutLineEditPartFactory());
			 getViewer().setContents(getCanvasBase());
			 
			 getSelectionSynchronizer().addViewer(getViewer());
			 
			 // The thumbnail follows the main viewer's viewport and draws its Printable Layers,
			 // the same layers that saveAsImage renders.
			 thumbnail = new ScrollableThumbnail
			 ((Viewport) ((ScalableFreeformRootEditPart)getGraphicalViewer()
					 .getRootEditPart()).getFigure());
			 
			 thumbnail.setSource(((ScalableFreeformRootEditPart)getGraphicalViewer()
			 .getRootEditPart()).getLayer("Printable Layers"));
			 new LightweightSystem(new Canvas(sash, SWT.BORDER)).setContents(thumbnail);
			 
			 // When the main canvas is disposed, the thumbnail is deactivated and cleared, so
			 // getThumbnail returns null afterwards.
			 disposeListener = new DisposeListener() {
			 public void widgetDisposed(DisposeEvent e) {
				 if(thumbnail != null){
					 thumbnail.deactivate();
					 thumbnail = null;
		 			}
		 		}
			 };
			 
			 getGraphicalViewer().getControl().addDisposeListener(disposeListener);
			 
			 // Selections in the tree become the page site's selection.
			 getSite().setSelectionProvider(getViewer());
		 }
		 
		 /* (non-Javadoc)
 	 * @see org.eclipse.ui.part.Page#init(org.eclipse.ui.part.IPageSite)
 	 */
 	public void init(IPageSite pageSite){
			 // Routes global undo, redo, delete and delete-from-view to the editor's actions while
			 // the outline is active. It also reuses the editor's key bindings and gives the tree
			 // the same context menu provider type.
			 super.init(pageSite);
			 IActionBars bars = getSite().getActionBars();
			 bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), getActionRegistry()
					.getAction(ActionFactory.UNDO.getId()));
			 bars.setGlobalActionHandler(ActionFactory.REDO.getId(), getActionRegistry()
					 .getAction(ActionFactory.REDO.getId()));
			 bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), getActionRegistry()
					 .getAction(ActionFactory.DELETE.getId()));
			 bars.setGlobalActionHandler(DeleteFromViewAction.DELETE_FROM_VIEW_ID, getActionRegistry()
					 .getAction(DeleteFromViewAction.DELETE_FROM_VIEW_ID));
			 bars.updateActionBars();
			 getViewer().setKeyHandler(keyHandler);
			 ContextMenuProvider provider = new EditorContextMenuProvider(getViewer(), getActionRegistry());
			 
			 getViewer().setContextMenu(provider);
		 }
		 
		 /* (non-Javadoc)
 	 * @see org.eclipse.ui.part.Page#getControl()
 	 */
 	public Control getControl(){
			// Returns the editor's sash field, which createControl set.
			return sash;
			
		 }
		 
		 /* (non-Javadoc)
 	 * @see org.eclipse.gef.ui.parts.ContentOutlinePage#dispose()
 	 */
 	public void dispose(){
			 getSelectionSynchronizer().removeViewer(getViewer());
			 // The listener is removed only while the main control is still alive; once that
			 // control is disposed, the listener has already run.
			 if (getGraphicalViewer().getControl() != null && !getGraphicalViewer().getControl().isDisposed())
				 getGraphicalViewer().getControl().removeDisposeListener(disposeListener);
			 super.dispose();
		 }
		
	}
	
	/**
	 * The Class myselection.
	 */
	class myselection extends SelectionTool{
		
	}
	
	/**
	 * Gets the thumbnail.
	 *
	 * @return the thumbnail
	 */
	@Override
	public ScrollableThumbnail getThumbnail(){
		return thumbnail;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		return null;
	}

	/**
	 * Gets the available mode list.
	 *
	 * @return the available mode list
	 */
	public ArrayList<String> getAvailableModeList() {
		ArrayList<String> list = new ArrayList<String>();
		// The order of modes gives the combo indexes: Default is 0 and Object Selection is 1.
		for(Mode mode:modes )
			list.add(mode.getText());
		return list;
	}
	
	/**
	 * Gets the routing methods array.
	 *
	 * @return the routing methods array
	 */
	public String[] getRoutingMethodsArray() {
		// Names follow the enum's declaration order.
		RoutingMethod[] methods = RoutingMethod.values();
		String[] methods_str = new String[methods.length];
		for(int i = 0; i < methods.length; i++)
			methods_str[i] = methods[i].toString();
		return methods_str;
	}

	/**
	 * Gets the property descriptors.
	 *
	 * @return the property descriptors
	 */
	@SuppressWarnings("unchecked")
	public IPropertyDescriptor[] getPropertyDescriptors() {
		String filterCategory = "Filters";
		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
		properties.add(new TextPropertyDescriptor("CanvasName", "Name"));
		// The combo values come from getAvailableModeList; with two modes, the array passed to
		// toArray is filled exactly.
		ComboPropertyDescriptor modeCombo = new ComboPropertyDescriptor("Mode", "Mode", getAvailableModeList().toArray(new String[2]));
		
		// Filter check boxes, grouped under the Filters category; two of them reuse their id as
		// the display label.
		CheckBoxPropertyDescriptor objConn = new CheckBoxPropertyDescriptor(OBJECT_CONNECTION, OBJECT_CONNECTION, true);
		CheckBoxPropertyDescriptor connLab = new CheckBoxPropertyDescriptor(CONNECTION_LABELS, "Link Label", true);
		CheckBoxPropertyDescriptor connRoles = new CheckBoxPropertyDescriptor(CONNECTION_ROLES, "Link Role Names", true);
		CheckBoxPropertyDescriptor objAttr = new CheckBoxPropertyDescriptor(OBJECT_ATTRIBUTES, OBJECT_ATTRIBUTES, true);
		objConn.setCategory(filterCategory);
		connLab.setCategory(filterCategory);
		objAttr.setCategory(filterCategory);
		connRoles.setCategory(filterCategory);
		
		properties.add(objAttr);
		properties.add(objConn);
		properties.add(connLab);
		properties.add(connRoles);
		properties.add(modeCombo);
		return properties.toArray(new IPropertyDescriptor[0]);
	}

	/**
	 * Gets the property value.
	 *
	 * @param id the id
	 * @return the property value
	 */
	public Object getPropertyValue(Object id) {
		// Filter flags are returned as Booleans, and the mode and routing method as combo indexes.
		// Any mode other than 0 reads as 1, the Object Selection entry. Unknown ids give null.
		if (id.equals("CanvasName"))
			return getName();
		else if (id.equals(OBJECT_CONNECTION))
			return objectConnectionVisible;
		else if (id.equals(CONNECTION_LABELS))
			return connectionLabelsVisible;
		else if (id.equals(OBJECT_ATTRIBUTES))
			return objectAttributesVisible;
		else if (id.equals(CONNECTION_ROLES))
			return connectionRolesVisible;
		else if (id.equals(CONNECTION_ROUTING))
			return RoutingMethod.getIndexOf(getRoutingMethod());
		else if (id.equals("Mode")) {
			if (getCurrentMode() == 0)
			return 0;
			else
				return 1;
		}else
			return null;
	}

	/**
	 * Checks if is property set.
	 *
	 * @param id the id
	 * @return true, if is property set
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * Reset property value.
	 *
	 * @param id the id
	 */
	public void resetPropertyValue(Object id) {}
	
	/**
	 * Sets the object connection visible.
	 *
	 * @param visible the visible
	 */
	public void setObjectConnectionVisible(boolean visible){
		// Stores the flag and refreshes every association and derived reference part. The labels
		// and roles setters do the same refresh, so a call to any one of them refreshes the parts
		// for all three connection flags.
		objectConnectionVisible = visible;
		ArrayList<EditPart> connectionParts = getEdiPartFactory().getModelList(IAssociation.class);
		for(EditPart editPart: connectionParts)
			editPart.refresh();
		connectionParts = getEdiPartFactory().getModelList(DerivedReference.class);
		for(EditPart editPart: connectionParts)
			editPart.refresh();
	}
	
	/**
	 * Sets the object connection labels visible.
	 *
	 * @param visible the new object connection labels visible
	 */
	public void setObjectConnectionLabelsVisible(boolean visible){
		connectionLabelsVisible = visible;
		ArrayList<EditPart> connectionParts = getEdiPartFactory().getModelList(IAssociation.class);
		for(EditPart editPart: connectionParts)
			editPart.refresh();
		connectionParts = getEdiPartFactory().getModelList(DerivedReference.class);
		for(EditPart editPart: connectionParts)
			editPart.refresh();
	}
	
	/**
	 * Sets the object connection roles visible.
	 *
	 * @param visible the new object connection roles visible
	 */
	public void setObjectConnectionRolesVisible(boolean visible){
		connectionRolesVisible = visible;
		ArrayList<EditPart> connectionParts = getEdiPartFactory().getModelList(IAssociation.class);
		for(EditPart editPart: connectionParts)
			editPart.refresh();
		connectionParts = getEdiPartFactory().getModelList(DerivedReference.class);
		for(EditPart editPart: connectionParts)
			editPart.refresh();
	}
	
	/**
	 * Sets the object attribute visible.
	 *
	 * @param visible the new object attribute visible
	 */
	public void setObjectAttributeVisible(boolean visible){
		// Repaints the children of each shown node's part; this expects every shown node to have a
		// registered AbstractPart.
		objectAttributesVisible = visible;
		AbstractPart part;
		for(Node node: showables){
			part = (AbstractPart) getEdiPartFactory().getEditPart(node);
			part.repaintChildren();
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		// Values are parsed from toString, so a Boolean or the string true both work; mode and
		// routing values are combo indexes. A new name goes through rename, which may add a
		// suffix.
		if (id.equals("CanvasName"))
			rename(value.toString());
		else if (id.equals(OBJECT_CONNECTION))
			setObjectConnectionVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(CONNECTION_LABELS))
			setObjectConnectionLabelsVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(CONNECTION_ROLES))
			setObjectConnectionRolesVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(OBJECT_ATTRIBUTES))
			setObjectAttributeVisible(Boolean.parseBoolean(value.toString()));
		else if (id.equals(CONNECTION_ROUTING))
			setRountingMethod(RoutingMethod.getByIndex(Integer.parseInt(value.toString())));
		else if (id.equals("Mode")) {
			changeMode(Integer.parseInt(value.toString()));
		}
	}
	
	/**
	 * Gets the property listeners.
	 *
	 * @return the property listeners
	 */
	public PropertyChangeSupport getPropertyListeners(){
		// Every event in this class, such as NodeAddChild, NodeRemoveChild, Mode, NodeLayout and
		// PROPERTY_BRING_TO_FRONT, is fired through this object.
		return listeners;
	}
	
	/**
	 * Sets the multiple selection mode for properties.
	 *
	 * @param multiple the new multiple selection mode for properties
	 */
	public void setMultipleSelectionModeForProperties(boolean multiple){
		multiplePropertiesSelection = multiple;
	}
	
	/**
	 * Checks if is multiple selection mode for properties.
	 *
	 * @return true, if is multiple selection mode for properties
	 */
	public boolean isMultipleSelectionModeForProperties(){
		return multiplePropertiesSelection;
	}
	
	/**
	 * For the name Plant and the viewpoint Security this gives Plant (Security); with neither set,
	 * it is the empty string.
	 */
	public String toString(){
		String text = "";
		if (name != null && !name.equals(""))
			text += name;
		if (vp != null){
			text += " (" + vp.getName() + ")";
		}
		return text;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		super.selectionChanged(part, selection);
	}

	public int getTotalObjects() {
		return showables.size();
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public Class getType() {
		return IPrmClass.class;
	}
	
	/**
	 * Checks for view point.
	 *
	 * @return true, if successful
	 */
	public boolean hasViewPoint(){
		if (vp != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Checks in this order: a bare PrmClass must be allowed by the viewpoint; notes and meta
	 * templates are always allowed; a class instance is judged by its PrmClass; any other template
	 * component is allowed. Anything else is refused.
	 */
	@Override
	public boolean canAddInstanceOf(Node node) {
		if (node instanceof PrmClass){
			if (vp != null && !vp.isPrmClassAllowed((PrmClass) node))
				return false;
			return true;
		}
		if (node instanceof TextNode) {
			return true;
		}
		if (node instanceof MetaTemplate) {
			return true;
		}
		// An instance of a class is allowed as its class is.
		if (node instanceof IPrmClass) {
			return canAddInstanceOf(((IPrmClass) node).getPrmClass());
		}
		if (node instanceof ITemplateComponent) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Follows the same rules as canAddInstanceOf, except that a bare PrmClass that is none of the
	 * other types is refused here.
	 */
	public boolean canAddObject(Node node){
		if (node instanceof IPrmClass){
			PrmClass prmClass = ((IPrmClass) node).getPrmClass();
			if (vp != null && !vp.isPrmClassAllowed(prmClass))
				return false;
			return true;
		}
		if (node instanceof TextNode) {
			return true;
		}
		if (node instanceof MetaTemplate) {
			return true;
		}
		if (node instanceof ITemplateComponent) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isObjectConnectionVisible() {
		return objectConnectionVisible;
	}

	@Override
	public boolean isObjectAttributesVisible() {
		return objectAttributesVisible;
	}
	
	@Override
	public boolean isConnectionLabelVisible() {
		return connectionLabelsVisible;
	}
	
	@Override
	public boolean isConnectionRolesNameVisible() {
		return connectionRolesVisible;
	}
	
	/**
	 * Refresh filters.
	 */
	public void refreshFilters(){
		// The roles flag needs no call of its own, because the connection setters already refresh
		// the same parts.
		setObjectConnectionVisible(objectConnectionVisible);
		setObjectConnectionLabelsVisible(connectionLabelsVisible);
		setObjectAttributeVisible(objectAttributesVisible);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public int sendToBack(Node node) {
		// Moves the node to index 0 and returns its previous index. That index is -1 if the node
		// was not shown, and the node is then inserted anyway. For [A, B, C], sending C back gives
		// [C, A, B] and returns 2, and changeOrder(C, 2) restores the original list.
		int index = showables.indexOf(node);
		showables.remove(node);
		showables.add(0, node);
		getPropertyListeners().firePropertyChange("NodeAddChild", null, null);
		return index;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public int bringToFront(Node node) {
		System.out.println("front");
		// Moves the node to the end and returns its old index, in the same way as sendToBack.
		int index = showables.indexOf(node);
		showables.remove(node);
		showables.add(node);
		getPropertyListeners().firePropertyChange("PROPERTY_BRING_TO_FRONT", null, null);
		return index;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void changeOrder(Node obj, int index) {
		
		// Removing first shifts the later nodes down, so index is a position in the list without
		// obj and must lie between 0 and that list's size.
		showables.remove(obj);
		showables.add(index, obj);
		getPropertyListeners().firePropertyChange("PROPERTY_BRING_TO_FRONT", null, null);
	}
	
	@Override
	public void saveAsImage(String path,  int format) {
		// Renders at 300 dots per inch relative to the screen's vertical DPI. Both values are
		// ints, so the quotient is a whole number: at 96 DPI the scale is 3, and a 400 by 300
		// printable area gives a 1200 by 900 image.
		double scale = 300 / Display.getDefault().getDPI().y;
		 ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart)
		 getGraphicalViewer().getEditPartRegistry()
		 .get(LayerManager.ID);
		 // Printable Layers holds the connection and primary layers that CustomRootEditPart
		 // creates.
		 IFigure rootFigure = rootEditPart.getLayer("Printable Layers" );

		 Rectangle rootFigureBounds = rootFigure.getClientArea();
		
		 org.eclipse.swt.widgets.Control figureCanvas = getGraphicalViewer().getControl();
		 
		 // A GC on the visible canvas serves only to copy its colours, font, line style and XOR
		 // mode into the image GC.
		 GC figureCanvasGC = new GC(figureCanvas);
		 
		 Image img = new Image(null, (int)(rootFigureBounds.width * scale),
		 (int)(rootFigureBounds.height * scale));
		 
		 GC imageGC = new GC(img);
		 try {
			 imageGC.setBackground(figureCanvasGC.getBackground ());
			 imageGC.setForeground(figureCanvasGC.getForeground ());
			 imageGC.setFont (figureCanvasGC.getFont ());
			 imageGC.setLineStyle (figureCanvasGC.getLineStyle ());
			 imageGC.setLineWidth (figureCanvasGC.getLineWidth ());
			 imageGC.setXORMode (figureCanvasGC.getXORMode ());
		 
			 Graphics imgGraphics = new SWTGraphics(imageGC);
			 // Shifting by the negated origin of the area puts its top-left corner at the image's
			 // 0,0 before scaling.
			 imgGraphics.translate(rootFigureBounds.getLocation().negate());
			 imgGraphics.scale(scale);
			 rootFigure.paint(imgGraphics);
		 
			 ImageData[] imgData = new ImageData[1];
			 imgData[0] = img.getImageData ();

			 ImageLoader imgLoader = new ImageLoader ();

			 imgLoader.data = imgData;
			 // format is an SWT image format constant, such as SWT.IMAGE_PNG.
			 imgLoader.save(path, format); 
		 
		 } finally {
			 // The two GCs and the image are native resources and are disposed however saving ends.
			 figureCanvasGC.dispose();
			 imageGC.dispose();
			 img.dispose();
		 }
	}
	
	@Override
	public void selectDefaultTool() {
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The controller fires this event after a calculation; derived references are then rebuilt
		// and the connections of every shown component refreshed.
		if (evt.getPropertyName().equals("PROPERTY_CALCULATE_DONE")){
			updateDerivedRelations();
		}
	}
	
	public void setRountingMethod(RoutingMethod method){
		// Only stores the method; no parts are refreshed here.
		routingMethod = method;
	}
	
	public RoutingMethod getRoutingMethod(){
		return routingMethod;
	}
	
	@Override
	public void setShowableChildren(Node node, ArrayList<?> list) {
		if (node instanceof IPrmClass){
			IPrmClass iprmClass = (IPrmClass) node;
			// For a class instance, the list must hold IPrmAttribute elements, and the unchecked
			// cast does not check them. Other node types are ignored.
			ArrayList<IPrmAttribute> visibleAttributes = (ArrayList<IPrmAttribute>) list;
			EditPart editPart = getEdiPartFactory().getEditPart(iprmClass);
			if (editPart != null){
				IPrmClassEditPart iprmClassEditPart = (IPrmClassEditPart) editPart;
				iprmClassEditPart.setVisibleAttributes(visibleAttributes);
			}
		}
	}
	
	public IPropertySheetPage getPropertiesPage(){
		return propertySheetPage;
	}
	
	@Override
	public boolean isDefaultMode() {
		// Mode 0 is Default and mode 1 is Object Selection, matching the modes array.
		if (mode == 0)
			return true;
		else
			return false;
	}

	@Override
	public boolean isObjectMode() {
		if (mode == 1)
			return true;
		else
			return false;
	}
	
	class CustomRootEditPart extends ScalableFreeformRootEditPart{
		/**
		 * The connection layer is added before the primary layer, so connections are painted first
		 * and the nodes are drawn on top of them. The names are the ones GEF's layer constants use
		 * for these layers.
		 */
		protected LayeredPane createPrintableLayers(){
			FreeformLayeredPane layeredPane = new FreeformLayeredPane();
			layeredPane.add(new ConnectionLayer(), "Connection Layer");
			layeredPane.add(new FreeformLayer(), "Primary Layer");
			System.out.println("Connect layer added first");
			return layeredPane;
		}
	}

	@Override
	public void befireGridVisible() {
	
	}

	@Override
	public void afterGridHidden() {
	
	}
	
	protected PaletteRoot getPaletteRoot()
	{
		return null;
	}
	
	/**
	 * Translate.
	 *
	 * @param p the p
	 * @return the point
	 */
	public Point translate(Point p){
		// Adds the viewport's scroll offset to a point given in control coordinates, working on a
		// new Point so the argument is not changed. With the view scrolled to 100,50, the point
		// 10,20 becomes 110,70.
		ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart) getGraphicalViewer().getRootEditPart();
		Viewport viewport = ((Viewport)rootEditPart.getFigure());
		Point location = new Point(viewport.getViewLocation());
		return location.translate(p);
		
	}

	@Override
	public boolean isConnectionAllowed(ReferenceSlot slot) {
		// Without a viewpoint, every reference slot may be connected.
		if (vp != null)
			return vp.isReferenceSlotAllowed(slot);
		return true;
	}
	
	@Override
	public void hiddenReferenceUpdated(IPrmReference rs) {
		// Refreshes only the reference's own part, and only when one exists.
		EditPart part = getEdiPartFactory().getEditPart(rs);
		if (part != null)
			part.refresh();
	}
	@Override
	public void setSelected(Object obj)
	{}
	
	@Override
	public void rename(String name) {
		// Tries the name itself, then name_1, name_2 and so on, until the controller accepts one.
		// The suffix is always added to the original name, so the sequence is Main, Main_1,
		// Main_2, never Main_1_2.
		int i =1;
		String newName = name;
		while(!Controller.getIntance(PlatformUI.getWorkbench()).canRenameCanvas(this, newName)){
			newName = name + "_" + i;
			i++;
		}
		super.rename(newName);
	}
}
