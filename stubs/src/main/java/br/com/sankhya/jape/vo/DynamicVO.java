package br.com.sankhya.jape.vo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the host ERP's DynamicVO: one row, its properties named by column and matched
 * without regard to case.
 */
public class DynamicVO implements EntityVO {

	private final Map<String, Object> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * The property as text; a char[] (long text) gives its String.
	 */
	public String asString(String name) {
		Object value = properties.get(name);
		if (value instanceof char[]) {
			return new String((char[]) value);
		}
		return value == null ? null : value.toString();
	}

	/**
	 * Every property by name; the stand-in's JapeWrapper reads it to write the row.
	 */
	public Map<String, Object> getProperties() {
		return properties;
	}
}
