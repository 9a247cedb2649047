package io.dornevan.persistence.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Instância da tabela, que pode ser utilizada para vários fins administrativos.
 * 
 * Além das instâncias, os relacionamentos também devem configurados neste mesmo campo.
 * 
 * Também nas instâncias podem ser configuradas as tabelas/objetos, para serem exibidas no CW.
 * 
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Instance {

	/**
	 * Nome da instância. A "mesma".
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
	 * Expressão para definir o que será feito com base nesta instância.
	 * 
	 * @return
	 */
	public String expression() default "";

	/**
	 * Indica se irá compor a "árvore" de menu.
	 * 
	 * @return
	 */
	public boolean isRoot() default false;
	
	/**
	 * Indica se a propriedade "Filter" = "S" em "Searches".
	 * 
	 * @return
	 */
	public boolean isFilter() default false;
	
	/**
	 * Indica se a "instância" está ativa.
	 * 
	 * @return
	 */
	public boolean isActive() default true;
	
	/**
	 * Relações com outras tabelas.
	 * 
	 * @return
	 */
	public Relation[] relationships() default {};
	
	/**
	 * Instância pai.
	 * 
	 * @return
	 */
	public String parent() default "";
	
}
