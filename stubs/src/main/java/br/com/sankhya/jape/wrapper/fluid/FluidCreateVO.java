package br.com.sankhya.jape.wrapper.fluid;

import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.JapeWrapper;

/**
 * Stand-in for the host ERP's FluidCreateVO: collects the columns of a new row.
 */
public class FluidCreateVO {

	private final JapeWrapper dao;

	private final DynamicVO row = new DynamicVO();

	public FluidCreateVO(JapeWrapper dao) {
		this.dao = dao;
	}

	public FluidCreateVO set(String name, Object value) {
		row.setProperty(name, value);
		return this;
	}

	/**
	 * Inserts the row and gives it as the table now holds it, generated key included.
	 */
	public DynamicVO save() throws Exception {
		return dao.insert(row);
	}
}
