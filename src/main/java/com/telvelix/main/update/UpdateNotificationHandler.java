package com.telvelix.main.update;

import java.awt.Component;

import javax.swing.SwingUtilities;

import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.config.AppConfig;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.update.Information;
import com.telvelix.update.UpdateHandler;
import com.telvelix.versioning.VersionInfo;

/**
 * The program's side of an update check or download. A check (downloading false) offers a newer
 * release in UpdateNotificationDialog; a finished download is recorded in app.config, so that
 * UpdateManager applies it at the next start.
 */
public class UpdateNotificationHandler implements UpdateHandler {
	private final boolean downloading;

	/**
	 * Without an argument the result is treated as a finished download.
	 */
	public UpdateNotificationHandler() {
		this(true);
	}

	public UpdateNotificationHandler(boolean downloading) {
		this.downloading = downloading;
	}

	@Override
	public void updateFound(Component parent, Information info) {
		// A check only offers the release; nothing is recorded until a download has finished.
		if (!downloading) {
			offer(info);
			return;
		}
		// The record is written before the message, which is shown later on the event thread.
		recordDownload();
		show(parent, Messages.getString("UpdateNotificationHandler.1") + info.getPkgrel()); //$NON-NLS-1$
	}

	protected void offer(Information info) {
		UpdateNotificationDialog.showUpdatePromptDialog(Messages.getString("UpdateNotificationHandler.0") + info.getAppName()); //$NON-NLS-1$
	}

	protected void recordDownload() {
		AppConfig.put(UpdateManager.HAS_UPDATE, "true"); //$NON-NLS-1$
		// The numeric version running at download time is stored beside the flag.
		AppConfig.put("last_app_version", String.valueOf(VersionInfo.getNumericVersion())); //$NON-NLS-1$
	}

	/**
	 * Only a check someone asked for (with a parent window) reports that there is nothing new; an
	 * error is always logged.
	 */
	@Override
	public void noUpdate(Component parent, Exception error) {
		if (error != null) {
			PosLog.error(getClass(), error.getMessage(), error);
		}
		if (parent != null) {
			// A null error means nothing newer was found. Otherwise the error's message is added
			// to the text.
			show(parent, error == null ? Messages.getString("UpdateNotificationHandler.2") : Messages.getString("UpdateNotificationHandler.3") + error.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static void show(Component parent, String message) {
		// invokeLater opens the dialog on the Swing event thread, whatever thread calls this.
		SwingUtilities.invokeLater(() -> POSMessageDialog.showMessage(parent, message));
	}
}
