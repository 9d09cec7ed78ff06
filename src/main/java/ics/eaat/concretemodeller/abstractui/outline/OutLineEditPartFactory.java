/*
 * Maps model objects to outline tree entries, so the outline viewer can build its tree from the
 * canvas down to the attributes.
 */
package ics.eaat.concretemodeller.abstractui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class OutLineEditPartFactory
    implements EditPartFactory {
    
		/* (non-Javadoc)
		 * @see org.eclipse.gef.EditPartFactory#createEditPart(org.eclipse.gef.EditPart, java.lang.Object)
		 */
		public EditPart createEditPart(EditPart context, Object model) {
        EditPart part = null;

        // The instanceof checks run in this order. An object that matches more than one type gets
        // the first matching part.
        if (model instanceof IPrmClass) {
            part = new IPrmClassOutlineTreePart();
        } else if (model instanceof IPrmAttribute) {
            part = new IPrmAttributeOutlineTreePart();
        }else if (model instanceof CanvasBase) {
            part = new EditorCanvasOutLineEditPart();
        }

        // Any other model type yields null and gets no outline entry.
        if (part != null)part.setModel(model);
        return part;
    }
}
