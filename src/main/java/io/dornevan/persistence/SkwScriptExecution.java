/*
 * Holds the insertion-ordered set of scripts passed to the constructor and returns that same set.
 */
package io.dornevan.persistence;

import java.util.LinkedHashSet;

public abstract class SkwScriptExecution {

	private LinkedHashSet<? extends SkwScript> scripts;

	public SkwScriptExecution(LinkedHashSet<? extends SkwScript> scripts) {
		this.scripts = scripts;
	}
	
	public LinkedHashSet<? extends SkwScript> getScripts() {
		return this.scripts;
	}
	
}
