package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * A free text note on a canvas, with its font and colours.
 */
public class TextNode extends Node {

	private String text;
	private FontData font;
	private RGB fgColor;
	private RGB bgColor;

	/**
	 * Creates a note in the default font, black on light yellow.
	 */
	public TextNode(String text) {
		this(text, new FontData("Sans", 10, SWT.NORMAL), new RGB(0, 0, 0), new RGB(255, 255, 200));
	}

	/**
	 * Creates a note with the given font, foreground and background colours.
	 */
	public TextNode(String text, FontData font, RGB fgColor, RGB bgColor) {
		this.text = text;
		this.font = font;
		this.fgColor = fgColor;
		this.bgColor = bgColor;
	}

	/**
	 * Returns the text of the note.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Returns the font of the text.
	 */
	public FontData getFont() {
		return font;
	}

	/**
	 * Returns the text colour.
	 */
	public RGB getFgColor() {
		return fgColor;
	}

	/**
	 * Returns the background colour.
	 */
	public RGB getBgColor() {
		return bgColor;
	}
}
