package ics.eaat.concretemodeller.abstractui.application;

import ics.eaat.concretemodeller.controller.Controller;

import java.util.ArrayList;
import java.util.EventObject;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Menu and tool bar of the modeller window: the view actions, plus the workbench's Undo, Redo,
 * Cut, Copy, Paste, Delete, Select All and Exit. Undo and Redo work on the shared command stack
 * when the active part offers no handler (a view, or no canvas left after Delete View).
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	/** New View, New View for Viewpoint and Delete View, in menu order. */
	private ArrayList<IAction> viewActions = new ArrayList<IAction>();

	/**
	 * These are fields so that fillMenuBar and fillCoolBar, which run after makeActions, place the
	 * same instances in both bars.
	 */
	private IAction undo;
	private IAction redo;
	private IAction cut;
	private IAction copy;
	private IAction paste;
	private IAction delete;
	private IAction selectAll;
	private IAction quit;

	/**
	 * Creates the advisor of one window.
	 *
	 * @param configurer the window's action bar configurer
	 */
	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * @see org.eclipse.ui.application.ActionBarAdvisor#makeActions(org.eclipse.ui.IWorkbenchWindow)
	 */
	protected void makeActions(IWorkbenchWindow window) {
		// This is the stack of the Controller's editing domain. The fallback Undo and Redo act on
		// it and take their enablement from it.
		CommandStack stack = Controller.getIntance(window.getWorkbench()).getEditingDomain().getCommandStack();
		// Undo and Redo are built here rather than through ActionFactory, so that a stack action
		// runs when the active part offers no handler.
		undo = createStackAction(window, ActionFactory.UNDO, "&Undo", ISharedImages.IMG_TOOL_UNDO, new StackAction(stack, true));
		redo = createStackAction(window, ActionFactory.REDO, "&Redo", ISharedImages.IMG_TOOL_REDO, new StackAction(stack, false));
		cut = ActionFactory.CUT.create(window);
		copy = ActionFactory.COPY.create(window);
		paste = ActionFactory.PASTE.create(window);
		delete = ActionFactory.DELETE.create(window);
		selectAll = ActionFactory.SELECT_ALL.create(window);
		quit = ActionFactory.QUIT.create(window);
		viewActions.add(new ViewCommandAction.NewView(window));
		viewActions.add(new ViewCommandAction.NewViewForViewPoint(window));
		viewActions.add(new ViewCommandAction.DeleteView(window));
		// Only these workbench actions are registered with the advisor. The view actions are added
		// to the bars but not registered.
		for (IAction action : new IAction[] { undo, redo, cut, copy, paste, delete, selectAll, quit })
			register(action);
	}

	/**
	 * @see org.eclipse.ui.application.ActionBarAdvisor#fillMenuBar(org.eclipse.jface.action.IMenuManager)
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
		// The menu follows the viewActions order: New View, New View for Viewpoint, Delete View,
		// then Exit after a separator.
		for (IAction action : viewActions)
			file.add(action);
		file.add(new Separator());
		file.add(quit);
		MenuManager edit = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT);
		edit.add(undo);
		edit.add(redo);
		edit.add(new Separator());
		edit.add(cut);
		edit.add(copy);
		edit.add(paste);
		edit.add(delete);
		edit.add(selectAll);
		menuBar.add(file);
		menuBar.add(edit);
		// This leaves a slot after File and Edit where contributed menus are added.
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * @see org.eclipse.ui.application.ActionBarAdvisor#fillCoolBar(org.eclipse.jface.action.ICoolBarManager)
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		// The tool bar uses the cool bar's style so the two match.
		IToolBarManager toolBar = new ToolBarManager(coolBar.getStyle());
		toolBar.add(undo);
		toolBar.add(redo);
		toolBar.add(new Separator());
		for (IAction action : viewActions)
			toolBar.add(action);
		coolBar.add(new ToolBarContributionItem(toolBar, "main"));
	}

	/**
	 * Creates the workbench's Undo or Redo as ActionFactory does, running the active part's handler
	 * or, when the part offers none, the fallback. Its key runs it too: the window's own handlers
	 * of registered actions are not activated while the window has no shell yet.
	 *
	 * @param window the window
	 * @param factory ActionFactory.UNDO or REDO
	 * @param text the menu text
	 * @param image the shared image of the tool item
	 * @param fallback the action on the shared command stack
	 * @return the action
	 */
	private static IAction createStackAction(IWorkbenchWindow window, ActionFactory factory, String text, String image, final IAction fallback) {
		// A null handler, which comes from a part with none, is swapped for the stack action. This
		// keeps Undo and Redo live outside the canvas editors.
		LabelRetargetAction action = new LabelRetargetAction(factory.getId(), text) {
			protected void setActionHandler(IAction handler) {
				super.setActionHandler(handler != null ? handler : fallback);
			}
		};
		// As a part listener, the action picks up each newly active part's handler.
		window.getPartService().addPartListener(action);
		// This ties the action to the Undo or Redo command, so the command's key binding reaches
		// it.
		action.setActionDefinitionId(factory.getCommandId());
		action.setImageDescriptor(window.getWorkbench().getSharedImages().getImageDescriptor(image));
		// The disabled image uses the same key with a suffix, e.g. IMG_TOOL_UNDO becomes
		// IMG_TOOL_UNDO_DISABLED.
		action.setDisabledImageDescriptor(window.getWorkbench().getSharedImages().getImageDescriptor(image + "_DISABLED"));
		// The handler wraps the retarget action, so the key runs whichever part handler or
		// fallback is current.
		window.getService(IHandlerService.class).activateHandler(factory.getCommandId(), new ActionHandler(action));
		return action;
	}

	/**
	 * Undo or Redo on the shared command stack, enabled while the stack can do it.
	 */
	private static class StackAction extends Action implements CommandStackListener {

		private final CommandStack stack;
		private final boolean undo;

		StackAction(CommandStack stack, boolean undo) {
			super(undo ? "&Undo" : "&Redo");
			this.stack = stack;
			this.undo = undo;
			stack.addCommandStackListener(this);
			// This sets the starting enablement from the stack. The event is never read, so null
			// is fine.
			commandStackChanged(null);
		}

		public void commandStackChanged(EventObject event) {
			setEnabled(undo ? stack.canUndo() : stack.canRedo());
		}

		public void run() {
			if (undo)
				stack.undo();
			else
				stack.redo();
		}
	}
}
