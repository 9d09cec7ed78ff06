package ics.eaat.concretemodeller.abstractui.figure;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * Colours and fonts shared by the figures and edit parts of the canvases. Each one is made once
 * for its value in the JFace registries, which dispose them with the display, so building or
 * refreshing a figure allocates no new system resources.
 */
public class FigureResources {

	/**
	 * Gets the shared colour.
	 *
	 * @param rgb the colour's value
	 * @return the colour
	 */
	public static Color getColor(RGB rgb) {
		ColorRegistry registry = JFaceResources.getColorRegistry();
		// The key is the class name plus the RGB's text, e.g. ending in "RGB {255, 0, 0}". Equal
		// values share one entry and cannot clash with other keys in the shared registry.
		String key = FigureResources.class.getName() + rgb;
		if (!registry.hasValueFor(key))
			registry.put(key, rgb);
		return registry.get(key);
	}

	/**
	 * Gets the shared font.
	 *
	 * @param fontData the font's name, height and style
	 * @return the font
	 */
	public static Font getFont(FontData fontData) {
		FontRegistry registry = JFaceResources.getFontRegistry();
		// FontData's text holds name, height and style, so fonts that differ in any of these get
		// their own entry.
		String key = FigureResources.class.getName() + fontData;
		if (!registry.hasValueFor(key))
			registry.put(key, new FontData[] { fontData });
		return registry.get(key);
	}
}
