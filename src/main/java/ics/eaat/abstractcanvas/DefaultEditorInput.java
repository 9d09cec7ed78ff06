package ics.eaat.abstractcanvas;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of a canvas editor: the canvas name and its document (may be null). Inputs are equal only
 * to themselves, so each one opens its own editor.
 */
public class DefaultEditorInput implements IEditorInput {

	/**
	 * No equals is defined, so two inputs of the same canvas are different inputs and each opens
	 * its own editor.
	 */
	private String name;
	private XmlCanvasDescriptor descriptor;

	/** Creates the input of the canvas name with its document. */
	public DefaultEditorInput(String name, XmlCanvasDescriptor descriptor) {
		this.name = name;
		this.descriptor = descriptor;
	}

	/** The canvas document, or null. */
	public XmlCanvasDescriptor getXmlDescriptor() {
		return descriptor;
	}

	/** False: the input is not kept in the editor history. */
	public boolean exists() {
		return false;
	}

	/** No image. */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/** The canvas name. */
	public String getName() {
		return name;
	}

	/** Not persistable. */
	public IPersistableElement getPersistable() {
		// Without a persistable element, the workbench does not reopen this editor after a
		// restart.
		return null;
	}

	/** The canvas name. */
	public String getToolTipText() {
		return name;
	}

	/** No adapters. */
	public <A> A getAdapter(Class<A> adapter) {
		// Null for every adapter class, so nothing is adapted through this input.
		return null;
	}
}
