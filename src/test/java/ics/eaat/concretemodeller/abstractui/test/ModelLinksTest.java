package ics.eaat.concretemodeller.abstractui.test;

import static ics.eaat.concretemodeller.abstractui.test.Workbench.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.utilities.BiTuple;
import ics.eaat.concretemodeller.abstractui.command.CreateTemplateConnectionCommand;
import ics.eaat.concretemodeller.abstractui.command.DeleteAssociationCommand;
import ics.eaat.concretemodeller.abstractui.command.IPrmReferenceCreateCommand;
import ics.eaat.concretemodeller.abstractui.command.IPrmReferenceDeleteCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.model.DerivedReference;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmClass.ConnectionAvailability;
import ics.eaat.concretemodeller.model.IPrmReference;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;

/**
 * Links between objects: references through reference slots, associations between ports, and the
 * derived references computed along them, made and removed through the program's commands.
 */
public class ModelLinksTest {

	/**
	 * Slots offered from parent to child are available only in their direction, while the
	 * multiplicities allow it and no link of the slot exists; the create command links both ends,
	 * refuses a link beyond the multiplicity, and its undo frees the slot again.
	 */
	@Test
	public void referenceSlotsFollowDirectionMultiplicityAndLinks() {
		Workbench.reset();
		// Two servers and two owners are needed to test the one-per-application multiplicities.
		IPrmClass process = object("Process"), app = object("Application"), server = object("Server"), server2 = object("Server");
		IPrmClass owner = object("Person"), owner2 = object("Person");
		ReferenceSlot uses = slot("uses"), runsOn = slot("runsOn"), owns = slot("owns");
		assertSame(ConnectionAvailability.AVAILABLE, availability(process, app, uses));
		assertNotSame(ConnectionAvailability.AVAILABLE, availability(app, process, uses));
		// Each call returns a new list, so clearing one result must not change the next.
		ArrayList<BiTuple<ReferenceSlot, ConnectionAvailability>> first = process.getPotentialReferenceSlots(app);
		first.clear();
		assertNotSame(first, process.getPotentialReferenceSlots(app));
		assertEquals(1, process.getPotentialReferenceSlots(app).size());

		// Created through the stack so that undo applies below.
		Workbench.stack().execute(new IPrmReferenceCreateCommand(process, app, uses));
		assertTrue(process.isConnectedWith(app, uses));
		IPrmReference reference = process.getIPrmReferences().get(0);
		assertTrue(app.getIPrmReferences().contains(reference));
		// Once linked, the same pair cannot use the slot again.
		assertNotSame(ConnectionAvailability.AVAILABLE, availability(process, app, uses));

		// runsOn allows one server per application, owns one owner per application
		Workbench.stack().execute(new IPrmReferenceCreateCommand(app, server, runsOn));
		assertNotSame(ConnectionAvailability.AVAILABLE, availability(app, server2, runsOn));
		// The refused create opens a dialog titled "Association". The close is queued first so it
		// runs inside that dialog's modal loop; otherwise the test would block.
		closeWhenOpened("Association");
		Workbench.stack().execute(new IPrmReferenceCreateCommand(app, server2, runsOn));
		assertTrue(server2.getIPrmReferences().isEmpty());
		// After the refused link the stack reports nothing to undo.
		assertFalse(Workbench.stack().canUndo());
		Workbench.stack().execute(new IPrmReferenceCreateCommand(owner, app, owns));
		assertNotSame(ConnectionAvailability.AVAILABLE, availability(owner2, app, owns));
		// Undoing the owns link frees that application's single owner place for owner2.
		Workbench.stack().undo();
		assertTrue(owner.getIPrmReferences().isEmpty());
		assertSame(ConnectionAvailability.AVAILABLE, availability(owner2, app, owns));
	}

	/**
	 * Deleting a reference removes it from both objects; undo links the same ends by the same slot
	 * again, with the existence the reference had.
	 */
	@Test
	public void deletingReferenceUndoRestoresLinkAndExistence() throws Exception {
		Workbench.reset();
		IPrmClass app = object("Application"), server = object("Server");
		IPrmReference reference = Workbench.model().connectIPrmClasses(app, server, slot("runsOn"));
		// A non-default existence, so undo can be shown to restore the value rather than a
		// default.
		Workbench.model().setIPrmReferenceExistence(reference, 0.4);
		Workbench.stack().execute(new IPrmReferenceDeleteCommand(reference));
		assertTrue(app.getIPrmReferences().isEmpty());
		assertTrue(server.getIPrmReferences().isEmpty());
		assertSame(ConnectionAvailability.AVAILABLE, availability(app, server, slot("runsOn")));

		Workbench.stack().undo();
		assertEquals(1, app.getIPrmReferences().size());
		IPrmReference restored = app.getIPrmReferences().get(0);
		// The restored reference is one object, listed on both ends.
		assertSame(restored, server.getIPrmReferences().get(0));
		assertSame(slot("runsOn"), restored.getReferenceSlot());
		assertEquals(0.4, restored.getExistence(), 0);
		Workbench.stack().redo();
		assertTrue(server.getIPrmReferences().isEmpty());
	}

	/**
	 * The single port pair between two objects is connected without a dialog, parent port first
	 * whichever end was the source; the association is listed on both owners, counts for the
	 * multiplicity of its slot; deleting both owners together is undone with one association,
	 * with the existence set in the Properties view.
	 */
	@Test
	public void associationsLinkPortsOfBothOwners() {
		Workbench.reset();
		IPrmClass process = object("Process"), app = object("Application"), server = object("Server");
		// Exactly one free port pair exists, which is why no port dialog appears.
		assertEquals(1, process.getPotentialAssociations(app).size());
		// App is the source, yet process's port must become the parent port.
		CreateTemplateConnectionCommand create = new CreateTemplateConnectionCommand(app);
		create.setTarget(process);
		Workbench.stack().execute(create);
		assertEquals(1, app.getAssociations().size());
		IAssociation association = app.getAssociations().get(0);
		assertTrue(process.getAssociations().contains(association));
		assertSame(process, association.getParentPort().getOwner());
		assertSame(app, association.getChildPort().getOwner());
		assertTrue(process.getPotentialAssociations(app).isEmpty());
		CreateTemplateConnectionCommand none = new CreateTemplateConnectionCommand(process);
		none.setTarget(app);
		// In reverse no free pair is left. The "Select Ports" dialog is closed as a cancel; the
		// command still goes on the stack, and undoing it leaves the first association alone.
		closeWhenOpened("Select Ports");
		Workbench.stack().execute(none);
		Workbench.stack().undo();
		assertSame(none, Workbench.stack().getRedoCommand());
		assertEquals(Arrays.asList(association), app.getAssociations());

		CreateTemplateConnectionCommand runs = new CreateTemplateConnectionCommand(app);
		runs.setTarget(server);
		Workbench.stack().execute(runs);
		// An association from app to a server counts against runsOn's one server, so even a fresh
		// Server is refused.
		assertNotSame(ConnectionAvailability.AVAILABLE, availability(app, object("Server"), slot("runsOn")));
		Workbench.stack().undo();
		assertTrue(server.getAssociations().isEmpty());
		assertSame(ConnectionAvailability.AVAILABLE, availability(app, object("Server"), slot("runsOn")));

		IPropertySource source = Platform.getAdapterManager().getAdapter(association, IPropertySource.class);
		source.setPropertyValue("Existence", "0.3");
		DefaultEditor editor = Workbench.newView();
		// Both owners are dropped so that a single Delete action covers them together.
		Workbench.drop(editor, Arrays.asList(process, app), 20, 20);
		// The association is attached to both deleted owners. Undo must restore it once, not once
		// per owner.
		ConnectionJobsTest.run(editor, ActionFactory.DELETE.getId(), Workbench.part(editor, process), Workbench.part(editor, app));
		assertTrue(process.getAssociations().isEmpty() && app.getAssociations().isEmpty());
		assertFalse(new DeleteAssociationCommand(association).canExecute());
		Workbench.stack().undo();
		assertEquals(1, process.getAssociations().size());
		// The restored association is compared through the lists because it need not be the
		// original object.
		IAssociation restored = process.getAssociations().get(0);
		assertEquals(Arrays.asList(restored), app.getAssociations());
		assertSame(app, restored.getChildPort().getOwner());
		assertEquals(0.3, restored.getExistence(), 0);
	}

	/**
	 * A derived slot reaches, over references and associations along its path, the objects at its
	 * end, counting the paths; the references vanish with the links.
	 */
	@Test
	public void derivedReferencesFollowPathWithRatio() throws Exception {
		Workbench.reset();
		IPrmClass process = object("Process"), app = object("Application"), app2 = object("Application"), server = object("Server");
		// Not null even before any link exists.
		assertNotNull(process.getDerivedReferences());
		// Two paths lead to the server: process uses app, which runs on server, and process is
		// associated with app2, which also runs on server. So the ratio is 2.
		Workbench.model().connectIPrmClasses(process, app, slot("uses"));
		CreateTemplateConnectionCommand create = new CreateTemplateConnectionCommand(process);
		create.setTarget(app2);
		Workbench.stack().execute(create);
		IPrmReference first = Workbench.model().connectIPrmClasses(app, server, slot("runsOn"));
		IPrmReference second = Workbench.model().connectIPrmClasses(app2, server, slot("runsOn"));
		// Derived references are read only after an explicit update.
		process.updateDerivedReferences();
		assertEquals(1, process.getDerivedReferences().size());
		DerivedReference derived = process.getDerivedReferences().get(0);
		assertSame(server, derived.getChild());
		assertSame(slot("executesOn"), derived.getReferenceSlot());
		// The ratio is compared in its string form: "2" for two paths.
		assertEquals("2", "" + derived.getRatio());
		assertTrue(server.getDerivedReferences().contains(derived));

		Workbench.stack().execute(new IPrmReferenceDeleteCommand(second));
		process.updateDerivedReferences();
		// With app2's runsOn gone one path is left, so the ratio is 1.
		assertEquals("1", "" + process.getDerivedReferences().get(0).getRatio());
		Workbench.stack().execute(new DeleteAssociationCommand(app2.getAssociations().get(0)));
		// Removing the association and the last reference leaves no path at all.
		Workbench.stack().execute(new IPrmReferenceDeleteCommand(first));
		process.updateDerivedReferences();
		assertTrue(process.getDerivedReferences().isEmpty());
		assertTrue(server.getDerivedReferences().isEmpty());
	}

	/** A new object of the named class. */
	static IPrmClass object(String className) {
		// The object exists only in the model and sits on no canvas.
		return Workbench.model().createIPrmClass(Workbench.prmClass(className));
	}


	/** The availability the object reports for a link by slot to child, or null if not offered. */
	private static ConnectionAvailability availability(IPrmClass parent, IPrmClass child, ReferenceSlot slot) {
		// Slots are matched by identity, so the slot must be the model's own instance. A null
		// result means not offered, and assertNotSame with AVAILABLE then still passes.
		for (BiTuple<ReferenceSlot, ConnectionAvailability> tuple : parent.getPotentialReferenceSlots(child))
			if (tuple.firstParameter == slot)
				return tuple.secondParameter;
		return null;
	}

	/** Closes the dialog of that title once the next modal loop runs, as a user cancelling it. */
	private static void closeWhenOpened(String title) {
		// Display.getCurrent only works on the UI thread. The queued close runs in the next event
		// loop, which is the dialog's modal loop.
		Display display = Display.getCurrent();
		display.asyncExec(() -> { for (Shell shell : display.getShells()) if (title.equals(shell.getText())) shell.close(); });
	}
}
