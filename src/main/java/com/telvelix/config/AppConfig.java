/*
 * Loads key/value settings from app.config in the working directory once, when the class is first
 * used, and serves them through typed getters with defaults. A missing file leaves every key
 * unset, so each getter falls back to its default. put and removeProperty change the in-memory set
 * and then rewrite the whole file. The database getters combine these keys into the type, JDBC URL
 * and login used to open the database.
 */
package com.telvelix.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import com.telvelix.Database;
import com.telvelix.PosLog;

/**
 * The local settings of this installation, kept in the file app.config in the working directory.
 */
public class AppConfig {
	private static final File CONFIG_FILE = new File("app.config"); //$NON-NLS-1$
	private static final Properties properties = new Properties();

	static {
		if (CONFIG_FILE.exists()) {
			try (InputStream in = new FileInputStream(CONFIG_FILE)) {
				properties.load(in);
			} catch (IOException e) {
				// A read error is only logged, so startup goes on with whatever keys were read
				// before it.
				PosLog.error(AppConfig.class, e.getMessage(), e);
			}
		}
	}

	public static String getString(String key) {
		return properties.getProperty(key);
	}

	public static String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = properties.getProperty(key);
		// Any text other than true, in any letter case, reads as false rather than as the default;
		// for example, yes gives false.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static int getInt(String key, int defaultValue) {
		String value = properties.getProperty(key);
		// A value that is not a whole number throws NumberFormatException instead of returning the
		// default.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public static Database getDefaultDatabase() {
		return Database.valueOf(getString("database_type", Database.DERBY_SINGLE.name())); //$NON-NLS-1$
	}

	/**
	 * The JDBC URL of this installation's database; by default an embedded Derby database in the
	 * folder database/ of the working directory.
	 */
	public static String getConnectString() {
		Database database = getDefaultDatabase();
		return database.getConnectString(getString("database_host", "localhost"), getString("database_port", database.getDefaultPort()), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				getString("database_name", "database/posdb")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getDatabaseUser() {
		return getString("database_user", "app"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getDatabasePassword() {
		return getString("database_pass", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static synchronized void put(String key, String value) {
		properties.setProperty(key, value);
		// synchronized keeps two changes from interleaving their updates and file writes.
		save();
	}

	public static synchronized void removeProperty(String key) {
		properties.remove(key);
		save();
	}

	private static void save() {
		try (OutputStream out = new FileOutputStream(CONFIG_FILE)) {
			properties.store(out, null);
		} catch (IOException e) {
			PosLog.error(AppConfig.class, e.getMessage(), e);
		}
	}
}
