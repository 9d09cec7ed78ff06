package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.TextNode;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Edit part for a free text node: a label in a vertical toolbar layout, styled from the TextNode
 * model.
 */
public class TextNodeEditPart extends AbstractPart {

	private IFigure figure;

	public TextNodeEditPart(CanvasBase cb) {
		super(cb);
	}

	/**
	 * Initialised at construction, so refreshVisuals may be called before createFigure has run
	 * without hitting a null label.
	 */
	private Label labelText = new Label();

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}

	@Override
	protected IFigure createFigure() {

		figure = new Figure();

		figure.setLayoutManager(new ToolbarLayout(false));
		figure.add(labelText);

		labelText.setText(this.getText());
		// Builds a new SWT Color and Font on every call and never disposes them, so each refresh
		// allocates fresh system resources.
		figure.setBackgroundColor(new Color(null, getTextNode().getBgColor()));
		labelText.setForegroundColor(new Color(null, getTextNode().getFgColor()));
		labelText.setFont(new Font(null, getTextNode().getFont()));
		labelText.setOpaque(true);

		return figure;

	}

	public String getText() {
		TextNode txtNode = (TextNode) getModel();
		String name = txtNode.getText();
		return name;
	}

	public TextNode getTextNode() {
		return (TextNode) getModel();
	}

	@Override
	protected void createEditPolicies() {

	}

	@Override
	protected void refreshVisuals() {
		this.labelText.setText(this.getText());
		this.figure.setBackgroundColor(new Color(null, this.getTextNode().getBgColor()));
		this.labelText.setForegroundColor(new Color(null, this.getTextNode().getFgColor()));
		this.labelText.setFont(new Font(null, this.getTextNode().getFont()));
		figureSetLayout(rect);
	}

	public void figureSetLayout(Rectangle rect) 
	{
		// Width and height of -1 let the parent layout use the figure's preferred size, so only
		// the position is kept. The rectangle passed in is changed in place.
		if (rect != null && getParent() != null) 
		{
			rect.height = -1;
			rect.width = -1;
			figure.getParent().setConstraint(figure, rect);
		}
	}
}
