/*
 * Checks three behaviours of SkwScript and SkwScriptExecution. The first is how a script's @Script
 * annotation becomes ScriptMetadata, and what happens when a class has none. The second is that
 * SQL text is loaded from a resource next to the script class. The third is that an execution
 * hands back its scripts in the order of the set it was given.
 */
package io.dornevan.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.dornevan.persistence.annotation.Script;
import io.dornevan.persistence.annotation.Script.ScriptExecutionType;
import io.dornevan.persistence.annotation.Script.ScriptType;
import io.dornevan.persistence.example.TaskSkwEntity;
import io.dornevan.persistence.example.TaskTableScript;
import io.dornevan.persistence.metadata.ScriptMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

public class SkwScriptTest {

	@Script(name = "PK_TASK", table = TaskSkwEntity.class, type = ScriptType.PRIMARY_KEY, execution = ScriptExecutionType.SE_NAO_EXISTIR, isOracle = true, isMsSQL = false)
	static class PrimaryKeyScript extends SkwScript {
	}

	static class UnmappedScript extends SkwScript {
	}

	@Test
	public void getMetadataReadsTheScriptAnnotation() {
		ScriptMetadata metadata = new PrimaryKeyScript().getMetadata();

		assertEquals("PK_TASK", metadata.getName());
		assertEquals(TaskSkwEntity.class, metadata.getTable());
		// The type is expected as text with a space, not the enum constant's name, while the
		// execution keeps its constant name.
		assertEquals("PRIMARY KEY", metadata.getType());
		assertEquals("SE_NAO_EXISTIR", metadata.getExecution());
		assertTrue(metadata.isOracle() && !metadata.isMsSQL());
		// A subclass with no @Script makes getMetadata throw a RuntimeException with this exact
		// message.
		assertEquals("Not a mapped script", assertThrows(RuntimeException.class, () -> new UnmappedScript().getMetadata()).getMessage());
	}

	@Test
	public void loadSQLFromResourceReadsTheFileBesideTheClass() {
		assertTrue(new TaskTableScript().oracle().startsWith("CREATE TABLE EXAMPLE_TASK ("));
		// A missing resource must throw rather than give null or empty text.
		assertThrows(RuntimeException.class, () -> SkwScript.loadSQLFromResource(TaskTableScript.class, "MISSING.sql"));
	}

	@Test
	public void skwScriptExecutionKeepsTheScriptsOrder() {
		SkwScript first = new UnmappedScript(), second = new PrimaryKeyScript(), third = new TaskTableScript();

		// The empty braces make an anonymous subclass. The order third, first, second differs from
		// creation order, so only a kept insertion order passes.
		SkwScriptExecution execution = new SkwScriptExecution(new LinkedHashSet<>(Arrays.asList(third, first, second))) {
		};

		// The scripts are copied into a List so that equals compares them by position.
		List<SkwScript> run = new ArrayList<>(execution.getScripts());
		assertEquals(Arrays.asList(third, first, second), run);
	}
}
