package ics.eaat.concretemodeller.abstractui.application;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Sets up the modeller window: size, title, menu bar and tool bar.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/**
	 * Creates the advisor of one window.
	 *
	 * @param configurer the window's configurer
	 */
	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	/**
	 * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#createActionBarAdvisor(org.eclipse.ui.application.IActionBarConfigurer)
	 */
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		// Each window gets its own action bar advisor, so the actions and their stack listeners
		// are made once per window.
		return new ApplicationActionBarAdvisor(configurer);
	}

	/**
	 * @see org.eclipse.ui.application.WorkbenchWindowAdvisor#preWindowOpen()
	 */
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// The first window opens 1200 pixels wide and 800 high.
		configurer.setInitialSize(new Point(1200, 800));
		configurer.setShowMenuBar(true);
		// The cool bar must be shown for the Undo, Redo and view tool bar that the action bar
		// advisor fills.
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setTitle("Concrete Modeller");
	}
}
