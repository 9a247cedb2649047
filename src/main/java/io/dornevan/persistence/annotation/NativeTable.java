package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name must match the table's entry in the data dictionary, because that is the name the table
 * is looked up by.
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface NativeTable {

	/**
	 * Nome da "tabela" conforme o nome no Datadictonary
	 * 
	 * @return
	 */
	public String name();
	
}
