package com.sankhya.util;

/**
 * Stand-in for the host ERP's com.sankhya.util.StringUtils: only the members the library calls,
 * handed on to commons-lang3.
 */
public class StringUtils {

	/**
	 * Null or "" is empty.
	 */
	public static boolean isEmpty(String s) {
		return org.apache.commons.lang3.StringUtils.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return org.apache.commons.lang3.StringUtils.isNotEmpty(s);
	}
}
