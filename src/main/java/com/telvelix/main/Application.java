package com.telvelix.main;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.rest.service.mqtt.OroMqttClient;
import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.config.AppConfig;
import com.telvelix.extension.AbstractFloreantPlugin;
import com.telvelix.extension.ExtensionManager;
import com.telvelix.extension.FloreantPlugin;
import com.telvelix.extension.cronjob.OroCronJobManager;
import com.telvelix.main.update.UpdateManager;
import com.telvelix.model.Store;
import com.telvelix.model.Terminal;
import com.telvelix.model.User;
import com.telvelix.model.dao.UserDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.DatabaseUtil;
import com.telvelix.versioning.VersionInfo;

public class Application {
	private static Application instance;

	private PosWindow posWindow;
	private User currentUser;
	/**
	 * Not saved; false at each start until setCloudConnected is called.
	 */
	private boolean cloudConnected;

	/**
	 * Created on first use; the lock ensures only one instance is made.
	 */
	public static synchronized Application getInstance() {
		if (instance == null) {
			instance = new Application();
		}
		return instance;
	}

	/**
	 * Opens the database, loads the store and this terminal, logs a user in and shows the POS
	 * window.
	 */
	public void start() {
		UpdateManager updateManager = new UpdateManager();
		try {
			// The upgrade runs before the database is opened; if either fails, the error is shown
			// and the program exits with code 1.
			updateManager.performDatabaseUpgrade();
			initDatabase(AppConfig.getDefaultDatabase(), AppConfig.getConnectString(), AppConfig.getDatabaseUser(), AppConfig.getDatabasePassword());
		} catch (Exception e) {
			POSMessageDialog.showError(null, Messages.getString("Application.0") + e.getMessage(), e); //$NON-NLS-1$
			System.exit(1);
		}
		// Reached only when the database opened.
		updateManager.checkHasRemainingUpdates();
		// Asks until a secret key matches a user; cancelling the prompt exits the program with
		// code 0.
		while (!login(askSecretKey())) {
			POSMessageDialog.showMessage(null, Messages.getString("Application.1")); //$NON-NLS-1$
		}
		OroCronJobManager.getInstance().startScheduler();
		// The hook stops the scheduler when the JVM exits, including through System.exit.
		Runtime.getRuntime().addShutdownHook(new Thread(OroCronJobManager.getInstance()::shutdownScheduler));
		// The device id needs this terminal, which initDatabase loaded above.
		OroMqttClient.getInstance().initMqttClient(getMqttDeviceId());
		try {
			updateManager.publishIfNewUpdateAvailable();
			updateManager.subscribeToUpdateService();
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}
		// The window is built on the Swing event thread, and update checks run there after it is
		// shown.
		SwingUtilities.invokeLater(() -> {
			posWindow = new PosWindow();
			posWindow.setVisible(true);
			checkForUpdates(updateManager);
		});
	}

	/**
	 * Offers a newer release of this program and of each plugin that has its own releases.
	 */
	private void checkForUpdates(UpdateManager updateManager) {
		updateManager.checkForUpdate();
		for (FloreantPlugin plugin : ExtensionManager.getPlugins(AbstractFloreantPlugin.class)) {
			AbstractFloreantPlugin updatable = (AbstractFloreantPlugin) plugin;
			updateManager.checkForPluginUpdate(updatable.getUpdateServerURL(), updatable.getProductName(), String.valueOf(updatable.getProductNumericVersion()), updatable.getProductNumericVersion());
		}
	}

	/**
	 * Opens the database, creating its schema and default rows on the first run, and loads the
	 * store and this terminal.
	 */
	public void initDatabase(Database database, String connectString, String user, String password) throws Exception {
		DatabaseUtil.initialize(connectString, database.getHibernateDialect(), database.getHibernateConnectionDriverClass(), user, password);
		// Runs after the connection is set up and before DataProvider loads the store and
		// terminal.
		DatabaseUtil.createDefaultData();
		DataProvider.get().initialize();
	}

	private String askSecretKey() {
		JPasswordField field = new JPasswordField(10);
		int option = JOptionPane.showConfirmDialog(null, field, VersionInfo.getAppName() + " - " + Messages.getString("Application.2"), //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (option != JOptionPane.OK_OPTION) {
			System.exit(0);
		}
		// An empty key is not rejected here; it goes to the lookup like any other.
		return new String(field.getPassword());
	}

	/**
	 * Makes the user with this secret key the current user; false when no user has it.
	 */
	public boolean login(String secretKey) {
		try {
			User user = UserDAO.getInstance().findUserBySecretKey(secretKey);
			if (user != null) {
				currentUser = user;
				return true;
			}
		} catch (Exception e) {
			PosLog.error(getClass(), e.getMessage(), e);
		}
		return false;
	}

	public static User getCurrentUser() {
		// Null until a login succeeds.
		return getInstance().currentUser;
	}

	public static PosWindow getPosWindow() {
		// Null until start has shown the window.
		return getInstance().posWindow;
	}

	public String getProductName() {
		return VersionInfo.getAppName();
	}

	public String getProductVersion() {
		return VersionInfo.getVersion();
	}

	/**
	 * The web page with the prices of full licences: pricing.url in app.config.
	 */
	public static String getUrlPosPricing() {
		return AppConfig.getString("pricing.url"); //$NON-NLS-1$
	}

	/**
	 * The folder of the update server that holds update.xml: update.server.url in app.config.
	 */
	public String getUpdateServerURL() {
		// Without the setting, a local address is used.
		return AppConfig.getString("update.server.url", "http://127.0.0.1:8090/update"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * This terminal's id at the MQTT broker: the machine and the terminal number.
	 */
	public String getMqttDeviceId() {
		// Terminals on the same machine get different ids through the terminal number.
		return TerminalUtil.getSystemUID() + "-" + getTerminal().getId(); //$NON-NLS-1$
	}

	public static ImageIcon getApplicationIcon() {
		return new ImageIcon(Application.class.getResource("/icons/icon.png")); //$NON-NLS-1$
	}

	public Store getStore() {
		return DataProvider.get().getStore();
	}

	public Terminal getTerminal() {
		return DataProvider.get().getCurrentTerminal();
	}

	/**
	 * Reloads this terminal from the database, after a cloud download changed it.
	 */
	public Terminal refreshAndGetTerminal() {
		DataProvider.get().initialize();
		return getTerminal();
	}

	/**
	 * Whether a cloud login succeeded in this run; saved tickets are then sent to the cloud.
	 */
	public boolean isCloudConnected() {
		return cloudConnected;
	}

	public void setCloudConnected(boolean cloudConnected) {
		this.cloudConnected = cloudConnected;
	}
}
