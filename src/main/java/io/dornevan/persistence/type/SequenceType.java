package io.dornevan.persistence.type;

/**
 * Tipo de aplicação da chave primária. Com AUTOMATIC o campo da sequência fica a cargo do banco;
 * com MANUAL ou EXPRESSION a chave primária é informada pela entidade.
 */
public enum SequenceType {

	/**
	 * Only AUTOMATIC leaves the key column to the database. A NativeTable reports no sequence type
	 * at all, which is null.
	 */
	AUTOMATIC, MANUAL, EXPRESSION

}
