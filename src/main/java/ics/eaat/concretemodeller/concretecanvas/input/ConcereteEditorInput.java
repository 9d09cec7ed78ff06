package ics.eaat.concretemodeller.concretecanvas.input;

import ics.eaat.abstractcanvas.DefaultEditorInput;
import ics.eaat.abstractcanvas.XmlCanvasDescriptor;
import ics.eaat.abstractmodeller.model.ViewPoint;

/**
 * Input of a concrete canvas: its canvas document and the viewpoint restricting it (null: none).
 */
public class ConcereteEditorInput extends DefaultEditorInput {

	/**
	 * This is set only by the constructor and has no setter, so a canvas keeps the viewpoint it
	 * was opened with.
	 */
	private ViewPoint viewPoint;

	/** Creates the input of a canvas named name, on its document and viewpoint (may be null). */
	public ConcereteEditorInput(String name, XmlCanvasDescriptor descriptor, ViewPoint viewPoint) {
		super(name, descriptor);
		this.viewPoint = viewPoint;
	}

	/** The viewpoint of the canvas, or null for an unrestricted canvas. */
	public ViewPoint getViewPoint() {
		return viewPoint;
	}
}
