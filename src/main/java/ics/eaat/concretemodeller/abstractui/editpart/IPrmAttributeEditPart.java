/*
 * Shows a single attribute as a figure labelled with its name and colored from its calculated
 * background and foreground. A VALUE_CHANGED event re-applies those colors; the name is set only
 * when the figure is created. The part installs no edit policies and answers the OCL-influence
 * request with its own command. In canvas mode 1 it hands request targeting to its parent part.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.abstractui.actions.AttributeOCLInfluenceAction;
import ics.eaat.concretemodeller.abstractui.command.AttributeOCLInfluenceCommand;
import ics.eaat.concretemodeller.abstractui.figure.IPrmAttributeFigure;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.model.IPrmAttribute;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.graphics.RGB;

/**
 * EditPart for the IPrmAttribute
 */



public class IPrmAttributeEditPart extends AbstractPart {
	
	
	public IPrmAttributeEditPart(CanvasBase cb) {
		super(cb);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("VALUE_CHANGED")) {
			refreshVisuals();
		}
	}
	@Override
	protected IFigure createFigure() {
		IPrmAttributeFigure figure = new IPrmAttributeFigure();
		IPrmAttribute iAttribute = (IPrmAttribute) getModel();
		figure.setName(iAttribute.getName());
		return figure;
	}

	@Override
	protected void createEditPolicies() {
		
	}
	
	@Override
	public Command getCommand(Request request){
		// Requests whose type equals the action ID become a command on this attribute. Others go
		// to super, which finds no installed policies here and so returns null.
		if(request.getType().equals(AttributeOCLInfluenceAction.ID)){
			return new AttributeOCLInfluenceCommand((IPrmAttribute)getModel());
		}
		return super.getCommand(request);
	}
	
	public void setFigureVisible(boolean visible) {
		getFigure().setVisible(visible);
	}
	
	private ConcreteCanvasBase<?> getCanvasBase() {
		// The cast requires the main canvas to be a ConcreteCanvasBase; getTargetEditPart depends
		// on it to read the current mode.
		return (ConcreteCanvasBase<?>) getMainCanvas();
	}
	
	@Override
	public EditPart getTargetEditPart(Request request) {
		// in mode 1 requests are handled by the parent part
		if(getCanvasBase().getCurrentMode() == 1){
			return getParent();
		}
		return super.getTargetEditPart(request);
	}
	
	@Override
	protected void refreshVisuals() {
		IPrmAttribute iprmAttribute = (IPrmAttribute) getModel();
		RGB bgColor = iprmAttribute.getCalculatedBackground();
		RGB fgColor = iprmAttribute.getCalculatedForeground();
		IPrmAttributeFigure figure  = (IPrmAttributeFigure) getFigure();
		// Both colors are read from the model on each refresh and set on the figure before the
		// base refresh runs.
		figure.setBackground(bgColor);
		figure.setForeground(fgColor);
		super.refreshVisuals();
	}
	
	
}
