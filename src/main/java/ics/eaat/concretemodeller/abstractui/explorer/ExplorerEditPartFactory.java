/*
 * Chooses a tree edit part for a model object by its runtime type and binds the model to the part.
 * The explorer viewers call it for their root contents and for each child model.
 */
package ics.eaat.concretemodeller.abstractui.explorer;

import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.concretemodeller.model.IPrm;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class ExplorerEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part=null;
		if(model instanceof PrmClass)
			part = new PrmClassExplorerTreePart();
		
		// This chain runs after the PrmClass test, so a model that also matches one of these
		// interfaces gets the later part. IPrmClass is tested before IPrm, so a model that is both
		// gets the class part.
		if(model instanceof IPrmClass)
			part = new IPrmClassExplorerTreePart();
		else if(model instanceof IPrmAttribute)
			part = new IPrmAttributeExplorerPart();
		else if(model instanceof IPrm)
			part = new IPrmExplorerPart();
		
		if(part != null){
			part.setModel(model);
		}
		// Null for any other model type.
		return part;
	}
}
