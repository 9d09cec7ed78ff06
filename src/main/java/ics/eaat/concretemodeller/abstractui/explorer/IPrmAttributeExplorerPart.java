/*
 * Tree edit part for an IPrmAttribute, shown as a leaf labelled with the attribute's name and the
 * workbench's shared element icon.
 */
package ics.eaat.concretemodeller.abstractui.explorer;

import ics.eaat.concretemodeller.model.IPrmAttribute;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class IPrmAttributeExplorerPart extends AbstractExplorerTreeEditPart {

	@SuppressWarnings("unchecked")
	@Override
	protected List getModelChildren() {
		// A fresh empty list on each call, so an attribute never has child parts.
		return new ArrayList();
	}
	
	@Override
	public void refreshVisuals() {
		IPrmAttribute model = (IPrmAttribute) getModel();
		
		setWidgetText(model.getName());
		setWidgetImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT));
	}
	
	/**
	 * Events are ignored, so the label changes only when refreshVisuals is called on this part
	 * from elsewhere.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		
	}
}
