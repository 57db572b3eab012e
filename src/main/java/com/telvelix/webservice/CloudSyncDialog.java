/*
 * Shows a back-office dialog that checks the cloud web service connection and runs a full upload
 * and download sync. Opening the dialog queues a connection test that fills the status and store
 * id labels and, when the store id has changed, stores the new id and resubscribes the MQTT
 * client. The sync button tests the connection again and then starts a Worker, whose background
 * thread calls syncData. The uploader and downloader report back through the ProgressObserver
 * methods, which post every label and bar update to the event thread. The Worker disables the sync
 * and cancel buttons while it runs and enables them again in done.
 */
package com.telvelix.webservice;

import com.telvelix.IconFactory;
import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.config.AppConfig;
import com.telvelix.main.Application;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.ProgressObserver;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;
import com.pelbeno.rest.service.PosResponse;
import com.pelbeno.rest.service.mqtt.OroMqttClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

public class CloudSyncDialog extends POSDialog implements ProgressObserver, ActionListener {
	private static final Color successColor = new Color(126, 180, 69);
	/**
	 * These commands are matched case-insensitively in actionPerformed, while the Worker compares
	 * syncCommand with equals.
	 */
	private static final String syncCommand = "UND";
	private static final String saveCommand = "SAVE";
	private static final String cancelCommand = "cancel";
	private static final String testCommand = "test";
	private PosButton syncButton;

	private JButton cancelButton;
	private JLabel storeIdLabel;
	/**
	 * Written only by the test command branch of actionPerformed.
	 */
	private boolean connected;
	private JLabel statusLabel;
	private JProgressBar progressBar;
	private JLabel progressLabel;
	private JTabbedPane tabbedPane;

	/**
	 * syncButton and cancelButton must already be built when addButtonListeners runs, or it throws
	 * NullPointerException.
	 */
	public CloudSyncDialog() throws HeadlessException {
		super(POSUtil.getBackOfficeWindow());

		addButtonListeners();

	}

	@Override
	public void setVisible(boolean b) {
		// Queued rather than run inline, so the test runs after this call has begun showing the
		// dialog; it is queued for setVisible(false) as well.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				testConnection();

			}
		});

		super.setVisible(b);
	}

	@Override
	protected void initUI() {
		tabbedPane = new JTabbedPane();

		JPanel centerPanel = new JPanel(new MigLayout("inset 5 20 20 20,fill,hidemode 3"));

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new MigLayout("fill"));
		centerPanel.add(topPanel, "growx,span");

		tabbedPane.addTab(Messages.getString("CloudSyncDialog.3"), centerPanel);

		statusLabel = new JLabel();
		statusLabel.setFont(new Font("Arial", Font.BOLD, 20));
		progressBar = new JProgressBar();
		progressBar.setValue(0);
		progressBar.setMaximum(100);
		progressBar.setStringPainted(true);
		progressBar.setPreferredSize(new Dimension(0, 30));
		progressLabel = new JLabel(Messages.getString("CloudSyncDialog.5"));
		// Hidden until syncData shows it; Worker.done hides it again.
		progressBar.setVisible(false);

		cancelButton = new JButton(Messages.getString("Cancel")); //$NON-NLS-1$ 

		cancelButton.setActionCommand(cancelCommand);

		centerPanel.add(new JSeparator(), "newline,grow");

		centerPanel.add(progressLabel, "right,newline,split 2");
		centerPanel.add(progressBar, "grow");

		centerPanel.add(new JLabel(Messages.getString("CloudSyncDialog.9")), "newline,split 3");
		centerPanel.add(statusLabel);

		storeIdLabel = new JLabel(Messages.getString("StoreId"));
		storeIdLabel.setFont(new Font("Arial", Font.BOLD, 16));
		storeIdLabel.setForeground(Color.GRAY);
		centerPanel.add(statusLabel, "grow");
		centerPanel.add(storeIdLabel, "right,grow");
		centerPanel.add(new JSeparator(), "newline,grow");
		centerPanel.add(cancelButton, "newline,center,span");

		updateTitle();

		syncButton = new PosButton("SYNC");
		syncButton.setActionCommand(syncCommand);
		syncButton.setIcon(IconFactory.getIcon("/ui_icons/", "upload_download.png"));

		JButton configButton = new JButton(IconFactory.getIcon("/ui_icons/", "backoffice.png"));
		configButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				CloudConfigurationDialog dialog = new CloudConfigurationDialog();
				dialog.setSize(PosUIManager.getSize(650, 500));
				dialog.open();
				// Retesting first stores any changed store id before a sync starts. The sync only
				// runs if the connection is up and the configuration dialog was not canceled, through
				// Worker as the sync button runs it.
				if (testConnection()) {
					if (!dialog.isCanceled()) {
						Worker worker = new Worker();
						worker.setActionCommand(syncCommand);
						worker.execute();
					}
				}
			}
		});
		// This listener does the real sync work. The dialog's own actionPerformed also receives
		// the sync command but handles it only by briefly showing the wait cursor.
		syncButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (!testConnection()) {
					POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("DatabaseConfigurationDialog.32")); //$NON-NLS-1$	
					return;
				}
				Worker worker = new Worker();
				worker.setActionCommand(syncCommand);
				worker.addPropertyChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						if ("progress".equals(evt.getPropertyName())) {
							progressBar.setValue((Integer) evt.getNewValue());
						}
						else {
							// Events other than progress include the state change. Calling get at
							// DONE rethrows any exception from doInBackground as an
							// ExecutionException, so it is printed instead of lost.
							if (evt.getNewValue() == SwingWorker.StateValue.DONE) {
								try {
									worker.get();
								}
								catch (InterruptedException | ExecutionException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				worker.execute();

			}
		});

		topPanel.add(configButton, "right,wrap");
		topPanel.add(syncButton, "split 2,gaptop 20,center");
		add(tabbedPane);
	}

	/**
	 * Registers the dialog itself alongside the anonymous listeners from initUI, so the sync
	 * button ends up with two listeners.
	 */
	private void addButtonListeners() {
		syncButton.addActionListener(this);
		cancelButton.addActionListener(this);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			String actionCommand = e.getActionCommand();

			// Cancel closes the dialog without the wait cursor and without a connection test.
			if (cancelCommand.equalsIgnoreCase(actionCommand)) {
				dispose();
				return;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (testCommand.equalsIgnoreCase(actionCommand)) {
				connected = testConnection();
				if (!connected) {
					POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("DatabaseConfigurationDialog.32")); //$NON-NLS-1$	
				}
				else {
					POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("DatabaseConfigurationDialog.31")); //$NON-NLS-1$
				}
			}
			else if (saveCommand.equalsIgnoreCase(actionCommand)) {
				// Save retests the connection and ignores the result, then confirms and closes the
				// dialog.
				testConnection();
				POSMessageDialog.showMessage(POSUtil.getFocusedWindow(), Messages.getString("CloudSyncDialog.22"));
				dispose();
			}

		}
		catch (Exception e1) {
			e1.printStackTrace();
			POSMessageDialog.showMessage(this, e1.getMessage());
		}
		finally {
			// Runs on every path, including the cancel return, so the wait cursor never stays set.
			setCursor(Cursor.getDefaultCursor());
		}
	}

	public void updateTitle() {
		super.setTitle("Sync with cloud"); //$NON-NLS-1$
	}

	/**
	 * Returns true only for an HTTP 200 response. If the call throws, the response stays null, the
	 * red error text remains and the method returns false. A non-200 response shows the server's
	 * message in red. Both failures leave the application's cloud-connected flag as it was.
	 */
	private boolean testConnection() {
		PosResponse response = null;
		try {
			response = PosWebService.get().checkConnection();
		}
		catch (Exception e) {
			statusLabel.setText(Messages.getString("CloudSyncDialog.23"));
			statusLabel.setForeground(Color.RED);
		}

		if (response != null) {
			if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println("Connected");
				statusLabel.setText(Messages.getString("CloudSyncDialog.25"));
				statusLabel.setForeground(successColor);
				storeIdLabel.setText(Messages.getString("StoreId") + response.getStoreId());

				String storeUUID = AppConfig.getString("store_uuid");
				// A null stored uuid is left unset. Only an existing uuid that differs from the
				// server's store id is replaced and followed by an MQTT resubscribe, and errors
				// from either step are logged without failing the test.
				if (storeUUID != null && !response.getStoreId().equals(storeUUID)) {
					try {
						AppConfig.put("store_uuid", response.getStoreId());
						OroMqttClient.getInstance().subscribe();
					}
					catch (Exception e) {
						PosLog.error(getClass(), e.getMessage());
					}
				}

				Application.getInstance().setCloudConnected(true);
				return true;
			}
			statusLabel.setText(response.getMsg());
			statusLabel.setForeground(Color.RED);
		}
		return false;
	}

	public static CloudSyncDialog show(Frame frame) {
		CloudSyncDialog dialog = new CloudSyncDialog();
		dialog.setSize(PosUIManager.getSize(500, 350));
		dialog.open();

		return dialog;
	}

	/**
	 * Runs on the Worker's background thread, so every Swing change goes through invokeLater. The
	 * three steps run in order with this dialog as observer. An exception in any of them skips the
	 * remaining steps and shows the failure text in red.
	 */
	private void syncData() {

		try {
			SwingUtilities.invokeLater(() -> setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)));
			try {
				SwingUtilities.invokeLater(() -> {
					// With a maximum of 105, the closing value of 100 paints as 95 percent
					// (100/105), and observer values up to 105 still fit within the bar.
					progressBar.setMaximum(105);
					progressBar.setVisible(true);
					progressBar.setValue(0);
					progressLabel.setForeground(Color.BLUE);
				});

				CloudDataUploader.get().uploadStore(this);
				CloudDataDownloader.get().downloadAllData(this);
				CloudDataUploader.get().uploadData(this);

				SwingUtilities.invokeLater(() -> {
					progressBar.setValue(100);
					progressLabel.setText(Messages.getString("CloudSyncDialog.29"));
					progressLabel.setForeground(successColor);
				});
			}
			catch (Exception e) {
				e.printStackTrace();
				SwingUtilities.invokeLater(() -> {
					progressLabel.setText(Messages.getString("CloudSyncDialog.30"));
					progressLabel.setForeground(Color.RED);
				});
			}
		}
		catch (Exception ex) {
			// Reached only for exceptions that escape the inner catch block itself.
			ex.printStackTrace();
			POSMessageDialog.showError(Messages.getString("CloudSyncDialog.31"));
		}
		finally {
			SwingUtilities.invokeLater(() -> setCursor(Cursor.getDefaultCursor()));
		}
	}

	class Worker extends SwingWorker<Void, Void> {
		String actionCommand;

		/**
		 * Built on the event thread by the button listeners, so both buttons are disabled before
		 * execute starts the background work.
		 */
		public Worker() {
			syncButton.setEnabled(false);
			cancelButton.setEnabled(false);
		}

		public void setActionCommand(String actionCommand) {
			this.actionCommand = actionCommand;
		}

		@Override
		protected Void doInBackground() throws Exception {
			// With any other command the worker does nothing except run done.
			if (actionCommand.equals(syncCommand)) {
				syncData();
			}

			return null;
		}

		@Override
		protected void done() {
			// done runs on the event thread after doInBackground ends, whether normally or by
			// exception, so the buttons are enabled again in either case.
			super.done();
			progressBar.setVisible(false);
			syncButton.setEnabled(true);
			cancelButton.setEnabled(true);
		}

	}

	@Override
	public void progress(int progress) {
		SwingUtilities.invokeLater(() -> progressBar.setValue(progress));
	}

	@Override
	public void progress(String progressText) {
		SwingUtilities.invokeLater(() -> progressLabel.setText(progressText));
	}

	@Override
	public void progress(int progress, String progressText) {
		SwingUtilities.invokeLater(() -> {
			progressBar.setValue(progress);
			progressLabel.setText(progressText);
		});
	}

	@Override
	public Component getParentComponent() {
		return this;
	}
}
