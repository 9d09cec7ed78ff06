/*
 * A base class for GEF editors that share the controller's editing-domain command stack and keep
 * their own list of hidden references. Adding a reference that is already there, or removing one
 * that is absent, does nothing; each real change calls hiddenReferenceUpdated.
 */
package ics.eaat.concretemodeller.abstractui.editor;

import ics.eaat.abstractcanvas.AbstractEditor;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmReference;

import java.util.ArrayList;

import org.eclipse.ui.PlatformUI;

public abstract class ConcreteAbstractEditor<T> extends AbstractEditor<T> implements
		ConcreteCanvasBase<T> {
	protected ArrayList<IPrmReference> hiddenReferences;

	
	
	public ConcreteAbstractEditor() {
		super(false);
		// Uses the workbench controller's command stack, so undo and redo are shared with every
		// other user of that editing domain.
		getEditDomain().setCommandStack(Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().getCommandStack());
		hiddenReferences = new ArrayList<IPrmReference>();
	}

	@Override
	public void addToHiddenReferences(IPrmReference rs) {
		if (!hiddenReferences.contains(rs)) {
			hiddenReferences.add(rs);
			hiddenReferenceUpdated(rs);
			
		}
	}

	@Override
	public void removeHiddenReference(IPrmReference rs) {
		if (hiddenReferences.contains(rs)) {
			hiddenReferences.remove(rs);
			hiddenReferenceUpdated(rs);
		}
	}

	@Override
	public boolean isReferenceHidden(IPrmReference rs) {

		return hiddenReferences.contains(rs);

	}


	/**
	 * Runs after the list has changed, once per real add or remove.
	 */
	public abstract void hiddenReferenceUpdated(IPrmReference rs);
}
