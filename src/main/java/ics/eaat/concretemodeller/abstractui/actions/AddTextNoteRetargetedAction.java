/*
 * Menu and toolbar placeholder for adding a text note; the workbench forwards it to the active
 * part's handler registered under AddTextNoteAction.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;

public class AddTextNoteRetargetedAction extends RetargetAction
{


	/**
	 * CTOR
	 */
	public AddTextNoteRetargetedAction()
	{
		super("AddTextNoteAction", "Add Text Note");
		setImageDescriptor(PlatformUI.getWorkbench().
	    		getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FILE));
	
	}

}
