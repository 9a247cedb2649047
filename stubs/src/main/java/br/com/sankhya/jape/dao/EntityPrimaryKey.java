package br.com.sankhya.jape.dao;

/**
 * Stand-in for the host ERP's EntityPrimaryKey: a table's key values, in key order.
 */
public class EntityPrimaryKey {

	private final Object[] values;

	public EntityPrimaryKey(Object[] values) {
		this.values = values;
	}

	public Object[] getValues() {
		return values;
	}
}
