/*
 * Placeholder sharing SwapConnectionEndAction's id and label, so the workbench forwards it to that
 * action in the active part.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.actions.RetargetAction;

public class SwapConnectionEndRetargetAction extends RetargetAction
{

	/** 
	 * CTOR
	 */
	public SwapConnectionEndRetargetAction()
	{
		super(SwapConnectionEndAction.ID, SwapConnectionEndAction.TEXT);
	}
}
