package ics.eaat.abstractmodeller.model;

/**
 * A template: a component grouping several PrmClasses.
 */
public abstract class Template extends TemplateComponent {

	/**
	 * Creates a template with the given id and name.
	 */
	public Template(long id, String name) {
		// Adds no state. Concrete subclasses supply the children and the connection ports.
		super(id, name);
	}
}
