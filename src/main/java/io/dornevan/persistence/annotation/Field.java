package io.dornevan.persistence.annotation;

import io.dornevan.persistence.type.DataType;
import io.dornevan.persistence.type.PresentationType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Representa um campo de uma tabela(entidade).
 * 
 *
 */
@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {

	/**
	 * Nome no dicionário de dados
	 * 
	 * @return
	 */
	public String name();

	/**
	 * Descrição do campo
	 * 
	 * @return
	 */
	public String description() default "";

	/**
	 * Expressão para definir o valor do campo
	 * 
	 * @return
	 */
	public String expression() default "";

	/**
	 * Tipo de dados do campo
	 * 
	 * @return
	 */
	public DataType dataType();
	
	/**
	 * Tipo de apresentação do campo no CFW
	 * 
	 * @return
	 */
	public PresentationType presentationType() default PresentationType.PADRAO;

	/**
	 * Indica se o campo é calculado
	 * 
	 * @return
	 */
	public boolean calculated() default false;

	/**
	 * Indica se o campo é pesquisável
	 * 
	 * @return
	 */
	public boolean allowSearch() default true;

	/**
	 * Indica se o campo tem default value
	 * 
	 * @return
	 */
	public boolean allowDefault() default true;
	
	/**
	 * Indica se o campo é visível na aba de resultados.
	 * 
	 * @return
	 */
	public boolean visibleOnSearch() default true;

	/**
	 * Por padrão não é um campo de apresentação.
	 * 
	 * Indica se é um campo de apresentação, ou seja, serve para referenciar o valor de um registro.
	 * 
	 * @return
	 */
	public boolean isPresentation() default false;

	/**
	 * Indica se o script SPL é referente a um campo com default script.
	 * 
	 * Se sim, não deverá ser utilizado o campo "Expression".
	 * 
	 * Se não, deverá ser setado o campo "Expression" corretamente.
	 * 
	 * @return
	 */
	public boolean defaultScript() default true;

	/**
	 * Indica a ordem de aparecimento no banco de dados.
	 * 
	 * @return
	 */
	public int order() default 0;

	/**
	 * Indica se o campo faz parte do non null
	 * 
	 * @return
	 */
	public boolean nonNull() default false;

	/**
	 * Propriedades do campo.
	 * 
	 * @return
	 */
	public FieldProperty[] properties() default {};
	
	/**
	 * Opções disponíveis para campos com domínio.
	 * 
	 * @return
	 */
	public FieldOption[] options() default {};
	
	
}
