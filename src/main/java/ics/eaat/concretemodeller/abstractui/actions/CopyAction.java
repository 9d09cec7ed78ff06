package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.utilities.BiTuple;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copy puts the selected components with their bounds on the clipboard for PasteAction; the view
 * and the model stay unchanged.
 */
public class CopyAction extends SelectionAction {

	private Clipboard clip;

	private DefaultEditor editor;

	/**
	 * Creates a new action
	 * @param editor the editor whose selection is copied
	 */
	public CopyAction(DefaultEditor editor) {
		super(editor);
		this.editor = editor;
		setId(ActionFactory.COPY.getId());
		setText("Copy");
		// The clipboard holds a native resource on the workbench display. dispose releases it.
		clip = new Clipboard(getWorkbenchPart().getSite().getShell().getDisplay());
	}

	/**
	 * Puts the selected components and their bounds on the clipboard, as CutAction does.
	 */
	public void run() {
		List parts = getSelectedObjects();
		ArrayList<BiTuple<ITemplateComponent, Rectangle>> copyList = new ArrayList<BiTuple<ITemplateComponent, Rectangle>>();
		for (int i = 0; i < parts.size(); i++) {
			EditPart part = (EditPart) parts.get(i);
			// Selected parts whose model is not an ITemplateComponent are passed over.
			if (part.getModel() instanceof ITemplateComponent) {
				ITemplateComponent component = (ITemplateComponent) part.getModel();
				// The bounds are read at copy time, so a paste refers to where the original stood
				// when it was copied.
				copyList.add(new BiTuple<ITemplateComponent, Rectangle>(component, editor.getObjectLocation(component)));
			}
		}
		// An empty list puts nothing on the clipboard, so contents copied earlier stay.
		if (!copyList.isEmpty())
			clip.setContents(new Object[]{copyList}, new Transfer[]{TemplateTransfer.getInstance()});
	}

	/**
	 * Enabled when every selected part shows a model node.
	 */
	protected boolean calculateEnabled() {
		// An empty selection disables copy.
		if (getSelectedObjects().isEmpty()) {
			return false;
		}
		List parts = getSelectedObjects();
		for (int i = 0; i < parts.size(); i++) {
			Object o = parts.get(i);
			// One part that is not an EditPart, or that shows no ModelNode, disables copy for the
			// whole selection.
			if (!(o instanceof EditPart) || !(((EditPart) o).getModel() instanceof ModelNode)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Releases the clipboard with the action.
	 */
	public void dispose() {
		// The clipboard is released before the super call.
		clip.dispose();
		super.dispose();
	}
}
