/*
 * Cuts the selected template components from the canvas. run records each ITemplateComponent with
 * its location and puts the list on the clipboard under TemplateTransfer. It then executes one
 * compound command that deletes them all from the view, so a single undo restores them.
 * PasteAction reads the same clipboard format back. The clipboard is created in the constructor on
 * the editor's display and released in dispose.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.utilities.BiTuple;
import ics.eaat.concretemodeller.abstractui.command.ITemplateComponentDeleteFromViewCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class CutAction extends SelectionAction {

	private Clipboard clip;
	
	private DefaultEditor editor;
	
	//Constructor
	public CutAction(DefaultEditor editor) {
		super(editor);
		this.editor = editor;
		setId(ActionFactory.CUT.getId());
		setText("Cut");
		// Requires the editor's site and shell to exist when the action is built.
		clip = new Clipboard(getWorkbenchPart().getSite().getShell().getDisplay());
	}
	
	/**
	 * Performs the Cut action on the selected objects.
	 * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#run()
	 */
	public void run()
	{
		CompoundCommand cc = new CompoundCommand("Cut Objects");
		// Resolves the view that owns this editor; the delete commands act on that view.
		CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(editor);
		List parts = getSelectedObjects();
		
		ArrayList<BiTuple<ITemplateComponent, Rectangle>> copyList = new ArrayList<BiTuple<ITemplateComponent,Rectangle>>();
		for(int i = 0;i < parts.size();i++)
		{
			EditPart part = (EditPart) parts.get(i);
			// Parts whose model is not an ITemplateComponent are skipped rather than failing the
			// cut.
			if(part.getModel() instanceof ITemplateComponent)
			{
				ITemplateComponent component = (ITemplateComponent) part.getModel();
				Rectangle rectangle = editor.getObjectLocation(component);
				// The rectangle travels with the component so that paste can put it back at the
				// same place.
				copyList.add(new BiTuple<ITemplateComponent, Rectangle>(component, rectangle));
				cc.add(new ITemplateComponentDeleteFromViewCommand(cv, component));
			}			
		}
		// With nothing to cut, the clipboard keeps its old contents and no command runs.
		if(!copyList.isEmpty())
		{
			// The whole list is stored on the clipboard as a single object.
			clip.setContents(new Object[]{copyList}, new Transfer[]{TemplateTransfer.getInstance()});
			execute(cc);
		}
	}
	
	/**
	 * Can perform the action if editparts are selected
	 * @return boolean
	 */
	private boolean canPerformAction()
	{
		// Enabled only when the selection is non-empty and every entry is an EditPart whose model
		// is a ModelNode; a single other entry disables the action.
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
				//Is the object a modelnode
				if(!(part.getModel() instanceof ModelNode))
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * See calculateEnabled on the SelectionAction class 
	 */
	protected boolean calculateEnabled()
	{
		return canPerformAction();
	}
	
	/**
	 * Releases the clipboard with the action.
	 */
	public void dispose() {
		// The clipboard is released before the superclass cleanup.
		clip.dispose();
		super.dispose();
	}
}
