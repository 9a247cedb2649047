/*
 * Turns the declared fields of an id class and an entity class into field metadata, keeping only
 * fields marked as persistent. buildFieldMetadata picks one of four FieldMetadata factories, based
 * on whether a field has the pk annotation and whether it is native.
 */
package io.dornevan.persistence;

import com.google.common.collect.ObjectArrays;

import io.dornevan.persistence.annotation.NativeField;
import io.dornevan.persistence.annotation.PkField;
import io.dornevan.persistence.metadata.FieldMetadata;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SkwEntityUtils<T, ID> {
	public static List<FieldMetadata> getFieldsMetadata(Class<?> idClass, Class<?> entityClass) {
		Field[] reflectionPkFields = idClass.getDeclaredFields();
		Field[] reflectionFields = entityClass.getDeclaredFields();
		
		// PK fields come first and entity fields after, so id columns are listed before the rest.
		// getDeclaredFields returns only fields declared on each class itself, not inherited ones.
		Field[] fields = ObjectArrays.concat(reflectionPkFields, reflectionFields, Field.class);
		
		List<FieldMetadata> fieldsMetadata = new ArrayList<FieldMetadata>();
		
		for (Field reflectionField : fields) {
			FieldMetadata fieldMetadata = buildFieldMetadata(reflectionField);
			
			if (fieldMetadata != null) {
				fieldsMetadata.add(fieldMetadata);
			}
		}
		
		return fieldsMetadata;
	}
	
	public static FieldMetadata buildFieldMetadata(Field reflectionField) {
		FieldMetadata fieldMetadata = null;
		
		// Obtem o campo pk
		PkField pkField = reflectionField.getAnnotation(PkField.class);
		
		// Obtem o campo nao nativo
		io.dornevan.persistence.annotation.Field field = reflectionField.getAnnotation(io.dornevan.persistence.annotation.Field.class);
		
		// Obtem o campo nativo
		NativeField nativeField = reflectionField.getAnnotation(NativeField.class);
		
		boolean isPrimaryKey = pkField != null;
		boolean isNativeField = nativeField != null;
		
		// Ignora campos que nao sejam forcado a persistir
		if (field == null && nativeField == null) {
			return null;
		}
		
		// Obtem o metadata dos campos mapeados
		if (isPrimaryKey) {
			// If a field has both the native and the non-native annotation, the native one is used
			// and the other is ignored.
			if (isNativeField) {
				fieldMetadata = FieldMetadata.withPrimaryKeyNativeField(reflectionField, pkField, nativeField);
			} else {
				fieldMetadata = FieldMetadata.withPrimaryKeyField(reflectionField, pkField, field);
			}
		} else {
			if (isNativeField) {
				fieldMetadata = FieldMetadata.withNativeField(reflectionField, nativeField);
			} else {
				fieldMetadata = FieldMetadata.withField(reflectionField, field);
			}
		}
		
		return fieldMetadata;
	}
}
