package ics.eaat.concretemodeller.abstractui.application;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Starts the modeller: runs the workbench with the modeller perspective until its window closes.
 */
public class Application implements IApplication {

	/**
	 * Runs the workbench on a new display.
	 *
	 * @param context the application context
	 * @return EXIT_RESTART when the workbench asks for a restart, otherwise EXIT_OK
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			// Only a restart request maps to EXIT_RESTART. Every other return code ends the
			// application normally.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// The display is disposed in finally, so it is released even when the workbench
			// throws.
			display.dispose();
		}
	}

	/**
	 * Closes the workbench when the framework stops the application.
	 *
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
		// There is nothing to close if the workbench never started or has already ended.
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// stop may be called off the UI thread, so the close runs on the display thread. The
		// disposed check covers a display that was torn down meanwhile.
		workbench.getDisplay().syncExec(new Runnable() {
			public void run() {
				if (!workbench.getDisplay().isDisposed())
					workbench.close();
			}
		});
	}
}
