/*
 * Lists how a field is presented, each with a one-letter code and the Java class its value uses.
 */
package io.dornevan.persistence.type;

import java.math.BigDecimal;

public enum PresentationType {
	
	PADRAO("P", Object.class),
	ARQUIVO("A", byte[].class),
	IMAGE("I", Object.class),
	/**
	 * Shares the code "I" with IMAGE, so the code alone cannot tell these two apart.
	 */
	INTEIRO("I", BigDecimal.class),
	TEXT("T", String.class),
	OPTIONS("O", Object.class),
	HTML("H", String.class);	
	
	String type;
	Class<?> classOfType;
	
	PresentationType(String type, Class<?> classOfType){
		this.type = type;
		this.classOfType = classOfType;
	}

	public String getType() {
		return type;
	}

	public Class<?> getClassOfType() {
		return classOfType;
	}

}
