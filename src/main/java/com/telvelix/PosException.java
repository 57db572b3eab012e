/*
 * Unchecked, so callers throw it without declaring it.
 */
package com.telvelix;

public class PosException extends RuntimeException {

	public PosException(String message) {
		super(message);
	}

	public PosException(String message, Throwable cause) {
		super(message, cause);
	}
}
