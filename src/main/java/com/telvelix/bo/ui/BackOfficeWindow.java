package com.telvelix.bo.ui;

import javax.swing.JFrame;

import com.telvelix.versioning.VersionInfo;

public class BackOfficeWindow extends JFrame {
	private static BackOfficeWindow instance;

	private BackOfficeWindow() {
		super(VersionInfo.getAppName());
	}

	public static synchronized BackOfficeWindow getInstance() {
		if (instance == null) {
			instance = new BackOfficeWindow();
		}
		return instance;
	}
}
