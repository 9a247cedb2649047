/*
 * Runs the example end to end: it opens a JDBC connection to the URL in the jape.url system
 * property, or to an in-memory H2 database when that property is unset, and executes each script
 * of TaskScripts in its Oracle form. It then drives a TaskRepository through save, findAll,
 * findById, update, findByCriteria and deleteByCriteria, printing each result. The scripts run
 * first so that the table the entity maps to exists before the first save.
 */
package io.dornevan.persistence.example;

import io.dornevan.persistence.SkwScript;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

/**
 * Exemplo de uso: faz a parte do host, rodando os scripts no banco de jape.url, e então grava,
 * lista, lê, altera, busca e apaga tarefas pelo repositório.
 */
public class TaskExample {

	public static void main(String[] args) throws Exception {
		// The try block closes the connection and statement once the scripts have run.
		// DB_CLOSE_DELAY=-1 in the default URL keeps H2's in-memory database alive after its last
		// connection closes, so the repository calls below still see the table.
		try (Connection connection = DriverManager.getConnection(System.getProperty("jape.url", "jdbc:h2:mem:jape;DB_CLOSE_DELAY=-1"));
				Statement statement = connection.createStatement()) {
			for (SkwScript script : new TaskScripts().getScripts()) {
				System.out.println("Script " + script.getMetadata().getName() + " (" + script.getMetadata().getType() + ")");
				// Each script is executed as the text its oracle() method returns, which is the
				// only SQL form TaskTableScript supplies.
				statement.execute(script.oracle());
			}
		}

		TaskRepository repository = new TaskRepository();
		repository.save(new TaskSkwEntity("Write the report", TaskStatusSkwType.OPEN, "Sections: summary, figures, appendix.", Timestamp.valueOf("2026-12-31 18:00:00")));
		repository.save(new TaskSkwEntity("Book the room", TaskStatusSkwType.OPEN, "Ten people.", Timestamp.valueOf("2027-01-05 09:30:00")));

		List<TaskSkwEntity> tasks = repository.findAll();
		System.out.println("findAll: " + tasks);

		// The key is taken from a row read back because AUTOMATIC sequencing leaves it to the
		// database, and the entities built above started with an empty TaskId.
		TaskId id = tasks.get(0).getId();
		TaskSkwEntity task = repository.findById(id);
		System.out.println("findById " + id + ": " + task);

		task.setStatus(TaskStatusSkwType.DONE);
		repository.update(task);
		System.out.println("after update: " + repository.findById(id));

		// The criteria text is plain SQL over the STATUS column, so the status is passed as its
		// stored letter: getValue() of DONE is "D".
		System.out.println("findByCriteria STATUS = D: " + repository.findByCriteria("STATUS = ?", TaskStatusSkwType.DONE.getValue()));

		repository.deleteByCriteria("STATUS = ?", TaskStatusSkwType.DONE.getValue());
		System.out.println("after deleteByCriteria: " + repository.findAll());
	}
}
