/*
 * Holds a table's name, description, sequence type and sequence field, copied from a Table or
 * NativeTable annotation by the static with factories. Only the Table path fills all four values.
 * The NativeTable path sets just the name, so the other getters return null for it. There are no
 * setters, so values stay as the factory set them.
 */
package io.dornevan.persistence.metadata;

import io.dornevan.persistence.annotation.NativeTable;
import io.dornevan.persistence.annotation.Table;
import io.dornevan.persistence.type.SequenceType;

public class TableMetadata {
	
	private String name;
	private String description;
	private SequenceType sequenceType;
	private String sequenceField;
	
	private TableMetadata(String name, String description, SequenceType sequenceType, String sequenceField) {
		this.name = name;
		this.description = description;
		this.sequenceType = sequenceType;
		this.sequenceField = sequenceField;
	}
	
	/**
	 * Used only for native tables, leaving description, sequence type and sequence field null.
	 */
	private TableMetadata(String name) {
		this.name = name;
	}
	
	public static TableMetadata with(Table table) {
		return new TableMetadata(table.name(), table.description(), table.sequenceType(), table.sequenceField());
	}
	
	public static TableMetadata with(NativeTable nativeTable) {
		return new TableMetadata(nativeTable.name());
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public SequenceType getSequenceType() {
		return sequenceType;
	}

	public String getSequenceField() {
		return sequenceField;
	}	
	
}
