/*
 * Placeholder under the standard cut id, forwarded to the active part's cut handler such as
 * CutAction.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

public class CutRetargetAction extends RetargetAction
{	

	public CutRetargetAction()
	{
		super(ActionFactory.CUT.getId(), "Cut");
	}

}
