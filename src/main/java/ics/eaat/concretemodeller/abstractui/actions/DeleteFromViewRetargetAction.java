/*
 * Placeholder bound to DeleteFromViewAction's id and label, so the workbench forwards it to that
 * action in the active part. It shows the shared remove icon.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;

public class DeleteFromViewRetargetAction extends RetargetAction
{
	public DeleteFromViewRetargetAction()
	{
		super(DeleteFromViewAction.DELETE_FROM_VIEW_ID, 
				DeleteFromViewAction.DELETE_FROM_VIEW_TEXT);
		setImageDescriptor(PlatformUI.getWorkbench().
	    		getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_REMOVE));
	}
}
