package com.telvelix;

/**
 * No printer of the kind a job needs is set for this terminal; the message says which setting.
 */
public class PrinterIsNotConfiguredException extends PosException {

	/**
	 * The message is shown to the user as it stands.
	 */
	public PrinterIsNotConfiguredException(String message) {
		super(message);
	}
}
