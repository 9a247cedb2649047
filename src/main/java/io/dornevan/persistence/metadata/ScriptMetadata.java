/*
 * Copies a @Script into a value object whose type and execution are kept as strings.
 */
package io.dornevan.persistence.metadata;

import io.dornevan.persistence.SkwEntity;
import io.dornevan.persistence.annotation.Script;

public class ScriptMetadata {

	/**
	 * Fields are public as well as exposed through getters, so they can be changed after
	 * construction.
	 */
	public String name;

	public Class<? extends SkwEntity> table;

	public String type;
	
	public String execution;
	
	public boolean isOracle, isMsSQL;

	private ScriptMetadata(String name, Class<? extends SkwEntity> table, String type, String execution, boolean isOracle, boolean isMsSql) {
		this.name = name;
		this.table = table;
		this.type = type;
		this.execution = execution;
		this.isOracle = isOracle;
		this.isMsSQL = isMsSql;
	}

	public static ScriptMetadata with(Script script) {
		// The type name has its underscores turned into spaces, so FOREIGN_KEY becomes "FOREIGN
		// KEY", while the execution name is kept unchanged, such as SE_NAO_EXISTIR.
		return new ScriptMetadata(script.name(), script.table(), script.type().name().replace("_", " "), script.execution().name(), script.isOracle(),
				script.isMsSQL());
	}

	public String getName() {
		return name;
	}

	public Class<? extends SkwEntity> getTable() {
		return table;
	}

	public String getType() {
		return type;
	}

	public String getExecution() {
		return execution;
	}

	public boolean isOracle() {
		return isOracle;
	}

	public boolean isMsSQL() {
		return isMsSQL;
	}

}
