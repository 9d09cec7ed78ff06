package ics.eaat.concretemodeller.abstractui.application;

import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Reads the model, then opens the workbench window on the modeller perspective.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#createWorkbenchWindowAdvisor(org.eclipse.ui.application.IWorkbenchWindowConfigurer)
	 */
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	/**
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#getInitialWindowPerspectiveId()
	 */
	public String getInitialWindowPerspectiveId() {
		return Perspective.ID;
	}

	/**
	 * Reads the model before the window opens; when it cannot be read, shows the loader's message
	 * and opens no window, so the workbench ends.
	 *
	 * @see org.eclipse.ui.application.WorkbenchAdvisor#openWindows()
	 */
	public boolean openWindows() {
		try {
			// This is called only for its failure. The returned controller is not kept here.
			Controller.getIntance(getWorkbenchConfigurer().getWorkbench());
		} catch (RuntimeException e) {
			// There is no parent shell, as no window is open yet. The text joins the exception's
			// message with its cause's message.
			MessageDialog.openError(null, "Concrete Modeller", e.getMessage() + ":\n" + e.getCause().getMessage());
			return false;
		}
		return super.openWindows();
	}
}
