package io.dornevan.persistence;

import java.util.List;

/**
 * Basic contract for persisting entities identified by an ID type.
 */
public abstract class CrudRepository<T extends SkwEntity<?, ?>, ID extends SkwIdentifier> {

	public abstract ID save(T object);

 	public abstract ID update(T object);
	
	public abstract T findById(ID id);
	
	public abstract List<T> findAll();
	
	/**
	 * 
	 * @param criteria critério no formato SQL com as variáveis indicadas por '?'. Ex: NOME = ? and FLAG = ?.
	 * @return Lista
	 */
	public abstract List<T> findByCriteria(String criteria);

}
