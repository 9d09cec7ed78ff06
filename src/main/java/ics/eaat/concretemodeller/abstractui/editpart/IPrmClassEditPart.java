/*
 * Shows an IPrmClass model element on a GEF canvas as a figure with name, class name, colour, icon
 * or shape image, and its sorted attributes as child parts. It listens to the canvas base for
 * property events and refreshes visuals, children or connections to match. Connections are the
 * derived references, references and associations whose other end is also an object on the canvas.
 * It also acts as a property source that adds a "Visible Attributes" checkbox list in front of the
 * model's own adapted properties. A static alt flag, set by key bindings, switches dragging from
 * moving the figure to creating an IPrmReference connection.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.editor.ConnectionCreationFactory;
import ics.eaat.abstractmodeller.model.PrmClassVisualOption;
import ics.eaat.abstractnode.node.Node;
import ics.eaat.concretemodeller.abstractui.actions.BringToFrontAction;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.concretemodeller.abstractui.actions.SendToBackAction;
import ics.eaat.concretemodeller.abstractui.command.BringToFrontCommand;
import ics.eaat.concretemodeller.abstractui.command.ITemplateComponentDeleteFromViewCommand;
import ics.eaat.concretemodeller.abstractui.command.SendToBackCommand;
import ics.eaat.concretemodeller.abstractui.figure.IPrmClassFigure;
import ics.eaat.concretemodeller.abstractui.policy.AttributeLayoutPolicy;
import ics.eaat.concretemodeller.abstractui.policy.DeletePolicy;
import ics.eaat.concretemodeller.abstractui.policy.IPrmClassCellEditorLocator;
import ics.eaat.concretemodeller.abstractui.policy.IPrmReferenceConnectionPolicy;
import ics.eaat.concretemodeller.abstractui.policy.ITemplateComponentDirectEditManager;
import ics.eaat.concretemodeller.abstractui.policy.ITemplateComponentDirectEditPolicy;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.DerivedReference;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplateComponent;
import ics.eaat.images.ImageIconBundle;
import ics.eaat.property.descriptor.CheckBoxListPropetryDescriptor;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.emf.ecore.EObject;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Edit part for modelling elements representing abstract nodes in the concrete model
 */
public class IPrmClassEditPart extends AbstractPart implements NodeEditPart, IAdaptable, IPropertySource {

	/**
	 * Only passes the canvas base up to AbstractPart; the figure, policies and listeners are set
	 * up later by the GEF lifecycle methods.
	 */
	public IPrmClassEditPart(CanvasBase cb) {
		super(cb);
	}

	/**
	 * list of visible attributes
	 */
	private ArrayList<IPrmAttribute> visibleAttributes = new ArrayList<IPrmAttribute>();
	/**
	 * Property id that getPropertyDescriptors, getPropertyValue and setPropertyValue all compare
	 * against; every other id is forwarded to the model's adapted IPropertySource.
	 */
	private static final String PROPERTY_VISIBLE_ATTRIBUTES = "VISIBLE_ATTRIBUTES";

	/**
	 * Receives events from the whole canvas base, not only from this model, because activate
	 * registers it there. Any event first clears alt, so a canvas change ends a pending Alt-drag.
	 * "Mode" needs refreshChildren because getModelChildren hides attributes outside default mode.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		alt = false;
		if (evt.getPropertyName().equals("NodeLayout")) {
			refreshVisuals();
		}

		if (evt.getPropertyName().equals("PROPERTY_NAME")) {
			refreshVisuals();
		}

		if (evt.getPropertyName().equals("NodeSourceAddConnection")) {
			updateConnections();
		}

		if (evt.getPropertyName().equals("NodeTargetAddConnection")) {
			updateConnections();
		}

		if (evt.getPropertyName().equals("NodeRemoveConnection")) {
			updateConnections();
		}

		if (evt.getPropertyName().equals("NodeRemoveConnection")) {
			updateConnections();
		}
		if (evt.getPropertyName().equals("Mode")) {
			refreshChildren();
			refreshVisuals();
			figure.repaint();
			figure.revalidate();
		}

	}

	/**
	 * The listener is added only after super.activate and removed in deactivate, so a part that is
	 * no longer active stops reacting to canvas events.
	 */
	public void activate() {
		super.activate();
		getCanvasBase().addPropertyChangeListener(this);
	}

	public void deactivate() {
		super.deactivate();
		getCanvasBase().removePropertyChangeListener(this);
	}

	/**
	 * rect is read from the model here and applied to the figure in refreshVisuals.
	 * visibleAttributes starts as the model's full attribute list, so every attribute is shown
	 * until the user narrows it.
	 */
	protected IFigure createFigure() {
		IPrmClassFigure figure = new IPrmClassFigure();
		IPrmClass model = (IPrmClass) getModel();
		rect = model.getLayout();
		figure.reshape();
		figure.setColor(model.getPrmClass().getColor());

		visibleAttributes = model.getIPrmAttributes();

		if (!getCanvasBase().isReadOnly()) {
			// Pressing Alt arms connection dragging in getDragTracker; releasing Escape disarms
			// it. Read-only canvases get neither binding.
			getViewer().getKeyHandler().put(KeyStroke.getPressed(SWT.ALT, SWT.NONE), new Action("") {
				public void run() {
					alt = true;
				}
			});
			getViewer().getKeyHandler().put(KeyStroke.getReleased(SWT.ESC, SWT.ESC, SWT.NONE), new Action("") {
				public void run() {
					alt = false;
				}
			});
		}

		return figure;
	}

	/**
	 * Both directions are refreshed because one event may concern either the source or the target
	 * end.
	 */
	private void updateConnections() {
		refreshSourceConnections();
		refreshTargetConnections();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new AttributeLayoutPolicy());
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new IPrmReferenceConnectionPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new ITemplateComponentDirectEditPolicy());
	}

	/**
	 * Both an explicit direct-edit request and an open request (double-click) start name editing;
	 * any other request type does nothing here.
	 */
	public void performRequest(Request request) {

		if (request.getType() == RequestConstants.REQ_DIRECT_EDIT || request.getType() == RequestConstants.REQ_OPEN) {
			performDirectEditing();
		}
	}

	private void performDirectEditing() {

		// The cell editor is placed over the name label through the locator, so the text field
		// appears where the name is drawn.
		Label label = ((IPrmClassFigure) figure).getNameLabel();
		ITemplateComponentDirectEditManager manager = new ITemplateComponentDirectEditManager(this, TextCellEditor.class,
				new IPrmClassCellEditorLocator(label), label);
		manager.show();
	}

	/**
	 * Attributes are children only when the canvas shows object attributes and is in default mode;
	 * otherwise an empty list makes GEF remove the attribute child parts. Sorting happens in place
	 * on visibleAttributes on each call.
	 */
	protected List<IPrmAttribute> getModelChildren() {
		ConcreteCanvasBase<?> ccb = (ConcreteCanvasBase<?>) getParent().getModel();

		if (ccb.isObjectAttributesVisible() && ccb.isDefaultMode()) {
			Collections.sort(visibleAttributes);
			return visibleAttributes;
		} else {
			return new ArrayList<IPrmAttribute>(); // attributes are hidden in
													// this mode
		}
	}

	/**
	 * Used after the visible attribute set changes: children are rebuilt and the figure repainted
	 * and validated so the new size takes effect.
	 */
	public void refreshFigure() {
		refresh();
		refreshChildren();
		refreshVisuals();
		getFigure().repaint();
		getFigure().validate();
	}

	protected void refreshVisuals() {

		/**
		 * when this flag is true, then the figure contain image (in this case
		 * not need to add icon to the figure
		 */
		boolean imageMode = false;
		ConcreteCanvasBase<?> ccb = getCanvasBase();
		IPrmClassFigure figure = (IPrmClassFigure) getFigure();
		final IPrmClass model = (IPrmClass) getModel();
		figure.setName(model.getName());
		// Instances show their meta name; other elements show the name of their PrmClass.
		if (model.isInstance()) {
			figure.setClassName(model.getMetaName());
		} else {
			figure.setClassName(model.getPrmClass().getName());
		}

		String iconName = model.getPrmClass().getIconRepresentationName();
		// The class colour is applied first so that a visual option's background colour further
		// down can override it.
		figure.setColor(model.getPrmClass().getColor()); // Set the color in
															// case it was
															// changed

		figure.setLayout(rect);

		final PrmClassVisualOption option = model.getCurrentVisualOption();

		// In object mode a class with an icon name is drawn as a shape image instead of a box, and
		// the icon and option handling below is skipped.
		if (ccb.isObjectMode() && iconName != null && !iconName.equals("")) {
			Image img = ImageIconBundle.getArchiShapeByIcon(iconName);
			figure.setShape(img);
			imageMode = true;
		}

		if (!imageMode) {
			// Clearing the shape returns the figure to box drawing when leaving object mode or
			// when the icon name is removed.
			figure.setShape(null);

			// A visual option takes precedence over the class icon: with an option icon "a" and
			// class icon "b", only "a" is loaded. If the option has no icon name, or its image
			// loads as null, the class icon is not used and the figure keeps whatever icon it had.
			if (option != null) {
				if (option.getIconName() != null) {
					Image img = ImageIconBundle.loadImage(option.getIconName());
					if (img != null)
						figure.setIconImage(img);
				}

				if (option.getBackgroundColor() != null) {
					figure.setColor(option.getBackgroundColor());
				}

			} else if (iconName != null && !iconName.equals("")) {
				Image img = ImageIconBundle.loadImage(iconName);
				figure.setIconImage(img);
			}
		}
		// The same Alt and Escape bindings as in createFigure are registered again on each visual
		// refresh.
		if (!getCanvasBase().isReadOnly()) {
			getViewer().getKeyHandler().put(KeyStroke.getPressed(SWT.ALT, SWT.NONE), new Action("") {
				public void run() {
					alt = true;
				}
			});
			getViewer().getKeyHandler().put(KeyStroke.getReleased(SWT.ESC, SWT.ESC, SWT.NONE), new Action("") {
				public void run() {
					alt = false;
				}
			});
		}
	}

	/**
	 * refresh children
	 */
	protected void refreshChildren() {
		// reshape runs after the children are updated so the figure can adapt to the new set of
		// attribute parts.
		super.refreshChildren();
		IPrmClassFigure figure = (IPrmClassFigure) getFigure();
		figure.reshape();
	}

	/**
	 * Collects connections that start here: derived references, then references, then
	 * associations, each kept only when this class is the parent end and the child end is among
	 * the canvas objects, so no connection is drawn to a node that is not shown.
	 */
	public List getModelSourceConnections() {
		IPrmClass iprmClass = (IPrmClass) getModel();
		CanvasBase canvas = (CanvasBase) getParent().getModel();
		List<Node> available = canvas.getObjects();
		ArrayList<IPrmReference> list = iprmClass.getIPrmReferences();
		ArrayList<Object> parents = new ArrayList<Object>();

		for (DerivedReference dref : iprmClass.getDerivedReferences()) {
			if (dref.getParent() == iprmClass && available.contains(dref.getChild())) {
				parents.add(dref);
			}
		}

		for (IPrmReference slot : list) {
			if (slot.getParentIPrmClass() == iprmClass && available.contains(slot.getChildIPrmClass())) {
				parents.add(slot);
			}
		}

		for (IAssociation association : iprmClass.getAssociations()) {
			if (association.getParentPort().getOwner() == (iprmClass) && available.contains(association.getChildPort().getOwner())) {
				parents.add(association);
			}
		}
		return parents;
	}

	/**
	 * Mirror of getModelSourceConnections: keeps elements where this class is the child end and
	 * the parent end is on the canvas, in the same order of kinds.
	 */
	public List getModelTargetConnections() {
		CanvasBase canvas = (CanvasBase) getParent().getModel();
		List<Node> available = canvas.getObjects();
		IPrmClass iprmClass = (IPrmClass) getModel();
		ArrayList<IPrmReference> list = iprmClass.getIPrmReferences();
		ArrayList<Object> children = new ArrayList<Object>();

		for (DerivedReference dref : iprmClass.getDerivedReferences()) {
			if (dref.getChild() == iprmClass && available.contains(dref.getParent())) {
				children.add(dref);
			}
		}

		for (IPrmReference slot : list) {
			if (slot.getChildIPrmClass() == iprmClass && available.contains(slot.getParentIPrmClass())) {
				children.add(slot);
			}
		}

		for (IAssociation association : iprmClass.getAssociations()) {
			if (association.getChildPort().getOwner() == (iprmClass)
					&& available.contains(association.getParentPort().getOwner())) {
				children.add(association);
			}
		}

		return children;

	}

	/**
	 * All four anchor methods return a ChopboxAnchor on the figure, so every connection meets the
	 * figure's bounds on the line toward its centre.
	 */
	@Override
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		return new ChopboxAnchor(getFigure());
	}

	@Override
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	@Override
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		return new ChopboxAnchor(getFigure());
	}

	/**
	 * Asking for EObject returns the controller's OCL console object for this model; other keys go
	 * to the superclass.
	 */
	public Object getAdapter(Class key) {

		if (key == EObject.class) {
			IPrmClass iprmClass = (IPrmClass) getModel();
			return Controller.getIntance(PlatformUI.getWorkbench()).getOCLConsole(iprmClass);
		}
		return super.getAdapter(key);
	}

	/**
	 * The three custom request types each build a command on the view that the controller finds
	 * for this canvas base; all other requests go through the installed edit policies via super.
	 */
	public Command getCommand(Request request) {
		if (request.getType().equals(DeleteFromViewAction.DELETE_FROM_VIEW_ID)) {
			CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(getCanvasBase());
			return new ITemplateComponentDeleteFromViewCommand(cv, (ITemplateComponent) getModel());
		} else if (request.getType().equals(BringToFrontAction.ID)) {
			CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(getCanvasBase());
			return new BringToFrontCommand((ITemplateComponent)getModel(),cv);
		} else if (request.getType().equals(SendToBackAction.ID)) {
			CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(getCanvasBase());
			return new SendToBackCommand((ITemplateComponent)getModel(),cv);
		}
		return super.getCommand(request);
	}

	/**
	 * Returns a sorted copy, so callers can change the list without touching the stored attributes
	 * or their order.
	 */
	public ArrayList<IPrmAttribute> getVisibleAttributes() {
		ArrayList<IPrmAttribute> list = new ArrayList<IPrmAttribute>(visibleAttributes);
		Collections.sort(list);
		return new ArrayList<IPrmAttribute>(list);
	}

	/**
	 * Stores the given list itself, not a copy, and sorts it in place, so the caller's list is
	 * reordered and shared with this part.
	 */
	public void setVisibleAttributes(ArrayList<IPrmAttribute> visibleAttributes) {
		this.visibleAttributes = visibleAttributes;
		Collections.sort(this.visibleAttributes);

		refreshFigure();
	}

	@Override
	public Object getEditableValue() {
		return null;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The checkbox list maps each attribute of the model, taken in sorted order, to whether it
		// is currently in visibleAttributes. The model adapter's descriptors are appended after
		// it.
		IPrmClass iprmClass = (IPrmClass) getModel();

		ArrayList<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

		Hashtable<IPrmAttribute, Boolean> tuples = new Hashtable<IPrmAttribute, Boolean>();
		ArrayList<IPrmAttribute> list = new ArrayList<IPrmAttribute>(iprmClass.getIPrmAttributes());
		Collections.sort(list);

		for (IPrmAttribute iAttribute : list) {
			boolean show = visibleAttributes.contains(iAttribute);
			tuples.put(iAttribute, show);
		}

		properties.add(new CheckBoxListPropetryDescriptor(PROPERTY_VISIBLE_ATTRIBUTES, "Visible Attributes", false, tuples, false));

		IPropertySource iprmClassSource = Platform.getAdapterManager().getAdapter(getModel(), IPropertySource.class);

		for (IPropertyDescriptor iprmClassPropDes : iprmClassSource.getPropertyDescriptors()) {
			properties.add(iprmClassPropDes);
		}

		return properties.toArray(new IPropertyDescriptor[0]);
	}

	@Override
	public Object getPropertyValue(Object id) {
		IPrmClass model = (IPrmClass) getModel();
		// The visible attribute list is served from this part; any other id is answered by the
		// model's adapted property source.
		if (id.equals(PROPERTY_VISIBLE_ATTRIBUTES)) {
			return visibleAttributes;
		} else {
			IPropertySource iprmClassSource = Platform.getAdapterManager().getAdapter(getModel(),
					IPropertySource.class);
			return iprmClassSource.getPropertyValue(id);
		}
	}

	@Override
	public boolean isPropertySet(Object id) {
		// Always reports unset, and resetPropertyValue does nothing, so no property here offers a
		// reset.
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {

	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		IPrmClass model = (IPrmClass) getModel();
		if (id.equals(PROPERTY_VISIBLE_ATTRIBUTES)) {

			// The value is cast to ArrayList, so the checkbox editor must hand back an ArrayList
			// of attributes.
			ArrayList<IPrmAttribute> newList = (ArrayList<IPrmAttribute>) value;

			setVisibleAttributes(newList);

		} else {
			IPropertySource iprmClassSource = Platform.getAdapterManager().getAdapter(getModel(),
					IPropertySource.class);
			iprmClassSource.setPropertyValue(id, value);
		}
	}

	/**
	 * Narrows the main canvas to ConcreteCanvasBase, which the mode, read-only and view lookups
	 * here rely on.
	 */
	private ConcreteCanvasBase<?> getCanvasBase() {
		return (ConcreteCanvasBase<?>) getMainCanvas();
	}

	/**
	 * Static, so one flag is shared by every instance of this part. It is set by the Alt binding
	 * and cleared by Escape release, by propertyChange and when the drag tool builds its request.
	 */
	public static boolean alt = false;

	/**
	 * With alt set, dragging starts a connection creation tool whose factory makes IPrmReference
	 * objects; source and target share one request object. The flag is cleared once the tool asks
	 * for a request, so the next drag is a plain move.
	 */
	public DragTracker getDragTracker(Request request) {
		if (isAltPressed())
			return new ConnectionDragCreationTool() {
				CreateConnectionRequest req = new CreateConnectionRequest();

				protected Request getSourceRequest() {
					req.setFactory(new ConnectionCreationFactory(IPrmReference.class));
					alt = false;
					return req;
				}

				protected Request getTargetRequest() {
					req.setFactory(new ConnectionCreationFactory(IPrmReference.class));
					alt = false;
					return req;
				}

				// The autoexpose helper comes from the root edit part, so the viewer can scroll
				// when a connection drag nears its edge.
				protected AutoexposeHelper getAutoexposeHelper() {
					return getCurrentViewer().getRootEditPart().getAdapter(AutoexposeHelper.class);
				}

				// Prints a trace line and then handles the key as the base tool would.
				protected boolean handleKeyDown(KeyEvent e) {
					System.out.println("key down in drag traker");
					return super.handleKeyDown(e);
				}

			};
		return super.getDragTracker(request);
	}

	public boolean isAltPressed() {
		return alt;
	}
}
