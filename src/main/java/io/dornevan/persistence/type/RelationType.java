package io.dornevan.persistence.type;

/**
 * Tipo de relacionamento. "I" é a letra usada em Contents para uma instância filha.
 */
public enum RelationType {

	/**
	 * The constant's own name is the letter used in Contents for a child instance.
	 */
	I

}
