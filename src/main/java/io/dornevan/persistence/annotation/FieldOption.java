package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only used as a member of Field.options and NativeField.options. Its own target of FIELD
 * therefore does not limit that use.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldOption {

	/**
	 * Valor da opção
	 * 
	 * @return
	 */
	public String value();

	/**
	 * Descrição da opção
	 * 
	 * @return
	 */
	public String description();

	/**
	 * Ordem de exibição da opção.
	 * 
	 * @return
	 */
	public int order() default 0;

	/**
	 * Indica se é a opção padrão
	 * 
	 * @return
	 */
	public boolean isDefault() default false;
	
	
}
