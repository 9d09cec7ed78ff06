/*
 * Supplies the outline tree entry for one attribute: a leaf whose label is the attribute name,
 * with a shared element icon.
 */
package ics.eaat.concretemodeller.abstractui.outline;

import ics.eaat.concretemodeller.model.IPrmAttribute;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class IPrmAttributeOutlineTreePart extends AbstractOutLineTreeEditPart {

    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractTreeEditPart#getModelChildren()
     */
    protected List getModelChildren() {
        // A fresh empty list makes the entry a leaf, so GEF creates no child parts under an
        // attribute.
        return new ArrayList();
    }

    public void refreshVisuals() {
        IPrmAttribute model = (IPrmAttribute) getModel();

        // The label is read from the model each time visuals are refreshed, so a renamed attribute
        // shows its new name.
        setWidgetText(model.getName());
        setWidgetImage(PlatformUI.getWorkbench().getSharedImages().getImage(
                ISharedImages.IMG_OBJ_ELEMENT));
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }
}
