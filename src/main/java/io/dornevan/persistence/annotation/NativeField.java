package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Representa um campo NATIVO/STANDARD.
 * 
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface NativeField {

	/**
	 * Nome do campo
	 * 
	 * @return
	 */
	public String name();
	
	/**
	 * Opções disponíveis para campos com domínio.
	 * 
	 * @return
	 */
	public FieldOption[] options() default {};
	
}
