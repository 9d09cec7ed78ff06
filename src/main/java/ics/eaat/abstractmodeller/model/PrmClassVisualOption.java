package ics.eaat.abstractmodeller.model;

import org.eclipse.swt.graphics.RGB;

/**
 * An alternative look of a PrmClass: an icon and a background colour, either may be null.
 */
public class PrmClassVisualOption {

	private String iconName;
	private RGB backgroundColor;

	/**
	 * Creates an option with the given icon name and background colour.
	 */
	public PrmClassVisualOption(String iconName, RGB backgroundColor) {
		// Either argument may be null. Nothing here replaces a null with a default.
		this.iconName = iconName;
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Returns the icon name, or null.
	 */
	public String getIconName() {
		return iconName;
	}

	/**
	 * Returns the background colour, or null.
	 */
	public RGB getBackgroundColor() {
		return backgroundColor;
	}
}
