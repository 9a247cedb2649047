package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Instância da tabela NATIVA em especial
 * 
 * 
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface NativeInstance {

	/**
	 * Nome da instância.
	 * 
	 * @return
	 */
	public String name();
	
	/**
	 * Descrição da instância
	 * 
	 * @return
	 */
	public String description() default "";
	
	/**
	 * Nome de dicionário de dados caso seja diferente do nome
	 * 
	 * @return
	 */
	public String ddName() default "";
	
	/**
	 * Instância pai.
	 * 
	 * @return
	 */
	public String parent() default "";
}
