package io.dornevan.persistence.example;

import io.dornevan.persistence.SkwScriptExecution;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Scripts do exemplo, na ordem em que rodam.
 */
public class TaskScripts extends SkwScriptExecution {

	public TaskScripts() {
		// The LinkedHashSet keeps this order when the scripts run, so a script must come after any
		// table it needs.
		super(new LinkedHashSet<>(Arrays.asList(new TaskTableScript())));
	}
}
