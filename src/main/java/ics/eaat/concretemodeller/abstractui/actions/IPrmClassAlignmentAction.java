package ics.eaat.concretemodeller.abstractui.actions;

import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.ArrayList;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Aligns the selected classes and templates to the last of them, as GEF's AlignmentAction does;
 * other selected parts, such as attributes, are left out instead of disabling the action.
 */
public class IPrmClassAlignmentAction extends SelectionAction {

	private int alignment;

	/**
	 * Creates a new action
	 * @param part the <code>IWorkbenchPart</code> containing this action
	 * @param alignment a PositionConstants alignment: LEFT, RIGHT, TOP, BOTTOM, CENTER or MIDDLE
	 */
	public IPrmClassAlignmentAction(IWorkbenchPart part, int alignment) {
		super(part);
		this.alignment = alignment;
		// An alignment outside these six cases leaves the id and text unset.
		switch (alignment) {
		case PositionConstants.LEFT:
			setId(GEFActionConstants.ALIGN_LEFT);
			setText("Align Left");
			break;
		case PositionConstants.RIGHT:
			setId(GEFActionConstants.ALIGN_RIGHT);
			setText("Align Right");
			break;
		case PositionConstants.TOP:
			setId(GEFActionConstants.ALIGN_TOP);
			setText("Align Top");
			break;
		case PositionConstants.BOTTOM:
			setId(GEFActionConstants.ALIGN_BOTTOM);
			setText("Align Bottom");
			break;
		case PositionConstants.CENTER:
			setId(GEFActionConstants.ALIGN_CENTER);
			setText("Align Center");
			break;
		case PositionConstants.MIDDLE:
			setId(GEFActionConstants.ALIGN_MIDDLE);
			setText("Align Middle");
			break;
		}
	}

	/**
	 * The alignment command for the selected class and template parts, or null unless there are at
	 * least two of them and they share one parent.
	 */
	private Command createAlignmentCommand() {
		ArrayList<GraphicalEditPart> parts = new ArrayList<GraphicalEditPart>();
		for (Object o : getSelectedObjects()) {
			// Non-graphical parts and parts showing other models are dropped rather than disabling
			// the action.
			if (o instanceof GraphicalEditPart && ((EditPart) o).getModel() instanceof ITemplateComponent)
				parts.add((GraphicalEditPart) o);
		}
		// With fewer than two parts there is nothing to align to.
		if (parts.size() < 2)
			return null;
		for (GraphicalEditPart part : parts) {
			// Selected parts under different parents make the command null, which disables the
			// action.
			if (part.getParent() != parts.get(0).getParent())
				return null;
		}
		// The primary (last) part stays where it is; the others line up with its bounds.
		GraphicalEditPart primary = parts.get(parts.size() - 1);
		// A copy, so translateToAbsolute does not move the figure's own bounds. The precision form
		// keeps fractional values under zoom.
		Rectangle rect = new PrecisionRectangle(primary.getFigure().getBounds());
		// The alignment rectangle goes into the request in absolute coordinates.
		primary.getFigure().translateToAbsolute(rect);
		AlignmentRequest request = new AlignmentRequest(RequestConstants.REQ_ALIGN);
		request.setAlignment(alignment);
		request.setAlignmentRectangle(rect);
		// The action text, such as "Align Left", becomes the label of the compound command.
		CompoundCommand cc = new CompoundCommand(getText());
		for (GraphicalEditPart part : parts)
			cc.add(part.getCommand(request));
		return cc;
	}

	/**
	 * Enabled when the alignment command can be executed.
	 */
	protected boolean calculateEnabled() {
		Command cmd = createAlignmentCommand();
		// The command is null for fewer than two parts or for mixed parents.
		return cmd != null && cmd.canExecute();
	}

	/**
	 * Aligns the parts.
	 */
	public void run() {
		// The command is rebuilt from the selection current at run time.
		execute(createAlignmentCommand());
	}
}
