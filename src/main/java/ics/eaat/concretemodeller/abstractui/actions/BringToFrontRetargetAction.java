package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This is the retarget action for sending a node to the front of a view
 * When implemented it does all the operations required to send
 * nodes to the front in a view.
 * 
 */
public class BringToFrontRetargetAction extends RetargetAction
{

	/**
	 * CTOR
	 */
	public BringToFrontRetargetAction()
	{
		super(BringToFrontAction.ID,BringToFrontAction.TEXT);
		
		// The icon is loaded from this plug-in's bundle; if the path is not found, the descriptor
		// is null and no image is shown.
		ImageDescriptor img = AbstractUIPlugin
				.imageDescriptorFromPlugin("ics.eaat.concretemodeller.abstractui",
						BringToFrontAction.ICON_PATH);
		setImageDescriptor(img);	    		
	}
}
