/*
 * Tree edit part for an IPrmClass. It shows the class name with the shared element icon, lists the
 * class's attributes as children and hands delete requests to DeletePolicy. It reacts to the
 * class's property events by redrawing its label or rebuilding its children.
 */
package ics.eaat.concretemodeller.abstractui.explorer;

import ics.eaat.concretemodeller.abstractui.policy.DeletePolicy;
import ics.eaat.concretemodeller.model.IPrmAttribute;
import ics.eaat.concretemodeller.model.IPrmClass;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.gef.EditPolicy;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class IPrmClassExplorerTreePart extends AbstractExplorerTreeEditPart {

	@SuppressWarnings("unchecked")
	@Override
	protected List<IPrmAttribute> getModelChildren() {
		// The list is passed to GEF as it is; refreshChildren compares it with the current child
		// parts and adds or removes parts to match.
		return ((IPrmClass) getModel()).getIPrmAttributes();
	}
	
	@Override
	protected void createEditPolicies() {
		// In the component role, DeletePolicy answers the delete requests that reach this class
		// part.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeletePolicy());
	}
	
	@Override
	public void refreshVisuals() {
		IPrmClass model = (IPrmClass) getModel();
		
		setWidgetText(model.getName());
		setWidgetImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT));
	}
	
	/**
	 * Both the add and the remove events rebuild the children from getIPrmAttributes; a rename
	 * shows the new name; other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Names are compared by calling equals on the event's name, so an event with a null
		// property name throws a NullPointerException here.
		if(evt.getPropertyName().equals("PROPERTY_NAME"))
			refreshVisuals();
		if(evt.getPropertyName().equals("NodeAddChild"))
			refreshChildren();
		if(evt.getPropertyName().equals("NodeRemoveChild"))
			refreshChildren();
	}
}
