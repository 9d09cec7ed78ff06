/*
 * Removes selected diagram elements from the view only or from the model, after asking the user
 * which. Enablement requires a non-empty selection of edit parts whose models are template
 * components or references, on a canvas that is not read-only. run builds a GroupRequest with the
 * chosen request type and lets each edit part contribute its own command. The commands are
 * gathered into one compound command that executes and undoes as a unit.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.model.IPrmReference;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class DeleteFromViewAction extends SelectionAction
{

	/**
	 * Serves as the action id, the command definition id and the request type for hiding.
	 * DeleteFromViewRetargetAction shares it so that both bind together.
	 */
	public static String DELETE_FROM_VIEW_ID = "ics.eaat.concretemodeller.abstractui.DeleteFromView";
	
	public static String DELETE_FROM_VIEW_TEXT = "Delete From View";

	public DeleteFromViewAction(IWorkbenchPart part)
	{
		super(part);
		setId(DELETE_FROM_VIEW_ID);
	    setText(DELETE_FROM_VIEW_TEXT);
	    // Setting the definition id lets a key binding for the same command trigger this action.
	    setActionDefinitionId(DELETE_FROM_VIEW_ID);
	    // init has already run from the superclass constructor, so this replaces its delete icon
	    // while the disabled icon it set stays.
	    setImageDescriptor(PlatformUI.getWorkbench().
	    		getSharedImages().getImageDescriptor(ISharedImages.IMG_ELCL_REMOVE));	    	
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.actions.EditorPartAction#calculateEnabled()
	 */
	protected boolean calculateEnabled()
	{
		return canPerformAction();
	}

	/**
	 * Returns <code>true</code> if the selected parts can be deleted
	 * from view/model
	 */
	private boolean canPerformAction()
	{
		if(getSelectedObjects().isEmpty())
		{
			return false;
		}
		List parts = getSelectedObjects();
		for(int i = 0; i < parts.size();i++)
		{
			Object o = parts.get(i);
			if(!(o instanceof EditPart))
			{
				return false;
			}
			else
			{
				EditPart part = (EditPart)o;
				//Is the object a template component or a reference
				if(!((part.getModel() instanceof ITemplateComponent) ||
						(part.getModel() instanceof IPrmReference)))
				{
					return false;
				}
			}
		}
		
		// A read-only canvas disables the action even when the selection is valid.
		return !isReadOnly();
	}

	/**
	 * get READ ONLY STATUS
	 * @return
	 */
	private boolean isReadOnly()
	{
		boolean result = false;
		// Parts that are not a CanvasBase count as writable.
		if(getWorkbenchPart() instanceof CanvasBase){
			CanvasBase cv = (CanvasBase)getWorkbenchPart();
			result = cv.isReadOnly();
		}
		return result;
	}


	/**
	 * Sets up the tooltip and images of the action
	 */
	protected void init()
	{
		setToolTipText("Delete From View");
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
	    setImageDescriptor(sharedImages.
	    		getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
	    setDisabledImageDescriptor(sharedImages.
	    		getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
		// Starts disabled until the selection has been evaluated.
		setEnabled(false);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run()
	{
		System.out.println("delete from view");
		// execute ignores the null command returned on cancel or on an empty selection.
		execute(createDeleteCommand(getSelectedObjects()));
	}
	
	/**
	 * Returns the command to perform the delete.
	 * 
	 * @param objects the parts to be deleted
	 * @return a command to perform this operation
	 */
	public Command createDeleteCommand(List objects)
	{
		if (objects.isEmpty()) return null;
		if (!(objects.get(0) instanceof EditPart)) return null;

		String reqType = null;
		
		//Question : Hide from view or delete;
		MessageDialog dialog = new MessageDialog(
				getWorkbenchPart().getSite().getShell(), "Confirmation", null,
				"Do you want to hide it from view or want to delete it from model?",
				MessageDialog.CONFIRM, new String[]{"Hide",
						"Delete", "Cancel"}, 0);

		// The buttons map to indices 0 Hide, 1 Delete and 2 Cancel; any result other than 0 or 1
		// aborts.
		int result = dialog.open();
		if(result==0)
		{
			// Hiding sends this action's own id as the request type, which the edit parts'
			// policies must recognise.
			reqType = DELETE_FROM_VIEW_ID;
		}
		else if (result==1)
		{
			// Deleting from the model sends the standard delete request.
			reqType = ActionFactory.DELETE.getId();
		}
		else
		{
			return null;
		}
		
		GroupRequest deleteReq = new GroupRequest(reqType);
		deleteReq.setEditParts(objects);
		CompoundCommand compoundCmd =
			new CompoundCommand(GEFMessages.DeleteAction_ActionDeleteCommandName);
		for (int i = 0; i < objects.size(); i++) {
			EditPart editPart = (EditPart)objects.get(i);			
			editPart.getParent().getModel();
			// Each part supplies its own command, and parts returning null are left out, so the
			// compound may end up empty.
			Command cmd = editPart.getCommand(deleteReq);
			if (cmd != null)
				compoundCmd.add(cmd);
		}
		return compoundCmd;
	}
	
	public String getId()
	{
		return DELETE_FROM_VIEW_ID;
	}

}
