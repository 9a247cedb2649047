/*
 * Lists column data types, each with a one-letter code, a label and the Java class used for its
 * values. Dates and times map to String, and both number types map to BigDecimal.
 */
package io.dornevan.persistence.type;

import java.math.BigDecimal;
import java.sql.Clob;

public enum DataType {
	
	BINARIO("B", "ConteÃºdo BinÃ¡rio", byte[].class),
	TEXTO_LONGO("C", "Texto Longo (CLOB)", Clob.class),
	DATA("D", "Data", String.class),
	DECIMAL("F", "NÃºmero Decimal", BigDecimal.class),
	DATA_HORA("H", "Data e HORA", String.class),
	INTEIRO("I", "NÃºmero Inteiro", BigDecimal.class),
	TEXTO("S", "Texto", String.class),
	HORA("T", "HORA", String.class);
	
	/**
	 * Package-private fields; description has no getter.
	 */
	String type;
	String description;
	Class<?> classOfType;
	
	private DataType(String type, String description, Class<?> classOfType) {
		this.type = type;
		this.description = description;
		this.classOfType = classOfType;
	}

	public String getType() {
		return type;
	}

	public Class<?> getClassOfType() {
		return classOfType;
	}
	
}
