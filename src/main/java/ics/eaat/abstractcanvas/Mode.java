package ics.eaat.abstractcanvas;

/**
 * A working mode of a canvas, shown by its label; its number is its position in the editor's
 * list of modes.
 */
public class Mode {

	private String text;

	/** Creates the mode labelled text; its number value equals its list position, so it is not kept. */
	public Mode(String text, int value) {
		// The value argument is ignored, so moving a mode in the editor's list changes its number.
		this.text = text;
	}

	/** The label of the mode. */
	public String getText() {
		return text;
	}
}
