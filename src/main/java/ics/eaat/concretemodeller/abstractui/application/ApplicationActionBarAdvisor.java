package ics.eaat.concretemodeller.abstractui.application;

import java.util.ArrayList;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Menu and tool bar of the modeller window: the view actions, plus the workbench's Save, Undo,
 * Redo, Delete and Exit.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	/** New View, New View for Viewpoint and Delete View, in menu order. */
	private ArrayList<IAction> viewActions = new ArrayList<IAction>();

	private IAction save;
	private IAction undo;
	private IAction redo;
	private IAction delete;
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
		save = ActionFactory.SAVE.create(window);
		undo = ActionFactory.UNDO.create(window);
		redo = ActionFactory.REDO.create(window);
		delete = ActionFactory.DELETE.create(window);
		quit = ActionFactory.QUIT.create(window);
		viewActions.add(new ViewCommandAction.NewView(window));
		viewActions.add(new ViewCommandAction.NewViewForViewPoint(window));
		viewActions.add(new ViewCommandAction.DeleteView(window));
		for (IAction action : new IAction[] { save, undo, redo, delete, quit })
			register(action);
	}

	/**
	 * @see org.eclipse.ui.application.ActionBarAdvisor#fillMenuBar(org.eclipse.jface.action.IMenuManager)
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
		for (IAction action : viewActions)
			file.add(action);
		file.add(new Separator());
		file.add(save);
		file.add(new Separator());
		file.add(quit);
		MenuManager edit = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT);
		edit.add(undo);
		edit.add(redo);
		edit.add(new Separator());
		edit.add(delete);
		menuBar.add(file);
		menuBar.add(edit);
		menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * @see org.eclipse.ui.application.ActionBarAdvisor#fillCoolBar(org.eclipse.jface.action.ICoolBarManager)
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		IToolBarManager toolBar = new ToolBarManager(coolBar.getStyle());
		toolBar.add(save);
		toolBar.add(undo);
		toolBar.add(redo);
		toolBar.add(new Separator());
		for (IAction action : viewActions)
			toolBar.add(action);
		coolBar.add(new ToolBarContributionItem(toolBar, "main"));
	}
}
