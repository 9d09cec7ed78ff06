package ics.eaat.abstractcanvas;

import java.beans.PropertyChangeSupport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.swt.widgets.Composite;

/**
 * GEF editor of a canvas. It keeps the canvas state shared by its subclasses, owns the edit-part
 * factory (created before the viewer) and reads the canvas document of its input before the
 * viewer is built; saving writes the canvas back into that document.
 */
public abstract class AbstractEditor<T> extends GraphicalEditorWithFlyoutPalette implements CanvasBase<T> {

	protected String name;
	protected double zoom = 1.0;
	/** 0: default mode, 1: object selection mode. */
	protected int mode;
	protected boolean readOnly;
	protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private AbstractEditPartFactory editPartFactory;

	/** Creates an editor, read-only or not, with its own edit domain. */
	public AbstractEditor(boolean readOnly) {
		this.readOnly = readOnly;
		// The edit domain must exist before createPartControl configures the viewer.
		setEditDomain(new DefaultEditDomain(this));
	}

	/** Creates the edit-part factory of this editor; called once, before the viewer exists. */
	protected abstract AbstractEditPartFactory initializeEditPartFactory();

	/** Restores the canvas from its document; runs before the viewer is created. */
	public abstract void resolveCanvasDocument(XmlCanvasDescriptor descriptor);

	/** Writes the canvas into its document. */
	public abstract void saveCanvasDetails(XmlCanvasDescriptor descriptor);

	/** The edit-part factory of this editor. */
	public AbstractEditPartFactory getEdiPartFactory() {
		// Created on first request and then kept. Callers may ask for it while the viewer is being
		// configured.
		if (editPartFactory == null)
			editPartFactory = initializeEditPartFactory();
		return editPartFactory;
	}

	/** Reads the input's canvas document, then builds the viewer. */
	public void createPartControl(Composite parent) {
		// The document is resolved before super.createPartControl, so the viewer is built from the
		// restored canvas.
		XmlCanvasDescriptor descriptor = getXmlDescriptor();
		if (descriptor != null)
			resolveCanvasDocument(descriptor);
		super.createPartControl(parent);
	}

	/** Writes the canvas into the input's document. */
	public void doSave(IProgressMonitor monitor) {
		XmlCanvasDescriptor descriptor = getXmlDescriptor();
		// Inputs without a canvas document are not saved at all.
		if (descriptor != null)
			saveCanvasDetails(descriptor);
	}

	/**
	 * False: a canvas has no unsaved state of its own. The command stack is shared by all canvases,
	 * so its dirty state says nothing about this one, and a deleted view is saved when it is deleted.
	 */
	public boolean isDirty() {
		return false;
	}

	/**
	 * Only a DefaultEditorInput carries a canvas document; any other input gives null.
	 */
	private XmlCanvasDescriptor getXmlDescriptor() {
		if (getEditorInput() instanceof DefaultEditorInput)
			return ((DefaultEditorInput) getEditorInput()).getXmlDescriptor();
		return null;
	}

	/** Tells whether the canvas refuses changes. */
	public boolean isReadOnly() {
		return readOnly;
	}

	/** Stores the zoom of the canvas. */
	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	/** Renames the canvas, updates the part name and fires "CanvasName". */
	public void rename(String name) {
		this.name = name;
		// The part name comes from toString, so the name field is set first.
		setPartName(toString());
		// With a null old value, the event fires even when the name does not change.
		listeners.firePropertyChange("CanvasName", null, name);
	}
}
