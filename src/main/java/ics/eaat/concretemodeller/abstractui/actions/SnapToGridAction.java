package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.abstractcanvas.CanvasBase;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ToggleGridAction;

/**
 * Turn on/off the grid in the diagram viewer.
 * <p>
 * 
 * @see org.eclipse.gef.ui.actions.ToggleGridAction#run()
 */
public class SnapToGridAction extends ToggleGridAction {

	private CanvasBase editor;

	/**
	 * Constructor
	 * @param diagramViewer the viewer whose grid is toggled
	 * @param cb the canvas notified about grid changes
	 */
	public SnapToGridAction(GraphicalViewer diagramViewer, CanvasBase cb) {
		super(diagramViewer);
		this.editor = cb;
	}

	/**
	 * @see org.eclipse.gef.ui.actions.ToggleGridAction#run()
	 */
	public void run() {
		// isChecked is read before super.run toggles the grid, so true means the grid is about to
		// be hidden.
		boolean check = isChecked();
		if (editor != null && !check) {
			editor.befireGridVisible();
		}
		// now call super's implementation
		super.run();
		if (editor != null && check) {
			editor.afterGridHidden();
		}
	}
}
