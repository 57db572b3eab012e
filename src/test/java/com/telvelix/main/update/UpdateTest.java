/*
 * Covers the update paths: parsing update.xml, comparing a server release number with the running
 * version, upgrading the stored database version, acting on update notices delivered as MQTT
 * messages, and the update dialog's countdown. A local HTTP server serves files from a temporary
 * releases folder. release() rewrites update.xml there, so each test sets the release it needs
 * just before checking. java.io.tmpdir is redirected to a second temporary folder where downloads
 * are expected. After all tests, that property and the config keys used here are restored.
 */
package com.telvelix.main.update;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.rest.service.mqtt.OroMqttClient;
import com.sun.net.httpserver.HttpServer;
import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.bo.ui.BackOfficeWindow;
import com.telvelix.config.AppConfig;
import com.telvelix.config.ui.ConfigurationSubEditor;
import com.telvelix.extension.AbstractFloreantPlugin;
import com.telvelix.main.Application;
import com.telvelix.main.PosWindow;
import com.telvelix.model.util.DataProvider;
import com.telvelix.stubs.StubServer;
import com.telvelix.update.Information;
import com.telvelix.update.Modes;
import com.telvelix.update.UpdateXMLParser;
import com.telvelix.util.DatabaseUtil;
import com.telvelix.versioning.VersionInfo;

class UpdateTest {
	/**
	 * This is the numeric version of the running build; releases are set relative to it, so
	 * CURRENT + 1 offers an update and CURRENT does not.
	 */
	private static final int CURRENT = VersionInfo.getNumericVersion();
	/**
	 * JUnit fills these static temp folders before the BeforeAll method runs.
	 */
	@TempDir
	static Path releases;
	@TempDir
	static Path temp;
	private static HttpServer server;
	private static String url;
	/**
	 * Saved when the class loads so the stop method can restore it.
	 */
	private static String tmpdir = System.getProperty("java.io.tmpdir");

	@BeforeAll
	static void start() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:update;create=true", "app", "");
		// Port 0 lets the system choose a free port, and the URL is built from the port actually
		// bound.
		server = StubServer.start(0, releases.toFile());
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
		// Redirects the temp folder so downloads land where the tests look for them.
		System.setProperty("java.io.tmpdir", temp.toString());
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		System.setProperty("java.io.tmpdir", tmpdir);
		// Removes every config key the tests set or the update code writes, so none of them carry
		// into other test classes.
		for (String key : new String[] { "update.server.url", UpdateManager.HAS_UPDATE, "last_app_version", UpdateManager.HAS_PLUGIN_UPDATE, "updated_plugin_name" }) {
			AppConfig.removeProperty(key);
		}
	}

	/** A plugin with its own releases, listed in the test resources' META-INF/services. */
	public static class FloorPlan extends AbstractFloreantPlugin {
		public String getId() { return "floor-plan"; }
		public String getProductName() { return "Floor Plan"; }
		/**
		 * The loaded version is 2, so a notice must name a higher version to be acted on.
		 */
		public int getProductNumericVersion() { return 2; }
		/**
		 * Points plugin updates at the local server, so downloads come from the releases folder.
		 */
		public String getUpdateServerURL() { return url; }
		public boolean requireLicense() { return false; }
		public boolean hasValidLicense() { return true; }
		public void initLicense() {}
		public void initUI(PosWindow posWindow) {}
		public void initBackoffice(BackOfficeWindow backOfficeWindow) {}
		public void initConfigurationView(JDialog dialog) {}
		public List<ConfigurationSubEditor> getSubEditors() { return null; }
		public List<AbstractAction> getSpecialFunctionActions() { return null; }
	}

	private static void release(String appName, int pkgrel) throws Exception {
		// Writes a minimal update.xml with the app name, pkgrel and file name r<pkgrel>.zip, for
		// example r205.zip for 205, and then writes a two-byte file of that name to download.
		Files.writeString(releases.resolve("update.xml"), "<update><appName>" + appName + "</appName><pkgrel>" + pkgrel + "</pkgrel><filename>r" + pkgrel + ".zip</filename></update>");
		Files.write(releases.resolve("r" + pkgrel + ".zip"), new byte[] { 1, 2 });
	}

	@Test
	void updateXmlIsReadIntoInformationAndAnIncompleteOneIntoNull() throws Exception {
		release("Telvelix POS", 205);
		Information info = UpdateXMLParser.parse(releases.resolve("update.xml").toString(), Modes.FILE);
		assertEquals("Telvelix POS", info.getAppName());
		assertEquals(205, info.getPkgrel());
		assertEquals("r205.zip", info.getFilename());
		// Without appName and filename, the parser returns null instead of a partly filled
		// Information.
		Files.writeString(releases.resolve("update.xml"), "<update><pkgrel>205</pkgrel></update>");
		assertNull(UpdateXMLParser.parse(releases.resolve("update.xml").toString(), Modes.FILE));
	}

	@Test
	void anUpdateIsAvailableOnlyForAHigherPkgrelOnTheServer() throws Exception {
		UpdateManager manager = new UpdateManager();
		release("Telvelix POS", CURRENT + 1);
		// A server pkgrel of CURRENT + 1 is higher than CURRENT, so an update is available; an
		// equal pkgrel is not.
		assertTrue(manager.isUpdateAvailable(url, VersionInfo.getAppName(), VersionInfo.getVersion(), CURRENT));
		release("Telvelix POS", CURRENT);
		assertFalse(manager.isUpdateAvailable(url, VersionInfo.getAppName(), VersionInfo.getVersion(), CURRENT));
	}

	@Test
	void anUpgradeRecordsTheDatabaseVersion() throws Exception {
		// Connects straight to the same in-memory database the application uses, without
		// Hibernate.
		String db = "jdbc:derby:memory:update", driver = Database.DERBY_SINGLE.getHibernateConnectionDriverClass();
		try (Connection connection = DriverManager.getConnection(db); Statement statement = connection.createStatement()) {
			// Resets the stored version to "0" so the upgrade has a version to raise.
			statement.executeUpdate("UPDATE STORE_PROPERTIES SET PROPERTY_VALUE = '0' WHERE PROPERTY_NAME = 'database.version'");
		}
		assertEquals("0", DatabaseUtil.getStoreProperties(db, driver, "app", "").get("database.version"));
		assertTrue(DatabaseUtil.updateDatabase(db, Database.DERBY_SINGLE.getHibernateDialect(), driver, "app", ""));
		// After the upgrade, the stored version equals DATABASE_VERSION.
		assertEquals(String.valueOf(DatabaseUtil.DATABASE_VERSION), DatabaseUtil.getStoreProperties(db, driver, "app", "").get("database.version"));
	}

	private static JSONObject update(String terminalKey) {
		// Builds the common notice body; callers add the version fields.
		return new JSONObject().put("action", "UPDATE").put("content", "Update").put("msg", "now").put("terminalKey", terminalKey);
	}

	private static void notice(String terminalKey, int version) throws Exception {
		notice(update(terminalKey).put("terminalAppNumericVersion", version));
	}

	private static void notice(JSONObject json) throws Exception {
		// Hands the message straight to the client's handler on the topic made of the store id
		// plus "/auto-update-service", with no broker involved.
		OroMqttClient.getInstance().messageArrived(DataProvider.get().getStore().getId() + "/auto-update-service", new MqttMessage(json.toString().getBytes()));
	}

	@Test
	void anUpdateNoticeOfAnotherTerminalWithAHigherVersionDownloadsTheUpdate() throws Exception {
		AppConfig.put("update.server.url", url);
		release("Telvelix POS", CURRENT + 1);
		new UpdateManager().subscribeToUpdateService();
		// A notice carrying this terminal's own key is ignored even at a higher version, and one
		// from another terminal at CURRENT is not newer; neither sets the flag nor downloads
		// anything.
		notice(TerminalUtil.getSystemUID(), CURRENT + 1);
		notice("ANOTHER-TERMINAL", CURRENT);
		assertFalse(AppConfig.getBoolean(UpdateManager.HAS_UPDATE, false));
		assertFalse(Files.exists(temp.resolve("telvelix_pos")));

		notice("ANOTHER-TERMINAL", CURRENT + 1);
		// The message box shows the fixed text with the new version appended; closeMessageBox
		// closes it and returns that text.
		assertEquals(Messages.getString("UpdateNotificationHandler.1") + (CURRENT + 1), closeMessageBox());
		assertTrue(AppConfig.getBoolean(UpdateManager.HAS_UPDATE, false));
		// last_app_version records the version that was running when the update was fetched.
		assertEquals(CURRENT, AppConfig.getInt("last_app_version", 0));
		// The release file is downloaded into a folder under the redirected temp directory.
		assertTrue(Files.exists(temp.resolve("telvelix_pos/r" + (CURRENT + 1) + ".zip")));
	}

	@Test
	void aPluginUpdateNoticeIsActedOnOnlyForAVersionAboveTheLoadedPlugin() throws Exception {
		release("Floor Plan", 3);
		new UpdateManager().subscribeToUpdateService();
		// Version 2 equals the loaded plugin's version, so the notice changes nothing.
		notice(update("ANOTHER-TERMINAL").put("plugin", true).put("pluginName", "Floor Plan").put("pluginNumericVersion", 2));
		assertFalse(AppConfig.getBoolean(UpdateManager.HAS_PLUGIN_UPDATE, false));

		notice(update("ANOTHER-TERMINAL").put("plugin", true).put("pluginName", "Floor Plan").put("pluginNumericVersion", 3));
		assertEquals(Messages.getString("UpdateNotificationHandler.1") + 3, closeMessageBox());
		assertTrue(AppConfig.getBoolean(UpdateManager.HAS_PLUGIN_UPDATE, false));
		// The stored plugin name and the download folder both use "floor_plan".
		assertEquals("floor_plan", AppConfig.getString("updated_plugin_name"));
		assertTrue(Files.exists(temp.resolve("floor_plan/r3.zip")));
	}

	/** Shows a notice that is not mandatory, runs its 30-second countdown and waits for the notice that follows it. */
	private static void noticeCountsDown(UpdateNotificationDialog dialog, String heading) throws Exception {
		// Shows the notice on the event thread; false makes it not mandatory.
		SwingUtilities.invokeLater(() -> UpdateNotificationDialog.showMessage(heading, "m", false));
		waitUntil(() -> dialog.isShowing() && find(dialog, JLabel.class, l -> heading.equals(l.getText())) != null);
		// Each actionPerformed call acts as one timer tick; 30 ticks end the countdown and bring
		// up the follow-up notice checked next.
		for (int i = 0; i < 30; i++) {
			SwingUtilities.invokeLater(() -> dialog.actionPerformed(null));
		}
		waitUntil(() -> dialog.isShowing() && find(dialog, JLabel.class, l -> Messages.getString("UpdateNotificationDialog.18").equals(l.getText())) != null);
		click(dialog, Messages.getString("UpdateNotificationDialog.13"));
		waitUntil(() -> !dialog.isShowing());
	}

	@Test
	void aHiddenNoticeStopsItsCountdownAndEachNoticeCountsDownAfresh() throws Exception {
		// The test holds the single dialog that showMessage later displays, so it can wait on that
		// dialog's visibility.
		UpdateNotificationDialog dialog = UpdateNotificationDialog.getInstance("", "", false);
		SwingUtilities.invokeLater(() -> UpdateNotificationDialog.showMessage("First", "m", false));
		waitUntil(dialog::isShowing);
		click(dialog, Messages.getString("UpdateNotificationDialog.13"));
		waitUntil(() -> !dialog.isShowing());
		// Reads the private timer by reflection; it must have stopped once the dialog was hidden.
		Field timer = UpdateNotificationDialog.class.getDeclaredField("timer");
		timer.setAccessible(true);
		assertFalse(((Timer) timer.get(dialog)).isRunning());

		// Two notices in a row each need a full 30 ticks, which shows that the countdown restarts
		// from the beginning for each notice.
		noticeCountsDown(dialog, "Second");
		noticeCountsDown(dialog, "Third");
	}
}
