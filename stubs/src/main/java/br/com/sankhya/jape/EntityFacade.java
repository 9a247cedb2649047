package br.com.sankhya.jape;

import br.com.sankhya.jape.bmp.PersistentLocalEntity;
import br.com.sankhya.jape.dao.EntityPrimaryKey;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeFactory;

import java.util.Arrays;

/**
 * Stand-in for the host ERP's EntityFacade: an entity name (or data dictionary name) is a table's
 * name.
 */
public class EntityFacade {

	public PersistentLocalEntity findEntityByPrimaryKey(String name, EntityPrimaryKey key) throws Exception {
		return findEntityByPrimaryKey(name, key.getValues());
	}

	/**
	 * Throws where no row has that key.
	 */
	public PersistentLocalEntity findEntityByPrimaryKey(String name, Object[] key) throws Exception {
		DynamicVO row = JapeFactory.dao(name).findByPK(key);
		if (row == null) {
			throw new Exception("No row of " + name + " has the key " + Arrays.toString(key) + ".");
		}
		return new PersistentLocalEntity(name, key, row);
	}
}
