/*
 * Supplies the outline tree entry for a class. Its children are the class attributes, sorted for
 * display. Any property event refreshes the label and icon, and add or remove events also rebuild
 * the child entries. A delete policy lets the entry be removed from the outline.
 */
package ics.eaat.concretemodeller.abstractui.outline;

import ics.eaat.concretemodeller.abstractui.policy.DeletePolicy;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class IPrmClassOutlineTreePart extends AbstractOutLineTreeEditPart {

    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractTreeEditPart#getModelChildren()
     */
    protected List<IPrmAttribute> getModelChildren() {
        // The attributes are copied into a new list first, so the sort below works on this copy
        // only.
        List<IPrmAttribute> list = new ArrayList<IPrmAttribute>(((IPrmClass) getModel())
                .getIPrmAttributes());

        // Sorts a copy, so the attribute order inside the class stays; the element type must be
        // Comparable or this throws.
        Collections.sort(list);

        return list;
    }

    /**
     * Under COMPONENT_ROLE, delete requests on this outline item go to DeletePolicy, which builds
     * the delete command from the host model.
     */
    protected void createEditPolicies() {
        //Allows the removal of the class
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
    }

    public void refreshVisuals() {
        IPrmClass model = (IPrmClass) getModel();

        setWidgetText(model.getName());
        setWidgetImage(PlatformUI.getWorkbench().getSharedImages().getImage(
                ISharedImages.IMG_OBJ_ELEMENT));
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Visuals are refreshed on every event, before the name checks. Renames therefore show
        // even when the children stay the same.
        refreshVisuals();
        
        // Only these two property names rebuild the sorted child list, which keeps it matching the
        // class attributes.
        if ( evt.getPropertyName().equals( "NodeAddChild" ) ) {
            refreshChildren();
        }

        if ( evt.getPropertyName().equals( "NodeRemoveChild" ) ) {
            refreshChildren();
        }

    }
}
