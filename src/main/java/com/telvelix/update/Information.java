package com.telvelix.update;

/**
 * A release as update.xml describes it: the program or plugin name, its numeric version and the
 * file name of its update archive.
 */
public class Information {
	private final String appName;
	private final int pkgrel;
	private final String filename;

	/**
	 * pkgrel is compared with the running build's numeric version; only a higher value means a
	 * newer release.
	 */
	public Information(String appName, int pkgrel, String filename) {
		this.appName = appName;
		this.pkgrel = pkgrel;
		this.filename = filename;
	}

	public String getAppName() {
		return appName;
	}

	public int getPkgrel() {
		return pkgrel;
	}

	public String getFilename() {
		return filename;
	}
}
