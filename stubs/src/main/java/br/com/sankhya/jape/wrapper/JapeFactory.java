package br.com.sankhya.jape.wrapper;

/**
 * Stand-in for the host ERP's JapeFactory: an instance name is a table's name.
 */
public class JapeFactory {

	public static JapeWrapper dao(String instance) {
		return new JapeWrapper(instance);
	}
}
