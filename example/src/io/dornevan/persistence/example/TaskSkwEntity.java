/*
 * Maps a task to the EXAMPLE_TASK instance and table, with the ID key left to the database through
 * AUTOMATIC sequencing, and four annotated fields for title, status, notes and due date. The
 * status is declared as an option list whose letters match TaskStatusSkwType, with "O" as the
 * default option. NOTES uses the long-text type, which the tests expect to be handed over as a
 * char array. toAggregate returns the entity itself.
 */
package io.dornevan.persistence.example;

import io.dornevan.persistence.SkwEntity;
import io.dornevan.persistence.annotation.Field;
import io.dornevan.persistence.annotation.FieldOption;
import io.dornevan.persistence.annotation.Instance;
import io.dornevan.persistence.annotation.Table;
import io.dornevan.persistence.type.DataType;
import io.dornevan.persistence.type.SequenceType;

import java.sql.Timestamp;

/**
 * Tarefa, na tabela EXAMPLE_TASK, com a chave gerada pelo banco.
 */
@Instance(name = "EXAMPLE_TASK", description = "Tarefa")
@Table(name = "EXAMPLE_TASK", description = "Tarefas", sequenceType = SequenceType.AUTOMATIC, sequenceField = "ID")
public class TaskSkwEntity extends SkwEntity<TaskId, TaskSkwEntity> {

	@Field(name = "TITLE", dataType = DataType.TEXTO)
	private String title;

	@Field(name = "STATUS", dataType = DataType.TEXTO, options = {
			@FieldOption(value = "O", description = "Aberta", order = 1, isDefault = true),
			@FieldOption(value = "D", description = "Concluída", order = 2) })
	private TaskStatusSkwType status;

	@Field(name = "NOTES", dataType = DataType.TEXTO_LONGO)
	private String notes;

	@Field(name = "DUE_DATE", dataType = DataType.DATA)
	private Timestamp dueDate;

	public TaskSkwEntity() {
	}

	public TaskSkwEntity(String title, TaskStatusSkwType status, String notes, Timestamp dueDate) {
		// A fresh, empty TaskId is passed because the database assigns the key on save; callers
		// get the key by reading the row back.
		super(new TaskId());
		this.title = title;
		this.status = status;
		this.notes = notes;
		this.dueDate = dueDate;
	}

	public String getTitle() {
		return title;
	}

	public TaskStatusSkwType getStatus() {
		return status;
	}

	public void setStatus(TaskStatusSkwType status) {
		this.status = status;
	}

	public String getNotes() {
		return notes;
	}

	public Timestamp getDueDate() {
		return dueDate;
	}

	@Override
	public <A> A toAggregate() {
		// The cast is unchecked, so asking for any A that this class is not assignable to fails
		// with ClassCastException where the result is used.
		return (A) this;
	}

	@Override
	public String toString() {
		return "Task " + getId() + ": " + title + " [" + status + "] due " + dueDate + ", notes: " + notes;
	}
}
