package io.dornevan.persistence.annotation;

import io.dornevan.persistence.SkwEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Scripts de banco de dados usados na "DataBase" para criação de tabelas e trigger's.
 * 
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Script {

	/**
	 * Nome
	 * 
	 * @return
	 */
	public String name();
	
	/**
	 * Tabela/Entidade
	 * 
	 * @return
	 */
	public Class<? extends SkwEntity> table();
	
	/**
	 * Tipo do script
	 * 
	 * @return
	 */
	public ScriptType type();
	
	/**
	 * Tipo de execução
	 * 
	 * @return
	 */
	public ScriptExecutionType execution();
	
	// Flags for the databases this script applies to. Both are required, so every script must
	// state both explicitly.
	public boolean isOracle();
	
	public boolean isMsSQL();
	
	// ScriptMetadata turns these names into text with spaces, so FOREIGN_KEY becomes "FOREIGN
	// KEY". Renaming a constant changes that text.
	public enum ScriptType {
		
		COLUMN, FOREIGN_KEY, FUNCTION, INDEX, PRIMARY_KEY, PROCEDURE, TABLE, TRIGGER
		
	}
	
	// These names are passed on unchanged, underscores included, for example "SE_NAO_EXISTIR".
	public enum ScriptExecutionType {
		
		SE_EXISTIR, SE_NAO_EXISTIR, SEMPRE
		
	}
	
}
