/*
 * Each test drives edits the way the editor does, never by calling model setters for the edit
 * itself. The first three start from Workbench.reset() and open canvases with Workbench.newView().
 * They run edits through Workbench.stack(), GEF requests, action ids or the workbench handler
 * service, then check both the editors' contents and the model, usually undoing on the shared
 * stack afterwards. The property-source test creates its objects in the model without a reset and
 * deletes them at its end.
 */
package ics.eaat.concretemodeller.abstractui.test;

import static ics.eaat.concretemodeller.abstractui.test.ConnectionJobsTest.place;
import static ics.eaat.concretemodeller.abstractui.test.ConnectionJobsTest.port;
import static ics.eaat.concretemodeller.abstractui.test.ConnectionJobsTest.run;
import static ics.eaat.concretemodeller.abstractui.test.Workbench.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.abstractui.editpart.IPrmClassEditPart;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPrm;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;

/**
 * Editing jobs on canvas objects: hide and delete, cut/copy/paste between views, and object
 * properties.
 */
public class EditJobsTest {

	/**
	 * Delete-from-view hides an object on one canvas only; Delete removes it, with its
	 * association, from both canvases and the model, and undo brings all back; delete-from-view
	 * on a reference hides its line.
	 */
	@Test
	public void hideAndDelete() throws Exception {
		Workbench.reset();
		DefaultEditor one = Workbench.newView();
		IPrmClass person = place(one, "Person", 20, 20), application = place(one, "Application", 300, 20);
		DefaultEditor two = Workbench.newView();
		// Person is dropped into the second view too, so hiding it from the first view must leave
		// this second showing intact.
		Workbench.drop(two, Collections.singletonList(person), 20, 20);
		// This one request is reused later for the reference line, so both hides take the same
		// path.
		GroupRequest hide = new GroupRequest(DeleteFromViewAction.DELETE_FROM_VIEW_ID);
		// Going through Workbench.stack() rather than calling execute on the command is what lets
		// the undo below reverse it.
		Workbench.stack().execute(Workbench.part(one, person).getCommand(hide));
		assertFalse(one.containsObject(person));
		assertTrue(two.containsObject(person) && Workbench.model().getComponents().contains(person));
		// Undo shows person in view one again, so the Delete below acts on an object shown on both
		// canvases.
		Workbench.stack().undo();
		assertTrue(one.containsObject(person));
		// This association is what the later checks count: Delete must empty application's
		// associations, and undo must bring back exactly one.
		IAssociation owns = Workbench.model().createAssociation(port(person, "owner"), port(application, "property"));
		run(one, ActionFactory.DELETE.getId(), Workbench.part(one, person));
		assertFalse(one.containsObject(person) || two.containsObject(person));
		assertFalse(Workbench.model().getComponents().contains(person));
		assertTrue(application.getAssociations().isEmpty());
		Workbench.stack().undo();
		// Flushing between undo and the checks on the views, as before the part lookup below, lets
		// the views catch up with the model.
		Workbench.flush();
		assertTrue(one.containsObject(person) && two.containsObject(person));
		assertTrue(Workbench.model().getComponents().contains(person));
		assertEquals(1, application.getAssociations().size());
		IPrmReference reference = Workbench.model().connectIPrmClasses(place(one, "Process", 20, 300), application, slot("uses"));
		Workbench.flush();
		// The reference's part is a connection line; the cast reaches its figure, whose visibility
		// is checked after hide and after undo.
		GraphicalEditPart line = (GraphicalEditPart) Workbench.part(one, reference);
		Workbench.stack().execute(line.getCommand(hide));
		// Hiding a reference must do two things: record it in the editor and make its figure
		// invisible.
		assertTrue(one.isReferenceHidden(reference) && !line.getFigure().isVisible());
		Workbench.stack().undo();
		assertTrue(line.getFigure().isVisible());
	}

	/**
	 * Copy in one view and paste in another, through the workbench's commands as the Edit menu and
	 * keys run them, shows the object there at the same bounds; cut removes an object from its
	 * view and paste adds it to the other; undo takes it out again.
	 */
	@Test
	public void cutCopyPasteBetweenViews() throws Exception {
		Workbench.reset();
		DefaultEditor one = Workbench.newView();
		IPrmClass copied = place(one, "Server", 40, 60), cut = place(one, "Person", 300, 200);
		// Bounds are taken before any copying, so the paste can be checked against them, for
		// example Server placed at 40, 60.
		Rectangle copiedBounds = one.getObjectLocation(copied), cutBounds = one.getObjectLocation(cut);
		DefaultEditor two = Workbench.newView();
		command(one, IWorkbenchCommandConstants.EDIT_COPY, Workbench.part(one, copied));
		// Paste is aimed at the viewer's contents part, the diagram itself, selected as the drop
		// target.
		command(two, IWorkbenchCommandConstants.EDIT_PASTE, Workbench.viewer(two).getContents());
		assertTrue(one.containsObject(copied) && two.containsObject(copied));
		assertEquals(copiedBounds, two.getObjectLocation(copied));
		command(one, IWorkbenchCommandConstants.EDIT_CUT, Workbench.part(one, cut));
		assertFalse(one.containsObject(cut));
		command(two, IWorkbenchCommandConstants.EDIT_PASTE, Workbench.viewer(two).getContents());
		assertTrue(two.containsObject(cut));
		assertEquals(cutBounds, two.getObjectLocation(cut));
		// A single undo reverses only the last paste; the cut in view one is not checked again.
		Workbench.stack().undo();
		assertFalse(two.containsObject(cut));
	}

	/** Selects the parts in the canvas, activates it and executes the workbench's command. */
	private static void command(DefaultEditor editor, String id, EditPart part) throws Exception {
		// Activation comes before selection, because the handler service picks handlers by the
		// active part and its selection.
		Workbench.page().activate(editor);
		Workbench.viewer(editor).setSelection(new StructuredSelection(part));
		Workbench.flush();
		// A null event is passed, as nothing comes from a widget event here.
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(id, null);
		Workbench.flush();
	}

	/**
	 * Visible Attributes set to a subset leaves only those attribute parts, and an evidence row
	 * set on the class part reaches the attribute.
	 */
	@Test
	public void objectProperties() {
		Workbench.reset();
		DefaultEditor editor = Workbench.newView();
		IPrmClass application = place(editor, "Application", 20, 20);
		IPrmClassEditPart part = (IPrmClassEditPart) Workbench.part(editor, application);
		// The part has 3 child parts before any filtering.
		assertEquals(3, part.getChildren().size());
		IPrmAttribute version = application.getAttributeByName("version");
		// The VISIBLE_ATTRIBUTES value is a list of attribute objects; with only version in it,
		// one child is left and its model is that attribute.
		part.setPropertyValue("VISIBLE_ATTRIBUTES", new ArrayList<IPrmAttribute>(Arrays.asList(version)));
		assertEquals(1, part.getChildren().size());
		assertEquals(version, ((EditPart) part.getChildren().get(0)).getModel());
		// Evidence property ids are "Evidence" joined with the attribute name, so version uses
		// "Evidenceversion"; the value reaches the attribute and reads back through the part.
		part.setPropertyValue("Evidenceversion", "2.1");
		assertEquals("2.1", version.getEvidence());
		assertEquals("2.1", part.getPropertyValue("Evidenceversion"));
	}

	/**
	 * Every model type registered by LoadAdapters adapts to a property source whose rows can all
	 * be read and show the object.
	 */
	@Test
	public void propertySourcesOfModelTypes() throws Exception {
		// join blocks until every job of the earlyStartup family has finished, so getAdapter below
		// finds the registered adapters.
		Job.getJobManager().join("earlyStartup", null);
		IPrm model = Workbench.model();
		PrmClass applicationClass = Workbench.prmClass("Application");
		MetaTemplate webStack = model.getMetaTemplates().get(0);
		ITemplate template = model.addTemplateAsInstance(webStack);
		IPrmClass person = model.createIPrmClass(Workbench.prmClass("Person"));
		IPrmClass application = model.createIPrmClass(applicationClass);
		IAssociation owns = model.createAssociation(port(person, "owner"), port(application, "property"));
		// Each row holds an object, the display name of one of its properties, and the text that
		// property must show.
		Object[][] rows = {
			{ Workbench.prmClass("Person"), "Name", "Person" },
			{ applicationClass.getAttributes().get(0), "Name", "version" },
			{ slot("uses"), "Process to Application Role Label", "tool" },
			{ applicationClass.getOCLFunctions().get(0), "Name", "hosts" },
			{ applicationClass.getOCLFunctions().get(0).getParameters().get(0), "Name", "minimum" },
			{ Workbench.prmClass("Process").getOCLInvariants().get(0), "Name", "efficient" },
			{ template, "Name", template.getName() },
			{ person, "Name", person.getName() },
			{ webStack, "Name", "WebStack" },
			{ owns, "Existence", "1.0" },
			{ owns.getParentPort(), "Name", "owner" },
			{ application.getAttributeByName("critical"), "Type", "Boolean" } };
		for (Object[] row : rows) {
			IPropertySource source = Platform.getAdapterManager().getAdapter(row[0], IPropertySource.class);
			String shown = null;
			// Every descriptor's value is read, not only the matching one, so a row that cannot be
			// read fails the test. Only the first descriptor with a matching display name supplies
			// shown.
			for (IPropertyDescriptor descriptor : source.getPropertyDescriptors()) {
				Object value = source.getPropertyValue(descriptor.getId());
				if (shown == null && descriptor.getDisplayName().equals(row[1]))
					shown = String.valueOf(value);
			}
			// The message is the object's simple class name, which names the failing row; if no
			// display name matched, shown stays null and the assertion fails.
			assertEquals(row[0].getClass().getSimpleName(), row[2], shown);
		}
		// Without a reset at the start, this test removes what it created, deleting the
		// association before the objects at its ports.
		model.deleteAssociation(owns);
		model.deleteTemplateComponent(template);
		model.deleteTemplateComponent(person);
		model.deleteTemplateComponent(application);
	}
}
