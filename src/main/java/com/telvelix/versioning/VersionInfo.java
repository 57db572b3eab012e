package com.telvelix.versioning;

public class VersionInfo {
	private static final String APP_NAME = "Telvelix POS"; //$NON-NLS-1$

	public static String getAppName() {
		return APP_NAME;
	}
}
