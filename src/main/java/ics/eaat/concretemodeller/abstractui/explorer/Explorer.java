/*
 * Outline page that shows the controller's access object as a GEF tree, with one edit part per
 * model element made by ExplorerEditPartFactory.
 */
package ics.eaat.concretemodeller.abstractui.explorer;

import ics.eaat.concretemodeller.controller.Controller;

import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class Explorer extends  ContentOutlinePage{

	public Explorer() {
		super(new TreeViewer());
		
	}
	
	@Override
	public void createControl(Composite parent) {
		// The superclass builds the tree control first, and the factory must be set before
		// setContents, which asks the factory for the root part.
		super.createControl(parent);
		this.getViewer().setEditPartFactory(new ExplorerEditPartFactory());
		this.getViewer().setContents(Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess());
	}

}
