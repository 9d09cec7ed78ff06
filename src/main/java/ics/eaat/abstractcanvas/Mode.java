package ics.eaat.abstractcanvas;

/**
 * A working mode of a canvas: its label and its number.
 */
public class Mode {

	private String text;
	private int value;

	/** Creates the mode numbered value, labelled text. */
	public Mode(String text, int value) {
		this.text = text;
		this.value = value;
	}

	/** The label of the mode. */
	public String getText() {
		return text;
	}
}
