/*
 * Checks an update server for a release newer than the running build, and downloads it.
 * checkForUpdate and isUpdateAvailable both go through findNewerRelease, which reads update.xml
 * straight from the server. startDownload first saves update.xml to a temp folder and then fetches
 * the archive it names. Results and errors from the check or the download go to the UpdateHandler
 * instead of being thrown. open also serves UpdateXMLParser for reads by URL.
 */
package com.telvelix.update;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;

import com.telvelix.PosLog;

/**
 * Talks to an update server: a folder on the web holding update.xml and the update archives,
 * fetched by file name under the server URL.
 */
public class UpdateService {
	/**
	 * Connect and read timeout in milliseconds, 10 seconds each, for every request that open
	 * makes.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Reports on the calling thread. A newer release goes to updateFound, and no newer release
	 * goes to noUpdate with a null error. Any failure (network, XML, a pkgrel that is not an
	 * integer) goes to noUpdate with that exception.
	 */
	public static void checkForUpdate(JFrame parent, UpdateHandler handler, String updateServerURL, String appName, String version, int numericVersion) {
		try {
			Information info = findNewerRelease(updateServerURL, appName, version, numericVersion);
			if (info != null) {
				handler.updateFound(parent, info);
			}
			else {
				handler.noUpdate(parent, null);
			}
		} catch (Exception e) {
			handler.noUpdate(parent, e);
		}
	}

	/**
	 * Unlike checkForUpdate, the handler hears only of failures here. When there is simply no
	 * update, the method returns false and no callback follows.
	 */
	public static boolean isUpdateAvailable(JFrame parent, UpdateHandler handler, String updateServerURL, String appName, String version, int numericVersion) {
		try {
			return findNewerRelease(updateServerURL, appName, version, numericVersion) != null;
		} catch (Exception e) {
			handler.noUpdate(parent, e);
			return false;
		}
	}

	/**
	 * A release counts as newer only when its pkgrel is strictly above numericVersion. With
	 * numericVersion 100, pkgrel 101 returns the info and pkgrel 100 returns null. appName and
	 * version only appear in the log line.
	 */
	private static Information findNewerRelease(String updateServerURL, String appName, String version, int numericVersion) throws Exception {
		PosLog.info(UpdateService.class, "checking " + updateServerURL + " for a release of " + appName + " newer than " + version + " (" + numericVersion + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		Information info = UpdateXMLParser.parse(updateServerURL + "/update.xml", Modes.URL); //$NON-NLS-1$
		return info != null && info.getPkgrel() > numericVersion ? info : null;
	}

	/**
	 * Fetches update.xml and the archive it names into the folder updateDirName of the temp
	 * directory, then tells the handler.
	 */
	public static void startDownload(Window parent, UpdateHandler handler, String updateServerURL, String updateDirName) {
		try {
			// The folder sits under java.io.tmpdir. An existing folder is kept, and the downloads
			// below overwrite files of the same name in it.
			File folder = new File(System.getProperty("java.io.tmpdir"), updateDirName); //$NON-NLS-1$
			folder.mkdirs();
			File xml = new File(folder, "update.xml"); //$NON-NLS-1$
			download(updateServerURL + "/update.xml", xml); //$NON-NLS-1$
			// update.xml is saved before it is parsed, so the archive fetched next is the one
			// named by the copy kept in the folder.
			Information info = UpdateXMLParser.parse(xml.getPath(), Modes.FILE);
			// Only a bare file name passes. For "pos-2.zip", getName returns the same string. For
			// "lib/pos-2.zip", getName gives "pos-2.zip" and the test fails, so the archive always
			// lands directly in the folder. A null info fails too.
			if (info == null || !new File(info.getFilename()).getName().equals(info.getFilename())) {
				throw new IOException("update.xml names no archive of this folder: " + xml); //$NON-NLS-1$
			}
			download(updateServerURL + "/" + info.getFilename(), new File(folder, info.getFilename())); //$NON-NLS-1$
			// The handler gets the parsed release only after both files are written.
			handler.updateFound(parent, info);
		} catch (Exception e) {
			// Any failure ends up here, including a non-200 reply. Files written before the
			// failure stay in the folder.
			handler.noUpdate(parent, e);
		}
	}

	private static void download(String url, File file) throws IOException {
		try (InputStream in = open(url)) {
			// REPLACE_EXISTING lets a repeated download overwrite the previous file. The stream is
			// closed whether or not the copy succeeds.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Package-private so UpdateXMLParser can read update.xml over HTTP with the same timeouts.
	 * Because of the cast, the URL must be http or https; other schemes fail with
	 * ClassCastException.
	 */
	static InputStream open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException(connection.getResponseCode() + " " + url); //$NON-NLS-1$
		}
		return connection.getInputStream();
	}
}
