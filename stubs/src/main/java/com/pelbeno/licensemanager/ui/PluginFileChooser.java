// Stand-in for com.pelbeno.licensemanager.ui.PluginFileChooser of the maker's licence library,
// which no registry serves: a plain file chooser.
package com.pelbeno.licensemanager.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class PluginFileChooser {

	/** The chosen file, or null when the chooser is closed without one. */
	public static File selectPluginFile(Component parent) {
		JFileChooser chooser = new JFileChooser();
		return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
