/*
 * Retarget placeholder taking its id and label from AttributeOCLInfluenceAction, so the active
 * part's handler with that id runs it.
 */
package ics.eaat.concretemodeller.abstractui.actions;

import org.eclipse.ui.actions.RetargetAction;

public class AttributeOCLInfluenceActionRetargeted extends RetargetAction
{
    
    public AttributeOCLInfluenceActionRetargeted()
    {
        super(AttributeOCLInfluenceAction.ID,AttributeOCLInfluenceAction.TEXT);       
    }
    
}
