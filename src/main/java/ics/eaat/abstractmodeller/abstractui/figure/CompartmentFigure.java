package ics.eaat.abstractmodeller.abstractui.figure;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;

/**
 * A compartment of a box figure: its children stacked vertically under a separating line.
 */
public class CompartmentFigure extends Figure {

	/** Creates an empty compartment. */
	public CompartmentFigure() {
		ToolbarLayout layout = new ToolbarLayout();
		// Children keep their preferred width instead of being stretched across the compartment.
		layout.setStretchMinorAxis(false);
		layout.setSpacing(2);
		setLayoutManager(layout);
		setBorder(new AbstractBorder() {
			public Insets getInsets(IFigure figure) {
				// The insets are in top, left, bottom, right order. The top inset keeps the
				// children clear of the separating line.
				return new Insets(3, 3, 2, 3);
			}

			public void paint(IFigure figure, Graphics graphics, Insets insets) {
				tempRect.setBounds(getPaintRectangle(figure, insets));
				// Only the top edge is drawn, as the separator from what lies above.
				graphics.drawLine(tempRect.getTopLeft(), tempRect.getTopRight());
			}
		});
	}
}
