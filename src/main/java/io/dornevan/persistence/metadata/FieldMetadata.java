/*
 * Holds the settings of one entity member, built from its annotations through four factories.
 * Members with @Field get every setting copied from the annotation, and their primary-key flag
 * comes from an optional @PkField. Members with @NativeField get only a name, the key flag and
 * their options. The result is read through getters only, with no setters, so each instance keeps
 * what its factory gave it.
 */
package io.dornevan.persistence.metadata;

import io.dornevan.persistence.annotation.NativeField;
import io.dornevan.persistence.annotation.PkField;
import io.dornevan.persistence.type.DataType;
import io.dornevan.persistence.type.PresentationType;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Metadados dos campos.
 * 
 */
public class FieldMetadata {

	private Field reflectionField;
	
	private String name;
	
	private boolean isPk;
	
	private int pkOrder;
	
	private boolean isNative;
	
	private String description;
	
	private String expression;
	
	private DataType dataType;
	
	private PresentationType presentationType;

	private boolean calculated;
	
	private boolean allowSearch;
	
	private boolean allowDefault;
	
	private boolean visibleOnSearch;
	
	private boolean isPresentation;
	
	private int order;
	
	private boolean nonNull;
	
	private List<FieldPropertyMetadata> properties;
	
	private List<FieldOptionMetadata> options;
	
	private FieldMetadata(Field reflectionField, String name, boolean isPk, int pkOrder, boolean isNative, String description, String expression, DataType dataType, PresentationType presentationType,
			boolean calculated, boolean allowSearch, boolean allowDefault, boolean visibleOnSearch,
			boolean isPresentation, int order, boolean nonNull, List<FieldPropertyMetadata> properties, List<FieldOptionMetadata> options) {
		this.reflectionField = reflectionField;
		this.name = name;
		this.isPk = isPk;
		this.pkOrder = pkOrder;
		this.isNative = isNative;
		this.description = description;
		this.expression = expression;
		this.dataType = dataType;
		this.presentationType = presentationType;
		this.calculated = calculated;
		this.allowSearch = allowSearch;
		this.allowDefault = allowDefault;
		this.visibleOnSearch = visibleOnSearch;
		this.isPresentation = isPresentation;
		this.order = order;
		this.nonNull = nonNull;
		this.properties = properties;
		this.options = options;
	}
	
	private FieldMetadata(Field reflectionField, String name, boolean isPk, boolean isNative, List<FieldPropertyMetadata> properties, List<FieldOptionMetadata> options) {
		this.reflectionField = reflectionField;
		this.name = name;
		this.isPk = isPk;
		this.isNative = isNative;
		this.properties = properties;
		this.options = options;
	}
	
	public static FieldMetadata withPrimaryKeyField(Field reflectionField, PkField pkField, io.dornevan.persistence.annotation.Field field) {
		int pkFieldOrder = pkField == null ? 0 : pkField.order();
		boolean isPk = pkFieldOrder > 0;
		return new FieldMetadata(reflectionField,
				field.name(), isPk, pkFieldOrder, false, field.description(), field.expression(), field.dataType(), field.presentationType(), field.calculated(),
				field.allowSearch(), field.allowDefault(), field.visibleOnSearch(), field.isPresentation(), field.order(), field.nonNull(), FieldPropertyMetadata.with(field.properties()), FieldOptionMetadata.with(field.options()));
	}
	
	public static FieldMetadata withField(Field reflectionField, io.dornevan.persistence.annotation.Field field) {
		// Same as a key field with no @PkField, so isPk is false and pkOrder is 0.
		return FieldMetadata.withPrimaryKeyField(reflectionField, null, field);
	}
	
	public static FieldMetadata withPrimaryKeyNativeField(Field reflectionField, PkField pkField, NativeField nativeField) {
		// Unlike the @Field path, any @PkField here sets isPk whatever its order, and pkOrder
		// stays 0; properties stay null.
		return new FieldMetadata(reflectionField, nativeField.name(), pkField != null, true, null, FieldOptionMetadata.with(nativeField.options()));
	}
	
	public static FieldMetadata withNativeField(Field reflectionField, NativeField nativeField) {
		return FieldMetadata.withPrimaryKeyNativeField(reflectionField, null, nativeField);
	}

	public Field getReflectionField() {
		return reflectionField;
	}
	
	public String getName() {
		return name;
	}

	public boolean isPk() {
		return isPk;
	}

	public String getDescription() {
		return description;
	}

	public String getExpression() {
		return expression;
	}

	public DataType getDataType() {
		return dataType;
	}
	
	public PresentationType getPresentationType() {
		return presentationType;
	}

	public boolean isCalculated() {
		return calculated;
	}

	public boolean isAllowSearch() {
		return allowSearch;
	}

	public boolean isAllowDefault() {
		return allowDefault;
	}

	public boolean isVisibleOnSearch() {
		return visibleOnSearch;
	}

	public boolean isPresentation() {
		return isPresentation;
	}
	
	public int getOrder() {
		return order;
	}

	public List<FieldPropertyMetadata> getProperties() {
		// Native members have no property list, so callers get an empty list instead of null.
		if(properties == null) {
			return Collections.EMPTY_LIST;
		}
		return properties;
	}
	
	public List<FieldOptionMetadata> getOptions() {
		if(options == null) {
			return Collections.EMPTY_LIST;
		}
		return options;
	}
	
	public boolean isNative() {
		return isNative;
	}
	
	public int getPkOrder() {
		return pkOrder;
	}

	public boolean isNonNull() {
		return nonNull;
	}
	
}
