package com.telvelix.main;

import javax.swing.JFrame;

import com.telvelix.versioning.VersionInfo;

public class PosWindow extends JFrame {

	public PosWindow() {
		super(VersionInfo.getAppName());
	}
}
