package ics.eaat.concretemodeller.abstractui.test;

import ics.eaat.concretemodeller.abstractui.application.ApplicationWorkbenchAdvisor;

import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Runs the tests inside the started workbench: once the modeller window is up and the workbench
 * has announced the end of its start, every concrete class of this fragment whose name ends in
 * "Test" runs under JUnit on the UI thread; then the line "N passed, N failed" is printed and the
 * workbench closes. The exit code is 1 on any failure.
 */
public class TestApplication implements IApplication {

	/** The event topic that starts the tests. */
	private static final String RUN_TESTS = "ics/eaat/concretemodeller/abstractui/test/run";

	/** Failed tests, or -1 until the tests have run. */
	private int failed = -1;

	/**
	 * Starts the workbench with the modeller's own advisor and runs the tests after its start.
	 *
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) {
		// The display must exist before the workbench runs on it; the finally block disposes it
		// even when the workbench fails to start.
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor() {
				public void initialize(IWorkbenchConfigurer configurer) {
					super.initialize(configurer);
					final IEventBroker broker = configurer.getWorkbench().getService(IEventBroker.class);
					// The workbench's own handlers of the start event may run after this one: the
					// tests start once an event posted from here arrives, after all of them.
					broker.subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, new EventHandler() {
						public void handleEvent(Event event) {
							broker.post(RUN_TESTS, null);
						}
					});
					broker.subscribe(RUN_TESTS, new EventHandler() {
						public void handleEvent(Event event) {
							// The handler runs on the UI thread, so getCurrent() has a display.
							// asyncExec lets event delivery return before the tests start, and the
							// tests then dispatch events themselves through Workbench.flush.
							Display.getCurrent().asyncExec(new Runnable() {
								public void run() {
									runTests();
								}
							});
						}
					});
				}
			});
		} finally {
			display.dispose();
		}
		// failed stays -1 when runTests threw or never ran, so those cases also exit with 1.
		return failed == 0 ? IApplication.EXIT_OK : Integer.valueOf(1);
	}

	/**
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
	}

	/**
	 * Runs the test classes, prints the failures and the totals, then closes the workbench
	 * without saving.
	 */
	private void runTests() {
		try {
			Result result = new JUnitCore().run(findTestClasses());
			for (Failure failure : result.getFailures())
				System.out.println("FAILED " + failure.getTestHeader() + "\n" + failure.getTrimmedTrace());
			// Ignored tests are not in the run count, but assumption failures are. For example, 10
			// run, 2 failed, 1 assumption failure and 3 ignored prints "7 passed, 2 failed, 4
			// skipped".
			int skipped = result.getIgnoreCount() + result.getAssumptionFailureCount();
			failed = result.getFailureCount();
			System.out.println((result.getRunCount() - failed - result.getAssumptionFailureCount()) + " passed, "
					+ failed + " failed" + (skipped > 0 ? ", " + skipped + " skipped" : ""));
		} catch (Throwable e) {
			// A throw here leaves failed at -1, so the exit code is still 1.
			e.printStackTrace();
		} finally {
			System.out.flush();
			// Editors close without saving first, so closing the workbench does not stop on a save
			// prompt.
			for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows())
				for (IWorkbenchPage page : window.getPages())
					page.closeAllEditors(false);
			// Closing ends createAndRunWorkbench in start, which then disposes the display and
			// returns the exit code.
			PlatformUI.getWorkbench().close();
		}
	}

	/**
	 * Finds the test classes: the top-level, concrete classes named *Test in this fragment.
	 *
	 * @return the classes, sorted by name
	 * @throws ClassNotFoundException if a found class cannot be loaded
	 */
	private Class<?>[] findTestClasses() throws ClassNotFoundException {
		ArrayList<String> names = new ArrayList<String>();
		for (Bundle fragment : Platform.getFragments(FrameworkUtil.getBundle(getClass()))) {
			// findEntries gives null when no entry matches, hence the null check below.
			Enumeration<URL> entries = fragment.findEntries("/", "*Test.class", true);
			while (entries != null && entries.hasMoreElements()) {
				String path = entries.nextElement().getPath();
				// A '$' marks a nested class, and those are skipped. The path starts with '/'; for
				// example, "/a/b/XTest.class" becomes "a.b.XTest".
				if (path.indexOf('$') < 0)
					names.add(path.substring(1, path.length() - ".class".length()).replace('/', '.'));
			}
		}
		// Sorting fixes the run order, which the test classes rely on only through each test's own
		// reset.
		Collections.sort(names);
		ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
		for (String name : names) {
			// A fragment's classes are loaded by its host's class loader, so this class's loader
			// reaches them.
			Class<?> type = getClass().getClassLoader().loadClass(name);
			// JUnit cannot instantiate interfaces or abstract classes.
			if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers()))
				classes.add(type);
		}
		return classes.toArray(new Class<?>[classes.size()]);
	}
}
