/*
 * Opens the licence activation dialog before each test and cancels it after each one, requiring
 * that it ends canceled with no valid licence. One test picks an empty temporary file through the
 * file chooser and expects it to be refused. The other points the licence server URL in app.config
 * at a local HTTP server. It first expects the server's refusal message, then stops the server and
 * expects the unreachable-server message.
 */
package com.telvelix.ui.dialog;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.licensemanager.ui.CustomerInfoEntryDialog;
import com.sun.net.httpserver.HttpServer;
import com.telvelix.Messages;
import com.telvelix.swing.POSTextField;

class LicenceActivationTest {
	private OroLicenceActivationDialog dialog;

	@BeforeEach
	void openDialog() throws Exception {
		onEdt(() -> dialog = new OroLicenceActivationDialog(null, "Telvelix POS", "1.0"));
		open(dialog, dialog::open);
	}

	@AfterEach
	void closeDialog() throws Exception {
		// Removes the app.config written by the demo test, so the next test starts without it.
		Files.deleteIfExists(Path.of("app.config"));
		click(dialog, Messages.getString("OroLicenceActivationDialog.16"));
		waitUntil(() -> !dialog.isShowing());
		assertTrue(dialog.isCanceled());
		assertFalse(dialog.isValidLicense());
	}

	private static <T extends Component> T showing(Class<T> type) throws InterruptedException {
		Object[] found = new Object[1];
		// Records the showing window itself when it has the type, or else the first matching
		// component inside it. The assignment inside anyMatch ends the wait once it is non-null.
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && (found[0] = type.isInstance(w) ? w : find(w, type, c -> true)) != null));
		return type.cast(found[0]);
	}

	@Test
	void aLicenceFileIsRefusedAndNoLicenceIsHeld() throws Exception {
		assertEquals(TerminalUtil.getSystemUID(), find(dialog, POSTextField.class, f -> true).getText());
		// createTempFile makes an empty file, which the dialog must reject.
		File file = File.createTempFile("shop", ".lic");
		click(dialog, Messages.getString("OroLicenceActivationDialog.14"));
		JFileChooser chooser = showing(JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		assertTrue(closeMessageBox().contains("not accepted"));
		assertNull(dialog.getLicense());
	}

	@Test
	void theDemoRequestShowsTheServersRefusalAndAnUnreachableServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the config URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/lm/service/lm/demoLicReq", exchange -> {
			byte[] body = "{\"message\":\"No demo licences here.\"}".getBytes();
			exchange.sendResponseHeaders(403, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Files.writeString(Path.of("app.config"), "license.server.url=http://127.0.0.1:" + server.getAddress().getPort() + "/lm\n");
		click(dialog, Messages.getString("OroLicenceActivationDialog.11"));
		click(showing(CustomerInfoEntryDialog.class), "OK");
		assertEquals(Messages.getString("MessageDialog.0") + "No demo licences here.", closeMessageBox());

		// stop(0) closes the server at once, so the second request cannot connect.
		server.stop(0);
		click(dialog, Messages.getString("OroLicenceActivationDialog.11"));
		click(showing(CustomerInfoEntryDialog.class), "OK");
		assertEquals(Messages.getString("OroLicenceActivationDialog.13"), closeMessageBox());
		assertNull(dialog.getLicense());
	}
}
