package com.telvelix.extension;

/**
 * A plugin with its own releases: its numeric version and the update server it is updated from.
 */
public abstract class AbstractFloreantPlugin implements FloreantPlugin {

	/**
	 * Passed both as text and as a number when checking for plugin updates.
	 */
	public abstract int getProductNumericVersion();

	public abstract String getUpdateServerURL();
}
