/*
 * Builds the delete command for a selected model element. An association is deleted with one
 * command. A template component is deleted only if it allows deletion, by a compound that first
 * removes it from every open view, then deletes its deletable associations, and finally deletes
 * the component itself.
 */
package ics.eaat.concretemodeller.abstractui.policy;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.abstractui.command.DeleteAssociationCommand;
import ics.eaat.concretemodeller.abstractui.command.DeleteITemplatComponentCommand;
import ics.eaat.concretemodeller.abstractui.command.ITemplateComponentDeleteFromViewCommand;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IAssociation;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.ui.PlatformUI;

public class DeletePolicy
    extends ComponentEditPolicy {

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#createDeleteCommand(org.eclipse.gef.requests.GroupRequest)
     */
    protected Command createDeleteCommand(GroupRequest deleteRequest) {

        // Associations are handled first and returned at once, without the canDelete check used
        // for components.
        if(getHost().getModel() instanceof IAssociation){
            return new DeleteAssociationCommand((IAssociation)getHost().getModel());
        }
		if (getHost().getModel() instanceof ITemplateComponent) {
            ITemplateComponent component = (ITemplateComponent) getHost()
                    .getModel();

			// When the component refuses deletion, the method returns null, so GEF offers no
			// delete for it.
			if (component.canDelete()) {
                CompoundCommand cc = new CompoundCommand("Delete "
                        + component.getName());

                // These are the canvases the Controller reports as showing this component. Each
                // one gets its own removal step.
                ArrayList<? extends CanvasBase> views = Controller.getIntance(PlatformUI.getWorkbench()).getTabbedEditorsForComponent(component);

                for (CanvasBase view : views) {
                    // Each canvas is mapped back to its CanvasView, because the removal command
                    // works on views.
                    ITemplateComponentDeleteFromViewCommand deleteFromViewCmd = new ITemplateComponentDeleteFromViewCommand(Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(view), component);

                    cc.add(deleteFromViewCmd);
                }

				// Associations that refuse deletion are left out, but the component is still
				// deleted.
				for (IAssociation association : component.getAssociations()) {
					if (association.canDelete()) {
                        DeleteAssociationCommand cmd = new DeleteAssociationCommand(association);
                        cc.add(cmd);		
					}
                }

				// The model deletion is added last. The compound runs its commands in order, so
				// the view removals and association deletions happen before it.
				DeleteITemplatComponentCommand cmd = new DeleteITemplatComponentCommand(component);

                cc.add(cmd);
                return cc;
            }
        }
        return null;
    }
}
