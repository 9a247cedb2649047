/*
 * Copies each @FieldProperty, a name and value pair, into a plain value object, one at a time or
 * for a whole array.
 */
package io.dornevan.persistence.metadata;

import io.dornevan.persistence.annotation.FieldProperty;

import java.util.ArrayList;
import java.util.List;

public class FieldPropertyMetadata {

	private String name;
	
	private String value;
	
	private FieldPropertyMetadata(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public static FieldPropertyMetadata with(FieldProperty fieldProperty) {
		return new FieldPropertyMetadata(fieldProperty.name(), fieldProperty.value());
	}
	
	/**
	 * Keeps declaration order and duplicate names as given; an empty array gives an empty list.
	 */
	public static List<FieldPropertyMetadata> with(FieldProperty[] properties) {
		List<FieldPropertyMetadata> propertiesMetadata = new ArrayList<>();
		for (FieldProperty fieldProperty : properties) {	
			propertiesMetadata.add(FieldPropertyMetadata.with(fieldProperty));
		}
		return propertiesMetadata;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
	
}
