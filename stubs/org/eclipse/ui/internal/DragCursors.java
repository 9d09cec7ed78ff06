/*
 * Stand-in for org.eclipse.ui.internal.DragCursors, a class that GEF 3.2 calls (while a flyout
 * palette is dragged) and today's platform no longer has. Only the member GEF calls is here.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/**
 * Cursors shown while a part is dragged.
 */
public final class DragCursors {

	/**
	 * No instances.
	 */
	private DragCursors() {
	}

	/**
	 * Returns the cursor for a drag direction: the same system cursor for every direction. The
	 * display owns it, so callers must not dispose it.
	 *
	 * @param which the drag direction constant
	 * @return a cursor of the current display
	 */
	public static Cursor getCursor(int which) {
		// Ignores which, unlike the platform's per-direction cursors.
		return Display.getCurrent().getSystemCursor(SWT.CURSOR_SIZEALL);
	}
}
