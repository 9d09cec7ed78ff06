/*
 * Turns the finished in-place edit of a template component into a rename command, and refuses an
 * empty or missing value.
 */
package ics.eaat.concretemodeller.abstractui.policy;

import ics.eaat.concretemodeller.abstractui.command.ITemplateComponentRenameCommand;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

public class ITemplateComponentDirectEditPolicy extends DirectEditPolicy {

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.DirectEditPolicy#getDirectEditCommand(org.eclipse.gef.requests.DirectEditRequest)
     */
    protected Command getDirectEditCommand( DirectEditRequest request )
    {
        // The cell editor value is cast to String, so the editor is expected to hold text.
        String value = (String) request.getCellEditor().getValue();

        // A null or empty name returns null, so the rename is not performed and the old name
        // stays.
        if ( value == null || value.equals( "" ) ) return null;
        // The rename is wrapped in a command, so it runs on the command stack and can be undone.
        return new ITemplateComponentRenameCommand((ITemplateComponent) getHost().getModel(), value);

   }

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.DirectEditPolicy#showCurrentEditValue(org.eclipse.gef.requests.DirectEditRequest)
     */
    protected void showCurrentEditValue( DirectEditRequest request )
    {
    }
}
