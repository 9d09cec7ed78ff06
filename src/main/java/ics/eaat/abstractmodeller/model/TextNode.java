package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * A free text note on a canvas, with its font and colours. It is its own property source: its
 * text and colours are edited in the Properties view, each change fired as a property change.
 */
public class TextNode extends Node implements IPropertySource {

	private String text;
	private FontData font;
	private RGB fgColor;
	private RGB bgColor;

	/**
	 * Creates a note in the default font, black on light yellow.
	 */
	public TextNode(String text) {
		// The default note uses Sans 10 normal, with text black (0,0,0) on light yellow
		// (255,255,200).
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

	/**
	 * Returns the note itself.
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Returns the rows Text, Foreground and Background; the font is not edited.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The font has no row, so it is set only by the constructor. Each id also serves as the
		// row's display name and as the property name fired on change.
		return new IPropertyDescriptor[] { new TextPropertyDescriptor("Text", "Text"),
				new ColorPropertyDescriptor("Foreground", "Foreground"), new ColorPropertyDescriptor("Background", "Background") };
	}

	/**
	 * Returns the text, or the RGB of the foreground or background.
	 */
	public Object getPropertyValue(Object id) {
		// A null id throws NullPointerException here.
		if (id.equals("Text"))
			return text;
		// Any id other than "Text" and "Foreground" answers the background. A new row therefore
		// needs its own branch here and in setPropertyValue.
		return id.equals("Foreground") ? fgColor : bgColor;
	}

	/**
	 * Sets the text or a colour and fires the change under the property's id.
	 */
	public void setPropertyValue(Object id, Object value) {
		// Read before the field changes so listeners get the previous value. If old and new are
		// equal, such as the same RGB set twice, Node fires nothing.
		Object old = getPropertyValue(id);
		if (id.equals("Text"))
			text = (String) value;
		else if (id.equals("Foreground"))
			fgColor = (RGB) value;
		else
			bgColor = (RGB) value;
		// The id is cast to String, so every id must be a String, as the descriptors make them.
		firePropertyChange((String) id, old, value);
	}

	/**
	 * False: no property has a default to reset to.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * Does nothing, as no property has a default.
	 */
	public void resetPropertyValue(Object id) {
	}
}
