package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Campo de chave primária
 * 
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface PkField {

	/**
	 * Ordem apresentação da PK/ID
	 * 
	 * @return
	 */
	public int order();
	
}
