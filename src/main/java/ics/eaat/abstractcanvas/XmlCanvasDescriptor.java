package ics.eaat.abstractcanvas;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The document of a canvas: a DOM document whose root "Canvas" carries the attributes "name" and
 * "mode" and whose "Details" child holds what the editor saved (its "Contents" element).
 */
public class XmlCanvasDescriptor {

	private Document document;
	private Element details;

	/** Creates an empty canvas document. */
	public XmlCanvasDescriptor() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// Wrapped as unchecked, so callers need not catch a parser configuration failure.
			throw new IllegalStateException(e);
		}
		// The root exists from construction on, so the attribute getters always have a document
		// element.
		document.appendChild(document.createElement("Canvas"));
	}

	/** The canvas name ("" when unset). */
	public String getName() {
		// DOM's getAttribute returns "" for a missing attribute.
		return document.getDocumentElement().getAttribute("name");
	}

	/** Sets the canvas name. */
	public void setName(String name) {
		document.getDocumentElement().setAttribute("name", name);
	}

	/** The canvas mode number as text ("" when unset). */
	public String getMode() {
		return document.getDocumentElement().getAttribute("mode");
	}

	/** Sets the canvas mode number as text. */
	public void setMode(String mode) {
		document.getDocumentElement().setAttribute("mode", mode);
	}

	/** A new element of this document, not yet attached. */
	public Element createNewNodeElement(String tagName) {
		return document.createElement(tagName);
	}

	/** Puts the element under the details node, replacing what an earlier save put there. */
	public void AddNodeToDetail(Element element) {
		// Details is created on the first add and appended after the root's existing children.
		if (details == null)
			details = (Element) document.getDocumentElement().appendChild(document.createElement("Details"));
		// Emptied first, so each save leaves exactly one element under Details.
		while (details.hasChildNodes())
			details.removeChild(details.getFirstChild());
		// The element must come from this document (see createNewNodeElement). DOM rejects
		// elements of another document.
		details.appendChild(element);
	}

	/** The details node, null until something was added. */
	public Element getDetailsNode() {
		return details;
	}
}
