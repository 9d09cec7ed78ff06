/*
 * Exercises the concrete modeller's canvas end to end in a live workbench, using the shared
 * Workbench helpers to open views, drop classes and read parts. Each test acts on a DefaultEditor
 * the way a user gesture would: GEF requests on edit parts, actions from the editor's registry, or
 * values written through property-sheet entries. It then checks the editor's object list, stored
 * locations, figures and the shared command stack. flush is called after steps whose effects must
 * reach parts or figures before they are inspected. The private helpers at the end find registry
 * actions, select parts, search for the direct-edit text field, collect label fonts and apply
 * property values through cell editors.
 */
package ics.eaat.concretemodeller.abstractui.test;

import static ics.eaat.concretemodeller.abstractui.test.Workbench.*;
import static org.junit.Assert.*;

import ics.eaat.abstractcanvas.AbstractConnectionPart;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.abstractui.command.CanvasZoomCommand;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TextNode;
import ics.eaat.concretemodeller.abstractui.actions.AddTextNoteAction;
import ics.eaat.concretemodeller.abstractui.actions.BringToFrontAction;
import ics.eaat.concretemodeller.abstractui.actions.SendToBackAction;
import ics.eaat.concretemodeller.abstractui.command.AddITemplateComponentToCanvasCommand;
import ics.eaat.concretemodeller.abstractui.command.AddViewWithViewPointCommand;
import ics.eaat.concretemodeller.abstractui.command.ViewDeleteCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.abstractui.editor.NodeCreationFactory;
import ics.eaat.concretemodeller.abstractui.editpart.IPrmClassEditPart;
import ics.eaat.concretemodeller.abstractui.editpart.TextNodeEditPart;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The canvas jobs, each driven the way the user's gesture reaches the program: drops as create
 * requests on the canvas part, actions from the editor's registry, properties through an undoable
 * property-sheet entry, views deleted and restored through the controller.
 */
public class CanvasJobsTest {

	/** Starts each test from an empty window. */
	@Before
	public void setUp() {
		// Runs before every test, so views, model objects and undo history from one test are not
		// seen by the next.
		reset();
	}

	/** A viewpoint canvas shows only the viewpoint's attributes and refuses classes outside it. */
	@Test
	public void viewpointFiltersAttributesAndRefusesClasses() {
		// This view is opened through the controller's editing domain rather than through stack(),
		// and the new editor is then read as the page's active editor once the flush has run.
		controller().getEditingDomain().executeCommand(new AddViewWithViewPointCommand(model().getViewPointByName("Infrastructure")));
		flush();
		DefaultEditor editor = (DefaultEditor) page().getActiveEditor();
		assertTrue(editor.getTitle(), editor.getTitle().endsWith("(Infrastructure)"));
		drop(editor, Arrays.asList(prmClass("Application")), 40, 40);
		IPrmClass app = (IPrmClass) editor.getObjects().get(0);
		// Application is filtered to this viewpoint's attributes, availability and version, in
		// that order; without a viewpoint it has three attribute parts (see canvasProperties).
		assertEquals("[availability, version]", ((IPrmClassEditPart) part(editor, app)).getVisibleAttributes().toString());
		// A drop that the canvas refuses yields null, and the object count stays at one, so no
		// Person was created or shown.
		assertNull(drop(editor, Arrays.asList(prmClass("Person")), 200, 40));
		assertEquals(1, editor.getObjects().size());
	}

	/** Drops create objects (10 px apart), show existing ones, instantiate templates dragged from the Meta Templates view and show them; undo/redo. */
	@Test
	public void dropsCreateShowAndInstantiate() throws Exception {
		DefaultEditor first = newView();
		int before = model().getComponents().size();
		drop(first, Arrays.asList(prmClass("Person"), prmClass("Server")), 100, 50);
		// A copy keeps the created instances after undo empties the editor's list, so the redo
		// check can compare against the very same objects.
		List<?> objects = new ArrayList<Object>(first.getObjects());
		assertEquals(2, objects.size());
		assertEquals(before + 2, model().getComponents().size());
		// Two classes dropped together at (100, 50): the first lands on the drop point and the
		// second is offset 10 px on each axis, at (110, 60).
		assertEquals(new Point(100, 50), first.getObjectLocation((IPrmClass) objects.get(0)).getTopLeft());
		assertEquals(new Point(110, 60), first.getObjectLocation((IPrmClass) objects.get(1)).getTopLeft());
		assertTrue(part(first, objects.get(1)) instanceof IPrmClassEditPart);
		// Undo removes both the canvas entries and the model components, bringing the component
		// count back to its first value.
		stack().undo();
		flush();
		assertTrue(first.getObjects().isEmpty());
		assertEquals(before, model().getComponents().size());
		stack().redo();
		flush();
		// Redo brings back the same instances in the same order, and their parts are rebuilt.
		assertEquals(objects, first.getObjects());
		assertNotNull(part(first, objects.get(0)));

		drop(first, dragMetaTemplate(), 300, 200);
		// The instantiated template is the third shown object, index 2, after the two classes.
		ITemplate template = (ITemplate) first.getObjects().get(2);
		assertTrue(model().getComponents().contains(template));
		assertNotNull(part(first, template));

		DefaultEditor second = newView();
		// Dropping objects that already exist only shows them; across this second view the
		// component count rises by just the one template, to before + 3.
		drop(second, objects, 20, 30);
		drop(second, Arrays.asList(template), 200, 30);
		assertEquals(Arrays.asList(objects.get(0), objects.get(1), template), second.getObjects());
		// Dropped together at (20, 30) on this view, the second object is expected at (20, 40): 10
		// px down but not shifted right, unlike (110, 60) in the first view.
		assertEquals(new Point(20, 40), second.getObjectLocation((IPrmClass) objects.get(1)).getTopLeft());
		// The same object shown in two views must render its labels with the same fonts, compared
		// label by label in depth-first order.
		assertEquals(fonts(part(first, objects.get(1))), fonts(part(second, objects.get(1))));
		assertEquals(fonts(part(first, template)), fonts(part(second, template)));
		assertEquals(before + 3, model().getComponents().size());
		// Undo takes back only the last drop, the template on the second view; the model still
		// holds the template afterwards, so undoing a show-only drop deletes no component.
		stack().undo();
		assertFalse(second.getObjects().contains(template));
		assertTrue(model().getComponents().contains(template));
	}

	/** The object a drop created is handed out once, and direct edit on its part renames it (undoably). */
	@Test
	public void renameAfterDropByDirectEdit() {
		DefaultEditor editor = newView();
		CreateRequest request = new CreateRequest();
		NodeCreationFactory factory = new NodeCreationFactory();
		// The factory's template object is the list of classes to instantiate, as a palette or
		// tree drag would hand it over.
		factory.setTemplateObject(Arrays.asList(prmClass("Process")));
		request.setFactory(factory);
		request.setLocation(new Point(60, 60));
		stack().execute(viewer(editor).getContents().getCommand(request));
		// consumeCreatedObject hands out the object the drop created only once; the second call
		// returns null.
		Object created = editor.getEdiPartFactory().consumeCreatedObject();
		assertSame(editor.getObjects().get(0), created);
		assertNull(editor.getEdiPartFactory().consumeCreatedObject());
		flush();
		IPrmClass process = (IPrmClass) created;
		String oldName = process.getName();

		// Direct edit opens an in-place Text on the viewer's control, which findText locates by
		// walking the widget tree.
		part(editor, process).performRequest(new DirectEditRequest());
		Text text = findText(viewer(editor).getControl());
		assertEquals(oldName, text.getText());
		text.setText("Billing");
		// DefaultSelection is the event Enter fires on a Text; it commits the new name as an
		// undoable command.
		text.notifyListeners(SWT.DefaultSelection, new Event());
		flush();
		assertEquals("Billing", process.getName());
		stack().undo();
		assertEquals(oldName, process.getName());
	}

	/** Moving an object through the layout policy moves it and shifts its connections' bend points. */
	@Test
	public void moveShiftsBendPoints() throws Exception {
		DefaultEditor editor = newView();
		drop(editor, Arrays.asList(prmClass("Application")), 40, 40);
		drop(editor, Arrays.asList(prmClass("Server")), 400, 40);
		IPrmClass app = (IPrmClass) editor.getObjects().get(0);
		IPrmClass server = (IPrmClass) editor.getObjects().get(1);
		// The runsOn slot is looked up by label; the last matching slot wins, and runsOn stays
		// null if none matches.
		ReferenceSlot runsOn = null;
		for (ReferenceSlot slot : app.getPrmClass().getReferenceSlots())
			if (slot.getLabel().equals("runsOn"))
				runsOn = slot;
		IPrmReference reference = model().connectIPrmClasses(app, server, runsOn);
		flush();
		AbstractConnectionPart connection = (AbstractConnectionPart) part(editor, reference);
		// One bend point at (250, 200) is set directly on the part, so the move can be checked to
		// shift it.
		connection.setBendPoints(new ArrayList<Point>(Arrays.asList(new Point(250, 200))));

		ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		request.setEditParts(part(editor, app));
		// A delta of (30, 20) takes the top-left from (40, 40) to (70, 60), both in the editor's
		// stored location and in the figure, and the bend point from (250, 200) to (280, 220).
		request.setMoveDelta(new Point(30, 20));
		stack().execute(part(editor, app).getCommand(request));
		flush();
		assertEquals(new Point(70, 60), editor.getObjectLocation(app).getTopLeft());
		assertEquals(new Point(70, 60), ((GraphicalEditPart) part(editor, app)).getFigure().getBounds().getTopLeft());
		assertEquals(Arrays.asList(new Point(280, 220)), connection.getBendPoints());
		// A single undo restores both the location and the bend point, so both changes belong to
		// one command.
		stack().undo();
		assertEquals(new Point(40, 40), editor.getObjectLocation(app).getTopLeft());
		assertEquals(Arrays.asList(new Point(250, 200)), connection.getBendPoints());
	}

	/** Align left from the registry lines the selection up with the last selected object. */
	@Test
	public void alignLeft() {
		DefaultEditor editor = newView();
		drop(editor, Arrays.asList(prmClass("Person")), 40, 40);
		drop(editor, Arrays.asList(prmClass("Server")), 200, 250);
		List<?> objects = editor.getObjects();
		// Server is selected last and is the reference for the alignment, so Person moves to x 200
		// and keeps y 40 while Server does not move.
		select(editor, objects.get(0), objects.get(1));
		action(editor, GEFActionConstants.ALIGN_LEFT).run();
		flush();
		assertEquals(new Point(200, 40), editor.getObjectLocation((IPrmClass) objects.get(0)).getTopLeft());
		assertEquals(new Point(200, 250), editor.getObjectLocation((IPrmClass) objects.get(1)).getTopLeft());
	}

	/** Bring to front and send to back reorder the shown objects, undoably. */
	@Test
	public void bringToFrontAndSendToBack() {
		DefaultEditor editor = newView();
		drop(editor, Arrays.asList(prmClass("Person"), prmClass("Server"), prmClass("Process")), 40, 40);
		List<Object> order = new ArrayList<Object>(editor.getObjects());
		select(editor, order.get(0));
		// Bringing the first of three to front moves it to the end of the object list, the others
		// keeping their order.
		action(editor, BringToFrontAction.ID).run();
		assertEquals(Arrays.asList(order.get(1), order.get(2), order.get(0)), editor.getObjects());
		// The reduce keeps the last child part; its model must be the object brought to front,
		// since draw2d paints later children on top.
		assertSame(order.get(0), viewer(editor).getContents().getChildren().stream().map(p -> ((EditPart) p).getModel()).reduce((a, b) -> b).get());
		stack().undo();
		assertEquals(order, editor.getObjects());
		select(editor, order.get(2));
		action(editor, SendToBackAction.ID).run();
		// Sending the third object to back moves it to index 0, the others keeping their order.
		assertEquals(Arrays.asList(order.get(2), order.get(0), order.get(1)), editor.getObjects());
		stack().undo();
		assertEquals(order, editor.getObjects());
	}

	/** The Add Text Note action puts a text note with its part on the canvas; undo removes it. */
	@Test
	public void addTextNote() {
		DefaultEditor editor = newView();
		// The action needs no selection; the note appears at (120, 120) with the text "text", as
		// the undo check below shows.
		action(editor, AddTextNoteAction.ID).run();
		flush();
		assertEquals(1, editor.getObjects().size());
		TextNode note = (TextNode) editor.getObjects().get(0);
		assertTrue(part(editor, note) instanceof TextNodeEditPart);
		assertEquals(new Point(120, 120), ((GraphicalEditPart) part(editor, note)).getFigure().getBounds().getTopLeft());
		Label label = (Label) ((GraphicalEditPart) part(editor, note)).getFigure().getChildren().get(0);
		Font font = label.getFont();
		// The entry wraps the note's part the way the Properties view does, and its edits are
		// executed on the stack passed in.
		UndoablePropertySheetEntry root = new UndoablePropertySheetEntry(stack());
		root.setValues(new Object[] { part(editor, note) });
		Shell shell = new Shell();
		// Editing Text relabels the figure's first child Label and keeps the very same Font
		// instance.
		edit(root, shell, "Text", "memo");
		shell.dispose();
		assertEquals("memo", label.getText());
		assertSame(font, label.getFont());
		// Two undos: the first reverts the text to "text", the second removes the note the action
		// added, together with its part.
		stack().undo();
		assertEquals("text", label.getText());
		stack().undo();
		assertTrue(editor.getObjects().isEmpty());
		assertNull(part(editor, note));
	}

	/** A zoom change is recorded as a CanvasZoomCommand; undo and redo set it without recording another, also on a restored view. */
	@Test
	public void zoomIsUndoable() {
		DefaultEditor editor = newView();
		ZoomManager manager = (ZoomManager) editor.getAdapter(ZoomManager.class);
		assertEquals(1.0, editor.getZoom(), 0);
		// A zoom set through the editor's ZoomManager is recorded on the stack as a
		// CanvasZoomCommand.
		manager.setZoom(2.0);
		assertTrue(stack().getUndoCommand() instanceof CanvasZoomCommand);
		stack().undo();
		assertEquals(1.0, editor.getZoom(), 0);
		// After undo the top undo command is no longer a zoom command, so undoing the zoom
		// recorded no new one.
		assertFalse(stack().getUndoCommand() instanceof CanvasZoomCommand);
		stack().redo();
		assertEquals(2.0, editor.getZoom(), 0);
		CanvasView view = controller().getViewByCanvasBase(editor);
		// Deleting the view and undoing that delete gives a new canvas base that still has zoom
		// 2.0.
		stack().execute(new ViewDeleteCommand(view));
		stack().undo();
		DefaultEditor restored = (DefaultEditor) view.getCanvasBase();
		assertEquals(2.0, restored.getZoom(), 0);
		// The zoom command remaining on the stack now applies to the restored editor, so one more
		// undo takes it back to 1.0.
		stack().undo();
		assertEquals(1.0, restored.getZoom(), 0);
	}

	/** Snap to grid gives the canvas part a snap helper; a drag on the canvas is a marquee. */
	@Test
	public void gridSnapAndMarquee() {
		DefaultEditor editor = newView();
		EditPart canvas = viewer(editor).getContents();
		// Before the grid is toggled on, the canvas part supplies no snap helper.
		assertNull(canvas.getAdapter(SnapToHelper.class));
		action(editor, GEFActionConstants.TOGGLE_GRID_VISIBILITY).run();
		assertNotNull(canvas.getAdapter(SnapToHelper.class));
		// The canvas answers a null request with a marquee tracker, so a drag on empty canvas
		// selects by rectangle.
		assertTrue(canvas.getDragTracker(null) instanceof MarqueeDragTracker);
	}

	/** Properties edited in the property sheet: canvas name ("_n" when taken), mode (object mode draws the shape), filters, an object's visible attributes; undo. */
	@Test
	public void canvasProperties() {
		// This view exists only to own a name that the edited canvas will collide with.
		DefaultEditor other = newView();
		DefaultEditor editor = newView();
		drop(editor, Arrays.asList(prmClass("Application")), 40, 40);
		IPrmClassEditPart app = (IPrmClassEditPart) part(editor, editor.getObjects().get(0));
		EditPart canvas = viewer(editor).getContents();
		assertSame(editor, canvas.getAdapter(IPropertySource.class));
		UndoablePropertySheetEntry root = new UndoablePropertySheetEntry(stack());
		root.setValues(new Object[] { canvas });
		Shell shell = new Shell();
		try {
			edit(root, shell, "Name", other.getName());
			// Giving the canvas a name already in use stores it with "_1" appended, and the
			// editor's tab shows the stored name.
			assertEquals(other.getName() + "_1", editor.getName());
			assertEquals(editor.getName(), editor.getPartName());
			stack().undo();
			// Undo leaves a name other than the suffixed one.
			assertNotEquals(other.getName() + "_1", editor.getName());

			assertEquals(3, app.getChildren().size());
			// Mode 1 is object mode: the three attribute parts go away and the figure gets an
			// ImageFigure holding a loaded image.
			edit(root, shell, "Mode", 1);
			assertTrue(editor.isObjectMode());
			assertEquals(0, app.getChildren().size());
			assertNotNull(app.getFigure().getChildren().stream()
					.filter(f -> f instanceof ImageFigure && ((ImageFigure) f).getImage() != null)
					.findFirst().orElse(null));
			stack().undo();
			assertTrue(editor.isDefaultMode());
			assertEquals(3, app.getChildren().size());

			UndoablePropertySheetEntry object = new UndoablePropertySheetEntry(stack());
			// Visible Attributes is a row of the object's own entry, not of the canvas entry.
			object.setValues(new Object[] { app });
			IPrmAttribute version = ((IPrmClass) app.getModel()).getAttributeByName("version");
			// The string form of the row lists the chosen attributes, here [version], and the part
			// keeps one attribute child.
			assertEquals("[version]", edit(object, shell, "Visible Attributes", new ArrayList<IPrmAttribute>(Arrays.asList(version))).getValueAsString());
			assertEquals(1, app.getChildren().size());
			stack().undo();
			assertEquals(3, app.getChildren().size());

			// Turning the canvas-wide Attributes filter off removes every attribute part; these
			// last two edits are not undone.
			edit(root, shell, "Attributes", false);
			assertEquals(0, app.getChildren().size());
			edit(root, shell, "Link Label", true);
			assertTrue(editor.isConnectionLabelVisible());
		} finally {
			// The shell only parents the cell editors; disposing it in finally frees it even when
			// an assertion fails.
			shell.dispose();
		}
	}

	/** A deleted and restored view has the same objects, locations, hidden attributes, note, filters, zoom and mode, and is not dirty. */
	@Test
	public void saveAndRestoreLayout() {
		DefaultEditor other = newView();
		drop(other, Arrays.asList(prmClass("Person")), 40, 50);
		DefaultEditor editor = newView();
		drop(editor, Arrays.asList(prmClass("Application")), 40, 50);
		drop(editor, Arrays.asList(prmClass("Server")), 300, 60);
		action(editor, AddTextNoteAction.ID).run();
		IPrmClass person = (IPrmClass) other.getObjects().get(0);
		// Person is shown by the other view and added to this one by the command, so the restored
		// view must also bring back an object it did not create.
		stack().execute(new AddITemplateComponentToCanvasCommand(controller().getViewByCanvasBase(editor), person, null));
		IPrmClass app = (IPrmClass) editor.getObjects().get(0);
		ArrayList<IPrmAttribute> shown = new ArrayList<IPrmAttribute>(Arrays.asList(app.getAttributeByName("version")));
		((IPrmClassEditPart) part(editor, app)).setVisibleAttributes(shown);
		// Link labels, zoom 1.5 and object mode are set directly on the editor, without the
		// property sheet.
		editor.setPropertyValue(DefaultEditor.CONNECTION_LABELS, true);
		editor.setZoom(1.5);
		editor.changeMode(1);
		List<Object> objects = new ArrayList<Object>(editor.getObjects());
		String name = editor.getName();

		CanvasView view = controller().getViewByCanvasBase(editor);
		// Delete and restore go through the controller; the CanvasView object is kept and hands
		// out the new canvas base once it has been restored.
		controller().deleteView(view);
		flush();
		controller().restoreView(view);
		flush();
		DefaultEditor restored = (DefaultEditor) view.getCanvasBase();
		assertNotSame(editor, restored);
		assertFalse(restored.isDirty());
		assertEquals(name, restored.getName());
		// Only the two dropped classes are compared as a sublist: in the restored view Person sits
		// at index 2 and the note at index 3, although the note was added first.
		assertEquals(objects.subList(0, 2), restored.getObjects().subList(0, 2));
		assertEquals(new Point(40, 50), restored.getObjectLocation(app).getTopLeft());
		assertEquals(new Point(300, 60), restored.getObjectLocation((IPrmClass) objects.get(1)).getTopLeft());
		assertEquals("[version]", ((IPrmClassEditPart) part(restored, app)).getVisibleAttributes().toString());
		assertSame(person, restored.getObjects().get(2));
		TextNode note = (TextNode) restored.getObjects().get(3);
		assertEquals("text", note.getText());
		// The note keeps the (120, 120) location the Add Text Note action gives it.
		assertEquals(new Point(120, 120), restored.getObjectLocation(note).getTopLeft());
		assertTrue(restored.isConnectionLabelVisible());
		assertEquals(1.5, restored.getZoom(), 0);
		assertTrue(restored.isObjectMode());
	}

	/** A canvas restored as read-only is light blue and takes no drop and has no delete, delete-from-view or text-note action. */
	@Test
	public void readOnlyCanvas() {
		DefaultEditor editor = newView();
		// A normal canvas has a drop target on its control; the read-only one below must have
		// none.
		assertNotNull(viewer(editor).getControl().getData(DND.DROP_TARGET_KEY));
		CanvasView view = controller().getViewByCanvasBase(editor);
		controller().deleteView(view);
		((Element) view.getXmlDescriptor().getDetailsNode().getFirstChild()).setAttribute("ReadOnly", "true");
		controller().restoreView(view);
		flush();
		DefaultEditor restored = (DefaultEditor) view.getCanvasBase();
		assertTrue(restored.isReadOnly());
		// (182, 234, 254) is the light blue that must appear both on the canvas figure and on the
		// SWT control.
		assertEquals(new RGB(182, 234, 254),
				((GraphicalEditPart) viewer(restored).getContents()).getFigure().getBackgroundColor().getRGB());
		assertEquals(new RGB(182, 234, 254), viewer(restored).getControl().getBackground().getRGB());
		assertNull(viewer(restored).getControl().getData(DND.DROP_TARGET_KEY));
		// The registry answers null for ids that are not registered, so these checks show the
		// actions were never added.
		assertNull(action(restored, ActionFactory.DELETE.getId()));
		assertNull(action(restored, "ics.eaat.concretemodeller.abstractui.DeleteFromView"));
		assertNull(action(restored, AddTextNoteAction.ID));
	}

	/** Export as image writes a PNG of the canvas. */
	@Test
	public void exportAsImage() throws Exception {
		DefaultEditor editor = newView();
		drop(editor, Arrays.asList(prmClass("Server")), 40, 40);
		// The temporary file is removed when the JVM exits.
		File file = File.createTempFile("canvas", ".png");
		file.deleteOnExit();
		editor.saveAsImage(file.getPath(), SWT.IMAGE_PNG);
		ImageLoader loader = new ImageLoader();
		loader.load(file.getPath());
		// ImageLoader reports the format it decoded, so this checks that the file is a PNG and not
		// just that it exists.
		assertEquals(SWT.IMAGE_PNG, loader.data[0].type);
		assertTrue(loader.data[0].width > 0);
	}

	/** The outline page lists the shown classes sorted by name. */
	@Test
	public void outlineListsSortedClasses() throws Exception {
		DefaultEditor editor = newView();
		drop(editor, Arrays.asList(prmClass("Server"), prmClass("Application")), 40, 40);
		// Renamed so that the canvas order (b, a) is the reverse of the sorted order the outline
		// must show.
		model().renameITemplateComponent((IPrmClass) editor.getObjects().get(0), "b");
		model().renameITemplateComponent((IPrmClass) editor.getObjects().get(1), "a");
		ContentOutline outline = (ContentOutline) page().showView(IPageLayout.ID_OUTLINE);
		page().activate(editor);
		flush();
		IPage page = outline.getCurrentPage();
		// The outline page's control is a composite whose first child is the tree of shown
		// classes.
		Tree tree = (Tree) ((Composite) page.getControl()).getChildren()[0];
		ArrayList<String> items = new ArrayList<String>();
		for (TreeItem item : tree.getItems())
			items.add(item.getText());
		assertEquals(Arrays.asList("a", "b"), items);
		// Once the outline is showing, the editor's thumbnail must have been placed under a
		// parent.
		assertNotNull(editor.getThumbnail().getParent());
	}

	/** The fonts of the labels in the part's figure, depth first. */
	private static List<Font> fonts(EditPart part) {
		List<Font> fonts = new ArrayList<Font>();
		fonts(((GraphicalEditPart) part).getFigure(), fonts);
		return fonts;
	}

	/**
	 * Depth first, parent before children, so two figures with the same layout give lists that can
	 * be compared element by element.
	 */
	private static void fonts(IFigure figure, List<Font> fonts) {
		if (figure instanceof Label)
			fonts.add(figure.getFont());
		for (Object child : figure.getChildren())
			fonts((IFigure) child, fonts);
	}

	/** The action of the editor's registry with this id. */
	private static IAction action(DefaultEditor editor, String id) {
		// ActionRegistry.getAction returns null for an unknown id, which readOnlyCanvas relies on.
		return ((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(id);
	}

	/** Selects the parts of the models in the canvas. */
	private static void select(DefaultEditor editor, Object... models) {
		ArrayList<EditPart> parts = new ArrayList<EditPart>();
		for (Object model : models)
			parts.add(part(editor, model));
		// The selection holds edit parts, not models; the flush lets selection listeners run
		// before the caller acts on it.
		viewer(editor).setSelection(new StructuredSelection(parts));
		flush();
	}

	/** The first text field in the control's tree, or null. */
	private static Text findText(Control control) {
		// Searches depth first and returns the first Text in child order.
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (findText(child) != null)
					return findText(child);
		return null;
	}

	/** Edits the named row of the property sheet with its cell editor, as the Properties view does. */
	private static IPropertySheetEntry edit(UndoablePropertySheetEntry root, Composite parent, String name, Object value) {
		for (IPropertySheetEntry entry : root.getChildEntries())
			if (entry.getDisplayName().equals(name)) {
				// The cell editor is created under the given parent and its value set directly,
				// skipping any dialog it would open.
				CellEditor editor = entry.getEditor(parent);
				editor.setValue(value);
				// applyEditorValue hands the value to the entry, which runs it as a command on the
				// root's stack, so each edit can be undone.
				entry.applyEditorValue();
				flush();
				return entry;
			}
		// An unknown row name fails the test and reports that name.
		throw new AssertionError(name);
	}
}
