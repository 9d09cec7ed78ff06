/*
 * Draws a class element as a bordered 150 by 150 box with a bold name label, a class-name label
 * and an image figure, stacked by a ToolbarLayout. Callers fill it through the text, icon and
 * colour setters. setShape switches between an image-based look and the plain bordered box.
 * setLayout and setShape both read the parent, so the figure must already be added to one.
 */
package ics.eaat.concretemodeller.abstractui.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public class IPrmClassFigure extends Figure {

	private Label labelName = new Label();
	private Label className = new Label();
	private ImageFigure backgroundImgFigure = null;

	public IPrmClassFigure() {
		ToolbarLayout layout = new ToolbarLayout();
		layout.setSpacing(2);
		setLayoutManager(layout);

		labelName.setForegroundColor(ColorConstants.darkGray);
		labelName.setFont(FigureResources.getFont(
				new FontData("Segoe UI", 10, SWT.BOLD)));

		className.setForegroundColor(ColorConstants.darkGray);
		className.setFont(FigureResources.getFont(
				new FontData("Segoe UI", 10, SWT.NORMAL)));

		backgroundImgFigure = new ImageFigure();

		// Each add at index 0 goes in front of the earlier ones, so the final child order is
		// image, class name, then name label.
		add(labelName,0);
		add(className, 0);
		add(backgroundImgFigure,0);

		setBackgroundColor(FigureResources.getColor(new RGB(247, 247, 221)));
		setBorder(new LineBorder(1));
		setOpaque(true);
		setSize(150, 150);
	}

	public void setColor(Color color) {
		setBackgroundColor(color);
	}

	public void setName(String text){
		labelName.setText(text);
	}
	public Label getNameLabel(){
		return labelName;
	}

	public void setClassName(String text) {
		// For example "Actor" is shown as "<<Actor>>".
		className.setText("<<" + text + ">>");
	}

	public void setIconImage(Image img){
		className.setIcon(img);
		className.setOpaque(true);
		className.revalidate();
	}

	public void setShape(Image img){

		backgroundImgFigure.setImage(img);

		// With an image the box loses its border and takes the parent's background, and the
		// class-name icon is cleared; without one the border comes back.
		if(img != null){
			setBorder(null);
			setBackgroundColor(getParent().getBackgroundColor());//TODO should be the same color of the GEF editor
			setIconImage(null);
		}else{
			setBorder(new LineBorder(1));
		}
		revalidate();
	}

	public void removeNamelabel(){
		remove(labelName);
	}
	public void addNamelabel(){
		add(labelName,0);
	}

	/**
	 * A null colour leaves the current background untouched.
	 */
	public void setColor(RGB rgb) {
		if(rgb != null){
			setBackgroundColor(FigureResources.getColor(rgb));
		}
	}
	public void setLayout(Rectangle rect) {
		if(rect != null && getParent() != null){
			// Width and height of -1 ask the parent's XY-style layout to use the preferred size,
			// so only the position from the rectangle is kept.
			rect.height=-1;
			rect.width=-1;
			getParent().setConstraint(this, rect);
		}
	}
	/**
	 * Re-adding at index 0 in this order restores the constructor's child order, including a name
	 * label taken out by removeNamelabel; adding the image figure again first detaches it from its
	 * current place.
	 */
	public void reshape(){
		remove(labelName);
		remove(className);
		add(labelName, 0);
		add(className, 0);
		add(backgroundImgFigure,0);
		
	}
}
