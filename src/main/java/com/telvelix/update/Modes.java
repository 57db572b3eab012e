package com.telvelix.update;

/**
 * Where UpdateXMLParser reads update.xml from: a local file or a URL.
 */
public enum Modes {
	/**
	 * FILE takes a path on disk; URL is fetched through UpdateService.open.
	 */
	FILE, URL
}
