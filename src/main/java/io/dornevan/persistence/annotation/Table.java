package io.dornevan.persistence.annotation;

import io.dornevan.persistence.type.SequenceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Representa uma entidade.
 * 
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

	/**
	 * Nome no dicionário de dados
	 * 
	 * @return
	 */
	public String name();

	/**
	 * Descrição da tabela
	 * 
	 * @return
	 */
	public String description() default "";

	/**
	 * Tipo de plicação da chave primária.
	 * 
	 * Se for "MANUAL" ou "EXPRESSION" será necessário implementar manualmente a chave primária.
	 * @return
	 */
	public SequenceType sequenceType() default SequenceType.AUTOMATIC;
	
	/**
	 * Nome do campo da sequência 
	 * 
	 * @return
	 */
	public String sequenceField() default "";
	
	
}
