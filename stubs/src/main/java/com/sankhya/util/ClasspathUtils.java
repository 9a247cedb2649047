package com.sankhya.util;

import java.io.InputStream;

/**
 * Stand-in for the host ERP's com.sankhya.util.ClasspathUtils: only the member the library calls,
 * spelled as the library calls it.
 */
public class ClasspathUtils {

	/**
	 * The first classpath resource at that path, or null where there is none.
	 */
	public static InputStream getFirtResourceInputStream(String path) throws Exception {
		return ClasspathUtils.class.getClassLoader().getResourceAsStream(path);
	}
}
