package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Propriedades dos campos da tabela.
 * 
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldProperty {

	/**
	 * Nome da propriedade.
	 * 
	 * @return
	 */
	public String name();
	
	/**
	 * Valor da propriedade
	 * 
	 * @return
	 */
	public String value();
	
	
}
