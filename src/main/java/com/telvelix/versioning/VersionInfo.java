package com.telvelix.versioning;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The name and release of this program; the release is read from /version.properties.
 */
public class VersionInfo {
	private static final String APP_NAME = "Telvelix POS"; //$NON-NLS-1$
	private static final Properties release = new Properties();

	static {
		// A missing resource gives a null stream; load then throws NullPointerException, which
		// also fails class loading.
		try (InputStream in = VersionInfo.class.getResourceAsStream("/version.properties")) { //$NON-NLS-1$
			release.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String getAppName() {
		return APP_NAME;
	}

	/**
	 * The release as people read it, e.g. 1.0.
	 */
	public static String getVersion() {
		return release.getProperty("version"); //$NON-NLS-1$
	}

	/**
	 * The build number: each release has a higher one.
	 */
	public static int getNumericVersion() {
		// Throws NumberFormatException when the property is missing or not a whole number.
		return Integer.parseInt(release.getProperty("numeric.version")); //$NON-NLS-1$
	}
}
