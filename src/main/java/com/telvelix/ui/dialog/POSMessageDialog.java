/*
 * Shows information, error, yes-no and option boxes through JOptionPane. These boxes are titled
 * with the application name unless a title is given. Overloads without a parent use the focused
 * window. The error overload that takes a throwable also logs the error before showing it.
 */
package com.telvelix.ui.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.telvelix.PosLog;
import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;

public class POSMessageDialog {

	public static void showMessage(String message) {
		showMessage(POSUtil.getFocusedWindow(), message);
	}

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, VersionInfo.getAppName(), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showError(String message) {
		showError(POSUtil.getFocusedWindow(), message);
	}

	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, VersionInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
	}

	public static void showError(Component parent, String message, Throwable t) {
		PosLog.error(POSMessageDialog.class, message, t);
		showError(parent, message);
	}

	public static int showYesNoQuestionDialog(Component parent, String message, String title) {
		return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * The text of the chosen option, or null when the box is closed.
	 */
	public static String showOptionDialog(Component parent, String message, String title, String... options) {
		// JOptionPane returns the chosen index, or a negative value when the box is closed; the
		// first option is the default. At least one option is needed, or options[0] throws.
		int option = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		return option < 0 ? null : options[option];
	}
}
