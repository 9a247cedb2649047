/*
 * Pairs a field's metadata with its raw value. getValue reads the field's data type from the
 * metadata to decide whether to convert the value before returning it.
 */
package io.dornevan.persistence.metadata.value;

import io.dornevan.persistence.metadata.FieldMetadata;
import io.dornevan.persistence.type.DataType;

public class FieldValue {
	
	private FieldMetadata metadata;
	private Object value;
	
	private FieldValue(FieldMetadata fieldMetadata, Object value){
		this.metadata = fieldMetadata;
		this.value = value;
	}
	
	public static FieldValue with(FieldMetadata fieldMetadata, Object value) {
		return new FieldValue(fieldMetadata, value);
	}
	
	public FieldMetadata getMetadata() {
		return this.metadata;
	}
	
	public Object getValue() {
		DataType fieldDataType = this.metadata.getDataType();
		
		// For a TEXTO_LONGO field holding "abc", this returns {'a','b','c'}. A Clob or null under
		// that type, and any value of another type, is returned unchanged.
		if (DataType.TEXTO_LONGO.equals(fieldDataType) && this.value != null && this.value instanceof String) {
			return ((String) this.value).toCharArray();
		} else {
			return this.value;
		}
	}

}
