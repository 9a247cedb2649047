/*
 * Task status options, each carrying the one-letter value written to the STATUS column; of maps a
 * stored letter back to its constant.
 */
package io.dornevan.persistence.example;

import io.dornevan.persistence.type.OptionList;

/**
 * Situação da tarefa, gravada pela letra da opção.
 */
public enum TaskStatusSkwType implements OptionList {

	OPEN("O"), DONE("D");

	private final String value;

	private TaskStatusSkwType(String value) {
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	/**
	 * Scans both constants in turn; a null or unknown letter matches none and throws
	 * IllegalArgumentException.
	 */
	public static TaskStatusSkwType of(String value) {
		for (TaskStatusSkwType status : values()) {
			if (status.value.equals(value)) {
				return status;
			}
		}
		throw new IllegalArgumentException("Situação desconhecida: " + value);
	}
}
