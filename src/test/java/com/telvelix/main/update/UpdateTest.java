package com.telvelix.main.update;

import static com.telvelix.SwingTestSupport.closeMessageBox;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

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
import com.telvelix.config.AppConfig;
import com.telvelix.main.Application;
import com.telvelix.model.util.DataProvider;
import com.telvelix.stubs.StubServer;
import com.telvelix.update.Information;
import com.telvelix.update.Modes;
import com.telvelix.update.UpdateXMLParser;
import com.telvelix.versioning.VersionInfo;

class UpdateTest {
	private static final int CURRENT = VersionInfo.getNumericVersion();
	@TempDir
	static Path releases;
	@TempDir
	static Path temp;
	private static HttpServer server;
	private static String url;
	private static String tmpdir = System.getProperty("java.io.tmpdir");

	@BeforeAll
	static void start() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:update;create=true", "app", "");
		server = StubServer.start(0, releases.toFile());
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
		System.setProperty("java.io.tmpdir", temp.toString());
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		System.setProperty("java.io.tmpdir", tmpdir);
		for (String key : new String[] { "update.server.url", UpdateManager.HAS_UPDATE, "last_app_version" }) {
			AppConfig.removeProperty(key);
		}
	}

	private static void release(int pkgrel) throws Exception {
		Files.writeString(releases.resolve("update.xml"), "<update><appName>Telvelix POS</appName><pkgrel>" + pkgrel + "</pkgrel><filename>pos-" + pkgrel + ".zip</filename></update>");
		Files.write(releases.resolve("pos-" + pkgrel + ".zip"), new byte[] { 1, 2 });
	}

	@Test
	void updateXmlIsReadIntoInformationAndAnIncompleteOneIntoNull() throws Exception {
		release(205);
		Information info = UpdateXMLParser.parse(releases.resolve("update.xml").toString(), Modes.FILE);
		assertEquals("Telvelix POS", info.getAppName());
		assertEquals(205, info.getPkgrel());
		assertEquals("pos-205.zip", info.getFilename());
		Files.writeString(releases.resolve("update.xml"), "<update><pkgrel>205</pkgrel></update>");
		assertNull(UpdateXMLParser.parse(releases.resolve("update.xml").toString(), Modes.FILE));
	}

	@Test
	void anUpdateIsAvailableOnlyForAHigherPkgrelOnTheServer() throws Exception {
		UpdateManager manager = new UpdateManager();
		release(CURRENT + 1);
		assertTrue(manager.isUpdateAvailable(url, VersionInfo.getAppName(), VersionInfo.getVersion(), CURRENT));
		release(CURRENT);
		assertFalse(manager.isUpdateAvailable(url, VersionInfo.getAppName(), VersionInfo.getVersion(), CURRENT));
	}

	private static void notice(String terminalKey, int version) throws Exception {
		JSONObject json = new JSONObject().put("action", "UPDATE").put("content", "Update").put("msg", "now").put("terminalKey", terminalKey)
				.put("terminalAppNumericVersion", version);
		OroMqttClient.getInstance().messageArrived(DataProvider.get().getStore().getId() + "/auto-update-service", new MqttMessage(json.toString().getBytes()));
	}

	@Test
	void anUpdateNoticeOfAnotherTerminalWithAHigherVersionDownloadsTheUpdate() throws Exception {
		AppConfig.put("update.server.url", url);
		release(CURRENT + 1);
		new UpdateManager().subscribeToUpdateService();
		notice(TerminalUtil.getSystemUID(), CURRENT + 1);
		notice("ANOTHER-TERMINAL", CURRENT);
		assertFalse(AppConfig.getBoolean(UpdateManager.HAS_UPDATE, false));
		assertFalse(Files.exists(temp.resolve("telvelix_pos")));

		notice("ANOTHER-TERMINAL", CURRENT + 1);
		assertEquals(Messages.getString("UpdateNotificationHandler.1") + (CURRENT + 1), closeMessageBox());
		assertTrue(AppConfig.getBoolean(UpdateManager.HAS_UPDATE, false));
		assertEquals(CURRENT, AppConfig.getInt("last_app_version", 0));
		assertTrue(Files.exists(temp.resolve("telvelix_pos/pos-" + (CURRENT + 1) + ".zip")));
	}
}
