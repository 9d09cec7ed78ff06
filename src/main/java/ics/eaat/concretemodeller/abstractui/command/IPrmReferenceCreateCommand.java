/*
 * Connects two IPrmClass nodes through a ReferenceSlot as an undoable GEF command. When built with
 * no arguments, it is filled in by setSourceNode, setTargetNode and setCanvasBase. On that path,
 * execute first offers to reveal references between the pair that the canvas hides; otherwise it
 * filters the candidate slots to available ones, picks one or asks the user, confirms the
 * direction for self references and connects. When built with a fixed slot, execute connects
 * directly. The controller creates the reference and undo removes it again, and a set canvas gets
 * its default tool selected after each execute.
 */
package ics.eaat.concretemodeller.abstractui.command;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.throwables.exceptions.FaultyPostconditionException;
import ics.eaat.abstractmodeller.utilities.BiTuple;
import ics.eaat.concretemodeller.controller.ConcreteCanvasBase;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmReference;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class IPrmReferenceCreateCommand extends Command
{
	private IPrmClass parent;
	private IPrmClass child;
	private ReferenceSlot reference;
	/**
	 * Reference returned by the controller on a successful connect; it stays null when nothing was
	 * connected, which keeps canUndo false.
	 */
	private IPrmReference iRef;
	/**
	 * True only for the no-argument constructor; it selects the interactive path in execute.
	 */
	private boolean determineReference;
	/**
	 * Candidate slots with their availability from parent to child. setSourceNode clears the list,
	 * setTargetNode rebuilds it, and the interactive path removes every entry that is not
	 * AVAILABLE.
	 */
	private ArrayList<BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability>> list;
	private CanvasBase<?> cb;
	
	public IPrmReferenceCreateCommand()
	{
		determineReference = true;
	}
	
	public IPrmReferenceCreateCommand(IPrmClass parent, IPrmClass child, ReferenceSlot reference)
	{
		this.parent = parent;
		this.child = child;
		this.reference = reference;
		list = parent.getPotentialReferenceSlots(child);
		determineReference = false;
	}
	
	/**
	 * Clears the candidates because they depend on both ends. Call this before setTargetNode;
	 * otherwise list stays null and the interactive path does nothing.
	 */
	public void setSourceNode(IPrmClass sourceNode)
	{
		parent = sourceNode;
		list = null;
	}

	public void setTargetNode(IPrmClass targetNode)
	{
		child = targetNode;
		// Candidates are only built for two distinct nodes that are both set, so after
		// setSourceNode a target equal to the source leaves list null.
		if (parent != null && child != null && child != parent)
		{
			list = parent.getPotentialReferenceSlots(child);
		}
	}
	
	public void setCanvasBase(CanvasBase<?> cb)
	{
		this.cb = cb;
	}
	
	public IPrmClass getParent()
	{
		return parent;
	}
	
	public IPrmClass getChild()
	{
		return child;
	}
	
	@Override
	public void execute()
	{
		System.out.println("execute");
		// A fixed-slot command with a null slot does nothing except reset the tool.
		if (determineReference)
		{
			determineRefeneceAndCreateConnection();
		}
		else if (reference != null)
		{
			connect();
		}
		if (cb != null)
		{
			cb.selectDefaultTool();
		}
	}
	
	private void connect()
	{
		try
		{
			if (reference != null)
			{
				boolean allowed = true;
				// Only a ConcreteCanvasBase can refuse the slot; with any other canvas, or with
				// none, the connection is allowed.
				if (cb instanceof ConcreteCanvasBase)
				{
					ConcreteCanvasBase ccb = (ConcreteCanvasBase)cb;
					allowed = ccb.isConnectionAllowed(reference);
				}
				if (allowed)
				{
					// An existing connection through the same slot is not created again, and iRef
					// then keeps its previous value.
					if (!parent.isConnectedWith(child, reference))
					{
						iRef = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().connectIPrmClasses(parent, child, reference);
					}
				}
				else
				{
					// The refusal is shown to the user and nothing is created.
					MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Association", "Association of type (" + reference.getLabel() + ") is not allowed");
				}
			}
		}
		catch(FaultyPostconditionException e)
		{
			// A failed postcondition in the controller is printed and reported in an error dialog,
			// and iRef is not updated.
			e.printStackTrace();
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Association", e.getMessage());
		}
	}
	
	private void determineRefeneceAndCreateConnection()
	{
		// Show existing hidden references if any
		if (parent != null && child != null && cb != null && list != null)
		{
			// Parent, child, canvas and candidates must all be set for anything to happen, and the
			// casts below expect the canvas to be a ConcreteCanvasBase. create turns false once a
			// hidden reference is revealed instead of a new one being made.
			boolean create = true;
			ArrayList<IPrmReference> alreadyAvailable = new ArrayList<IPrmReference>();
			for (IPrmReference ref : parent.getIPrmReferences())
			{
				// Matches references in either direction between the two nodes, but only those the
				// canvas currently hides.
				if (((ref.getParentIPrmClass() == parent && ref.getChildIPrmClass() == child) || (ref.getParentIPrmClass() == child && ref.getChildIPrmClass() == parent)) && ((ConcreteCanvasBase) cb).isReferenceHidden(ref))
				{
					alreadyAvailable.add(ref);
				}
			}
			
			if (!alreadyAvailable.isEmpty())
			{
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new LabelProvider());
				dialog.setElements(alreadyAvailable.toArray());
				dialog.setMultipleSelection(false);
				dialog.setTitle("There are already available associations between " + parent.getName() + " and " + child.getName() + ". Do you want to shown existing ones?");
				// Picking an entry reveals it and skips creating a new connection; cancelling or
				// picking nothing falls through to creation.
				if (dialog.open() == Window.OK)
				{
					Object[] result = dialog.getResult();
					if (result != null && result.length > 0)
					{
						create = false;
						for (Object obj : result)
						{
							((ConcreteCanvasBase) cb).removeHiddenReference((IPrmReference) obj);
						}
					}
				}
			}
			
			// Newly created references
			if (create)
			{
				// Filter illegal connection slots
				ArrayList<BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability>> copy = new ArrayList<BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability>>(list);
				// Entries are removed from list while the loop walks its copy, because removing
				// from the list being iterated would throw ConcurrentModificationException.
				for (BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability> tuple : copy)
				{
					if (tuple.secondParameter != IPrmClass.ConnectionAvailability.AVAILABLE)
					{
						list.remove(tuple);
					}
				}
				
				// Determine association 
				if (list.size() == 1)
				{
					BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability> tuple = list.get(0);
					if (tuple.secondParameter == IPrmClass.ConnectionAvailability.AVAILABLE)
					{
						reference = tuple.firstParameter;
					}
				}
				else if (reference == null && list.size() > 1)
				{
					// With several slots the user chooses, unless reference already holds a slot,
					// for example from an earlier execute before redo. With no slot left,
					// reference keeps its value, and a null reference makes connect do nothing.
					ElementListSelectionDialog dialog = new ElementListSelectionDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new LabelProvider()
					{
						@Override
						public String getText(Object element)
						{
							if (element instanceof BiTuple<?,?>)
							{
								@SuppressWarnings("unchecked")
								BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability> tuple = (BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability>)element;
								ReferenceSlot referenceSlot = tuple.firstParameter;
								// Labels each option as parent name : child-to-parent label -
								// parent-to-child label : child name.
								return parent.getName() + " : " + referenceSlot.getChildToParentLabel() + " - " + referenceSlot.getParentToChildLabel() + " : " + child.getName();
							}
							return super.getText(element);
						}
					});
					dialog.setElements(list.toArray());
					dialog.setMultipleSelection(false);
					dialog.setTitle("Select associations between " + parent.getName() + " and " + child.getName());
					if (dialog.open() == Window.OK)
					{
						Object[] result = dialog.getResult();
						if (result != null && result.length > 0)
						{
							@SuppressWarnings("unchecked")
							BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability> tuple = (BiTuple<ReferenceSlot, IPrmClass.ConnectionAvailability>)result[0];
							reference = tuple.firstParameter;
						}
					}
				}
				
				// Switching Directions
				if (reference != null && reference.isSelfReference())
				{
					// Button index 0 keeps the direction, 1 swaps parent and child, and 2 clears
					// reference so that connect does nothing; any other return value keeps the
					// direction.
					MessageDialog dg = new MessageDialog(Controller.getIntance(PlatformUI.getWorkbench()).getWorkbench().getActiveWorkbenchWindow().getShell(), "Direction Confirmation", null, "Do you want to have " + parent.getName() + " as " + reference.getChildToParentLabel() + " and " + child.getName() + " as " + reference.getParentToChildLabel() + " ?", MessageDialog.QUESTION_WITH_CANCEL, new String[] { "Keep Direction", "Change Direction", IDialogConstants.CANCEL_LABEL }, 0);
					switch (dg.open())
					{
						case 1:
							switchDirection();
							break;
						case 2:
							reference = null;
							break;
						default:
							break;
					}
				}
				
				// Runs even when no slot was chosen; connect ignores a null reference.
				connect();
			}
		}
	}
	
	private ReferenceSlot askForDirection(ReferenceSlot ref)
	{
		if (ref.isSelfReference())
		{
		}
		return ref;
	}

	/**
	 * Swaps the two ends and rebuilds the candidates for the new parent; the chosen slot is kept.
	 */
	private void switchDirection()
	{
		IPrmClass temp = parent;
		parent = child;
		child = temp;
		list = parent.getPotentialReferenceSlots(child);
	}
	
	@Override
	public boolean canUndo()
	{
		// Undo is offered only once a reference has been created.
		if (iRef != null)
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void undo()
	{
		// Removes the reference from the most recent successful connect.
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removeConnection(iRef);
	}
	
	@Override
	public void redo()
	{
		// Redo repeats execute, so on the interactive path the hidden-reference and direction
		// dialogs can appear again.
		execute();
	}
	
	@Override
	public boolean canExecute()
	{
		// Only the two ends are required here; a missing slot or canvas is handled inside execute.
		if (parent != null && child != null)
		{
			return true;
		}
		return false;
	}
}
