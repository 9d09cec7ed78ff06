package ics.eaat.concretemodeller.abstractui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.ViewPoint;
import ics.eaat.concretemodeller.abstractui.command.AddTemplateCommand;
import ics.eaat.concretemodeller.abstractui.command.CreateTemplateConnectionCommand;
import ics.eaat.concretemodeller.abstractui.command.DeleteITemplatComponentCommand;
import ics.eaat.concretemodeller.abstractui.command.ITemplateComponentRenameCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.model.IPort;
import ics.eaat.concretemodeller.model.IPrm;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.ITemplate;
import ics.eaat.concretemodeller.model.ITemplateAttribute;

import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;

/**
 * Objects of the model: their values set in the Properties view, templates, deletion and renaming
 * through the commands, the class-level model loader and the viewpoints.
 */
public class ModelObjectsTest {

	/** Property names the controller fired, in order. */
	private final ArrayList<String> events = new ArrayList<String>();
	/**
	 * JUnit makes a new test instance per test, so events starts empty each time. The listener is
	 * always removed in finally.
	 */
	private final PropertyChangeListener recorder = evt -> events.add(evt.getPropertyName());

	/**
	 * Evidence and existence typed into the object's property sheet reach the model: the attribute
	 * fires VALUE_CHANGED and its colours follow, the visual option follows the existence, and the
	 * controller asks for a recalculation.
	 */
	@Test
	public void evidenceAndExistenceFromPropertySheet() {
		Workbench.reset();
		IPrmClass server = ModelLinksTest.object("Server");
		IPrmAttribute uptime = server.getAttributeByName("uptime");
		ArrayList<String> own = new ArrayList<String>();
		uptime.addPropertyChangeListener(evt -> own.add(evt.getPropertyName()));
		IPropertySource sheet = Platform.getAdapterManager().getAdapter(server, IPropertySource.class);
		// The colour is recorded first, so clearing the evidence can be shown to bring it back.
		RGB before = uptime.getCalculatedBackground();
		Workbench.controller().addPropertyChangeListener(recorder);
		try {
			sheet.setPropertyValue("Evidenceuptime", "99");
			assertEquals("99", uptime.getEvidence());
			assertTrue(own.contains("VALUE_CHANGED"));
			// The recalculation must come after the value change in the controller's events.
			assertTrue(events.indexOf("PROPERTY_CALCULATE_DONE") > events.indexOf("VALUE_CHANGED"));
			// Colours are compared as strings so that a null RGB compares as "null".
			assertFalse(String.valueOf(before).equals(String.valueOf(uptime.getCalculatedBackground())));
			// An empty string clears the evidence to null.
			sheet.setPropertyValue("Evidenceuptime", "");
			assertNull(uptime.getEvidence());
			assertEquals(String.valueOf(before), String.valueOf(uptime.getCalculatedBackground()));

			// Cleared so that only the events from the existence changes are checked.
			events.clear();
			// An existence of 0.2 gives the down icon and 0.9 the up icon, so the switch lies
			// between the two.
			sheet.setPropertyValue("Existence", "0.2");
			assertEquals("server_down", server.getCurrentVisualOption().getIconName());
			sheet.setPropertyValue("Existence", "0.9");
			assertEquals("server_up", server.getCurrentVisualOption().getIconName());
			assertTrue(events.contains("VALUE_CHANGED") && events.contains("PROPERTY_CALCULATE_DONE"));
		} finally {
			Workbench.controller().removePropertyChangeListener(recorder);
		}
	}

	/**
	 * Adding a template to a canvas builds an instance of the meta template with one object per
	 * child class, their ports and their attributes in one compartment per object; its ports link
	 * its inner objects; undo and redo take out and put back the same instance.
	 */
	@Test
	public void templateCommandInstantiatesMetaTemplate() {
		Workbench.reset();
		DefaultEditor editor = Workbench.newView();
		CanvasView view = Workbench.controller().getViewByCanvasBase(editor);
		MetaTemplate webStack = Workbench.model().getMetaTemplates().get(0);
		Workbench.stack().execute(new AddTemplateCommand(view, new Rectangle(20, 20, 200, 150), webStack));
		ArrayList<?> components = Workbench.model().getComponents();
		// The new template is the last component in the model.
		ITemplate template = (ITemplate) components.get(components.size() - 1);
		assertTrue(editor.containsObject(template));
		assertEquals(2, template.getTemplateChildren().size());
		int ports = 0, attributes = 0;
		HashSet<Object> compartments = new HashSet<Object>();
		for (IPrmClass child : template.getTemplateChildren()) {
			// compartments grows by one per pass, so its size serves as the loop index. Children
			// follow the meta template's order.
			assertSame(webStack.getTemplateChildren().get(compartments.size()), child.getPrmClass());
			assertTrue(child.isInstance() && !child.canDelete());
			assertSame(child, Workbench.model().getComponentById(child.getId()));
			ports += child.getConnectionPorts().size();
			attributes += child.getIPrmAttributes().size();
			compartments.add(child);
		}
		// The template's ports and attributes are exactly the sums over its children.
		assertEquals(ports, template.getConnectionPorts().size());
		assertEquals(attributes, template.getTemplateComponentAttributes().size());
		for (ITemplateAttribute attribute : template.getTemplateComponentAttributes())
			assertTrue(compartments.contains(attribute.getCompartmentType()));

		IPrmClass process = ModelLinksTest.object("Process"), app = template.getTemplateChildren().get(0);
		CreateTemplateConnectionCommand connect = new CreateTemplateConnectionCommand(process);
		connect.setTarget(template);
		Workbench.stack().execute(connect);
		IPort childPort = template.getAssociations().get(0).getChildPort();
		assertSame(template, childPort.getOwner());
		assertEquals(app.getName(), childPort.getChildrensObjectsAsString());
		// The association through the template occupies the slot to its inner object, so no slot
		// from process to app is available.
		assertTrue(process.getPotentialReferenceSlots(app).stream().noneMatch(t -> t.secondParameter == IPrmClass.ConnectionAvailability.AVAILABLE));
		// This undoes the connect first, so the next undo removes the template itself.
		Workbench.stack().undo();

		Workbench.stack().undo();
		assertFalse(editor.containsObject(template));
		assertFalse(Workbench.model().containsTopLevelComponents(template));
		// The inner objects also leave the per-type index.
		assertFalse(Workbench.model().getIPrmClassOfType(app.getPrmClass()).contains(app));
		Workbench.stack().redo();
		assertTrue(Workbench.model().containsTopLevelComponents(template));
		assertTrue(editor.containsObject(template));
	}

	/**
	 * Deleting a component takes it and its references out of the model and tells the explorer;
	 * undo puts the same object and references back. Renaming is undone to the old name.
	 */
	@Test
	public void deleteAndRenameComponents() throws Exception {
		Workbench.reset();
		IPrmClass process = ModelLinksTest.object("Process"), app = ModelLinksTest.object("Application");
		// The reference is made on the model directly. Undo of the delete must restore it by
		// itself.
		Workbench.model().connectIPrmClasses(process, app, Workbench.slot("uses"));
		Workbench.controller().addPropertyChangeListener(recorder);
		try {
			Workbench.stack().execute(new DeleteITemplatComponentCommand(app));
			assertFalse(Workbench.model().containsTopLevelComponents(app));
			assertNull(Workbench.model().getComponentById(app.getId()));
			assertTrue(process.getIPrmReferences().isEmpty());
			assertTrue(events.contains("PROPERTY_REMOVED"));
			// An object already deleted cannot be deleted again.
			assertFalse(new DeleteITemplatComponentCommand(app).canExecute());
			Workbench.stack().undo();
			assertSame(app, Workbench.model().getComponentById(app.getId()));
			assertEquals(1, process.getIPrmReferences().size());
			assertTrue(events.contains("NodeAddChild"));

			String old = process.getName();
			ArrayList<String> own = new ArrayList<String>();
			process.addPropertyChangeListener(evt -> own.add(evt.getPropertyName()));
			Workbench.stack().execute(new ITemplateComponentRenameCommand(process, "Billing"));
			assertEquals("Billing", process.getName());
			assertTrue(own.contains("PROPERTY_NAME"));
			Workbench.stack().undo();
			assertEquals(old, process.getName());
		} finally {
			Workbench.controller().removePropertyChangeListener(recorder);
		}
	}

	/**
	 * The loader reads a minimal model, its classes declared after the slots and viewpoint naming
	 * them, and refuses one naming an undeclared class or slot.
	 */
	@Test
	public void loaderRefusesUnknownNames() throws Exception {
		Workbench.reset();
		// Slots and the viewpoint name classes declared later, so forward names must resolve. The
		// viewpoint limits A to attribute x.
		String good = "<slot label='ab' parent='A' child='B' parentToChild='1'/><slot label='aa' parent='A' child='B' path='ab'/><viewpoint name='V'>"
				+ "<class name='A' attributes='x'/><slot label='ab'/></viewpoint><class name='A'><attribute name='x' type='String'/></class><class name='B'/>";
		IPrm prm = load(good);
		assertEquals(2, prm.getPossibleIPrmsToCreate().size());
		// get(0) must be A, because B is not in the viewpoint and has no attributes.
		assertEquals(1, prm.getViewPointByName("V").getShowableAttributeForPrmClass(prm.getPossibleIPrmsToCreate().get(0)).size());
		// Each extra element names an undeclared class, slot or path. It is appended to the good
		// model, so the extra element is the only fault.
		String[] bad = { "<slot label='x' parent='A' child='Nope'/>", "<template name='T'><class name='Nope'/></template>",
				"<viewpoint name='W'><slot label='nope'/></viewpoint>", "<slot label='y' parent='A' child='B' path='nope'/>",
				"<viewpoint name='W'><class name='Nope'/></viewpoint>" };
		for (String extra : bad) {
			try {
				load(good + extra);
				fail("accepted " + extra);
			} catch (Exception expected) {
				// refused, as it must be
			}
		}
	}

	/**
	 * Each viewpoint of the sample answers consistently: allowed classes, slots allowed only when
	 * listed with both ends allowed, and shown attributes as limited, all, or none.
	 */
	@Test
	public void viewpointsAgree() {
		Workbench.reset();
		IPrm prm = Workbench.model();
		ViewPoint infrastructure = prm.getViewPointByName("Infrastructure"), business = prm.getViewPointByName("Business");
		for (ViewPoint viewPoint : prm.getViewPoints())
			for (PrmClass prmClass : prm.getPossibleIPrmsToCreate()) {
				// A class is allowed exactly when the viewpoint lists it. A class that is not
				// allowed shows no attributes.
				assertEquals(viewPoint.getPrmClasses().contains(prmClass), viewPoint.isPrmClassAllowed(prmClass));
				if (!viewPoint.isPrmClassAllowed(prmClass))
					assertTrue(viewPoint.getShowableAttributeForPrmClass(prmClass).isEmpty());
			}
		assertTrue(infrastructure.isReferenceSlotAllowed(Workbench.slot("runsOn")));
		assertFalse(infrastructure.isReferenceSlotAllowed(Workbench.slot("uses")));
		assertTrue(business.isReferenceSlotAllowed(Workbench.slot("uses")));
		ReferenceSlot executesOn = Workbench.slot("executesOn");
		assertTrue(business.getReferenceSlots().contains(executesOn));
		// executesOn is listed in Business but refused there, as a listed slot also needs both of
		// its ends allowed.
		assertFalse(business.isReferenceSlotAllowed(executesOn));
		PrmClass application = Workbench.prmClass("Application"), server = Workbench.prmClass("Server");
		ArrayList<String> shown = new ArrayList<String>();
		for (Attribute attribute : infrastructure.getShowableAttributeForPrmClass(application))
			shown.add(attribute.getName());
		// Limited attributes keep the order the viewpoint gives them.
		assertEquals("[version, availability]", shown.toString());
		// Server has no limit, so it shows all its class's attributes.
		assertEquals(server.getAttributes(), infrastructure.getShowableAttributeForPrmClass(server));
		assertEquals(1, business.getShowableAttributeForPrmClass(application).size());
	}

	/** A model read from the given elements. */
	private static IPrm load(String elements) throws Exception {
		// The elements are wrapped in a <model> root and read as UTF-8 bytes.
		return new IPrm(new ByteArrayInputStream(("<model>" + elements + "</model>").getBytes("UTF-8")));
	}
}
