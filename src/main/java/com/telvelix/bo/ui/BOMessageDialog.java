/*
 * Shows errors with the back-office window as owner; getInstance builds that window if it does not
 * exist yet.
 */
package com.telvelix.bo.ui;

import com.telvelix.ui.dialog.POSMessageDialog;

public class BOMessageDialog {

	public static void showError(String message, Throwable t) {
		POSMessageDialog.showError(BackOfficeWindow.getInstance(), message, t);
	}

	public static void showError(String message) {
		POSMessageDialog.showError(BackOfficeWindow.getInstance(), message);
	}

	/**
	 * The throwable's message becomes the dialog text.
	 */
	public static void showError(Throwable t) {
		showError(t.getMessage(), t);
	}
}
