package com.telvelix.main.update;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.config.AppConfig;
import com.telvelix.config.TerminalConfig;
import com.telvelix.config.ui.DatabaseConfigurationDialog;
import com.telvelix.extension.AbstractFloreantPlugin;
import com.telvelix.extension.ExtensionManager;
import com.telvelix.extension.FloreantPlugin;
import com.telvelix.main.Application;
import com.telvelix.main.Main;
import com.telvelix.main.PosWindow;
import com.telvelix.main.ProcessUtil;
import com.telvelix.model.Store;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.update.Information;
import com.telvelix.update.Modes;
import com.telvelix.update.UpdateService;
import com.telvelix.update.UpdateXMLParser;
import com.telvelix.util.DatabaseUtil;
import com.telvelix.versioning.VersionInfo;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.rest.service.mqtt.OroMqttClient;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.IOUtils;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

/**
 * Drives application and plugin updates: asks the update server for a new version, applies an
 * update staged in the temp directory by starting a separate updater and exiting, and relays
 * update notices between terminals on the MQTT topic "auto-update-service".
 */
public class UpdateManager {

	public static final String SOFTWARE_NUMERIC_VERSION = "software.numeric.version";
	/**
	 * These keys are kept in AppConfig between runs. HAS_UPDATE and HAS_PLUGIN_UPDATE mark a
	 * staged update that checkHasRemainingUpdates applies.
	 */
	public static final String HAS_UPDATE = "has_update";
	public static final String HAS_PLUGIN_UPDATE = "has_plugin_update";
	/**
	 * When set, the MQTT notice and the pending dialog are skipped and the updater is started at
	 * once.
	 */
	public static final String FORCE_UPDATE = "force_update";

	private JFrame parentWindow;

	/**
	 * The names must match the "action" string in received messages. Action.valueOf throws on any
	 * other value, and that message is then only logged.
	 */
	enum Action {
		MESSAGE, UPDATE;
	}

	public JFrame getParentWindow() {
		return parentWindow;
	}

	public void setParentWindow(JFrame parentWindow) {
		this.parentWindow = parentWindow;
	}

	public void checkForUpdate() {
		String updateServerURL = Application.getInstance().getUpdateServerURL();
		String appName = VersionInfo.getAppName();
		String version = VersionInfo.getVersion();
		int numericVersion = VersionInfo.getNumericVersion();
		UpdateService.checkForUpdate(
				parentWindow,
				new UpdateNotificationHandler(false), 
				updateServerURL, 
				appName, 
				version, 
				numericVersion);
	}

	public void checkForPluginUpdate(String updateServerURL, String appName, String version, int numericVersion) {
		UpdateService.checkForUpdate(
				parentWindow,
				new UpdatePluginNotificationHandler(false, appName, numericVersion),
				updateServerURL,
				appName,
				version,
				numericVersion);
	}

	/**
	 * Checks if an update is available for the POS.
	 * @return true if an update is available; false otherwise.
	 */
	public boolean isUpdateAvailable() {
		String updateServerURL = Application.getInstance().getUpdateServerURL();
		String appName = VersionInfo.getAppName();
		String version = VersionInfo.getVersion();
		int numericVersion = VersionInfo.getNumericVersion();

		return isUpdateAvailable(updateServerURL, appName, version, numericVersion);
	}

	/**
	 * Checks if an update is available for a given application.
	 * @param updateServerURL the URL of the update server
	 * @param appName the name of the application
	 * @param version the current version of the application
	 * @param numericVersion the numeric version of the application
	 * @return true if an update is available; false otherwise.
	 */
	public boolean isUpdateAvailable(String updateServerURL, String appName, String version, int numericVersion) {
		return UpdateService.isUpdateAvailable(parentWindow, new UpdateNotificationHandler(false), updateServerURL, appName, version, numericVersion);
	}

	/**
	 * Checks if any pending updates (application or plugin) need to be applied.
	 * If an update is available, it triggers the corresponding update process.
	 */
	public void checkHasRemainingUpdates() {
		// The application update wins. When both flags are set, only it runs, and because it ends
		// the JVM the plugin flag is left for a later check.
		if (AppConfig.getBoolean(HAS_UPDATE, false)) {
			applyAppUpdate();
		} else if (AppConfig.getBoolean(HAS_PLUGIN_UPDATE, false)) {
			applyPluginUpdate();
		}
	}

	/**
	 * Applies the available application update.
	 * If force update is false, sends update notification via MQTT and shows a pending dialog.
	 * Launches the updater process and exits the current application.
	 */
	private void applyAppUpdate() {
		// Every path ends the JVM: exit 0 after the updater starts, exit 1 on any failure. The
		// flag is cleared in both cases, so a failed update is not retried on every start.
		try {
			Information info = loadAppUpdateInfo();
			boolean forceUpdate = AppConfig.getBoolean(FORCE_UPDATE, false);

			if (!forceUpdate) {
				OroMqttClient.getInstance().initMqttClient(Application.getInstance().getMqttDeviceId());
				sendUpdateNotification(
						info,
						Messages.getString("UpdateManager.4"), //$NON-NLS-1$
						Messages.getString("UpdateManager.5"), //$NON-NLS-1$
						Messages.getString("UpdateManager.6"), //$NON-NLS-1$
						false, "");//$NON-NLS-1$
				PosLog.debug(getClass(), "mqtt client started");//$NON-NLS-1$
				new UpdatePendingDialog().open();
			}

			// The updater starts before the flag is cleared, so if starting it throws, the catch
			// still clears the flag.
			launchUpdater(info);
			AppConfig.removeProperty(HAS_UPDATE);
			System.exit(0);

		} catch (Exception ex) {
			AppConfig.removeProperty(HAS_UPDATE);
			POSMessageDialog.showError(null, Messages.getString("UpdateManager.9") + ex.getMessage(), ex); //$NON-NLS-1$
			System.exit(1);
		}
	}

	/**
	 * Applies the available plugin update.
	 * If force update is false, sends update notification via MQTT and shows a pending dialog.
	 * Launches the updater process for the plugin and exits the current application.
	 */
	private void applyPluginUpdate() {
		try {
			String pluginName = AppConfig.getString("updated_plugin_name");
			Information info = parseUpdateInfo(pluginName);
			boolean forceUpdate = AppConfig.getBoolean(FORCE_UPDATE, false);

			if (!forceUpdate) {
				OroMqttClient.getInstance().initMqttClient(Application.getInstance().getMqttDeviceId());
				sendUpdateNotification(
						info,
						Messages.getString("UpdateManager.4"), //$NON-NLS-1$
						Messages.getString("UpdateManager.12"), //$NON-NLS-1$
						Messages.getString("UpdateManager.6"), //$NON-NLS-1$
						true, info.getAppName());//$NON-NLS-1$
				PosLog.debug(getClass(), "mqtt client started");//$NON-NLS-1$
				new UpdatePendingDialog().open();
			}

			// The updater gets the trimmed, lower-cased plugin name, e.g. " Tax Plugin " becomes
			// "tax plugin".
			String serviceName = pluginName.trim().toLowerCase();
			launchUpdaterProcess(info, serviceName, true);
			AppConfig.removeProperty(HAS_PLUGIN_UPDATE);
			System.exit(0);

		} catch (Exception ex) {
			AppConfig.removeProperty(HAS_PLUGIN_UPDATE);
			POSMessageDialog.showError(null, Messages.getString("UpdateManager.15") + ex.getMessage(), ex); //$NON-NLS-1$
			System.exit(1);
		}
	}

	/**
	 * Sends an update notification via MQTT to inform other terminals or clients about an available update.
	 *
	 * @param info the update information
	 * @param action the type of action (e.g., MESSAGE, UPDATE)
	 * @param content the detailed content of the update
	 * @param msg a short message describing the update
	 * @param plugin true if the update is for a plugin; false for the main application
	 * @param pluginName the name of the plugin if applicable
	 * @throws Exception if the MQTT client fails to publish the message
	 */
	private void sendUpdateNotification(Information info, String action, String content, String msg,
	                                    boolean plugin, String pluginName) throws Exception {

		// subscribeToUpdateService reads this payload. Receivers drop it when terminalKey equals
		// their own system UID. Otherwise they compare the pkgrel under pluginNumericVersion or
		// terminalAppNumericVersion with the version they have installed.
		JSONObject json = new JSONObject();
		json.put("action", action);
		json.put("content", content);
		json.put("msg", msg);
		json.put("terminalKey", TerminalUtil.getSystemUID());

		if (plugin) {
			// "plugin" is written only when true, and receivers treat a missing key as false.
			json.put("plugin", plugin);
			json.put("pluginName", pluginName);
			json.put("pluginNumericVersion", info.getPkgrel());
		} else {
			json.put("terminalAppNumericVersion", info.getPkgrel());
		}

		OroMqttClient.getInstance().publishData("auto-update-service", json.toString());
	}

	private static Information loadAppUpdateInfo() throws Exception {
		return parseUpdateInfo(getUpdateDirectoryName());
	}

	private static Information parseUpdateInfo(String updateDirName) throws Exception {
		// A staged update is expected at <tmpdir>/<name lower-cased>/update.xml. A null parse
		// result becomes an exception so that callers reach their failure path.
		String xmlPath = System.getProperty("java.io.tmpdir") + "/" + updateDirName.toLowerCase() + "/update.xml";
		Information info = UpdateXMLParser.parse(xmlPath, Modes.FILE);
		if (info == null) {
			throw new Exception(Messages.getString("UpdateManager.28"));
		}
		return info;
	}

	/**
	 * Launches the updater process for the application without waiting for it.
	 */
	private void launchUpdater(Information info) throws Exception {
		// The application name is passed twice: once as the update target and once as the calling
		// application.
		launchUpdaterProcess(info, VersionInfo.getAppName(), false);
	}

	/**
	 * Launches the updater process for the application or plugin.
	 * @param info the Information object containing update details
	 * @param appName the application or plugin name
	 * @param isPlugin true if launching for a plugin
	 */
	private void launchUpdaterProcess(Information info, String appName, boolean isPlugin) throws Exception {
		// 1. Extract updater jar next to the application jar
		if (!isPlugin) {
			// Only application updates extract auto-updater.jar from the downloaded archive.
			// Plugin updates use the jar already next to the application jar.
			extractUpdater(info);
		}

		// 2. Set java path
		String javaPath = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

		// 3. Detect POS/service jar path
		File jarFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String posJarPath = jarFile.getPath();
		// Every occurrence of the jar's file name in the path is replaced, e.g. /opt/pos/pos.jar
		// becomes /opt/pos/auto-updater.jar.
		String autoUpdaterJar = posJarPath.replace(jarFile.getName(), "auto-updater.jar");

		// 4. Build command
		ProcessBuilder pb = new ProcessBuilder(
				javaPath,
				"-cp", autoUpdaterJar,
				"com.telvelix.update.UpdateServiceWindow",
				posJarPath, appName, VersionInfo.getAppName()
		);

		// The process is neither awaited nor read from, because the caller exits right after.
		pb.start();
	}


	/**
	 * Extracts the auto-updater.jar from the ZIP file into the current application directory.
	 */
	private static void extractUpdater(Information info) throws Exception {
		String updateDir = getUpdateDirectoryName();
		// This is the same directory parseUpdateInfo reads. The archive name comes from
		// update.xml.
		String zipFilePath = System.getProperty("java.io.tmpdir") + "/" + updateDir.toLowerCase() + "/" + info.getFilename();

		PosLog.info(UpdateManager.class, Messages.getString("UpdateManager.37") + zipFilePath);

		try (ZipFile zipFile = new ZipFile(zipFilePath)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();

				// Only the first entry whose name starts with "lib" and contains "auto-updater" is
				// used. The loop stops after it.
				if (entryName.startsWith("lib") && entryName.contains("auto-updater")) {
					try (InputStream in = zipFile.getInputStream(entry)) {
						File jarFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
						// When the code runs from a class directory rather than a jar, nothing is
						// extracted.
						if (!jarFile.isFile()) return;

						String jarDir = jarFile.getParentFile().getPath();

						PosLog.info(UpdateManager.class, "decode parent path: " + jarDir);

						PosLog.info(UpdateManager.class, "auto updater destination: " + jarDir);

						File updaterFile = new File(jarDir, "auto-updater.jar");
						// Any existing auto-updater.jar is overwritten.
						try (FileOutputStream out = new FileOutputStream(updaterFile)) {
							IOUtils.copy(in, out);
						}
						PosLog.info(UpdateManager.class, Messages.getString("UpdateManager.44"));
					}
					break;
				}
			}
		}
	}

	private static String getUpdateDirectoryName() {
		// Each run of non-word characters becomes one underscore, then the result is lower-cased,
		// e.g. "My App v2" becomes "my_app_v2".
		return VersionInfo.getAppName().replaceAll("\\W+", "_").toLowerCase();
	}

	public void publishIfNewUpdateAvailable() throws Exception {
		// A missing last_app_version defaults to the current version, so without the stored value
		// nothing is published.
		int lastVersion = AppConfig.getInt("last_app_version", VersionInfo.getNumericVersion());
		int currentVersion = VersionInfo.getNumericVersion();

		if (currentVersion > lastVersion) {
			publishNewVersionNotice();
		}
	}

	private void publishNewVersionNotice() throws Exception {
		Information info = loadAppUpdateInfo();
		Store store = StoreDAO.getRestaurant();

		// The store version is only raised here, never lowered.
		if (store.getSoftwareNumericVersion() < VersionInfo.getNumericVersion()) {
			store.setSoftwareVersion(VersionInfo.getVersion());
			store.setSoftwareNumericVersion(VersionInfo.getNumericVersion());
			StoreDAO.getInstance().update(store);
			DataProvider.get().refreshStore();
		}

		sendUpdateNotification(info,
				Messages.getString("UpdateManager.49"), //$NON-NLS-1$
				Messages.getString("UpdateManager.50"), //$NON-NLS-1$
				"",//$NON-NLS-1$
				false, "");//$NON-NLS-1$

		// The flags are cleared only after publishing succeeds. If publishing throws, they and
		// last_app_version remain, and the notice is tried again on the next call.
		AppConfig.removeProperty(HAS_UPDATE);
		AppConfig.removeProperty(FORCE_UPDATE);
		AppConfig.removeProperty("last_app_version");

		// The dialog is shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				String message = Messages.getString("UpdateManager.54") + VersionInfo.getVersion(); //$NON-NLS-1$
				POSMessageDialog.showMessage(parentWindow, message);
			}
		});
	}

	private void startAppDownload() {
		String updateDirName = getUpdateDirectoryName();
		PosWindow parentWindow = Application.getPosWindow();
		String serverUrl = Application.getInstance().getUpdateServerURL();
		UpdateService.startDownload(parentWindow, new UpdateNotificationHandler(),
				serverUrl, updateDirName);
	}

	public void subscribeToUpdateService() throws Exception {
		OroMqttClient.getInstance().subscribeToStore("auto-update-service", 0, new IMqttMessageListener() {
			@Override
			public void messageArrived(String topic, MqttMessage mqttmesg) throws Exception {
				try {
					PosLog.debug(getClass(), Messages.getString("UpdateManager.62"));//$NON-NLS-1$
					String message = new String(mqttmesg.getPayload());
					JSONObject json = new JSONObject(message);
					String terminalKey = json.getString("terminalKey");
					PosLog.debug(getClass(), "Update notification from terminal " + terminalKey);
					// A terminal ignores its own notices.
					if (terminalKey.equals(TerminalUtil.getSystemUID())) {
						return;
					}

					// plugin update flag
					boolean plugin = json.has("plugin") ? json.getBoolean("plugin") : false;
					String pluginName = json.has("pluginName") ? json.getString("pluginName") : null;

					System.out.println("");

					// If plugin is true but pluginNumericVersion is absent, the else branch checks
					// terminalAppNumericVersion instead. A message with neither key skips the
					// version check.
					if (plugin && json.has("pluginNumericVersion")) {
						int pluginNumericVersion = json.getInt("pluginNumericVersion");
						if (isPluginUpToDate(pluginName, pluginNumericVersion)) {
							return;
						}
					} else if (json.has("terminalAppNumericVersion")) {
						int appNumericVersion = json.getInt("terminalAppNumericVersion");
						// Only a strictly newer application version from another terminal goes on.
						if (appNumericVersion <= VersionInfo.getNumericVersion()) {
							return;
						}
					}

					// "content" and "msg" are required. json.get throws when either is missing,
					// and the exception is logged below.
					Object content = json.get("content");
					Object msg = json.get("msg");

					// audible alert
					Toolkit.getDefaultToolkit().beep();
					Action action = Action.valueOf(json.getString("action"));

					switch (action) {
						case MESSAGE:
							PosLog.debug(getClass(), "going to show that software will be updated");
							UpdateNotificationDialog.showMessage(content.toString(), msg.toString(), false);
							break;

						case UPDATE:
							if (plugin || !String.valueOf(VersionInfo.getNumericVersion()).equals(
									StoreDAO.getRestaurant().getSoftwareVersion())) {
								UpdateNotificationDialog dialog = UpdateNotificationDialog.getInstance(
										content.toString(), msg.toString(), true, plugin, pluginName);
								// The update starts at once, without waiting for the user to press
								// a button.
								dialog.setUpdateButtonVisible(false);
								dialog.startUpdating();
							}
							break;
					}
				} catch (Exception e) {
					PosLog.error(getClass(), e);
				}
			}
		});
	}

	/**
	 * Checks if a plugin is already up-to-date.
	 * @param pluginName The name of the plugin to check.
	 * @param pluginNumericVersion The version code of the plugin to compare against.
	 * @return True if the installed plugin version is the same or newer, false otherwise.
	 */
	private boolean isPluginUpToDate(String pluginName, int pluginNumericVersion) {
		// Names match case-insensitively. Only AbstractFloreantPlugin instances with a product
		// name are compared.
		for (FloreantPlugin plugin : ExtensionManager.getPlugins()) {
			if (plugin instanceof AbstractFloreantPlugin) {
				AbstractFloreantPlugin abstractPlugin = (AbstractFloreantPlugin) plugin;
				String productName = abstractPlugin.getProductName();
				if (pluginName != null && productName != null && pluginName.equalsIgnoreCase(productName)) {
					if (pluginNumericVersion <= abstractPlugin.getProductNumericVersion()) {
						return true; // Plugin is already up-to-date or newer
					}
				}
			}
		}
		return false; // Plugin not found or is older
	}

	/**
	 * Any exception, including one thrown from the dialogs, is dropped, and startup then
	 * continues.
	 */
	private void checkDatabaseCompatibility(Integer dbNumericVersion, String appVersion, Integer appNumericVersion) {
		try {
			Integer appVer = VersionInfo.getNumericVersion();
			Integer dbVer = 212;

			// appIsOlder holds when the store records a numeric version higher than this build's.
			// A null value on either side counts as compatible.
			boolean appIsOlder = appNumericVersion != null && (appNumericVersion > appVer);
			boolean dbIsNewer = dbNumericVersion != null && (dbNumericVersion > dbVer);

			if (appIsOlder || dbIsNewer) {
				String msg = String.format(Messages.getString("UpdateManager.78") + Messages.getString("UpdateManager.79"), appVersion);

				String responseText = null;
				if(TerminalConfig.isShowDbConfigureButton()){
					responseText = POSMessageDialog.showOptionDialog(Application.getPosWindow(),
							msg,
							Messages.getString("UpdateManager.80"),
							Messages.getString("UpdateManager.81"),
							Messages.getString("UpdateManager.82"),
							Messages.getString("UpdateManager.83"));
				} else {
					responseText = POSMessageDialog.showOptionDialog(Application.getPosWindow(),
							msg,
							Messages.getString("UpdateManager.84"),
							Messages.getString("UpdateManager.85"),
							Messages.getString("UpdateManager.86"));
				}

				// A null response, i.e. the dialog was closed, is treated as "No" and exits. Any
				// text other than "Yes" or "No" opens the database configuration dialog.
				if (responseText == null || responseText.equals("No")) {
					POSMessageDialog.showError(Application.getPosWindow(), Messages.getString("UpdateManager.63"));
					System.exit(1);
				}
				else if (responseText.equals("Yes")) {
					startAppDownload();
				}
				else {
					DatabaseConfigurationDialog dialog = DatabaseConfigurationDialog.show(Application.getPosWindow());
					if (dialog.isCanceled()) {
						POSMessageDialog.showError(Application.getPosWindow(), Messages.getString("UpdateManager.90"));
						System.exit(1);
					}
				}
			}
		} catch (Exception e) {
			// ignore
		}
	}

	public void performDatabaseUpgrade() throws Exception {
		Database database = AppConfig.getDefaultDatabase();
		String connectString = AppConfig.getConnectString();
		String user = AppConfig.getDatabaseUser();
		String password = AppConfig.getDatabasePassword();
		String driverClass = database.getHibernateConnectionDriverClass();

		Map values = DatabaseUtil.getStoreProperties(connectString, driverClass, user, password);
		String appVersion = (String) values.get("software.version");
		Integer databaseVersion = null;
		Integer appNumericVersion = null;
		// A missing or non-numeric value stays null and is passed on as null.
		try {
			databaseVersion = Integer.parseInt((String) values.get("database.version"));
		} catch (Exception e) {
		}
		try {
			appNumericVersion = Integer.parseInt((String) values.get(SOFTWARE_NUMERIC_VERSION));
		} catch (Exception e) {
		}

		checkDatabaseCompatibility(databaseVersion, appVersion, appNumericVersion);
		// The compatibility check runs first, so it can exit or start a download before an upgrade
		// is considered.
		if (!DatabaseUtil.isDbUpdateNeeded(databaseVersion)) {
			return;
		}

		String message = Messages.getString("DB_UPGRADE_REQUIRED"); //$NON-NLS-1$
		String title = Messages.getString("ALERT"); //$NON-NLS-1$
		// Declining this first question skips the upgrade. Declining the second shuts down with
		// exit 1.
		int option = POSMessageDialog.showYesNoQuestionDialog(Application.getPosWindow(), message, title);
		if (option != JOptionPane.YES_OPTION) {
			return;
		}

		String alertMessage = Messages.getString("DB_UPGRADE_ALERT_MESSAGE"); //$NON-NLS-1$
		int alertOption = POSMessageDialog.showYesNoQuestionDialog(Application.getPosWindow(), alertMessage, title);
		if (alertOption != JOptionPane.YES_OPTION) {
			POSMessageDialog.showMessage(Application.getPosWindow(), Messages.getString("SHUTDOWN_MESSAGE")); //$NON-NLS-1$
			System.exit(1);
		}

		boolean status = DatabaseUtil.updateDatabase(connectString, database.getHibernateDialect(), driverClass, user, password);
		if (status) {
			POSMessageDialog.showMessage(Messages.getString("DB_UPGRADE_SUCCESS")); //$NON-NLS-1$
			// The restart happens only on success. On failure the message is shown and this method
			// returns.
			ProcessUtil.restart();
		}
		else {
			POSMessageDialog.showMessage(Messages.getString("DatabaseConfigurationDialog.3")); //$NON-NLS-1$
		}
	}
}
