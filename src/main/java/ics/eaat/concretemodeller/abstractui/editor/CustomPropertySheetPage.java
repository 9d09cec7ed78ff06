package ics.eaat.concretemodeller.abstractui.editor;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Property sheet of a canvas editor: property edits run as commands on the editor's stack, and
 * the editor's undo and redo work while the Properties view has focus.
 */
public class CustomPropertySheetPage extends PropertySheetPage {

	private IAction undo;

	private IAction redo;

	/**
	 * Creates the page
	 * @param stack the stack property edits are executed on
	 * @param undo the editor's undo action
	 * @param redo the editor's redo action
	 */
	public CustomPropertySheetPage(CommandStack stack, IAction undo, IAction redo) {
		// Property edits become commands on this stack, so they undo along with the editor's other
		// changes.
		setRootEntry(new UndoablePropertySheetEntry(stack));
		this.undo = undo;
		this.redo = redo;
	}

	/**
	 * Installs the editor's undo and redo as the page's global handlers.
	 */
	public void setActionBars(IActionBars actionBars) {
		super.setActionBars(actionBars);
		// Without these handlers, the window's Undo and Redo would get no handler from the
		// Properties view and fall back to the shared stack instead of the editor's.
		actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undo);
		actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), redo);
	}
}
