/*
 * Placeholder bound to SendToBackAction's id and label and forwarded to the active part's handler.
 * Its icon is loaded from the abstractui plug-in at SendToBackAction.ICON_PATH.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class SendToBackRetargetedAction extends RetargetAction
{
	
	public SendToBackRetargetedAction()
	{
		super(SendToBackAction.ID,SendToBackAction.TEXT);
		
		ImageDescriptor img = AbstractUIPlugin
				.imageDescriptorFromPlugin("ics.eaat.concretemodeller.abstractui",
						SendToBackAction.ICON_PATH);
		setImageDescriptor(img);	    		
	}
}
