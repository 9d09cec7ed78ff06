package ics.eaat.concretemodeller.abstractui.test;

import static org.junit.Assert.assertNotNull;

import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Proves the harness: the tests run inside the started workbench.
 */
public class WorkbenchStartsTest {

	/**
	 * The workbench window is open while the tests run.
	 */
	@Test
	public void workbenchWindowIsOpen() {
		assertNotNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
	}
}
