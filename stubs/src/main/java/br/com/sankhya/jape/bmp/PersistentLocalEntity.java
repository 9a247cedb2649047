package br.com.sankhya.jape.bmp;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.vo.EntityVO;
import br.com.sankhya.jape.wrapper.JapeFactory;

/**
 * Stand-in for the host ERP's PersistentLocalEntity: one row of a table, found by its key.
 */
public class PersistentLocalEntity {

	private final String name;

	private final Object[] key;

	private DynamicVO row;

	public PersistentLocalEntity(String name, Object[] key, DynamicVO row) {
		this.name = name;
		this.key = key;
		this.row = row;
	}

	public EntityVO getValueObject() {
		return row;
	}

	/**
	 * Writes the value object's non-key properties back to this row.
	 */
	public void setValueObject(EntityVO vo) throws Exception {
		JapeFactory.dao(name).update((DynamicVO) vo, key);
		row = (DynamicVO) vo;
	}
}
