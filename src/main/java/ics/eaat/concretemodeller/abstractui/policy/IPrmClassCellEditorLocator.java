package ics.eaat.concretemodeller.abstractui.policy;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Text;

/**
 * Places the direct-edit text box over the name label of a class or template figure.
 */
public class IPrmClassCellEditorLocator implements CellEditorLocator {

	private Label label;

	/**
	 * Creates a locator for the given name label
	 * @param label the label the editor covers
	 */
	public IPrmClassCellEditorLocator(Label label) {
		this.label = label;
	}

	/**
	 * Sets the editor's bounds to the label's, in viewer coordinates, widened by the text trim.
	 */
	public void relocate(CellEditor cellEditor) {
		// The cell editor's control must be a Text, as a TextCellEditor's is, or the cast fails.
		Text text = (Text) cellEditor.getControl();
		// This is a copy, because translateToAbsolute changes the rectangle in place and the
		// label's own bounds must stay as they are.
		Rectangle rect = label.getBounds().getCopy();
		label.translateToAbsolute(rect);
		// The trim of an empty area has x and y as the negative border offsets and width and
		// height as the total border. A 2-pixel border gives (-2, -2, 4, 4), so a label at (10,
		// 10, 100, 20) puts the text at (8, 8, 104, 24).
		org.eclipse.swt.graphics.Rectangle trim = text.computeTrim(0, 0, 0, 0);
		text.setBounds(rect.x + trim.x, rect.y + trim.y, rect.width + trim.width, rect.height + trim.height);
	}
}
