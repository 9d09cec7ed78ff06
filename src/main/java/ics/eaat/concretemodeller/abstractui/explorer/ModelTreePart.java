/*
 * Workbench view that shows the controller's access object as a GEF tree built by
 * ExplorerEditPartFactory, shares its selection with the workbench and lets selected models be
 * dragged out as a template list. createPartControl builds the viewer, installs the drag source
 * and subscribes this view to the access object's property events. dispose unsubscribes it, so
 * those two calls must stay paired. On add or remove events, propertyChange refreshes the root
 * part and each of its direct children. A nested JFace content provider applies the same parent
 * and child mapping to model objects directly.
 */
package ics.eaat.concretemodeller.abstractui.explorer;

import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.concretemodeller.abstractui.AdapterFactory;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrm;
import ics.eaat.concretemodeller.model.IPrmClass;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.dnd.TransferDragSourceListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

public class ModelTreePart extends ViewPart implements PropertyChangeListener{
	public static final String ID = "ics.eaat.concretemodeller.abstractui.explorer.ModelTreePart";

	private TreeViewer treeView;  
	private org.eclipse.gef.ui.parts.TreeViewer tree;

	private IAdapterFactory factory = new AdapterFactory();
	private int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
	private Transfer[] types = new Transfer[] { TemplateTransfer.getInstance() };

	/**
	 * The constructor.
	 */
	public ModelTreePart() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// The control is built before the factory, domain and contents are set, and setContents
		// needs the factory already in place to make the root part.
		this.tree = new org.eclipse.gef.ui.parts.TreeViewer();
		
		tree.createControl(parent);
		tree.setEditPartFactory(new ExplorerEditPartFactory());
		// Each view gets its own EditDomain, which a GEF viewer needs to route mouse input and
		// drags through a tool.
		tree.setEditDomain(new EditDomain());
		tree.setContents(Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess());
		// The selection is handed to the workbench, so the Properties view shows the selected element.
		getSite().setSelectionProvider(tree);
		
		// The viewer adds this listener to its tree's drag source, using the transfer from
		// getTransfer.
		tree.addDragSourceListener(new TransferDragSourceListener(){

			public void dragFinished(DragSourceEvent event) {}

			// The payload is a list (the canvas drop listener takes only lists) of the models of
			// the selected parts that have the first selected model's class.
			private List<Object> getTemplate() {
				List<Object> list = new ArrayList<Object>();
				// Example: selecting class part A1, attribute part B and class part A2 yields the
				// models of A1 and A2, as long as B's model has another runtime class. The test
				// uses the exact class, so subclasses are excluded, and parts that are not
				// explorer tree parts are skipped.
				for (Object obj : ((IStructuredSelection) tree.getSelection()).toList()) {
					if(obj instanceof AbstractExplorerTreeEditPart && (list.isEmpty()
							|| ((EditPart) obj).getModel().getClass() == list.get(0).getClass())){
						list.add(((EditPart) obj).getModel());
					}
				}
				return list;
			}

			public void dragSetData(DragSourceEvent event) {
				// The selection is read again at this point, during the drop, instead of reusing
				// the list built in dragStart.
				event.data = getTemplate();
			}

			// The template is set when the drag starts, as GEF's TemplateTransferDragSourceListener
			// does, because the canvas builds its create request before the drop delivers the data.
			public void dragStart(DragSourceEvent event) {
				TemplateTransfer.getInstance().setTemplate(getTemplate());
			}

			public Transfer getTransfer() {

				return TemplateTransfer.getInstance();
			}
			
		});
		
		// Subscribed last, once tree exists, because propertyChange dereferences tree.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addPropertyChangeListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#init(org.eclipse.ui.IViewSite)
	 */
	public void init(IViewSite site) throws PartInitException {
		// super.init must run first so the site and its action bars are stored.
		super.init(site);
		IActionBars bars = site.getActionBars();
		Action action = new Action() {
			public void run() {
				super.run();
			}
		};
		// Makes the action this view's handler for the global Delete command; updateActionBars
		// makes the new handler take effect.
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), action);
		bars.updateActionBars();
	}

	public void setFocus() {}	

	public void dispose() {
		// Unsubscribing before super.dispose stops the controller from calling propertyChange on a
		// disposed tree.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removePropertyChangeListener(this);
		super.dispose();
	}
	
	class ViewContentProvider implements ITreeContentProvider {
		public ViewContentProvider() {
		}

		public void dispose() {}	

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

		public Object[] getElements(Object inputElement) {
			// For any other input type this returns null rather than an empty array.
			if (inputElement instanceof IPrm)
				return ((IPrm) inputElement).getPossibleIPrmsToCreate().toArray();
			else if (inputElement instanceof PrmClass)
				return Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getIPrmClassOfType((PrmClass) inputElement).toArray(); 
			else if (inputElement instanceof IPrmClass)
				return ((IPrmClass) inputElement).getIPrmAttributes().toArray(); 
			else 
				return null;
		}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof IPrm)
				return ((IPrm) parentElement).getPossibleIPrmsToCreate().toArray();
			else if (parentElement instanceof PrmClass)
					return Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getIPrmClassOfType((PrmClass)parentElement).toArray(); 
			else if (parentElement instanceof IPrmClass)
				return ((IPrmClass) parentElement).getIPrmAttributes().toArray(); 
			else 
				return null;
		}

		public Object getParent(Object element) {
			// An IPrm is the root and has no parent, a PrmClass hangs under the controller's
			// access object, and an IPrmClass hangs under its own PrmClass.
			if(element instanceof IPrm)
				return null;
			else if (element instanceof PrmClass)
				return Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess();
			else if(element instanceof IPrmClass)
				return ((IPrmClass)element).getPrmClass();
			else 
				return null;
		}

		public boolean hasChildren(Object element) {
			// For an IPrm, the check asks the controller's access object rather than the element
			// itself.
			if(element instanceof IPrm)
				return !Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getPossibleIPrmsToCreate().isEmpty();
			else if(element instanceof PrmClass)
				return !Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getIPrmClassOfType((PrmClass) element).isEmpty();
			else if(element instanceof IPrmClass)
				return !((IPrmClass) element).getIPrmAttributes().isEmpty();
			else 
				return false;
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only these two event names trigger the refresh, and the comparison throws if the event's
		// property name is null.
		if(evt.getPropertyName().equals("NodeAddChild")
				|| evt.getPropertyName().equals("PROPERTY_REMOVED")){
			// Refreshing the root re-reads its child list but reuses existing child parts without
			// refreshing them. The loop below therefore refreshes each of those parts so that
			// changes beneath them appear.
			tree.getContents().refresh();
			List<?> parts = tree.getContents().getChildren();
			for (Object obj : parts){
				if(obj instanceof AbstractExplorerTreeEditPart)
					((EditPart) obj).refresh();
			}
		}
	}
	
}
