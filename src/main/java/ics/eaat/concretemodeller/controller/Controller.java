package ics.eaat.concretemodeller.controller;

import ics.eaat.abstractcanvas.AbstractEditor;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractcanvas.XmlCanvasDescriptor;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.abstractnode.node.Node;
import ics.eaat.concretemodeller.abstractui.command.RecordPartSelectionCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.concretecanvas.input.ConcereteEditorInput;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.IPrm;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplate;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * The application-wide controller: owns the model (an IPrm read from the class-level model file),
 * the shared editing domain and the registry of canvas views, and relays model events.
 */
public class Controller {

	/**
	 * Created once by getIntance and never replaced; every caller shares the one model and stack.
	 */
	private static Controller instance;
	private IWorkbench workbench;
	private IPrm prm;
	private EditingDomain editingDomain = new EditingDomain();
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private ArrayList<CanvasView> views = new ArrayList<CanvasView>();
	private Hashtable<IPrmAttribute, CanvasView> influenceViews = new Hashtable<IPrmAttribute, CanvasView>();
	/**
	 * Only ever counts up, so a "View n" name is never handed out twice, even after views are
	 * deleted.
	 */
	private int viewCount;
	/**
	 * While true, canvas activations are not recorded on the stack, so the switches that undo and
	 * redo make do not add new commands.
	 */
	private boolean undoRedoViewSelection;
	/** How many commands the shared stack is running, undoing or redoing right now. */
	private int stackBusy;
	/** The canvas last activated, or null before the first canvas opens. */
	private IWorkbenchPartReference activeCanvas;
	/** Records the user's switches between canvases on the shared stack. */
	private IPartListener2 canvasSwitchRecorder;

	private Controller(IWorkbench workbench) {
		this.workbench = workbench;
		try (InputStream in = openModel()) {
			prm = new IPrm(in);
		} catch (Exception e) {
			// The instance is assigned only after this constructor returns, so a failed read
			// leaves it null and the next getIntance call tries again.
			throw new RuntimeException("Cannot read the class-level model", e);
		}
		// Counts up on every pre-change event and down on the matching post-change event, so it is
		// nonzero exactly while the stack runs, undoes or redoes a command.
		editingDomain.getCommandStack().addCommandStackEventListener(event -> stackBusy += event.isPreChangeEvent() ? 1 : -1);
		// Every model event is relayed first; the recalculation below then follows only link and
		// value changes.
		prm.addPropertyChangeListener(evt -> {
			String name = evt.getPropertyName();
			listeners.firePropertyChange(name, evt.getOldValue(), evt.getNewValue());
			// NodeAddChild and PROPERTY_REMOVED are not listed because IPrm follows them with a
			// connection event whenever the component has references.
			if ("NodeSourceAddConnection".equals(name) || "NodeRemoveConnection".equals(name) || "VALUE_CHANGED".equals(name)) {
				// The calculation: the derived references of every object, shown on a canvas or not.
				for (PrmClass prmClass : prm.getPossibleIPrmsToCreate())
					for (IPrmClass object : prm.getIPrmClassOfType(prmClass))
						object.updateDerivedReferences();
				// Fired after every object is updated, so listeners read the new derived
				// references.
				listeners.firePropertyChange("PROPERTY_CALCULATE_DONE", null, null);
			}
		});
	}

	/** The single controller of the application, created (and the model read) on first use. */
	public static synchronized Controller getIntance(IWorkbench workbench) {
		// Synchronized so two threads cannot read the model twice. The workbench argument is used
		// only by the first call.
		if (instance == null)
			instance = new Controller(workbench);
		return instance;
	}

	/** The model file: system property concretemodeller.model, program argument -model, else the sample. */
	private static InputStream openModel() throws Exception {
		String file = System.getProperty("concretemodeller.model");
		String[] args = Platform.getApplicationArgs();
		// The bound args.length - 1 keeps args[i + 1] in range. The loop stops as soon as a file
		// is known, so the system property wins over the argument, and the first -model wins over
		// later ones.
		for (int i = 0; file == null && i < args.length - 1; i++)
			if (args[i].equals("-model"))
				file = args[i + 1];
		// A relative path is taken from the working directory. A missing file throws here, which
		// makes the constructor fail.
		return file != null ? new FileInputStream(file) : Controller.class.getResourceAsStream("/model/sample-model.xml");
	}

	/** The model root, through which components and connections are created and removed. */
	public IPrm getControllerAccess() {
		return prm;
	}

	/** The editing domain holding the application-wide command stack. */
	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	/** Registers a listener for the relayed model events and "PROPERTY_CALCULATE_DONE". */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	/** Removes a listener. */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/** The workbench the controller works in. */
	public IWorkbench getWorkbench() {
		return workbench;
	}

	/** The shell of the workbench window, for dialogs. */
	public Shell getShell() {
		return getWindow().getShell();
	}

	/** Set around part activations made by undo or redo. */
	public void setUndoRedoViewSelection(boolean undoRedoViewSelection) {
		this.undoRedoViewSelection = undoRedoViewSelection;
	}

	/** Connects two ports in the model. */
	public IAssociation createAssociation(IPort parentPort, IPort childPort) {
		return prm.createAssociation(parentPort, childPort);
	}

	/** Opens a new canvas (named "View n") restricted to the viewpoint (null: none) and registers its view. */
	public CanvasView addNewEditor(String editorId, ViewPoint viewPoint, Object unused) {
		String name;
		// Skips every number whose name another canvas already uses. For example, if a canvas was
		// renamed "View 3" while the counter stood at 2, the next new canvas becomes "View 4".
		do {
			name = "View " + (++viewCount);
		} while (!canRenameCanvas(null, name));
		XmlCanvasDescriptor descriptor = new XmlCanvasDescriptor();
		descriptor.setName(name);
		CanvasView view = new CanvasView(editorId);
		view.setXmlDescriptor(descriptor);
		// The canvas opens and is activated before the view is registered.
		view.setCanvasBase(open(new ConcereteEditorInput(name, descriptor, viewPoint), editorId));
		views.add(view);
		return view;
	}

	/** Saves the canvas of the view into a new document kept by the view, then closes the canvas. */
	public void deleteView(CanvasView view) {
		CanvasBase canvas = view.getCanvasBase();
		// Does nothing for a canvas that is already closed, so deleting twice keeps the first
		// saved document.
		if (!isOpen(canvas))
			return;
		XmlCanvasDescriptor descriptor = new XmlCanvasDescriptor();
		descriptor.setName(canvas.getName());
		descriptor.setMode(String.valueOf(((ConcreteCanvasBase) canvas).getCurrentMode()));
		((AbstractEditor) canvas).saveCanvasDetails(descriptor);
		view.setXmlDescriptor(descriptor);
		// Closed without saving. The view stays registered, so restoreView can reopen it from the
		// document kept in it.
		getPage().closeEditor((IEditorPart) canvas, false);
	}

	/** Reopens a deleted view's canvas from its document; the view then points at the new canvas. */
	public void restoreView(CanvasView view) {
		XmlCanvasDescriptor descriptor = view.getXmlDescriptor();
		view.setCanvasBase(open(new ConcereteEditorInput(descriptor.getName(), descriptor, null), view.getEditorId()));
	}

	/** Opens a canvas showing the components of the template. */
	public void openTemplateEditor(ITemplate template) {
		show(addNewEditor(DefaultEditor.EDITOR_ID, null, null).getCanvasBase(), template.getTemplateChildren());
	}

	/**
	 * Opens a canvas with the attribute's object and the objects linked to it. While that canvas is
	 * open a second call only activates it and returns null.
	 */
	public CanvasView addOCLInfluenceView(IPrmAttribute attribute) {
		CanvasView view = influenceViews.get(attribute);
		// A view is reused only while its canvas is still open. An entry left by a closed canvas
		// is overwritten below.
		if (view != null && containsViews(view)) {
			getPage().activate((IEditorPart) view.getCanvasBase());
			return null;
		}
		IPrmClass object = attribute.getParentIPrmClass();
		ArrayList<ITemplateComponent> objects = new ArrayList<ITemplateComponent>();
		objects.add(object);
		// The object may be either end of a link, so the other end is taken. addOnce keeps an
		// object that several links reach from appearing twice.
		for (IPrmReference reference : object.getIPrmReferences())
			addOnce(objects, reference.getParentIPrmClass() == object ? reference.getChildIPrmClass() : reference.getParentIPrmClass());
		for (IAssociation association : object.getAssociations())
			addOnce(objects, association.getParentPort().getOwner() == object ? association.getChildPort().getOwner() : association.getParentPort().getOwner());
		view = addNewEditor(DefaultEditor.EDITOR_ID, null, null);
		show(view.getCanvasBase(), objects);
		influenceViews.put(attribute, view);
		return view;
	}

	/** The registered view of the canvas, or null. */
	public CanvasView getViewByCanvasBase(CanvasBase canvas) {
		for (CanvasView view : views)
			if (view.getCanvasBase() == canvas)
				return view;
		return null;
	}

	/** Tells whether the canvas is open as an editor tab of a registered view. */
	public boolean isEditorTabbed(CanvasBase canvas) {
		return getViewByCanvasBase(canvas) != null && isOpen(canvas);
	}

	/** The open canvases that show the component. */
	public ArrayList<? extends CanvasBase> getTabbedEditorsForComponent(ITemplateComponent component) {
		ArrayList<CanvasBase> result = new ArrayList<CanvasBase>();
		for (CanvasView view : views)
			if (isOpen(view.getCanvasBase()) && view.getCanvasBase().getObjects().contains(component))
				result.add(view.getCanvasBase());
		return result;
	}

	/** Tells whether the view is registered and its canvas open. */
	public boolean containsViews(CanvasView view) {
		return views.contains(view) && isOpen(view.getCanvasBase());
	}

	/** Tells whether no other registered canvas is named name. */
	public boolean canRenameCanvas(CanvasBase canvas, String name) {
		// The canvas itself is skipped, so keeping its current name is allowed. With null as the
		// canvas, the name is checked against every registered canvas.
		for (CanvasView view : views)
			if (view.getCanvasBase() != canvas && name.equals(view.getCanvasBase().getName()))
				return false;
		return true;
	}

	/** An EMF object mirroring the object: an EClass named after its class, one string attribute per attribute. */
	public EObject getOCLConsole(IPrmClass object) {
		EcoreFactory factory = EcoreFactory.eINSTANCE;
		// A new package and class are built on every call, and every attribute becomes a string.
		EPackage ePackage = factory.createEPackage();
		ePackage.setName("concretemodel");
		EClass eClass = factory.createEClass();
		eClass.setName(object.getPrmClass().getName());
		ePackage.getEClassifiers().add(eClass);
		ArrayList<EAttribute> eAttributes = new ArrayList<EAttribute>();
		for (IPrmAttribute attribute : object.getIPrmAttributes()) {
			EAttribute eAttribute = factory.createEAttribute();
			eAttribute.setName(attribute.getName());
			eAttribute.setEType(EcorePackage.Literals.ESTRING);
			eClass.getEStructuralFeatures().add(eAttribute);
			eAttributes.add(eAttribute);
		}
		EObject eObject = EcoreUtil.create(eClass);
		for (int i = 0; i < eAttributes.size(); i++)
			eObject.eSet(eAttributes.get(i), object.getIPrmAttributes().get(i).getEvidence());
		return eObject;
	}

	private IWorkbenchWindow getWindow() {
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		// getActiveWorkbenchWindow gives null when no window is active. The first window is then
		// used, which assumes one exists.
		return window != null ? window : workbench.getWorkbenchWindows()[0];
	}

	private IWorkbenchPage getPage() {
		return getWindow().getActivePage();
	}

	private CanvasBase open(ConcereteEditorInput input, String editorId) {
		// Added once, to the page that is active at the first open.
		if (canvasSwitchRecorder == null) {
			canvasSwitchRecorder = new IPartListener2() {
				public void partActivated(IWorkbenchPartReference reference) {
					recordCanvasSwitch(reference);
				}
			};
			getPage().addPartListener(canvasSwitchRecorder);
		}
		try {
			// Opening activates the editor, which calls recordCanvasSwitch before this method
			// returns.
			return (CanvasBase) getPage().openEditor(input, editorId);
		} catch (PartInitException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Puts a switch from one open canvas to another on the shared stack, so that undo and redo
	 * switch back and forth. Switches made while a command runs, is undone or redone, or by such
	 * a switch itself, are not recorded, nor those made by closing the canvas left: closing
	 * activates the next canvas while the closed one is still open, so a switch is recorded only
	 * once the activation's event is over and the canvas left is still open.
	 */
	private void recordCanvasSwitch(IWorkbenchPartReference reference) {
		// Activations of non-canvas parts, or of the canvas already active, leave activeCanvas
		// unchanged.
		if (!(reference.getPart(false) instanceof CanvasBase) || reference == activeCanvas)
			return;
		IWorkbenchPartReference left = activeCanvas;
		// Nothing is recorded for the first canvas, since there is no canvas to switch back to.
		if (left != null && stackBusy == 0 && !undoRedoViewSelection)
			workbench.getDisplay().asyncExec(() -> {
				if (left.getPart(false) != null)
					editingDomain.executeCommand(new RecordPartSelectionCommand(left, reference));
			});
		// Updated even when nothing is recorded, so the next switch starts from the canvas really
		// shown.
		activeCanvas = reference;
	}

	private boolean isOpen(CanvasBase canvas) {
		// getEditor(false) does not create an editor that has not been restored yet, so such an
		// editor counts as not open.
		for (IEditorReference reference : getPage().getEditorReferences())
			if (reference.getEditor(false) == canvas)
				return true;
		return false;
	}

	private static void addOnce(ArrayList<ITemplateComponent> objects, ITemplateComponent object) {
		if (!objects.contains(object))
			objects.add(object);
	}

	/** Adds the objects to the canvas in a grid of four columns. */
	private static void show(CanvasBase canvas, Iterable<? extends Node> objects) {
		int i = 0;
		for (Node node : objects) {
			canvas.addObject(node);
			// Four columns, 220 wide and 180 high. For example, the sixth object (i = 5) sits at
			// column 1, row 1, that is at (260, 220).
			canvas.setObjectLocation(node, new Rectangle(40 + (i % 4) * 220, 40 + (i / 4) * 180, -1, -1));
			i++;
		}
	}
}
