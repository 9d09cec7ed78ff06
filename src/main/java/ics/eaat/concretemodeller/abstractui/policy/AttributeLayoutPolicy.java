package ics.eaat.concretemodeller.abstractui.policy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy of a class or template figure: its attribute children can be selected but not
 * created, moved or resized, and the part is never a drop or move target, so drops and moves over
 * it reach the canvas below.
 */
public class AttributeLayoutPolicy extends LayoutEditPolicy {

	/**
	 * Gives each attribute selection feedback without drag or resize handles.
	 */
	protected EditPolicy createChildEditPolicy(EditPart child) {
		// Each attribute child gets this policy, which gives selection feedback only.
		NonResizableEditPolicy policy = new NonResizableEditPolicy();
		// Dragging is turned off, so an attribute can be selected but never dragged out of its
		// figure.
		policy.setDragAllowed(false);
		return policy;
	}

	/**
	 * Nothing is created inside a class or template.
	 */
	protected Command getCreateCommand(CreateRequest request) {
		return null;
	}

	/**
	 * Attributes keep their sorted order.
	 */
	protected Command getMoveChildrenCommand(Request request) {
		return null;
	}

	/**
	 * Never the target, so the canvas under the class or template takes the request.
	 */
	public EditPart getTargetEditPart(Request request) {
		return null;
	}
}
