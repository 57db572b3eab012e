/*
 * Static front to log4j: each call gets the logger of the given class and logs the message, with
 * the throwable's stack trace where one is passed.
 */
package com.telvelix;

import org.apache.log4j.Logger;

public class PosLog {

	public static void info(Class<?> clazz, String message) {
		Logger.getLogger(clazz).info(message);
	}

	public static void debug(Class<?> clazz, String message) {
		Logger.getLogger(clazz).debug(message);
	}

	public static void error(Class<?> clazz, String message) {
		Logger.getLogger(clazz).error(message);
	}

	public static void error(Class<?> clazz, Throwable t) {
		Logger.getLogger(clazz).error(t.getMessage(), t);
	}

	public static void error(Class<?> clazz, String message, Throwable t) {
		Logger.getLogger(clazz).error(message, t);
	}
}
