/*
 * Shows one template attribute as a figure whose name and colours follow the model. While active,
 * the part listens to the shared Controller and refreshes on every property change it broadcasts.
 * Colours and adapter lookups both come from the attribute returned by getIPrmAttribute, not from
 * the template attribute itself.
 */
package ics.eaat.concretemodeller.abstractui.editpart;

import ics.eaat.abstractcanvas.AbstractPart;
import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.concretemodeller.abstractui.figure.ITemplateAttributeFigure;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.ITemplateAttribute;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.PlatformUI;

public class ITemplateAttributeEditPart extends AbstractPart 
{
    /**
     * Creates an ITemplateAttributeEditPart
     * @param cb the canvas this part belongs to
     */
    public ITemplateAttributeEditPart(CanvasBase cb)
    {
        super(cb);
    }
  
    @Override
    public void propertyChange(PropertyChangeEvent evt) 
    {
        // Every event refreshes, whatever its property name.
        refreshVisuals();
    }
    
    @Override
    public void activate()
    {
        super.activate();
        
        Controller c = Controller.getIntance(PlatformUI.getWorkbench());
        // Listening stops in deactivate, so a removed part no longer refreshes.
        c.addPropertyChangeListener(this);
    }
    
    @Override
    public void deactivate()
    {
        super.deactivate();
        

        Controller c = Controller.getIntance(PlatformUI.getWorkbench());
        c.removePropertyChangeListener(this);
    }

    @Override
  public Object getAdapter(Class key)
  {
    IAdapterManager am = Platform.getAdapterManager();    
    // Adapter requests are resolved against the underlying attribute, so callers see its adapters
    // rather than those of this template attribute.
    return am.getAdapter(((ITemplateAttribute)getModel()).getIPrmAttribute(), key);
  }
    
    @Override
    protected IFigure createFigure() 
    {
        ITemplateAttribute attribute = (ITemplateAttribute)this.getModel();
        
        ITemplateAttributeFigure fig = new ITemplateAttributeFigure(attribute);
        
        fig.setName(attribute.getName());
        
        return fig;
    }
    
    @Override
    protected void refreshVisuals() 
    {
        ITemplateAttribute attribute = (ITemplateAttribute)getModel();
      ITemplateAttributeFigure fig = (ITemplateAttributeFigure)getFigure();
      
       // Colours are recomputed from the underlying attribute on each refresh.
       RGB bg = attribute.getIPrmAttribute().getCalculatedBackground();
       RGB fg = attribute.getIPrmAttribute().getCalculatedForeground();
      
      fig.setBackground(bg);
      fig.setForeground(fg);
      
        fig.setName(attribute.getName());
    }

    /**
     * With no policies installed, this part contributes no commands for requests.
     */
    @Override
    protected void createEditPolicies()
    {

    }
}
