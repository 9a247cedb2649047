/*
 * Pins the behaviour of ResourceUtil's helpers: page slicing of a list, turning blank text into
 * null, loading a required resource, and null handling in the shared Gson instance.
 */
package io.dornevan.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;

public class ResourceUtilTest {

	@Test
	public void getPageFromListCountsPagesFromOne() {
		// With 25 items and a page size of 10, page 3 is items 20 to 24, page 0 also gives the
		// first ten, and page 4 starts past the end and comes back empty.
		List<Integer> items = IntStream.range(0, 25).boxed().collect(Collectors.toList());

		assertEquals(items.subList(20, 25), ResourceUtil.getPageFromList(3, 10, items));
		assertEquals(items.subList(0, 10), ResourceUtil.getPageFromList(0, 10, items));
		assertTrue(ResourceUtil.getPageFromList(4, 10, items).isEmpty());
	}

	@Test
	public void notBlankTurnsBlankTextIntoNull() {
		// Text of only spaces and tabs becomes null, while text with any non-blank character is
		// returned unchanged, surrounding spaces included.
		assertNull(ResourceUtil.notBlank(" \t"));
		assertEquals(" a ", ResourceUtil.notBlank(" a "));
	}

	@Test
	public void getRequiredResourceAsStreamFailsForAMissingPath() {
		// A missing path is expected to raise NullPointerException rather than return null, and
		// the message text is compared exactly, with the path embedded.
		NullPointerException e = assertThrows(NullPointerException.class, () -> ResourceUtil.getRequiredResourceAsStream("no/such.sql"));
		assertEquals("Recurso no/such.sql n\u00ef\u00bf\u00bdo encontrado!", e.getMessage());
	}

	@Test
	public void gsonKeepsNulls() {
		// Map entries with a null value are written out as null rather than dropped.
		assertEquals("{\"name\":null}", ResourceUtil.GSON.toJson(Collections.singletonMap("name", null)));
	}
}
