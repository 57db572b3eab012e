package com.telvelix.bo.ui;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

import com.telvelix.versioning.VersionInfo;

/**
 * The back office: a menu with one item for each back-office job; explorers open as tabs.
 */
public class BackOfficeWindow extends JFrame {
	private static BackOfficeWindow instance;

	private final JTabbedPane tabbedPane = new JTabbedPane();

	private BackOfficeWindow() {
		super(VersionInfo.getAppName());
		setJMenuBar(new JMenuBar());
		getContentPane().add(tabbedPane);
		setSize(1024, 700);
		setLocationRelativeTo(null);
	}

	public static synchronized BackOfficeWindow getInstance() {
		if (instance == null) {
			instance = new BackOfficeWindow();
		}
		return instance;
	}

	/**
	 * Shows the explorer in its tab, opening the tab the first time.
	 */
	public void showExplorer(String title, Component explorer) {
		int index = tabbedPane.indexOfTab(title);
		if (index < 0) {
			tabbedPane.addTab(title, explorer);
			index = tabbedPane.getTabCount() - 1;
		}
		tabbedPane.setSelectedIndex(index);
	}
}
