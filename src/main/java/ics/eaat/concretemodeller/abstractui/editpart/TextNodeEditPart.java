/*
 * Draws a TextNode as a plain figure holding one vertically laid-out label. Text, background,
 * foreground and font are copied from the node when the figure is created and again on every
 * property change. figureSetLayout passes the bounds to the parent figure with width and height
 * set to -1.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.TextNode;
import ics.eaat.concretemodeller.abstractui.figure.FigureResources;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public class TextNodeEditPart extends AbstractPart {

	/**
	 * Kept so refreshVisuals and figureSetLayout can reach the figure returned by createFigure.
	 */
	private IFigure figure;

	public TextNodeEditPart(CanvasBase cb) {
		super(cb);
	}

	/**
	 * Created with the part and reused for its whole life; only its text and styling change.
	 */
	private Label labelText = new Label();

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		refreshVisuals();
	}

	@Override
	protected IFigure createFigure() {

		figure = new Figure();

		// false gives a vertical stack.
		figure.setLayoutManager(new ToolbarLayout(false));
		figure.add(labelText);

		labelText.setText(this.getText());
		// Colours and font are the shared ones of their values, so refreshing allocates no new
		// system resources.
		figure.setBackgroundColor(FigureResources.getColor(getTextNode().getBgColor()));
		labelText.setForegroundColor(FigureResources.getColor(getTextNode().getFgColor()));
		labelText.setFont(FigureResources.getFont(getTextNode().getFont()));
		labelText.setOpaque(true);

		return figure;

	}

	public String getText() {
		return getTextNode().getText();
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
		this.figure.setBackgroundColor(FigureResources.getColor(this.getTextNode().getBgColor()));
		this.labelText.setForegroundColor(FigureResources.getColor(this.getTextNode().getFgColor()));
		this.labelText.setFont(FigureResources.getFont(this.getTextNode().getFont()));
		figureSetLayout(rect);
	}

	public void figureSetLayout(Rectangle rect) 
	{
		// Does nothing when there are no bounds or the part has no parent.
		if (rect != null && getParent() != null) 
		{
			// Under an XYLayout, -1 width and height mean the figure's preferred size, so the box
			// fits the text.
			rect.height = -1;
			rect.width = -1;
			figure.getParent().setConstraint(figure, rect);
		}
	}
}
