/*
 * Describes one instance of a table, built either from an @Instance or from a @NativeInstance. The
 * two factories use separate constructors that set isCustom and isNative opposite to each other,
 * so exactly one of them is true for any instance.
 */
package io.dornevan.persistence.metadata;

import io.dornevan.persistence.annotation.Instance;
import io.dornevan.persistence.annotation.NativeInstance;

import java.util.List;

public class InstanceMetadata {

	private String name;
	
	/**
	 * Set only for native instances, from ddName, which may be an empty string; null for custom
	 * ones.
	 */
	private String dataDictionaryName;
	
	private String description;
	
	private String expression;
	
	private boolean isRoot;

	private boolean isFilter;
	
	private boolean isActive;
	
	private boolean isNative;
	
	private boolean isCustom;
	
	private String parent;
	
	private List<RelationMetadata> relationships;
	
	private InstanceMetadata(String name, String dataDictionaryName, String description, String expression, boolean isRoot, boolean isFilter, boolean isActive, String parent, List<RelationMetadata> relationships) {
		this.name = name;
		this.dataDictionaryName = dataDictionaryName;
		this.description = description;
		this.expression = expression;
		this.isRoot = isRoot;
		this.isFilter = isFilter;
		this.isActive = isActive;
		this.isCustom = true;
		this.isNative = false;
		this.parent = parent;
		this.relationships = relationships;
	}
	
	/**
	 * Native instances carry only a name and a data dictionary name. Description, expression,
	 * parent and relationships stay null and the flags stay false, including isActive. The
	 * NativeInstance's description and parent are not copied.
	 */
	private InstanceMetadata(String name, String dataDictionaryName) {
		this.name = name;
		this.dataDictionaryName = dataDictionaryName;
		this.isCustom = false;
		this.isNative = true;
	}
	
	public static InstanceMetadata with(Instance instance) {
		return new InstanceMetadata(instance.name(), null, instance.description(), instance.expression(), instance.isRoot(), instance.isFilter(), instance.isActive(), instance.parent(), RelationMetadata.with(instance.relationships()));
	}
	
	public static InstanceMetadata with(NativeInstance nativeInstance) {
		return new InstanceMetadata(nativeInstance.name(), nativeInstance.ddName());
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getExpression() {
		return expression;
	}

	public boolean isRoot() {
		return isRoot;
	}
	
	public boolean isFilter() {
		return isFilter;
	}

	public boolean isActive() {
		return isActive;
	}

	public boolean isNative() {
		return isNative;
	}
	
	public boolean isCustom() {
		return isCustom;
	}
	
	public String getDataDictionaryName() {
		return dataDictionaryName;
	}
	
	/**
	 * Null for native instances; for custom ones a list, which is empty when no relationships were
	 * declared.
	 */
	public List<RelationMetadata> getRelationships() {
		return relationships;
	}

	public String getParent() {
		return parent;
	}
	
}
