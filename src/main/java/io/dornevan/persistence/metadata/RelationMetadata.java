/*
 * Copies the attributes of a @Relation into a plain value object, one relation at a time or for
 * the array an @Instance declares. Nothing is validated or resolved: entity classes, the
 * expression, the qualifier and the field pairs are stored as given.
 */
package io.dornevan.persistence.metadata;

import io.dornevan.persistence.SkwEntity;
import io.dornevan.persistence.annotation.Relation;
import io.dornevan.persistence.annotation.RelationField;
import io.dornevan.persistence.type.RelationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadados dos relacionamentos.
 * 
 *
 */
public class RelationMetadata {
	
	/**
	 * Holds SkwEntity.class itself when the annotation leaves toEntity unset; mappedBy defaults
	 * the same way.
	 */
	private Class<? extends SkwEntity> toEntity;

	private Class<? extends SkwEntity> mappedBy;
	
	private String expression;
	
	private RelationType type;
	
	private boolean isInsert;
	
	private boolean isUpdate;
	
	private boolean isRemove;
	
	/**
	 * The annotation's own array, returned as is by getRelationFields; each entry pairs a local
	 * field name with the related table's field name.
	 */
	private RelationField[] relationFields;
	
	private String qualifier;
	
	private RelationMetadata(Class<? extends SkwEntity> toEntity, Class<? extends SkwEntity> mappedBy, String expression, RelationType type, boolean isInsert, boolean isUpdate, boolean isRemove, RelationField[] relationFields, String qualifier) {
		this.toEntity = toEntity;
		this.mappedBy = mappedBy;
		this.expression = expression;
		this.type = type;
		this.isInsert = isInsert;
		this.isUpdate = isUpdate;
		this.isRemove = isRemove;
		this.relationFields = relationFields;
		this.qualifier = qualifier;
	}
	
	public static RelationMetadata with(Relation relationship) {
		// insert and update default to false, while remove has no default, so every @Relation must
		// set it.
		return new RelationMetadata(relationship.toEntity(), relationship.mappedBy(), relationship.expression(), relationship.type(), relationship.insert(), relationship.update(), relationship.remove(), relationship.fields(), relationship.qualifier());
	}
	
	/**
	 * Keeps declaration order; an empty array gives an empty list.
	 */
	public static List<RelationMetadata> with(Relation[] relationships) {
		List<RelationMetadata> relationshipsMetadata = new ArrayList<>();
		for (Relation relation : relationships) {	
			relationshipsMetadata.add(RelationMetadata.with(relation));
		}
		return relationshipsMetadata;
	}

	public Class<? extends SkwEntity> getToEntity() {
		return toEntity;
	}

	public Class<? extends SkwEntity> getMappedBy() {
		return mappedBy;
	}
	
	public RelationField[] getRelationFields() {
		return relationFields;
	}
	
	public String getExpression() {
		return expression;
	}
	
	public RelationType getType() {
		return type;
	}

	public boolean isInsert() {
		return isInsert;
	}

	public boolean isUpdate() {
		return isUpdate;
	}
	
	public boolean isRemove() {
		return isRemove;
	}
	
	public String getQualifier() {
		return qualifier;
	}
	
}
