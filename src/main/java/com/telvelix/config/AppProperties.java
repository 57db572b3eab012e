/*
 * Passes on the application name from VersionInfo unchanged.
 */
package com.telvelix.config;

import com.telvelix.versioning.VersionInfo;

public class AppProperties {

	public static String getAppName() {
		return VersionInfo.getAppName();
	}
}
