/*
 * Draws a template as a bordered box with a name label, a <<meta name>> label and one
 * CompartmentFigure for each distinct compartment type among the template's attributes. The add
 * and remove overrides send attribute figures into the compartment that matches their attribute's
 * type, while every other child is handled by the normal figure code. The compartment table is
 * filled once in the constructor, so only types present at construction time get a compartment.
 */
package ics.eaat.concretemodeller.abstractui.figure;

import ics.eaat.abstractmodeller.abstractui.figure.CompartmentFigure;
import ics.eaat.concretemodeller.model.ITemplate;
import ics.eaat.concretemodeller.model.ITemplateAttribute;

import java.util.Hashtable;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

public class ITemplateFigure extends Figure {

	private Label labelName = new Label();
	private Label metaName = new Label();
	private CompartmentFigure attributesCompartment;
	private ITemplate template;
	/**
	 * Maps each compartment type to its compartment figure; add and remove look up attribute
	 * figures here.
	 */
	private Hashtable<Object, CompartmentFigure> compartmentTable = new Hashtable<Object, CompartmentFigure>();

	public ITemplateFigure(ITemplate template) {

		this.template = template;

		ToolbarLayout layout = new ToolbarLayout();
		layout.setSpacing(2);
		setLayoutManager(layout);

		labelName.setForegroundColor(ColorConstants.darkGray);
		labelName.setFont(FigureResources.getFont(
				new FontData("Segoe UI", 10, SWT.BOLD)));

		metaName.setForegroundColor(ColorConstants.darkGray);
		metaName.setFont(FigureResources.getFont(
				new FontData("Segoe UI", 10, SWT.NORMAL)));

		//add one attributes compartment per compartment type

		for (ITemplateAttribute attribute : template.getTemplateComponentAttributes()) {
			Object type = attribute.getCompartmentType();
			// Duplicate types reuse the first compartment: attributes of types A, B, A yield two
			// compartments. Each new one goes in at index 0, so B ends up above A.
			if(!compartmentTable.containsKey(type)){
				CompartmentFigure compartmentFig = new CompartmentFigure();
				add(compartmentFig, 0);
				compartmentTable.put(type, compartmentFig);
			}
		}

		// These go in at index 0 after the compartments, giving the order meta name, name, then
		// the compartments.
		add(labelName,0);
		add(metaName, 0);

		setBackgroundColor(FigureResources.getColor(new RGB(247, 247, 221)));
		setBorder(new LineBorder(1));
		setOpaque(true);
		setSize(150, 150);
	}

	public void setName(String text){
		labelName.setText(text);
	}

	public void setColor(RGB rgb) {
		setBackgroundColor(FigureResources.getColor(rgb));
	}

	public Label getNameLabel(){
		return labelName;
	}

	public void setMetaName(String text) {
		// For example "Entity" is shown as "<<Entity>>".
		metaName.setText("<<" + text + ">>");
	}

	public void setLayout(Rectangle rect) {
		if(rect != null && getParent() != null){
			// Width and height of -1 make the parent's layout use the preferred size, keeping only
			// the position.
			rect.height=-1;
			rect.width=-1;
			getParent().setConstraint(this, rect);
		}
	}
	
	public void add(IFigure figure, Object constraint, int index){
		
		// Attribute figures ignore the constraint and index and are appended to their type's
		// compartment. A type with no compartment means the figure is dropped without being added
		// anywhere.
		if(figure instanceof ITemplateAttributeFigure){
			ITemplateAttributeFigure attributeFig = (ITemplateAttributeFigure)figure;
			Object type = attributeFig.getAttribute().getCompartmentType();
			CompartmentFigure compartmentFig = compartmentTable.get(type);
			if(compartmentFig != null){
				compartmentFig.add(figure);
			}
		}else{
			// The constructor's own adds of compartments and labels also come through this
			// override and reach this branch.
			super.add(figure, constraint, index);
		}
	}
	
	public void remove(IFigure figure){
		// Mirrors add so that an attribute figure is taken from the compartment it was placed in,
		// not from this figure's direct children.
		if(figure instanceof ITemplateAttributeFigure){
			ITemplateAttributeFigure attributeFig = (ITemplateAttributeFigure)figure;
			Object type = attributeFig.getAttribute().getCompartmentType();
			CompartmentFigure compartmentFig = compartmentTable.get(type);
			if(compartmentFig != null){
				compartmentFig.remove(figure);
			}
		}else{
			super.remove(figure);
		}
	}
}
