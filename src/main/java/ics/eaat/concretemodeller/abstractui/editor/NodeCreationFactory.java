/*
 * Acts as the GEF creation factory for dropping model nodes: the created object is a list of nodes
 * and the object type is their class. setTemplateObject takes a list only if every element has the
 * same allowed runtime class; otherwise the earlier state is kept.
 */
package ics.eaat.concretemodeller.abstractui.editor;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.ModelNode;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.Template;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.ITemplate;

import java.util.List;

import org.eclipse.gef.requests.CreationFactory;

public class NodeCreationFactory implements CreationFactory {

	private Class<?> templateType;
	private List<? extends ModelNode> concepts;
	/**
	 * Checked by exact class identity, so subclasses of these types do not match.
	 */
	private Class[] allowedTypes = {PrmClass.class, IPrmClass.class, Template.class,
			MetaTemplate.class, ITemplate.class};

	public NodeCreationFactory(Class<?> t) {
		this();
		templateType = t;
	}

	public NodeCreationFactory() {

	}

	public void setTemplate(Class<?> t) {
		templateType = t;
	}

	/**
	 * Only the types listed in allowedTypes are accepted.
	 */
	private boolean isTypeAllowed(Class type) {
		for (Class c : allowedTypes) {
			if (type == c) {
				return true;
			}
		}

		return false;
	}

	public void setTemplateObject(List<? extends ModelNode> list) {
		// A null or empty list leaves concepts and templateType unchanged.
		if (list == null || list.isEmpty()) {
			return;
		}

		Class type = null;
		boolean valid = true;
		for (Object obj : list) {
			if (type == null) {
				// Uses the exact runtime class. For example, [PrmClass, PrmClass] passes, while
				// [PrmClass, Template] sets valid to false.
				type = obj.getClass();
			} else if (type != obj.getClass()) {
				valid = false;
				break;
			}
		}

		if (valid && isTypeAllowed(type)) {
			this.concepts = list;
			this.templateType = type;
		}

	}

	@Override
	public Object getNewObject() {

		if (templateType == null)
			return null;

		// Returns null when no type is set; when only a class was given through the constructor or
		// setTemplate, concepts may still be null.
		return concepts;
	}

	@Override
	public Object getObjectType() {
		return templateType;
	}
}
