package ics.eaat.concretemodeller.controller;

import ics.eaat.abstractcanvas.CanvasBase;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.concretemodeller.model.IPrmReference;

/**
 * A canvas of the concrete modeller: adds per-canvas reference hiding, viewpoint filtering,
 * display filters and modes to the generic canvas.
 */
public interface ConcreteCanvasBase<T> extends CanvasBase<T> {

	/** Hides a reference on this canvas only; the model is not changed. */
	public void addToHiddenReferences(IPrmReference reference);

	/** Shows a reference hidden on this canvas again. */
	public void removeHiddenReference(IPrmReference reference);

	/** Tells whether the reference is hidden on this canvas. */
	public boolean isReferenceHidden(IPrmReference reference);

	/** Tells whether references of the slot may be made on this canvas (its viewpoint). */
	public boolean isConnectionAllowed(ReferenceSlot slot);

	/** Tells whether an instance of the given type (a PrmClass, a template, ...) may be created here. */
	public boolean canAddInstanceOf(T type);

	/** Tells whether the given existing object may be shown on this canvas. */
	public boolean canAddObject(T object);

	/** Filter flag: connections between objects are shown. */
	public boolean isObjectConnectionVisible();

	/** Filter flag: connection labels are shown. */
	public boolean isConnectionLabelVisible();

	/** Filter flag: the role names of connections are shown. */
	public boolean isConnectionRolesNameVisible();

	/** Filter flag: the attributes of objects are shown. */
	public boolean isObjectAttributesVisible();

	/** True in the default mode (mode 0). */
	public boolean isDefaultMode();

	/** True in the object selection mode (mode 1). */
	public boolean isObjectMode();

	/** The current mode number. */
	public int getCurrentMode();
}
