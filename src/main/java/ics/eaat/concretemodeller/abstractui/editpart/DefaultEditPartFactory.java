/*
 * Builds the edit part for each model object by testing its type in a fixed order and constructing
 * the matching part with the factory's canvas base. The first matching instanceof test wins, so a
 * model that implements several of these types gets the part listed earliest. The chosen part is
 * given its model and registered against it before it is returned. A model that matches no test is
 * only printed to standard output.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractEditPartFactory;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.TextNode;
import ics.eaat.concretemodeller.model.DerivedReference;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplate;
import ics.eaat.concretemodeller.model.ITemplateAttribute;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * EditPartFactory for default EditParts associated to Models
 */

public class DefaultEditPartFactory extends AbstractEditPartFactory {

	public DefaultEditPartFactory(CanvasBase cb) {
		super(cb);
	}

	@Override
	public EditPart createEditPart(EditPart context, Object model) {
		
		AbstractGraphicalEditPart part = null;
		if (model instanceof IPrmClass)  {
			part =  new IPrmClassEditPart(cb);
		} else if (model instanceof IPrmAttribute) {
			part = new IPrmAttributeEditPart(cb);
		} else if (model instanceof CanvasBase) {
			part =  new CanvasBaseEditPart(cb);
		} else if (model instanceof IPrmReference) {
			part =  new IPrmReferenceEditPart(cb);
		} else if (model instanceof DerivedReference) {
			part =  new DerivedReferenceEditPart(cb);
		} else if (model instanceof TextNode) {
			part =  new TextNodeEditPart(cb);
		} else if (model instanceof ITemplate) {
			part =  new ITemplateEditPart(cb);
		} else if (model instanceof ITemplateAttribute) {
			part =  new ITemplateAttributeEditPart(cb);
		} else if (model instanceof IAssociation) {
			part =  new IAssociationEditPart(cb);
		} else {
			System.out.println("model = " + model.toString());
		}
		
		// The constructors take only the canvas base, so the model is set afterwards;
		// registerPartModel then records the model-to-part pairing in the base factory.
		part.setModel(model);
		registerPartModel(model, part);
		return part;
	}

}
