/*
 * Tree edit part for an IPrm model. Its children are the PrmClass entries from
 * getPossibleIPrmsToCreate, and it shows only the shared element icon.
 */
package ics.eaat.concretemodeller.abstractui.explorer;

import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.concretemodeller.model.IPrm;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class IPrmExplorerPart extends AbstractExplorerTreeEditPart {

	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<PrmClass> getModelChildren() {
		IPrm model = (IPrm) getModel();
		
		ArrayList<PrmClass> list = model.getPossibleIPrmsToCreate();
		// A null list becomes an empty one, so GEF always gets a list to compare and builds no
		// children.
		if (list == null) list = new ArrayList<PrmClass>();

		return list;
	}
	
	@Override
	public void refreshVisuals() {
		IPrm model = (IPrm) getModel();
		
		setWidgetImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT));
	}
	
	/**
	 * Events are ignored, so the children change only when refresh is called on this part from
	 * elsewhere.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
	}
}
