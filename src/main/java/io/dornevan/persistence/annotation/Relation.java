package io.dornevan.persistence.annotation;

import io.dornevan.persistence.SkwEntity;
import io.dornevan.persistence.type.RelationType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Representa um relacionamento com outra tabela(entidade).
 * 
 * Nos Instances deve ser criado um filho da classe que possui este relacionamento. Caso contrário no CW
 * 
 * esta instância não irá aparecer, mas caso seja necessário ela pode ser adicionada manualmente pela 
 * 
 * letra "I" em Contents.
 * 
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Relation {

	/**
	 * Entidade de relacionamento que possui o "JoinColumn".
	 * 
	 * @return
	 */
	public Class<? extends SkwEntity> toEntity() default SkwEntity.class;
	
	/**
	 * "ID" da relação, deve ser utilizados no CFW
	 * 
	 * Através deste ID, outro campo como ggfield.id_registro_base__c por exemplo,
	 * 
	 * poderá ser criado para que no CFW seja possível fazer uma ação na linha da tabela
	 * 
	 * ou form da tabela, como show/edit por exemplo.
	 * 
	 * @return
	 */
	public String qualifier() default "";
	
	/**
	 * Entidade que possuirá o "Related field" condizente com o relacionamento.
	 * 
	 * @return
	 */
	public Class<? extends SkwEntity> mappedBy() default SkwEntity.class;
	
	/**
	 * Expressão para definir o valor do campo
	 * 
	 * @return
	 */
	public String expression() default "";
	
	/**
	 * Tipo de relacionamento
	 * 
	 * @return
	 */
	public RelationType type() default RelationType.I;
	
	/**
	 * Indica se é um relacionamento que permite inserir uma linha de relacionamento no CFW
	 * 
	 * @return
	 */
	public boolean insert() default false;
	
	/**
	 * Indica se é um relacionamento deve ser atualizado no CFW
	 * 
	 * @return
	 */
	public boolean update() default false;
	
	/**
	 * Indica se é um relacionamento que permite remover uma linha de relacionamento no CFW
	 * 
	 * @return
	 */
	public boolean remove();
	
	/**
	 * Campos relacionados
	 * 
	 * @return
	 */
	public RelationField[] fields();

}
