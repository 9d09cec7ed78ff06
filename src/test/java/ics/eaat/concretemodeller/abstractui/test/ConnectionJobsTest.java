/*
 * Tests connections on the canvas through the paths the tools use: connection and bend-point
 * requests sent to edit parts, registry actions run on a selection, and model calls whose effects
 * are checked on figures. Each test starts with Workbench.reset and creates its objects with
 * place, which drops a class and returns the newest model component. Commands run on the stack
 * shared through Workbench, so the undo checks walk back through exactly the steps the test
 * executed. port, route and labels read ports, routing constraints and label texts so assertions
 * can compare plain values.
 */
package ics.eaat.concretemodeller.abstractui.test;

import static ics.eaat.concretemodeller.abstractui.test.Workbench.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import ics.eaat.abstractmodeller.abstractui.editor.ConnectionCreationFactory;
import ics.eaat.concretemodeller.abstractui.actions.SwapConnectionEndAction;
import ics.eaat.concretemodeller.abstractui.command.AddViewWithViewPointCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.abstractui.editpart.DerivedReferenceEditPart;
import ics.eaat.concretemodeller.abstractui.editpart.IAssociationEditPart;
import ics.eaat.concretemodeller.abstractui.editpart.IPrmReferenceEditPart;
import ics.eaat.concretemodeller.abstractui.figure.IPrmAttributeFigure;
import ics.eaat.concretemodeller.model.DerivedReference;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.BendpointRequest;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.tools.AbstractConnectionCreationTool;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

/**
 * Connection jobs on the canvas: drawing, swapping and bending associations, derived references,
 * reference highlighting and the viewpoint's slot filter.
 */
public class ConnectionJobsTest {

	/**
	 * Alt-drag from a Process to an Application: the connection requests of the drag tool give
	 * the uses association, drawn between both parts; undo removes it; a drag onto the source
	 * itself gives no executable command.
	 */
	@Test
	public void associationDrawnByConnectionDrag() {
		// There is no @Before method in this class, so each test resets the workbench itself.
		Workbench.reset();
		DefaultEditor editor = Workbench.newView();
		IPrmClass process = place(editor, "Process", 20, 20), application = place(editor, "Application", 300, 20);
		EditPart source = Workbench.part(editor, process), target = Workbench.part(editor, application);
		// A connection from a part to itself yields a command that cannot execute.
		assertFalse(connect(source, source).canExecute());
		Workbench.stack().execute(connect(source, target));
		Workbench.flush();
		// The association's slot is chosen from the two classes, not by the factory: Process to
		// Application gives uses.
		IAssociation association = process.getAssociations().get(0);
		assertEquals("uses", association.getReferenceSlot().getLabel());
		ConnectionEditPart part = (ConnectionEditPart) Workbench.part(editor, association);
		assertTrue(part instanceof IAssociationEditPart);
		assertSame(source, part.getSource());
		assertSame(target, part.getTarget());
		Workbench.stack().undo();
		Workbench.flush();
		assertTrue(process.getAssociations().isEmpty() && application.getAssociations().isEmpty());
		assertNull(Workbench.part(editor, association));
		// Pressing Alt on the viewer's key handler switches the part's drag tracker to a
		// connection creation tool.
		KeyHandler keys = Workbench.viewer(editor).getKeyHandler();
		Event key = new Event();
		key.widget = Workbench.viewer(editor).getControl();
		key.keyCode = SWT.ALT;
		keys.keyPressed(new KeyEvent(key));
		assertTrue(source.getDragTracker(null) instanceof AbstractConnectionCreationTool);
		// Releasing with both keyCode and character set to ESC switches the tracker back.
		key.keyCode = key.character = SWT.ESC;
		keys.keyReleased(new KeyEvent(key));
		assertFalse(source.getDragTracker(null) instanceof AbstractConnectionCreationTool);
	}

	/**
	 * Swap Connection Ends on a dependsOn association makes the former child the parent, and
	 * undo restores the first direction.
	 */
	@Test
	public void swapEndsOfSelfReference() {
		Workbench.reset();
		DefaultEditor editor = Workbench.newView();
		IPrmClass a = place(editor, "Application", 20, 20), b = place(editor, "Application", 300, 20);
		// Both ends are dependent ports on two Application objects, giving the dependsOn
		// association named in the test's description.
		IAssociation association = Workbench.model().createAssociation(port(a, "dependent"), port(b, "dependent"));
		Workbench.flush();
		run(editor, SwapConnectionEndAction.ID, Workbench.part(editor, association));
		// The association is read again from a's list after the swap instead of reusing the old
		// instance; a must still hold exactly one.
		IAssociation swapped = a.getAssociations().get(0);
		assertEquals(1, a.getAssociations().size());
		assertSame(b, swapped.getParentPort().getOwner());
		assertSame(a, swapped.getChildPort().getOwner());
		// After the swap b's part is the connection's source, so the drawn source follows the
		// parent port.
		assertSame(Workbench.part(editor, b), ((ConnectionEditPart) Workbench.part(editor, swapped)).getSource());
		Workbench.stack().undo();
		Workbench.flush();
		assertEquals(1, a.getAssociations().size());
		assertSame(a, a.getAssociations().get(0).getParentPort().getOwner());
	}

	/**
	 * Bend point requests on an association add, move and (dragged onto the straight line)
	 * delete a bend point; the figure's routing follows, and undo walks back.
	 */
	@Test
	public void bendPointsOnAssociation() {
		Workbench.reset();
		DefaultEditor editor = Workbench.newView();
		IPrmClass process = place(editor, "Process", 20, 20), application = place(editor, "Application", 300, 20);
		IAssociation association = Workbench.model().createAssociation(port(process, "user"), port(application, "tool"));
		Workbench.flush();
		ConnectionEditPart part = (ConnectionEditPart) Workbench.part(editor, association);
		BendpointRequest request = new BendpointRequest();
		request.setSource(part);
		// Index 0 places the new bend point first; route lists the points of the figure's routing
		// constraint.
		request.setIndex(0);
		request.setType(RequestConstants.REQ_CREATE_BENDPOINT);
		request.setLocation(new Point(150, 250));
		execute(part.getCommand(request));
		assertEquals("[Point(150, 250)]", route(part));
		request.setType(RequestConstants.REQ_MOVE_BENDPOINT);
		request.setLocation(new Point(160, 300));
		execute(part.getCommand(request));
		assertEquals("[Point(160, 300)]", route(part));
		PointList points = ((Connection) part.getFigure()).getPoints();
		Point first = points.getFirstPoint(), last = points.getLastPoint();
		// The midpoint of the routed line's two ends lies on the straight line between them, and
		// moving the bend point there is expected to delete it.
		request.setLocation(new Point((first.x + last.x) / 2, (first.y + last.y) / 2));
		// The command is asked for between showing and erasing source feedback, in the order a
		// bend-point drag runs.
		part.showSourceFeedback(request);
		Command delete = part.getCommand(request);
		part.eraseSourceFeedback(request);
		execute(delete);
		assertEquals("[]", route(part));
		// Three undos take back the delete, the move and the create in turn, each restoring the
		// route before it.
		Workbench.stack().undo();
		assertEquals("[Point(160, 300)]", route(part));
		Workbench.stack().undo();
		assertEquals("[Point(150, 250)]", route(part));
		Workbench.stack().undo();
		assertEquals("[]", route(part));
	}

	/**
	 * An attribute part turns green when the attribute gets evidence; after uses and runsOn
	 * links the derived executesOn reference is drawn from the Process to the Server.
	 */
	@Test
	public void liveCalculationFeedback() throws Exception {
		Workbench.reset();
		DefaultEditor editor = Workbench.newView();
		IPrmClass process = place(editor, "Process", 20, 20), application = place(editor, "Application", 250, 20),
				server = place(editor, "Server", 500, 20);
		IPrmAttributeFigure uptime = (IPrmAttributeFigure) ((GraphicalEditPart) Workbench.part(editor,
				server.getAttributeByName("uptime"))).getFigure();
		assertFalse(uptime.isOpaque());
		// Setting Evidence to 0.99 makes the attribute figure opaque with background (200, 240,
		// 200).
		server.getAttributeByName("uptime").setPropertyValue("Evidence", "0.99");
		assertTrue(uptime.isOpaque());
		assertEquals(new RGB(200, 240, 200), uptime.getBackgroundColor().getRGB());
		// uses then runsOn make the chain Process to Application to Server, from which a reference
		// from Process straight to Server is derived.
		Workbench.model().connectIPrmClasses(process, application, slot("uses"));
		Workbench.model().connectIPrmClasses(application, server, slot("runsOn"));
		Workbench.flush();
		DerivedReference derived = process.getDerivedReferences().get(0);
		assertSame(server, derived.getChild());
		ConnectionEditPart part = (ConnectionEditPart) Workbench.part(editor, derived);
		assertTrue(part instanceof DerivedReferenceEditPart);
		assertSame(Workbench.part(editor, process), part.getSource());
		assertSame(Workbench.part(editor, server), part.getTarget());
		// One label of the derived connection must read executesOn(1).
		assertTrue(labels(part.getFigure()).contains("executesOn(1)"));
	}

	/**
	 * Selecting a reference in one view frames its labels in another view showing it, and
	 * selecting something else clears the frames.
	 */
	@Test
	public void referenceLabelsHighlightedAcrossViews() throws Exception {
		Workbench.reset();
		DefaultEditor one = Workbench.newView();
		IPrmClass process = place(one, "Process", 20, 20), application = place(one, "Application", 300, 20);
		DefaultEditor two = Workbench.newView();
		Workbench.drop(two, Collections.singletonList(process), 20, 20);
		Workbench.drop(two, Collections.singletonList(application), 300, 20);
		IPrmReference reference = Workbench.model().connectIPrmClasses(process, application, slot("uses"));
		Workbench.flush();
		// The figure of the same reference in the second view, whose child figures receive or lose
		// borders.
		IFigure other = ((GraphicalEditPart) Workbench.part(two, reference)).getFigure();
		Workbench.page().activate(one);
		// Selecting the reference in the active first view frames every child figure of its figure
		// in the second view.
		Workbench.viewer(one).select(Workbench.part(one, reference));
		Workbench.flush();
		for (Object child : other.getChildren())
			assertNotNull(((IFigure) child).getBorder());
		// Selecting a different part clears those frames.
		Workbench.viewer(one).select(Workbench.part(one, process));
		Workbench.flush();
		for (Object child : other.getChildren())
			assertNull(((IFigure) child).getBorder());
		((IPrmReferenceEditPart) Workbench.part(two, reference)).selectionChanged(null, () -> false);
		// After the second editor is closed without saving, selecting the reference again leaves
		// its old figure without frames.
		Workbench.page().closeEditor(two, false);
		Workbench.page().activate(one);
		Workbench.viewer(one).select(Workbench.part(one, reference));
		Workbench.flush();
		for (Object child : other.getChildren())
			assertNull(((IFigure) child).getBorder());
	}

	/**
	 * A canvas with the Infrastructure viewpoint allows its slots only; a canvas without one
	 * allows every slot.
	 */
	@Test
	public void viewpointFiltersConnections() {
		Workbench.reset();
		Workbench.stack().execute(new AddViewWithViewPointCommand(Workbench.model().getViewPointByName("Infrastructure")));
		Workbench.flush();
		DefaultEditor infrastructure = (DefaultEditor) Workbench.page().getActiveEditor();
		assertTrue(infrastructure.isConnectionAllowed(slot("runsOn")));
		assertTrue(infrastructure.isConnectionAllowed(slot("dependsOn")));
		assertFalse(infrastructure.isConnectionAllowed(slot("uses")));
		// A view without a viewpoint allows uses, which the Infrastructure view refuses.
		assertTrue(Workbench.newView().isConnectionAllowed(slot("uses")));
	}

	/** Drops a new object of the class on the canvas and returns it. */
	static IPrmClass place(DefaultEditor editor, String className, int x, int y) {
		// The new object is taken as the last model component, so this relies on the drop
		// appending the single created object at the end.
		Workbench.drop(editor, Collections.singletonList(Workbench.prmClass(className)), x, y);
		List<ITemplateComponent> all = Workbench.model().getComponents();
		return (IPrmClass) all.get(all.size() - 1);
	}


	/** Selects the parts in the active canvas and runs the registered action, which must be enabled. */
	static void run(DefaultEditor editor, String id, EditPart... parts) {
		Workbench.page().activate(editor);
		Workbench.viewer(editor).setSelection(new StructuredSelection(parts));
		Workbench.flush();
		IAction action = ((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(id);
		((UpdateAction) action).update();
		assertTrue(id, action.isEnabled());
		action.run();
		Workbench.flush();
	}

	/** The port of the object with that name. */
	static IPort port(IPrmClass object, String name) {
		for (IPort port : object.getConnectionPorts())
			if (port.getName().equals(name))
				return port;
		// An unknown port name throws with that name.
		throw new IllegalArgumentException(name);
	}

	/** The command the Alt-drag tool ends with: start request on source, end request on target. */
	private static Command connect(EditPart source, EditPart target) {
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setFactory(new ConnectionCreationFactory(IPrmReference.class));
		request.setType(RequestConstants.REQ_CONNECTION_START);
		// The start request names the source as both source and target, as the tool does on mouse
		// down; a null command here fails before the end request is sent.
		request.setTargetEditPart(source);
		request.setSourceEditPart(source);
		assertNotNull(source.getCommand(request));
		request.setType(RequestConstants.REQ_CONNECTION_END);
		request.setTargetEditPart(target);
		// The end request reuses the same request object, so the source set above is kept for the
		// command the target builds.
		return target.getCommand(request);
	}

	/** Runs the command on the shared stack. */
	private static void execute(Command command) {
		assertTrue(command.canExecute());
		Workbench.stack().execute(command);
		Workbench.flush();
	}

	/** The bend points the connection figure is routed through. */
	private static String route(EditPart part) {
		ArrayList<Point> points = new ArrayList<Point>();
		// The routing constraint is a list of Bendpoint, or null when none is set, which gives
		// "[]".
		Object constraint = ((Connection) ((GraphicalEditPart) part).getFigure()).getRoutingConstraint();
		if (constraint != null)
			for (Object bendpoint : (List<?>) constraint)
				points.add(((Bendpoint) bendpoint).getLocation());
		return points.toString();
	}

	/** The texts of the labels on a figure. */
	private static ArrayList<String> labels(IFigure figure) {
		ArrayList<String> texts = new ArrayList<String>();
		// Only direct Label children are read, not labels nested deeper.
		for (Object child : figure.getChildren())
			if (child instanceof Label)
				texts.add(((Label) child).getText());
		return texts;
	}
}
