/*
 * Supplies the outline tree entry for a whole canvas. Its children are the canvas contents, and
 * OutLineEditPartFactory turns each of them into a class entry. The child list is reloaded only
 * when a child is added or removed.
 */
package ics.eaat.concretemodeller.abstractui.outline;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.model.IPrmClass;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class EditorCanvasOutLineEditPart extends AbstractOutLineTreeEditPart {

    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractTreeEditPart#getModelChildren()
     */
    protected List<IPrmClass> getModelChildren() {
        // The canvas contents become the tree children. Their order here is the order shown in the
        // outline.
        return ((CanvasBase) getModel())
                .getContents();
    }

    public void refreshVisuals() {
        CanvasBase model = (CanvasBase) getModel();
        // Only the icon is set, so this entry gets no label text from the model.
        setWidgetImage(PlatformUI.getWorkbench().getSharedImages().getImage(
                ISharedImages.IMG_OBJ_ELEMENT));
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
           
            
            // Additions and removals are the only events that reload the children. Any other
            // property change is ignored here.
            if ( evt.getPropertyName().equals( "NodeAddChild" ) ) {
                refreshChildren();
            }

            if ( evt.getPropertyName().equals( "NodeRemoveChild" ) ) {
                refreshChildren();
            }
    
    }
}
