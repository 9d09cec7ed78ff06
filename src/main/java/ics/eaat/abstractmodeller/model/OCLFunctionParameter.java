package ics.eaat.abstractmodeller.model;

/**
 * A typed parameter of an OCL function, also used for a function's return type and for the
 * element types of a tuple. The type is a plain type, a PrmClass or a tuple of two parameters,
 * optionally inside an OCL collection.
 */
public class OCLFunctionParameter {

	private String name;
	/**
	 * Kept as given even after the parameter is made a class or tuple type. isClassType and
	 * isTupleType never read it.
	 */
	private Object type;
	private PrmClass typeClass;
	private OCLFunctionParameter tupleFirstType;
	private OCLFunctionParameter tupleSecondType;
	/**
	 * "" means a single value, so a test for a collection compares against "", not null.
	 */
	private String oclCollectionType = "";

	/**
	 * Creates a parameter of a plain type.
	 */
	public OCLFunctionParameter(String name, Object type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Returns the type as given at construction.
	 */
	public Object getType() {
		return type;
	}

	/**
	 * Makes this a class type of the given class.
	 */
	public void setTypeClass(PrmClass typeClass) {
		this.typeClass = typeClass;
	}

	/**
	 * Tells whether the type is a PrmClass.
	 */
	public boolean isClassType() {
		// Only a non-null typeClass counts, so setTypeClass(null) turns the class type off again.
		return typeClass != null;
	}

	/**
	 * Returns the class of a class type, otherwise null.
	 */
	public PrmClass getTypeClass() {
		return typeClass;
	}

	/**
	 * Makes this a tuple type of the two given element types.
	 */
	public void setTupleTypes(OCLFunctionParameter first, OCLFunctionParameter second) {
		tupleFirstType = first;
		tupleSecondType = second;
	}

	/**
	 * Tells whether the type is a tuple.
	 */
	public boolean isTupleType() {
		// Only the first element type decides. A tuple set with a null first type does not count
		// as a tuple.
		return tupleFirstType != null;
	}

	/**
	 * Returns the first element type of a tuple type.
	 */
	public OCLFunctionParameter getTupleFirstType() {
		return tupleFirstType;
	}

	/**
	 * Returns the second element type of a tuple type.
	 */
	public OCLFunctionParameter getTupleSecondType() {
		return tupleSecondType;
	}

	/**
	 * Returns the OCL collection kind (e.g. "Set", "Sequence"), "" for a single value.
	 */
	public String getOCLCollectionType() {
		return oclCollectionType;
	}

	/**
	 * Sets the OCL collection kind.
	 */
	public void setOCLCollectionType(String oclCollectionType) {
		this.oclCollectionType = oclCollectionType;
	}

	/**
	 * Answers the name row of the Properties view; null for other ids.
	 */
	public Object getPropertyValue(Object id) {
		if ("PROPERTY_ID".equals(id))
			return name;
		return null;
	}
}
