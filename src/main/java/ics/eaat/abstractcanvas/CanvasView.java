package ics.eaat.abstractcanvas;

/**
 * A view of the model: the editor that shows it, its canvas while open and its canvas document.
 */
public class CanvasView {

	private String editorId;
	/**
	 * Null while the view is not open. CanvasZoomCommand reads it to find the view's current
	 * canvas.
	 */
	private CanvasBase canvasBase;
	private XmlCanvasDescriptor xmlDescriptor;

	/** Creates a view shown by the editor editorId. */
	public CanvasView(String editorId) {
		// The editor id is fixed for the view's life. The canvas and the document are set later.
		this.editorId = editorId;
	}

	/** The id of the editor showing the view. */
	public String getEditorId() {
		return editorId;
	}

	/** The canvas of the view, null while it is not open. */
	public CanvasBase getCanvasBase() {
		return canvasBase;
	}

	/** Sets the canvas of the view. */
	public void setCanvasBase(CanvasBase canvasBase) {
		this.canvasBase = canvasBase;
	}

	/** The canvas document of the view. */
	public XmlCanvasDescriptor getXmlDescriptor() {
		return xmlDescriptor;
	}

	/** Sets the canvas document of the view. */
	public void setXmlDescriptor(XmlCanvasDescriptor xmlDescriptor) {
		this.xmlDescriptor = xmlDescriptor;
	}
}
