/*
 * Base for plugins that each define one kind of scheduled job. An instance holds a CronJob record,
 * supplies a Swing pane for its settings, copies settings between that pane and the record's
 * properties, validates them, and converts the record into the job class Quartz runs. The license
 * hooks report that no license is needed and that it is always valid, and the UI hooks do nothing.
 */
package com.telvelix.extension.cronjob;

import com.telvelix.PosException;
import com.telvelix.bo.ui.BackOfficeWindow;
import com.telvelix.config.ui.ConfigurationSubEditor;
import com.telvelix.extension.FloreantPlugin;
import com.telvelix.main.PosWindow;
import com.telvelix.model.CronJob;

import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class CronJobPlugin implements FloreantPlugin {
	
	/**
	 * Must be set through setCronJob before the subclass property and conversion methods run,
	 * because they read it through getCronJob.
	 */
	private CronJob cronJob;

	public CronJob getCronJob() {
		return cronJob;
	}

	public void setCronJob(CronJob job) {
		this.cronJob = job;
	}

	public boolean requireLicense() {
		return false;
	}

	public boolean hasValidLicense() {
		return true;
	}

	public void initLicense() {
	}

	public void initUI(PosWindow mainWindow) {
	}

	public abstract JPanel getConfigurationPane() throws Exception;

	public abstract void initializeConfigurationPaneByProperties();

	public abstract void updatePropertiesFromConfigurationPane();

	public abstract CronJob convertToActualCronJob();

	public abstract void validateRequireFields() throws PosException;
	
	public void initBackoffice(BackOfficeWindow mainWindow) {
	}

	public void initConfigurationView(JDialog configPanel) {
	}

	@Override
	public List<ConfigurationSubEditor> getSubEditors() {
		return null;
	}

	public List<AbstractAction> getSpecialFunctionActions() {
		return null;
	}
	
}
