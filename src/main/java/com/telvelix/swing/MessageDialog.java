/*
 * Shows an error box over the focused window, titled with the application's name.
 */
package com.telvelix.swing;

import javax.swing.JOptionPane;

import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;

public class MessageDialog {

	public static void showError(String message) {
		JOptionPane.showMessageDialog(POSUtil.getFocusedWindow(), message, VersionInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
	}
}
