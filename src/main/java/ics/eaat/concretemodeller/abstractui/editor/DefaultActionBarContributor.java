/*
 * Registers the GEF editor's retargetable actions and puts a fixed set of them on the toolbar.
 * buildActions adds each retarget action under its id. contributeToToolBar then fetches actions by
 * id with getAction, so every id used on the toolbar must have been registered in buildActions
 * first; GEF's ActionBarContributor runs buildActions during init, before the toolbar is built.
 * declareGlobalActionKeys names further ids that the active editor fills through the action bars
 * without any toolbar entry here.
 */
package ics.eaat.concretemodeller.abstractui.editor;

import ics.eaat.concretemodeller.abstractui.actions.AddTextNoteRetargetedAction;
import ics.eaat.concretemodeller.abstractui.actions.BringToFrontAction;
import ics.eaat.concretemodeller.abstractui.actions.BringToFrontRetargetAction;
import ics.eaat.concretemodeller.abstractui.actions.CopyRetargetAction;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewRetargetAction;
import ics.eaat.concretemodeller.abstractui.actions.DeleteRetargetAction;
import ics.eaat.concretemodeller.abstractui.actions.OpenTemplateRetargetAction;
import ics.eaat.concretemodeller.abstractui.actions.SendToBackAction;
import ics.eaat.concretemodeller.abstractui.actions.SendToBackRetargetedAction;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.AlignmentRetargetAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class DefaultActionBarContributor extends ActionBarContributor {

    @Override
    public void contributeToToolBar(IToolBarManager toolBarManager) {
   	
    	toolBarManager.add(getAction(GEFActionConstants.ZOOM_IN));
    	toolBarManager.add(getAction(GEFActionConstants.ZOOM_OUT));
    	toolBarManager.add(new ZoomComboContributionItem(getPage()));
    	// Found by a literal string id, which must match the id of one of the actions registered
    	// in buildActions.
    	toolBarManager.add(getAction("ics.eaat.concretemodeller.abstractui.action.OpenTemplateAction"));
    	toolBarManager.add(getAction(GEFActionConstants.ALIGN_LEFT));
    	toolBarManager.add(getAction(GEFActionConstants.ALIGN_CENTER));
    	toolBarManager.add(getAction(GEFActionConstants.ALIGN_RIGHT));
    	toolBarManager.add(getAction(GEFActionConstants.ALIGN_TOP));
    	toolBarManager.add(getAction(GEFActionConstants.ALIGN_MIDDLE));
    	toolBarManager.add(getAction(GEFActionConstants.ALIGN_BOTTOM));
    	// Toolbar order sets button order: zoom, template, six alignments, z-order, the two
    	// toggles, then text note.
    	toolBarManager.add(getAction(BringToFrontAction.ID));
    	toolBarManager.add(getAction(SendToBackAction.ID));
    	toolBarManager.add(getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY));
    	toolBarManager.add(getAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY));
    	// A literal id again; it must equal the id of the text-note retarget action registered in
    	// buildActions.
    	toolBarManager.add(getAction("AddTextNoteAction"));
    	

    }

    @Override
    protected void buildActions() {

        // Copy is a retarget action here, while cut and paste are only global keys.
        addRetargetAction(new CopyRetargetAction());
        addRetargetAction(new UndoRetargetAction());
        addRetargetAction(new RedoRetargetAction());
        addRetargetAction(new DeleteRetargetAction());
        addRetargetAction(new DeleteFromViewRetargetAction());
        addRetargetAction(new ZoomInRetargetAction());
        addRetargetAction(new ZoomOutRetargetAction());
        addRetargetAction(new OpenTemplateRetargetAction());

        // One alignment action per PositionConstants direction, matching the six ALIGN_* toolbar
        // entries above.
        addRetargetAction(new AlignmentRetargetAction(PositionConstants.LEFT));
        addRetargetAction(new AlignmentRetargetAction(PositionConstants.CENTER));
        addRetargetAction(new AlignmentRetargetAction(PositionConstants.RIGHT));
        addRetargetAction(new AlignmentRetargetAction(PositionConstants.TOP));
        addRetargetAction(new AlignmentRetargetAction(PositionConstants.MIDDLE));
        addRetargetAction(new AlignmentRetargetAction(PositionConstants.BOTTOM));
        addRetargetAction(new BringToFrontRetargetAction());
        addRetargetAction(new SendToBackRetargetedAction());

        // Check-box style makes the toolbar item show on/off state; it is registered under the
        // grid-visibility id but labelled "Snap To Grid".
        addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY,
                "Snap To Grid", IAction.AS_CHECK_BOX));
        // Also check-box style; the snap-to-geometry id is labelled "Guidelines".
        addRetargetAction(new RetargetAction(GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY,
                "Guidelines", IAction.AS_CHECK_BOX));

        addRetargetAction(new AddTextNoteRetargetedAction());

    }

    @Override
    protected void declareGlobalActionKeys() {
        // Global keys let the active editor supply handlers for these standard ids and for
        // delete-from-view.
        addGlobalActionKey(ActionFactory.SELECT_ALL.getId());
        addGlobalActionKey(ActionFactory.PASTE.getId());
        addGlobalActionKey(ActionFactory.CUT.getId());
        addGlobalActionKey(ActionFactory.DELETE.getId());
        addGlobalActionKey(DeleteFromViewAction.DELETE_FROM_VIEW_ID);
    }

}
