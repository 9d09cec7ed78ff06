package ics.eaat.concretemodeller.abstractui.application;

import ics.eaat.concretemodeller.abstractui.explorer.ModelTreePart;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The modeller perspective: model explorer on the left with the meta templates below it, editor
 * area in the middle, outline on the right and the Properties view below.
 */
public class Perspective implements IPerspectiveFactory {

	/** The perspective id, as declared in plugin.xml. */
	public static final String ID = "ics.eaat.concretemodeller.abstractui.perspective";

	/**
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(true);
		// The explorer takes the left 22% of the space around the editor area.
		layout.addView(ModelTreePart.ID, IPageLayout.LEFT, 0.22f, editorArea);
		// The meta templates take the bottom 30% of the explorer column, and the explorer keeps
		// the top 70%.
		layout.addView(MetaTemplateView.ID, IPageLayout.BOTTOM, 0.7f, ModelTreePart.ID);
		// Properties takes the bottom 30% under the editor area.
		layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, 0.7f, editorArea);
		// This is added after Properties, so the outline takes the right 25% of the remaining
		// upper part only and sits beside the editor, above Properties.
		layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.RIGHT, 0.75f, editorArea);
	}
}
