/*
 * Turns the @Field annotation on one declared member of an identifier class or an entity class
 * into a FieldMetadata. A factory picks which kind of class is wrapped, then getForAttribute looks
 * the member up by name on that class and hands the member and its annotation to
 * FieldMetadata.withField.
 */
package io.dornevan.persistence.annotation.helper;

import io.dornevan.persistence.SkwEntity;
import io.dornevan.persistence.SkwIdentifier;
import io.dornevan.persistence.metadata.FieldMetadata;

import java.lang.reflect.Field;

/**
 * 
 * Helper para pegar as configurações dos campos da tabela(entidade).
 * 
 *
 */
public class FieldAnnotationHelper {

	private Class<? extends SkwIdentifier> idClass;
	
	private Class<? extends SkwEntity<?, ?>> entityClass;

	/**
	 * Chooses which of idClass and entityClass is set; the other one stays null.
	 */
	private boolean isIdClass;
	
	private FieldAnnotationHelper(Class<?> clazz, boolean isIdClass) {
		this.isIdClass = isIdClass;
		if(isIdClass) {
			idClass = (Class<? extends SkwIdentifier>) clazz;
		} else {
			entityClass = (Class<? extends SkwEntity<?, ?>>) clazz;
		}
	}
	
	public static FieldAnnotationHelper fromIdClass(Class<? extends SkwIdentifier> idClass) {
		return new FieldAnnotationHelper(idClass, true);
	}
	
	public static FieldAnnotationHelper fromEntityClass(Class<? extends SkwEntity<?, ?>> entityClass) {
		return new FieldAnnotationHelper(entityClass, false);
	}
	
	public FieldMetadata getForAttribute(String attribute) {
		try {
			// getDeclaredField sees only members declared on this class itself, not inherited
			// ones. Any failure, such as a missing member or a member without @Field, is printed
			// and rethrown as a RuntimeException naming the class and attribute.
			Field classMemberField = isIdClass ? idClass.getDeclaredField(attribute) : entityClass.getDeclaredField(attribute);		
			io.dornevan.persistence.annotation.Field fieldAnnotation = classMemberField.getAnnotation(io.dornevan.persistence.annotation.Field.class);
			return FieldMetadata.withField(classMemberField, fieldAnnotation);
		} catch (Exception e) {
			e.printStackTrace();
			Class<?> sourceClass = isIdClass ? idClass : entityClass;
			throw new RuntimeException("Error on get field metadata for class '" + sourceClass.getName() + "' and attribute '" + attribute +"'.");
		}
	}
	
}
