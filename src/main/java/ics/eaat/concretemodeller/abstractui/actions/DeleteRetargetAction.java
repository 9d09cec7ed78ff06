package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

/**
 * This is the retarget action for deleting an object
 * 
 */
public class DeleteRetargetAction extends RetargetAction
{

    public DeleteRetargetAction()
    {
        // Standard workbench delete id, so the global Delete key retargets here.
        super(ActionFactory.DELETE.getId(), "Delete");
    }

}
