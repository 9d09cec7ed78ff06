package ics.eaat.concretemodeller.abstractui.explorer;

import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.concretemodeller.controller.Controller;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class PrmClassExplorerTreePart extends AbstractExplorerTreeEditPart {

	@SuppressWarnings("unchecked")
	@Override
	protected List getModelChildren() {
		PrmClass model = (PrmClass) getModel();
		
		// Children are looked up through the controller by type, not held by the PrmClass itself.
		List childList = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().getIPrmClassOfType(model);
		
		return childList;
	}
	
	@Override
	public void refreshVisuals() {
		PrmClass model = (PrmClass) getModel();
		
		setWidgetText(model.getName());
		setWidgetImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT));
	}

	/**
	 * Empty, so this part never refreshes itself from events; ModelTreePart refreshes it from
	 * outside.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
	}
}
