package br.com.sankhya.jape.wrapper;

import br.com.sankhya.jape.core.JapeSession;
import br.com.sankhya.jape.vo.DynamicVO;
import br.com.sankhya.jape.wrapper.fluid.FluidCreateVO;

import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in for the host ERP's JapeWrapper: the rows of one table, read and written over JDBC
 * through the calling thread's JapeSession. Column names go unquoted, so their case follows the
 * database. A char[] (long text) is written as text and a CLOB column is read back as char[];
 * other values pass as JDBC gives them.
 */
public class JapeWrapper {

	private final String table;

	JapeWrapper(String table) {
		this.table = table;
	}

	public FluidCreateVO create() {
		return new FluidCreateVO(this);
	}

	/**
	 * The row with that key, its values in the table's key order, or null.
	 */
	public DynamicVO findByPK(Object... key) throws Exception {
		return findByKey(keyColumns(), key);
	}

	/**
	 * An empty where gives every row.
	 */
	public Collection<DynamicVO> find(String where, Object... params) throws Exception {
		return findAndOrderBy(where, null, params);
	}

	public Collection<DynamicVO> findAndOrderBy(String where, String orderBy, Object[] params) throws Exception {
		String sql = "SELECT * FROM " + table + clause(" WHERE ", where) + clause(" ORDER BY ", orderBy);
		List<DynamicVO> rows = new ArrayList<>();
		try (PreparedStatement statement = prepare(sql, params); ResultSet resultSet = statement.executeQuery()) {
			ResultSetMetaData metaData = resultSet.getMetaData();
			while (resultSet.next()) {
				DynamicVO row = new DynamicVO();
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					Object value = resultSet.getObject(i);
					if (value instanceof Clob) {
						value = ((Clob) value).getSubString(1, (int) ((Clob) value).length()).toCharArray();
					}
					row.setProperty(metaData.getColumnLabel(i), value);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * Deletes the rows and gives their count.
	 */
	public int deleteByCriteria(String where, Object... params) throws Exception {
		try (PreparedStatement statement = prepare("DELETE FROM " + table + clause(" WHERE ", where), params)) {
			return statement.executeUpdate();
		}
	}

	/**
	 * Inserts the row's properties and gives the new row, read back by its key, which the database
	 * may have generated.
	 */
	public DynamicVO insert(DynamicVO row) throws Exception {
		Map<String, Object> values = row.getProperties();
		List<String> keyColumns = keyColumns();
		String sql = "INSERT INTO " + table + " (" + StringUtils.join(values.keySet(), ", ") + ") VALUES ("
				+ StringUtils.repeat("?", ", ", values.size()) + ")";
		Object[] key = new Object[keyColumns.size()];
		try (PreparedStatement statement = JapeSession.getConnection().prepareStatement(sql, keyColumns.toArray(new String[0]))) {
			bind(statement, values.values().toArray());
			statement.executeUpdate();
			try (ResultSet generated = statement.getGeneratedKeys()) {
				generated.next();
				for (int i = 0; i < key.length; i++) {
					key[i] = generated.getObject(i + 1);
				}
			}
		}
		return findByKey(keyColumns, key);
	}

	/**
	 * Writes the row's non-key properties to the row with that key.
	 */
	public void update(DynamicVO row, Object[] key) throws Exception {
		List<String> keyColumns = keyColumns();
		List<String> assignments = new ArrayList<>();
		List<Object> params = new ArrayList<>();
		for (Map.Entry<String, Object> property : row.getProperties().entrySet()) {
			if (keyColumns.stream().noneMatch(property.getKey()::equalsIgnoreCase)) {
				assignments.add(property.getKey() + " = ?");
				params.add(property.getValue());
			}
		}
		Collections.addAll(params, key);
		String sql = "UPDATE " + table + " SET " + StringUtils.join(assignments, ", ") + " WHERE " + keyCriteria(keyColumns);
		try (PreparedStatement statement = prepare(sql, params.toArray())) {
			statement.executeUpdate();
		}
	}

	/**
	 * The table's declared primary key columns, in key order.
	 */
	private List<String> keyColumns() throws Exception {
		DatabaseMetaData metaData = JapeSession.getConnection().getMetaData();
		String name = metaData.storesUpperCaseIdentifiers() ? table.toUpperCase()
				: metaData.storesLowerCaseIdentifiers() ? table.toLowerCase() : table;
		TreeMap<Short, String> columns = new TreeMap<>();
		try (ResultSet resultSet = metaData.getPrimaryKeys(null, null, name)) {
			while (resultSet.next()) {
				columns.put(resultSet.getShort("KEY_SEQ"), resultSet.getString("COLUMN_NAME"));
			}
		}
		return new ArrayList<>(columns.values());
	}

	private DynamicVO findByKey(List<String> keyColumns, Object[] key) throws Exception {
		Collection<DynamicVO> rows = find(keyCriteria(keyColumns), key);
		return rows.isEmpty() ? null : rows.iterator().next();
	}

	private static String keyCriteria(List<String> keyColumns) {
		return StringUtils.join(keyColumns, " = ? AND ") + " = ?";
	}

	private static String clause(String keyword, String text) {
		return StringUtils.isBlank(text) ? "" : keyword + text;
	}

	private static PreparedStatement prepare(String sql, Object[] params) throws Exception {
		PreparedStatement statement = JapeSession.getConnection().prepareStatement(sql);
		bind(statement, params);
		return statement;
	}

	private static void bind(PreparedStatement statement, Object[] params) throws Exception {
		for (int i = 0; i < params.length; i++) {
			Object value = params[i];
			statement.setObject(i + 1, value instanceof char[] ? new String((char[]) value) : value);
		}
	}
}
