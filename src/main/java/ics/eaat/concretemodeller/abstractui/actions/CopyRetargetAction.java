package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

/**
 * This is the retarget action for copying an object
 * When implemented it covers all copy methods required to copy
 * nodes on a view
 * 
 */
public class CopyRetargetAction extends RetargetAction
{

	/**
	 * CTOR
	 */
	public CopyRetargetAction()
	{
		// Uses the standard workbench copy id so the global Copy command retargets to this
		// editor's handler.
		super(ActionFactory.COPY.getId(),"Copy");		    		
	}

}
