package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

/**
 * This is the retarget action for pasting an object
 * When implemented it covers all paste methods required to paste
 * nodes on a view
 * 
 */
public class PasteRetargetAction extends RetargetAction
{
	public PasteRetargetAction()
	{
		// Standard paste id, so the global Paste retargets to PasteAction.
		super(ActionFactory.PASTE.getId(), "Paste");
	}

}
