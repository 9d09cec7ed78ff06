/*
 * Transparent freeform layer that positions its children by their rectangle constraints, serving
 * as a canvas base.
 */
package ics.eaat.concretemodeller.abstractui.figure;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;

public class CanvasBaseFigure extends FreeformLayer {

	public CanvasBaseFigure() {
		setLayoutManager(new FreeformLayout());
		setOpaque(false);
	}
}
