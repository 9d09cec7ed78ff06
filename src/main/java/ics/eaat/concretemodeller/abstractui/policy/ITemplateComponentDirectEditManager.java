package ics.eaat.concretemodeller.abstractui.policy;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.swt.widgets.Text;

/**
 * Direct edit of a component's name: the cell editor starts with the name label's text, selected,
 * in the label's font.
 */
public class ITemplateComponentDirectEditManager extends DirectEditManager {

	private Label label;

	/**
	 * Creates the manager
	 * @param source the part whose name is edited
	 * @param editorType the cell editor class, a TextCellEditor
	 * @param locator places the editor
	 * @param label the name label
	 */
	public ITemplateComponentDirectEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator, Label label) {
		super(source, editorType, locator);
		this.label = label;
	}

	/**
	 * Fills the editor with the current name.
	 */
	protected void initCellEditor() {
		getCellEditor().setValue(label.getText());
		// The editor's control must be a Text, as a TextCellEditor's is, or the cast fails.
		Text text = (Text) getCellEditor().getControl();
		// The same font as the label keeps the text from changing size when editing starts.
		text.setFont(label.getFont());
		// All the text is selected, so typing replaces the whole name.
		text.selectAll();
	}
}
