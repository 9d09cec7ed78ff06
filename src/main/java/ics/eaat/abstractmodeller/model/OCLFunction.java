package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

/**
 * An OCL function defined on a PrmClass: a name, a return type and parameters.
 */
public class OCLFunction {

	private String name;
	private OCLFunctionParameter type;
	/**
	 * Starts empty and changes only through the live list that getParameters returns. The order is
	 * the order in which parameters were added.
	 */
	private ArrayList<OCLFunctionParameter> parameters = new ArrayList<OCLFunctionParameter>();
	private String designRationale = "";

	/**
	 * Creates a function without parameters.
	 */
	public OCLFunction(String name, OCLFunctionParameter returnType) {
		this.name = name;
		this.type = returnType;
	}

	/**
	 * Returns the return type.
	 */
	public OCLFunctionParameter getType() {
		return type;
	}

	/**
	 * Returns the parameters in order (live list).
	 */
	public ArrayList<OCLFunctionParameter> getParameters() {
		return parameters;
	}

	/**
	 * Sets the design rationale.
	 */
	public void setDesignRationale(String designRationale) {
		this.designRationale = designRationale;
	}

	/**
	 * Answers the name and design rationale rows of the Properties view; null for other ids.
	 */
	public Object getPropertyValue(Object id) {
		// The constant is the receiver of equals, so a null id falls through to null instead of
		// throwing.
		if ("FUNCTION_NAME".equals(id))
			return name;
		if ("DESIGN_RATIONALE".equals(id))
			return designRationale;
		return null;
	}
}
