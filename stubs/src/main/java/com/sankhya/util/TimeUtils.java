package com.sankhya.util;

import java.sql.Timestamp;

/**
 * Stand-in for the host ERP's com.sankhya.util.TimeUtils: only the member the library calls.
 */
public class TimeUtils {

	/**
	 * Reads Timestamp's own text, such as "2026-12-31 18:00:00.0"; other text, "null" included,
	 * throws IllegalArgumentException.
	 */
	public static Timestamp buildTimestamp(String text) {
		return Timestamp.valueOf(text);
	}
}
