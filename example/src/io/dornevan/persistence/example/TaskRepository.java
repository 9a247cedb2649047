package io.dornevan.persistence.example;

import io.dornevan.persistence.CodeRepository;

/**
 * Repositório das tarefas.
 */
public class TaskRepository extends CodeRepository<TaskSkwEntity, TaskId> {

}
