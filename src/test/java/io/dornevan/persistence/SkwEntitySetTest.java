/*
 * Checks SkwEntitySet: built from a list of entities, it acts as a set of their aggregates while
 * getList keeps the source list with its order and duplicates. getValueOrEmpty replaces null with
 * an empty set and returns any other set as it is.
 */
package io.dornevan.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.dornevan.persistence.example.TaskSkwEntity;
import io.dornevan.persistence.example.TaskStatusSkwType;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

public class SkwEntitySetTest {

	@Test
	public void equalAggregatesCollapseWhileTheListKeepsEveryEntity() {
		TaskSkwEntity report = new TaskSkwEntity("report", TaskStatusSkwType.OPEN, "", Timestamp.valueOf("2026-12-31 18:00:00"));
		TaskSkwEntity room = new TaskSkwEntity("room", TaskStatusSkwType.OPEN, "", Timestamp.valueOf("2026-12-31 18:00:00"));

		// The list holds report twice. Since a task's toAggregate returns the task itself, the set
		// has two elements while getList still has three, in the given order.
		SkwEntitySet set = SkwEntitySet.from(Arrays.asList(report, room, report));

		assertEquals(2, set.size());
		assertTrue(set.contains(report) && set.contains(room));
		assertEquals(Arrays.asList(report, room, report), set.getList());
	}

	@Test
	public void getValueOrEmptyOfNullIsEmpty() {
		SkwEntitySet empty = SkwEntitySet.getValueOrEmpty(null);
		assertTrue(empty.isEmpty() && empty.getList().isEmpty());

		// A non-null set, even an empty one, comes back as the very same object.
		SkwEntitySet set = SkwEntitySet.from(Arrays.asList());
		assertSame(set, SkwEntitySet.getValueOrEmpty(set));
	}
}
