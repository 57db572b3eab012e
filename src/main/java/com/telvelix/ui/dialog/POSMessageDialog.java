package com.telvelix.ui.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.telvelix.PosLog;
import com.telvelix.versioning.VersionInfo;

public class POSMessageDialog {

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, VersionInfo.getAppName(), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showError(Component parent, String message, Throwable t) {
		PosLog.error(POSMessageDialog.class, message, t);
		JOptionPane.showMessageDialog(parent, message, VersionInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
	}

	public static void showError(Component parent, String message) {
		showError(parent, message, null);
	}
}
