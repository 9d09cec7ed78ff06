package ics.eaat.abstractmodeller.abstractui.editor;

import org.eclipse.gef.requests.CreationFactory;

/**
 * Creation factory of a connection request: it only names the type of connection to create; the
 * connection itself is made by the command the policy builds.
 */
public class ConnectionCreationFactory implements CreationFactory {

	private Class<?> type;

	/** A factory for connections of the given type. */
	public ConnectionCreationFactory(Class<?> type) {
		this.type = type;
	}

	/** Null: the factory creates no object itself. */
	public Object getNewObject() {
		// The request carries no model. The policy reads the connection type from getObjectType.
		return null;
	}

	/** The connection type given to the constructor. */
	public Object getObjectType() {
		return type;
	}
}
