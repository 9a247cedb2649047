/*
 * A one-part key: the id field is key part 1 on the ID column, and toString prints only that
 * number.
 */
package io.dornevan.persistence.example;

import io.dornevan.persistence.SkwIdentifier;
import io.dornevan.persistence.annotation.Field;
import io.dornevan.persistence.annotation.PkField;
import io.dornevan.persistence.type.DataType;

import java.math.BigDecimal;

/**
 * Chave da tarefa: um número gerado pelo banco.
 */
public class TaskId extends SkwIdentifier {

	@PkField(order = 1)
	@Field(name = "ID", dataType = DataType.INTEIRO)
	private BigDecimal id;

	/**
	 * Leaves id null, which is the state a new TaskSkwEntity's key has until the row is read back
	 * from the database.
	 */
	public TaskId() {
	}

	public TaskId(BigDecimal id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
