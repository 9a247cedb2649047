/*
 * Exercises CodeRepository against the in-memory H2 database at the URL that the example also
 * falls back to. createTables builds every table once per class, emptyTables clears all rows
 * before each test, and the sql and rows helpers write fixtures and read results directly, without
 * going through any repository. The nested classes each cover one mapping shape: a
 * database-generated key, a two-part manual key, a key made of a date and a text, an entity mapped
 * only by native annotations, an entity with two instances chosen by qualifier, and a repository
 * that overrides the postLoad hook.
 */
package io.dornevan.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.dornevan.persistence.annotation.Field;
import io.dornevan.persistence.annotation.Instance;
import io.dornevan.persistence.annotation.Instances;
import io.dornevan.persistence.annotation.NativeField;
import io.dornevan.persistence.annotation.NativeInstance;
import io.dornevan.persistence.annotation.NativeTable;
import io.dornevan.persistence.annotation.PkField;
import io.dornevan.persistence.annotation.Table;
import io.dornevan.persistence.example.TaskId;
import io.dornevan.persistence.example.TaskRepository;
import io.dornevan.persistence.example.TaskSkwEntity;
import io.dornevan.persistence.example.TaskStatusSkwType;
import io.dornevan.persistence.exceptions.NotFoundException;
import io.dornevan.persistence.type.DataType;
import io.dornevan.persistence.type.SequenceType;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CodeRepositoryTest {

	/**
	 * Declared CODE then NUM, but PkField gives NUM order 1 and CODE order 2; the table's primary
	 * key is (NUM, CODE) to match.
	 */
	public static class ItemId extends SkwIdentifier {
		@PkField(order = 2)
		@Field(name = "CODE", dataType = DataType.TEXTO)
		String code;

		@PkField(order = 1)
		@Field(name = "NUM", dataType = DataType.INTEIRO)
		BigDecimal num;

		public ItemId() {
		}

		/**
		 * Takes the number first, in PkField order, so new ItemId(10, "B") means NUM 10 and CODE
		 * B.
		 */
		ItemId(int num, String code) {
			this.num = BigDecimal.valueOf(num);
			this.code = code;
		}
	}

	/**
	 * With MANUAL sequencing, the tests expect save to write the key exactly as the entity holds
	 * it.
	 */
	@Instance(name = "TEST_ITEM")
	@Table(name = "TEST_ITEM", sequenceType = SequenceType.MANUAL, sequenceField = "NUM")
	public static class ItemEntity extends SkwEntity<ItemId, ItemEntity> {
		@Field(name = "NAME", dataType = DataType.TEXTO)
		String name;

		public ItemEntity() {
		}

		ItemEntity(ItemId id, String name) {
			super(id);
			this.name = name;
		}

		public <A> A toAggregate() {
			return (A) this;
		}
	}

	public static class ItemRepository extends CodeRepository<ItemEntity, ItemId> {
	}

	/**
	 * Key led by a timestamp. The constructor takes a day as date text and fixes the time at
	 * midnight, so equal day strings give equal key values.
	 */
	public static class DatedId extends SkwIdentifier {
		@PkField(order = 1)
		@Field(name = "DUE_DAY", dataType = DataType.DATA)
		Timestamp day;

		@PkField(order = 2)
		@Field(name = "CODE", dataType = DataType.TEXTO)
		String code;

		public DatedId() {
		}

		DatedId(String day, String code) {
			this.day = Timestamp.valueOf(day + " 00:00:00");
			this.code = code;
		}
	}

	@Instance(name = "TEST_DATED")
	@Table(name = "TEST_DATED")
	public static class DatedEntity extends SkwEntity<DatedId, DatedEntity> {
		/**
		 * AMOUNT is NUMERIC(10, 2) in the table, so a saved 1.5 reads back as 1.50 in the raw-row
		 * assertion.
		 */
		@Field(name = "AMOUNT", dataType = DataType.DECIMAL)
		BigDecimal amount;

		@Field(name = "NOTE", dataType = DataType.TEXTO)
		String note;

		public DatedEntity() {
		}

		DatedEntity(DatedId id, BigDecimal amount, String note) {
			super(id);
			this.amount = amount;
			this.note = note;
		}

		public <A> A toAggregate() {
			return (A) this;
		}
	}

	public static class DatedRepository extends CodeRepository<DatedEntity, DatedId> {
	}

	/**
	 * Has only the default constructor, so tests set code directly; findById with a PartnerId
	 * whose code is still null is expected to throw.
	 */
	public static class PartnerId extends SkwIdentifier {
		@PkField(order = 1)
		@NativeField(name = "CODPARC")
		BigDecimal code;
	}

	/**
	 * Mapped only through native annotations. The tests expect findById to read its row, but
	 * findAll to throw a RuntimeException.
	 */
	@NativeInstance(name = "Parceiro", ddName = "TEST_PARTNER")
	@NativeTable(name = "TEST_PARTNER")
	public static class PartnerEntity extends SkwEntity<PartnerId, PartnerEntity> {
		@NativeField(name = "NOMEPARC")
		String name;

		public <A> A toAggregate() {
			return (A) this;
		}
	}

	public static class PartnerRepository extends CodeRepository<PartnerEntity, PartnerId> {
	}

	@Instances(instances = { @Instance(name = "QA", parent = "X"), @Instance(name = "QB", parent = "X") })
	@Table(name = "QA")
	public static class QualifiedEntity extends SkwEntity<TaskId, QualifiedEntity> {
		@Field(name = "TITLE", dataType = DataType.TEXTO)
		String title;

		public QualifiedEntity() {
		}

		QualifiedEntity(int id, String title) {
			super(new TaskId(BigDecimal.valueOf(id)));
			this.title = title;
		}

		public <A> A toAggregate() {
			return (A) this;
		}
	}

	public static class QualifiedRepository extends CodeRepository<QualifiedEntity, TaskId> {
	}

	/**
	 * Collects every entity passed to postLoad, so a test can see whether the hook ran and in what
	 * order.
	 */
	public static class LoadingTaskRepository extends CodeRepository<TaskSkwEntity, TaskId> {
		final List<TaskSkwEntity> loaded = new ArrayList<>();

		@Override
		protected void postLoad(TaskSkwEntity entity) {
			loaded.add(entity);
		}
	}

	/**
	 * The stand-in's default database, as jape.url is not set.
	 */
	private static final String URL = "jdbc:h2:mem:jape;DB_CLOSE_DELAY=-1";

	private final TaskRepository tasks = new TaskRepository();

	private final ItemRepository items = new ItemRepository();

	/**
	 * Runs the statements in the given order on one new connection; a failing statement throws and
	 * the later ones do not run.
	 */
	static void sql(String... statements) throws Exception {
		try (Connection connection = DriverManager.getConnection(URL);
				Statement statement = connection.createStatement()) {
			for (String s : statements) {
				statement.execute(s);
			}
		}
	}

	/**
	 * The rows of a query, each its columns joined by "|".
	 */
	static List<String> rows(String query) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection connection = DriverManager.getConnection(URL);
				ResultSet resultSet = connection.createStatement().executeQuery(query)) {
			while (resultSet.next()) {
				List<String> columns = new ArrayList<>();
				// JDBC columns are 1-based, hence i runs from 1 to the count inclusive. A SQL NULL
				// comes back from getString as null and becomes the text "null" in the joined row.
				for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
					columns.add(resultSet.getString(i));
				}
				rows.add(String.join("|", columns));
			}
		}
		return rows;
	}

	@BeforeClass
	public static void createTables() throws Exception {
		// IF NOT EXISTS lets the tables survive from an earlier test class or run in the same JVM,
		// since the in-memory database outlives each connection. EXAMPLE_TASK has an identity ID
		// so the database supplies the AUTOMATIC key, and the composite primary keys follow the
		// PkField orders.
		sql("CREATE TABLE IF NOT EXISTS EXAMPLE_TASK (ID NUMERIC(10) GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY,"
				+ " TITLE VARCHAR(100), STATUS VARCHAR(1), NOTES CLOB, DUE_DATE TIMESTAMP)",
				"CREATE TABLE IF NOT EXISTS TEST_ITEM (CODE VARCHAR(10), NUM NUMERIC(10), NAME VARCHAR(100), PRIMARY KEY (NUM, CODE))",
				"CREATE TABLE IF NOT EXISTS TEST_PARTNER (CODPARC NUMERIC(10) PRIMARY KEY, NOMEPARC VARCHAR(100))",
				"CREATE TABLE IF NOT EXISTS QA (ID NUMERIC(10) PRIMARY KEY, TITLE VARCHAR(100))",
				"CREATE TABLE IF NOT EXISTS QB (ID NUMERIC(10) PRIMARY KEY, TITLE VARCHAR(100))",
				"CREATE TABLE IF NOT EXISTS TEST_DATED (DUE_DAY TIMESTAMP, CODE VARCHAR(10), AMOUNT NUMERIC(10, 2), NOTE VARCHAR(100), PRIMARY KEY (DUE_DAY, CODE))");
	}

	@Before
	public void emptyTables() throws Exception {
		// Every table is emptied before each test, so counts and single-row checks start from zero
		// rows. DELETE does not reset EXAMPLE_TASK's identity counter, so tests read generated IDs
		// back instead of assuming their values.
		sql("DELETE FROM EXAMPLE_TASK", "DELETE FROM TEST_ITEM", "DELETE FROM TEST_PARTNER", "DELETE FROM QA", "DELETE FROM QB", "DELETE FROM TEST_DATED");
	}

	private static TaskSkwEntity task(String title, TaskStatusSkwType status) {
		return new TaskSkwEntity(title, status, "notes of " + title, Timestamp.valueOf("2026-12-31 18:00:00"));
	}

	private static List<String> titles(List<TaskSkwEntity> entities) {
		return entities.stream().map(TaskSkwEntity::getTitle).collect(Collectors.toList());
	}

	/**
	 * A title starting with "done" is saved as DONE and any other title as OPEN; for example,
	 * "done room" gets STATUS D and "report" gets O.
	 */
	private void saveTasks(String... titles) {
		for (String title : titles) {
			tasks.save(task(title, title.startsWith("done") ? TaskStatusSkwType.DONE : TaskStatusSkwType.OPEN));
		}
	}

	@Test
	public void saveWritesTheRowLeavingAnAutomaticKeyToTheDatabase() throws Exception {
		tasks.save(task("report", TaskStatusSkwType.OPEN));
		tasks.save(task("room", TaskStatusSkwType.DONE));

		// ID IS NOT NULL checks only that a key was generated, because the identity value depends
		// on earlier tests; H2 renders the boolean as TRUE.
		List<String> rows = rows("SELECT ID IS NOT NULL, TITLE, STATUS, NOTES, DUE_DATE FROM EXAMPLE_TASK ORDER BY ID");
		assertEquals("TRUE|report|O|notes of report|2026-12-31 18:00:00", rows.get(0));
		assertEquals("TRUE|room|D|notes of room|2026-12-31 18:00:00", rows.get(1));
		assertEquals(Collections.singletonList("2"), rows("SELECT COUNT(DISTINCT ID) FROM EXAMPLE_TASK"));
	}

	@Test
	public void saveWritesAManualKeyAsGiven() throws Exception {
		items.save(new ItemEntity(new ItemId(10, "B"), "bolt"));

		assertEquals(Collections.singletonList("B|10|bolt"), rows("SELECT CODE, NUM, NAME FROM TEST_ITEM"));
	}

	@Test
	public void updateRewritesTheNonKeyFieldsOfThatKeysRow() throws Exception {
		// Both rows have NUM 10 and differ only by CODE, so the update must match both key parts
		// to change only the B row.
		sql("INSERT INTO TEST_ITEM VALUES ('B', 10, 'bolt')", "INSERT INTO TEST_ITEM VALUES ('A', 10, 'nut')");

		items.update(new ItemEntity(new ItemId(10, "B"), "screw"));

		assertEquals(Arrays.asList("A|10|nut", "B|10|screw"), rows("SELECT CODE, NUM, NAME FROM TEST_ITEM ORDER BY CODE"));
	}

	@Test
	public void updateOfInstanceKeyAndFieldsGivesTheEntityOfTheChangedRow() throws Exception {
		sql("INSERT INTO TEST_ITEM VALUES ('B', 10, 'bolt')");

		// Key values are given in PkField order, NUM then CODE, and the changed fields by column
		// name. The returned entity is expected to carry both the new name and the key.
		ItemEntity updated = items.update("TEST_ITEM", new Object[] { 10, "B" }, Collections.singletonMap("NAME", "screw"));

		assertEquals("screw", updated.name);
		assertEquals(BigDecimal.valueOf(10), updated.getId().num);
		assertEquals(Collections.singletonList("screw"), rows("SELECT NAME FROM TEST_ITEM"));
	}

	@Test
	public void saveFindByIdAndUpdateAnEntityKeyedByADateAndAText() throws Exception {
		DatedRepository dated = new DatedRepository();
		dated.save(new DatedEntity(new DatedId("2026-12-01", "A"), new BigDecimal("1.5"), "paid"));
		// The second row has null amount and note; the assertions below check that they are stored
		// as SQL NULL and read back as null.
		dated.save(new DatedEntity(new DatedId("2026-12-01", "B"), null, null));

		assertEquals("paid", dated.findById(new DatedId("2026-12-01", "A")).note);
		DatedEntity unset = dated.findById(new DatedId("2026-12-01", "B"));
		assertNull(unset.amount);
		assertNull(unset.note);
		assertEquals(Collections.singletonList("B"), rows("SELECT CODE FROM TEST_DATED WHERE AMOUNT IS NULL AND NOTE IS NULL"));

		dated.update(new DatedEntity(new DatedId("2026-12-01", "B"), new BigDecimal("2.5"), "due"));

		// SELECT * returns the columns in table order DUE_DAY, CODE, AMOUNT, NOTE; only row B has
		// changed.
		assertEquals(Arrays.asList("2026-12-01 00:00:00|A|1.50|paid", "2026-12-01 00:00:00|B|2.50|due"), rows("SELECT * FROM TEST_DATED ORDER BY CODE"));
	}

	@Test
	public void findByIdReadsATwoPartKeyInPkOrder() throws Exception {
		// Rows (10, B) and (11, B) share CODE, so the read must match NUM as well to return bolt.
		sql("INSERT INTO TEST_ITEM VALUES ('B', 10, 'bolt')", "INSERT INTO TEST_ITEM VALUES ('B', 11, 'nut')");

		ItemEntity item = items.findById(new ItemId(10, "B"));

		assertEquals("bolt", item.name);
		assertEquals("B", item.getId().code);
	}

	@Test
	public void findByIdOfAMissingKeyThrowsNotFound() {
		NotFoundException e = assertThrows(NotFoundException.class, () -> items.findById(new ItemId(10, "B")));
		// The message joins the key parts with '-' in PkField order: NUM 10 comes before CODE B.
		assertEquals("Registro de id: 10-B não encontrado.", e.getMessage());
	}

	@Test
	public void findByIdOfADataDictionaryEntityGoesThroughTheCoreFacade() throws Exception {
		sql("INSERT INTO TEST_PARTNER VALUES (7, 'ACME')");
		PartnerId id = new PartnerId();
		id.code = BigDecimal.valueOf(7);

		PartnerEntity partner = new PartnerRepository().findById(id);

		assertEquals("ACME", partner.name);
		// A PartnerId whose code is null is expected to fail with a RuntimeException rather than
		// return null.
		assertThrows(RuntimeException.class, () -> new PartnerRepository().findById(new PartnerId()));
	}

	@Test
	public void findByIdWithTXReadsTheRow() throws Exception {
		sql("INSERT INTO TEST_ITEM VALUES ('B', 10, 'bolt')");

		// Same row and expected result as findById; only the read method differs.
		ItemEntity item = items.findByIdWithTX(new ItemId(10, "B"));

		assertEquals("bolt", item.name);
		assertEquals("B", item.getId().code);
	}

	@Test
	public void findByCriteriaWithAndWithoutParametersAndFindAll() {
		// Two of the three titles start with "done", so STATUS D matches two rows and O matches
		// one.
		saveTasks("report", "done room", "done call");

		assertEquals(Collections.singletonList("report"), titles(tasks.findByCriteria("STATUS = ?", "O")));
		// Criteria without parameters may embed the literal directly in the SQL text.
		assertEquals(2, tasks.findByCriteria("STATUS = 'D'").size());
		assertEquals(3, tasks.findAll().size());
		// A native-only entity and a criteria with an unknown column are both expected to fail
		// with an unchecked exception.
		assertThrows(RuntimeException.class, () -> new PartnerRepository().findAll());
		assertThrows(RuntimeException.class, () -> tasks.findByCriteria("NO_SUCH_COLUMN = ?", "O"));
	}

	@Test
	public void findByCriteriaAndOrderByAndFindOneAndOrderByKeepTheOrderGiven() {
		// Saved in the order b, done c, done a, so the expected orders below can only come from
		// ORDER BY. An empty criteria string selects every row.
		saveTasks("b", "done c", "done a");

		assertEquals(Arrays.asList("done c", "done a", "b"), titles(tasks.findByCriteriaAndOrderBy("", "TITLE DESC")));
		assertEquals(Arrays.asList("done a", "done c"), titles(tasks.findByCriteriaAndOrderBy("STATUS = ?", "TITLE", "D")));
		assertEquals("done c", tasks.findOneAndOrderBy("STATUS = ?", "TITLE DESC", "D").getTitle());
		// No row has STATUS X, so the result is null rather than an exception.
		assertNull(tasks.findOneAndOrderBy("STATUS = ?", "TITLE", "X"));
		assertThrows(RuntimeException.class, () -> tasks.findByCriteriaAndOrderBy("", "NO_SUCH_COLUMN"));
		assertThrows(RuntimeException.class, () -> tasks.findOneAndOrderBy("", "NO_SUCH_COLUMN"));
	}

	@Test
	public void findOneGivesNullOneEntityOrThrowsForTwo() {
		saveTasks("report", "done room", "done call");

		// Zero matches give null, exactly one match gives that entity, and the two DONE rows make
		// findOne throw.
		assertNull(tasks.findOne("TITLE = ?", "none"));
		assertEquals("report", tasks.findOne("STATUS = ?", "O").getTitle());
		assertThrows(RuntimeException.class, () -> tasks.findOne("STATUS = ?", "D"));
	}

	@Test
	public void deleteByCriteriaDeletesTheMatchingRows() throws Exception {
		saveTasks("report", "done room", "done call");

		tasks.deleteByCriteria("STATUS = ?", "D");

		assertEquals(Collections.singletonList("report"), rows("SELECT TITLE FROM EXAMPLE_TASK"));
		assertThrows(RuntimeException.class, () -> tasks.deleteByCriteria("NO_SUCH_COLUMN = ?", "O"));
	}

	@Test
	public void postLoadRunsTheHookOnlyWhenEnabled() {
		saveTasks("report", "done room");
		LoadingTaskRepository repository = new LoadingTaskRepository();

		// postLoad has not been enabled yet, so reading must not call the hook.
		repository.findAll();
		assertTrue(repository.loaded.isEmpty());

		repository.postLoad(true);
		List<TaskSkwEntity> read = repository.findAll();
		TaskSkwEntity one = repository.findById(read.get(0).getId());
		// Once enabled, findAll passes each entity it reads to the hook in list order, and
		// findById adds a third entry.
		assertEquals(Arrays.asList(read.get(0), read.get(1), one), repository.loaded);
	}

	@Test
	public void setEntityQualifierPicksTheInstance() throws Exception {
		QualifiedRepository qb = new QualifiedRepository();
		// The qualifier is set on one repository object only; a second repository of the same
		// class still uses QA.
		qb.setEntityQualifier("QB");
		QualifiedRepository first = new QualifiedRepository();

		// Both rows use ID 1 without a key clash because they go to different tables.
		qb.save(new QualifiedEntity(1, "in QB"));
		first.save(new QualifiedEntity(1, "in QA"));

		assertEquals(Collections.singletonList("1|in QB"), rows("SELECT ID, TITLE FROM QB"));
		assertEquals(Collections.singletonList("1|in QA"), rows("SELECT ID, TITLE FROM QA"));
		assertEquals("in QB", qb.findById(new TaskId(BigDecimal.ONE)).title);
		assertEquals("in QA", first.findAll().get(0).title);
	}

	@Test
	public void optionListAndLongTextFieldsReadBackAsWritten() throws Exception {
		StringBuilder notes = new StringBuilder();
		// The notes text comes to 4390 characters: ten lines of 7 characters, ninety of 8 and four
		// hundred of 9. It goes into the CLOB NOTES column and is compared in full after reading.
		for (int i = 0; i < 500; i++) {
			notes.append("line ").append(i).append('\n');
		}
		tasks.save(new TaskSkwEntity("report", TaskStatusSkwType.DONE, notes.toString(), Timestamp.valueOf("2026-12-31 18:00:00")));

		TaskSkwEntity read = tasks.findAll().get(0);

		assertEquals(TaskStatusSkwType.DONE, read.getStatus());
		assertEquals(notes.toString(), read.getNotes());
		assertEquals(Timestamp.valueOf("2026-12-31 18:00:00"), read.getDueDate());
		assertEquals(TaskStatusSkwType.DONE, tasks.findById(read.getId()).getStatus());

		// The raw insert goes around the entity and stores a STATUS letter that no
		// TaskStatusSkwType option has; reading that row is expected to throw.
		sql("INSERT INTO EXAMPLE_TASK (ID, TITLE, STATUS) VALUES (-1, 'odd', 'X')");
		assertThrows(RuntimeException.class, () -> tasks.findById(new TaskId(BigDecimal.valueOf(-1))));
	}
}
