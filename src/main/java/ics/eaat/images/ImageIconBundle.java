package ics.eaat.images;

import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Images named by the model, loaded once from the plug-in: icons from icons/NAME.png, shapes from
 * icons/shapes/NAME.png.
 */
public class ImageIconBundle {

	/**
	 * Images are cached under the full path, so an icon and a shape with the same name are
	 * separate entries.
	 */
	private static final String PLUGIN_ID = "ics.eaat.concretemodeller.abstractui";
	private static final Hashtable<String, Image> images = new Hashtable<String, Image>();

	/** The shape image drawn instead of the box of an object with this icon, or null. */
	public static Image getArchiShapeByIcon(String iconName) {
		return load("icons/shapes/" + iconName + ".png");
	}

	/** The small icon of this name, or null when it cannot be loaded. */
	public static Image loadImage(String name) {
		return load("icons/" + name + ".png");
	}

	private static Image load(String path) {
		Image image = images.get(path);
		if (image == null) {
			ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
			// A missing descriptor or a failed load gives null and is not cached, so the next call
			// tries the plug-in again.
			image = descriptor == null ? null : descriptor.createImage(false);
			if (image != null)
				images.put(path, image);
		}
		return image;
	}
}
