/*
 * Pastes the components that CutAction placed on the clipboard. run reads the TemplateTransfer
 * contents and, for each stored component and rectangle, adds a command that puts the component
 * back onto the editor's view at that rectangle. All of these commands execute as one compound
 * command. Enablement depends only on the clipboard holding TemplateTransfer data, not on the
 * selection.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.utilities.BiTuple;
import ics.eaat.concretemodeller.abstractui.command.AddITemplateComponentToCanvasCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class PasteAction extends SelectionAction {

	private Clipboard clip;
	
	private DefaultEditor editor;

	public PasteAction(DefaultEditor editor) {
		super(editor);
		this.editor = editor;
		setId(ActionFactory.PASTE.getId());
		setText(GEFMessages.PasteAction_Label);
		// Owns a clipboard bound to the editor's display, which dispose releases.
		clip = new Clipboard(getWorkbenchPart().getSite().getShell().getDisplay());
	}
	
	/**
	 * Performs the Paste action on the selected objects.
	 * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#run()
	 */
	public void run()
	{
		CompoundCommand cc = new CompoundCommand("Paste Objects");
		Object obj = clip.getContents(TemplateTransfer.getInstance());		
		CanvasView cv = Controller.getIntance(PlatformUI.getWorkbench()).getViewByCanvasBase(editor);
		// If the contents are not a list, or no view matches this editor, the compound command
		// stays empty.
		if(obj instanceof ArrayList && cv!=null)
		{
			ArrayList<BiTuple<ITemplateComponent, Rectangle>> list = (ArrayList<BiTuple<ITemplateComponent, Rectangle>>) obj;
			for (BiTuple<ITemplateComponent, Rectangle> tuple : list) {
				//At the location stored when cut
				cc.add(new AddITemplateComponentToCanvasCommand(cv, tuple.firstParameter, tuple.secondParameter));
			}
		}
		// An empty compound command cannot execute, so nothing happens in that case.
		execute(cc);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.ui.actions.EditorPartAction#calculateEnabled()
	 */
	protected boolean calculateEnabled()
	{
		//Check if the clipboard holds template transfer contents
		//if contents, return true
		if(clip.getContents(TemplateTransfer.getInstance()) != null)
		{
			return true;
		}
		return false;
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
