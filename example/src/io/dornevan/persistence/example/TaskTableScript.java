package io.dornevan.persistence.example;

import io.dornevan.persistence.SkwScript;
import io.dornevan.persistence.annotation.Script;
import io.dornevan.persistence.annotation.Script.ScriptExecutionType;
import io.dornevan.persistence.annotation.Script.ScriptType;

/**
 * Criação da tabela das tarefas, lida do arquivo EXAMPLE_TASK.sql ao lado desta classe.
 */
@Script(name = "EXAMPLE_TASK", table = TaskSkwEntity.class, type = ScriptType.TABLE, execution = ScriptExecutionType.SE_NAO_EXISTIR, isOracle = true, isMsSQL = false)
public class TaskTableScript extends SkwScript {

	/**
	 * Only the Oracle form is given, as the annotation sets isOracle true and isMsSQL false.
	 */
	@Override
	public String oracle() {
		// The file is looked up in this class's package, so EXAMPLE_TASK.sql must sit beside it on
		// the classpath.
		return loadSQLFromResource(TaskTableScript.class, "EXAMPLE_TASK.sql");
	}
}
