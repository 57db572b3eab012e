/*
 * Shows a modal, single shared dialog announcing a software update, with a 30-step progress bar
 * advanced by a one-second Swing timer. getInstance reuses one dialog and rewrites its heading,
 * message, mandatory flag and plugin target on each call, so callers set button visibility
 * afterwards. Opening the dialog resets the count and starts the timer; at 30 ticks a mandatory
 * notice starts the download, while an optional one is turned into a notice the user can hide.
 * startUpdating closes the dialog, derives a directory name, picks the update server URL and hands
 * both to UpdateService.startDownload.
 */
package com.telvelix.main.update;

import com.telvelix.Messages;
import com.telvelix.extension.ExtensionManager;
import com.telvelix.main.Application;
import com.telvelix.main.PosWindow;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.update.UpdateService;
import com.telvelix.versioning.VersionInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

public class UpdateNotificationDialog extends POSDialog implements ActionListener {
	/**
	 * The maximum of 30 matches the tick count that ends the countdown in actionPerformed, so the
	 * bar fills in about 30 seconds.
	 */
	private JProgressBar progressBar = new JProgressBar(0, 30);
	private JLabel messageLabel;
	/**
	 * Calls actionPerformed on this dialog every 1000 ms; it is started only by setVisible(true).
	 */
	private Timer timer = new Timer(1000, this);
	private int count;
	private JLabel titleLabel;

	/**
	 * Created lazily by getInstance and never replaced, so every caller shares this one dialog and
	 * its state.
	 */
	private static UpdateNotificationDialog instance;
	private JPanel buttonPanel;
	/**
	 * True only while startUpdating runs, so a second call during that time returns at once.
	 */
	private boolean updating = false;
	private PosButton updateButton;
	private PosButton hideButton;
	private boolean mandatory;
	private boolean isPlugin = false;
	private String pluginName;

	private UpdateNotificationDialog() {
		setIconImage(new ImageIcon(this.getClass().getResource("/icons/icon.png")).getImage());
		setModal(true);

		initComponents();
		// The frame's close button does nothing; the dialog closes only through the hide button,
		// startUpdating or the countdown.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public void setMessage(String msg) {
		messageLabel.setText(msg);
	}

	@Override
	public void setVisible(boolean b) {
		// The timer must start before super.setVisible, because showing a modal dialog blocks
		// until it closes; resetting count gives a reopened dialog a fresh 30 ticks.
		if (b) {
			count = 0;
			timer.start();
		}
		super.setVisible(b);
	}

	private void initComponents() {
		setTitle(Messages.getString("UpdateNotificationDialog.1"));
		setSize(600, 350);
		setLayout(new BorderLayout(10, 10));

		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		// Header Panel
		JPanel headerPanel = new JPanel(new MigLayout("fillx,ins 0", "", "[50][1]"));

		titleLabel = new JLabel();
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.PLAIN, 20f));
		titleLabel.setForeground(new Color(49, 106, 196));
		headerPanel.add(titleLabel, "gap 10");

		headerPanel.add(new JSeparator(), "grow,newline,span");

		add(headerPanel, BorderLayout.NORTH);

		// Content Panel
		JPanel formPanel = new JPanel(new MigLayout("fillx,ins 20 20 5 20,center", "[250]", "[]"));

		messageLabel = new JLabel();
		formPanel.add(messageLabel, "wrap");

		formPanel.add(progressBar, "grow,span,wrap,h " + PosUIManager.getSize(50));

		contentPane.add(formPanel);

		add(contentPane);
		buttonPanel = new JPanel(new FlowLayout());

		updateButton = new PosButton(Messages.getString("UpdateNotificationDialog.12"));
		updateButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				startUpdating();
			}
		});

		hideButton = new PosButton(Messages.getString("UpdateNotificationDialog.13"));
		hideButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Stopping the timer keeps a hidden dialog from later reaching 30 and starting an
				// update or a new notice.
				timer.stop();
				dispose();
			}
		});

		buttonPanel.add(updateButton);
		buttonPanel.add(hideButton);

		add(buttonPanel, BorderLayout.SOUTH);

		setSize(PosUIManager.getSize(450, 250));
	}

	public void startUpdating() {
		if (updating) {
			return;
		}
		updating = true;
		timer.stop();
		setCanceled(false);
		dispose();
		// Each run of non-word characters becomes one underscore, e.g. "Kitchen Display" gives
		// "kitchen_display"; pluginName must be non-null when isPlugin is true.
		String updateDirName = !isPlugin ? VersionInfo.getAppName().replaceAll("\\W+", "_").toLowerCase() : pluginName.replaceAll("\\W+", "_").toLowerCase();
		PosWindow parentWindow = Application.getPosWindow();

		String updateServerUrl = isPlugin ? ExtensionManager.findByPluginName(updateDirName).getUpdateServerURL() : Application.getInstance().getUpdateServerURL();
		UpdateService.startDownload(parentWindow, isPlugin ? new UpdatePluginNotificationHandler(true, updateDirName, 0) : new UpdateNotificationHandler(true), updateServerUrl,
		    updateDirName);
		updating = false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		progressBar.setValue(++count);
		progressBar.setString(getName());
		// Only the 30th tick acts; earlier ticks just move the bar.
		if (count == 30) {
			timer.stop();
			if (mandatory) {
				startUpdating();
			}
			else {
				setCanceled(false);
				dispose();
				// getInstance returns this same instance, so this only rewrites its texts, clears
				// mandatory and the plugin fields, then shows it again without restarting the
				// timer.
				UpdateNotificationDialog dialog = UpdateNotificationDialog.getInstance(
				    Messages.getString("UpdateNotificationDialog.18"),
				    Messages.getString("UpdateNotificationDialog.19"), false);
				dialog.progressBar.setValue(30);
				dialog.setUpdateButtonVisible(false);
				dialog.setHideButtonVisible(true);
				// shown without a new countdown: the notice stays until it is hidden
				super.setVisible(true);
			}
		}
	}

	/**
	 * Returns isCanceled(); startUpdating and the optional countdown both set it to false before
	 * closing.
	 */
	public static boolean showMessage(String heading, String message, boolean mandatory) {
		UpdateNotificationDialog dialog = UpdateNotificationDialog.getInstance(heading,
				message, mandatory);
		dialog.setUpdateButtonVisible(false);
		dialog.open();
		if (dialog.isCanceled()) {
			return true;
		}

		return false;
	}

	/**
	 * Mandatory and with only the update button, so if the user does nothing the countdown starts
	 * the download.
	 */
	public static boolean showUpdatePromptDialog(String heading) {
		UpdateNotificationDialog dialog = UpdateNotificationDialog.getInstance(heading,
				"<html>"+Messages.getString("UpdateNotificationDialog.2")+"<b>"+Messages.getString("UpdateNotificationDialog.4")+"</b></html>",
				true);
		
		dialog.setHideButtonVisible(false);
		dialog.setUpdateButtonVisible(true);
		dialog.open();
		if (dialog.isCanceled()) {
			return true;
		}

		return false;
	}

	public void setPlugin(boolean isPlugin) {
		this.isPlugin = isPlugin;
	}

	public static UpdateNotificationDialog getInstance(String heading, String message, boolean mandatory) {
		return getInstance(heading, message, mandatory, false, null);
	}

	/**
	 * Each call overwrites mandatory, texts and plugin fields but not button visibility, which
	 * keeps whatever the previous caller set.
	 */
	public static UpdateNotificationDialog getInstance(String heading, String message, boolean mandatory, boolean isPlugin, String pluginName) {
		if (instance == null) {
			instance = new UpdateNotificationDialog();
		}

		instance.mandatory = mandatory;
		instance.setHeading(heading);
		instance.setMessage(message);
		instance.setPlugin(isPlugin);
		instance.setPluginName(pluginName);
		return instance;
	}

	private void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	private void setHeading(String heading) {
		titleLabel.setText(heading);
	}

	public void setHideButtonVisible(boolean visible) {
		hideButton.setVisible(visible);
	}

	public void setUpdateButtonVisible(boolean visible) {
		updateButton.setVisible(visible);
	}

}
