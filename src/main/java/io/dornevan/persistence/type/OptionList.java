package io.dornevan.persistence.type;

/**
 * Tipo de um campo lista de opções. Quem usa a biblioteca o implementa em tipos próprios, de nome
 * terminado em SkwType, cada um com o método estático of(String) que devolve a opção de um valor
 * gravado.
 */
public interface OptionList {

	/**
	 * Valor gravado da opção.
	 * 
	 * @return
	 */
	public String getValue();

}
