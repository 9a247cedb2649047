package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Classe/Especialização que contém as intâncias das tabelas NATIVA.
 * 
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface NativeInstances {

	/**
	 * Dado em que está sendo feito as configurações
	 * 
	 * @return
	 */
	public NativeInstance nativeInstance();
	
	/**
	 * Instâncias utilizadas da tabela nativa.
	 * 
	 * @return
	 */
	public Instance[] instances();
}
