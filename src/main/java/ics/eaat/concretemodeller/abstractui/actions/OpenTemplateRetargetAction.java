/*
 * Retarget placeholder for opening a template. The workbench forwards it to the active part's
 * handler registered under the OpenTemplateAction id string, and it shows the shared up-arrow
 * icons.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;

/**
 * This is the retarget action for opening a template
 * 
 */
public class OpenTemplateRetargetAction extends RetargetAction
{

	/**
	 * CTOR
	 */
	public OpenTemplateRetargetAction()
	{
		super("ics.eaat.concretemodeller.abstractui.action.OpenTemplateAction","Open Template");
		
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
	    setImageDescriptor(sharedImages.
	    		getImageDescriptor(ISharedImages.IMG_TOOL_UP));
	    // A separate greyed icon is shown while no active part supplies a handler.
	    setDisabledImageDescriptor(sharedImages.
	    		getImageDescriptor(ISharedImages.IMG_TOOL_UP_DISABLED));
	}
}
