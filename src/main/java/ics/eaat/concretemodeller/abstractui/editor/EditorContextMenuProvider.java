/*
 * Builds the editor's right-click menu from the shared action registry, putting every entry in the
 * standard edit group.
 */
package ics.eaat.concretemodeller.abstractui.editor;

import ics.eaat.concretemodeller.abstractui.actions.AttributeOCLInfluenceAction;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewAction;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

public class EditorContextMenuProvider extends ContextMenuProvider {

    private ActionRegistry actionRegistry;

    public EditorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
        super(viewer);
        actionRegistry = registry;
    }


    @Override
    public void buildContextMenu(IMenuManager menu) {

        // Creates the standard groups first, so that GROUP_EDIT exists before anything is appended
        // to it.
        GEFActionConstants.addStandardActionGroups(menu);

        IAction action;

        // Each lookup is null-checked, so an id with no registered action is skipped; items appear
        // in lookup order.
        action = actionRegistry.getAction(ActionFactory.DELETE.getId());
        if (action != null)
            menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

        action = actionRegistry.getAction(DeleteFromViewAction.DELETE_FROM_VIEW_ID);
        if (action != null)
            menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

        action = actionRegistry.getAction(AttributeOCLInfluenceAction.ID);
        if (action != null)
            menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

        // Looked up by a literal id, unlike the others, which use constants.
        action = actionRegistry.getAction("SwapConnectionEndAction");

        if (action != null)
            menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);
    }
}
