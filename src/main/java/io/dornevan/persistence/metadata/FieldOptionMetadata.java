/*
 * Copies each @FieldOption of a field into a plain value object, one at a time or for a whole
 * array.
 */
package io.dornevan.persistence.metadata;

import io.dornevan.persistence.annotation.FieldOption;

import java.util.ArrayList;
import java.util.List;

public class FieldOptionMetadata {

	private String value;
	
	private String description;
	
	private int order;
	
	/**
	 * Copied from isDefault; nothing here checks that only one option of a field is the default.
	 */
	private boolean isDefault;
	
	private FieldOptionMetadata(String value, String description, int order, boolean isDefault) {
		this.value = value;
		this.description = description;
		this.order = order;
		this.isDefault = isDefault;
	}
	
	public static FieldOptionMetadata with(FieldOption fieldOption) {
		return new FieldOptionMetadata(fieldOption.value(), fieldOption.description(), fieldOption.order(), fieldOption.isDefault());
	}
	
	/**
	 * Returns a new list in declaration order. The order attribute is copied but not used for
	 * sorting, and an empty array gives an empty list.
	 */
	public static List<FieldOptionMetadata> with(FieldOption[] fieldOptions) {
		List<FieldOptionMetadata> optionsMetadata = new ArrayList<>();
		for (FieldOption fieldOption : fieldOptions) {	
			optionsMetadata.add(FieldOptionMetadata.with(fieldOption));
		}
		return optionsMetadata;
	}

	public String getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	public int getOrder() {
		return order;
	}

	public boolean isDefault() {
		return isDefault;
	}
	
}
