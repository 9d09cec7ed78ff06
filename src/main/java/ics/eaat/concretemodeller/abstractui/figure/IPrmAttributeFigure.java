/*
 * Draws one attribute entry as a small opaque figure holding a single dark-gray name label,
 * stacked by a vertical flow layout. The colour setters run their changes synchronously on the SWT
 * display thread. setLayout passes a position rectangle straight to the parent as this figure's
 * constraint, so the figure must already have a parent.
 */
package ics.eaat.concretemodeller.abstractui.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class IPrmAttributeFigure extends Figure {

	private Label labelName = new Label();
	public IPrmAttributeFigure() {

		FlowLayout layout = new FlowLayout();
		layout.setHorizontal(false);
		setLayoutManager(layout);

		labelName.setForegroundColor(ColorConstants.darkGray);
		labelName.setFont(FigureResources.getFont(
				new FontData("Segoe UI", 9, SWT.NORMAL)));

		add(labelName,0);

		setForegroundColor(ColorConstants.darkGray);

		setOpaque(true);
	}

	public void setName(String text){
		labelName.setText(text);
	}

	/**
	 * Blocks the caller until the UI thread has applied the change; a null colour makes the figure
	 * transparent instead of recolouring it.
	 */
	public void setBackground(final RGB rgb) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if(rgb != null){
					setBackgroundColor(FigureResources.getColor(rgb));
					setOpaque(true);
				}else{
					setOpaque(false);
				}

			}
		});
	}

	/**
	 * A null colour restores the default dark gray, while any given colour also makes the figure
	 * opaque.
	 */
	public void setForeground(final RGB rgb) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if(rgb != null){
					setForegroundColor(FigureResources.getColor(rgb));
					setOpaque(true);
				}else{
					setForegroundColor(ColorConstants.darkGray);
				}
			}
		});
	}

	public void setLayout(Rectangle rect) {
		// The rectangle is changed in place, so the caller's object also ends up with x and y of
		// -1 when x was exactly 10.
		if(rect.x == 10){//Avoid all positions set by default to the top left corner
			rect.x = -1;
			rect.y = -1;

		}
		getParent().setConstraint(this, rect);
	}


}
