package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Relaciona o campo local com o campo da tabela de relacionamento.
 * 
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RelationField {

	/**
	 * Nome do campo local.
	 * 
	 * @return
	 */
	public String localName();
	
	/**
	 * Nome do campo da tabela de relacionamento.
	 * 
	 * @return
	 */
	public String targetName();
	
}
