/*
 * Runs the data dictionary builder's main on the example source root, captures what it prints to
 * standard output, and expects one line for the single entity found.
 */
package io.dornevan.persistence.extension;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class BuilderDataDictonaryForAnnotationTest {

	@Test
	public void printsPackageAndFileNameOfEachEntityUnderASourceRoot() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream standardOut = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			BuilderDataDictonaryForAnnotation.main(new String[] { "example/src" });
		} finally {
			// Restoring in finally keeps a failing main from leaving System.out redirected for
			// later tests.
			System.setOut(standardOut);
		}

		// The line holds the package name, a space, then the file name, ended by the platform line
		// separator.
		assertEquals("io.dornevan.persistence.example TaskSkwEntity.java" + System.lineSeparator(), out.toString());
	}
}
