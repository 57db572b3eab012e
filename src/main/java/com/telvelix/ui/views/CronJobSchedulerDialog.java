/*
 * Edits one cron job through a form. renderCronJobPlugins fills the form from an existing job, or
 * leaves it empty for a null (new) job, and shows the selected plugin's configuration pane. The
 * operation button then deletes, schedules or reschedules the job through OroCronJobManager,
 * depending on the button text and on whether a job was given. The outcome is kept in flags and
 * job fields that the caller reads after the dialog closes. setOperationButtonText and
 * renderCronJobPlugins must be called before the dialog is opened.
 */
package com.telvelix.ui.views;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.PosException;
import com.telvelix.extension.ExtensionManager;
import com.telvelix.extension.FloreantPlugin;
import com.telvelix.extension.cronjob.CronJobPlugin;
import com.telvelix.extension.cronjob.OroCronJobManager;
import com.telvelix.model.CronJob;
import com.telvelix.model.dao.CronJobDAO;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.dialog.POSMessageDialog;

import net.miginfocom.swing.MigLayout;

/**
 * Adds, edits or deletes one scheduled job: its job type (a cron job plugin), name, frequency,
 * time and the plugin's own settings, and schedules it with OroCronJobManager. The execution time
 * is "hour:minute"; for EVERY the empty part is stored as -1.
 */
public class CronJobSchedulerDialog extends POSDialog {
	/**
	 * When this is the selected frequency, getExecutionTime switches to the rule that exactly one
	 * of hour or minute is filled.
	 */
	private static final String EVERY = "EVERY"; //$NON-NLS-1$

	private final JComboBox<CronJobPlugin> pluginCombo = new JComboBox<>();
	private final JTextField nameField = new JTextField(25);
	private final JComboBox<String> frequencyCombo = new JComboBox<>(new String[] { "DAILY", "WEEKLY", "MONTHLY", EVERY }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private final IntegerTextField hourField = new IntegerTextField(3);
	private final IntegerTextField minuteField = new IntegerTextField(3);
	private final JCheckBox activeCheckBox = new JCheckBox(POSConstants.ACTIVE, true);
	private final JPanel pluginPanel = new JPanel(new BorderLayout());
	private final PosButton operationButton = new PosButton(""); //$NON-NLS-1$

	/**
	 * The job given to renderCronJobPlugins. When it is null, doOperation creates and saves a new
	 * job; otherwise it edits this same instance in place.
	 */
	private CronJob cronJob;
	private CronJob scheduledCronJob;
	private CronJob reScheduledCronJob;
	/**
	 * Each flag holds the result of the last manager call for its operation. close disposes the
	 * dialog only when that result is true.
	 */
	private boolean scheduled;
	private boolean reScheduled;
	private boolean deleted;

	public CronJobSchedulerDialog() {
		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setTitle(Messages.getString("CronJobSchedulerDialog.Title")); //$NON-NLS-1$
		add(titlePanel, BorderLayout.NORTH);

		JPanel form = new JPanel(new MigLayout("wrap 2", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		form.add(new JLabel(Messages.getString("CronJobSchedulerDialog.JobType"))); //$NON-NLS-1$
		form.add(pluginCombo, "growx"); //$NON-NLS-1$
		form.add(new JLabel(POSConstants.NAME));
		form.add(nameField, "growx"); //$NON-NLS-1$
		form.add(new JLabel(POSConstants.FREQUENCY));
		form.add(frequencyCombo);
		form.add(new JLabel(POSConstants.TIME));
		form.add(hourField, "split 4"); //$NON-NLS-1$
		form.add(new JLabel(Messages.getString("CronJobSchedulerDialog.Hour"))); //$NON-NLS-1$
		form.add(minuteField);
		form.add(new JLabel(Messages.getString("CronJobSchedulerDialog.Minute"))); //$NON-NLS-1$
		// The "skip 1" constraint moves the hint and the checkbox into the field column, under the
		// time fields.
		form.add(new JLabel(Messages.getString("CronJobSchedulerDialog.EveryHint")), "skip 1"); //$NON-NLS-1$ //$NON-NLS-2$
		form.add(activeCheckBox, "skip 1"); //$NON-NLS-1$
		form.add(pluginPanel, "span 2, growx"); //$NON-NLS-1$
		add(form, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new MigLayout("al center")); //$NON-NLS-1$
		operationButton.addActionListener(e -> doOperation());
		PosButton cancelButton = new PosButton(POSConstants.CANCEL);
		cancelButton.addActionListener(e -> dispose());
		buttonPanel.add(operationButton);
		buttonPanel.add(cancelButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * The text of the operation button; the delete text makes this a dialog that deletes the job.
	 */
	public void setOperationButtonText(String text) {
		operationButton.setText(text);
	}

	/**
	 * Lists the loaded cron job plugins and shows the job's values; a null job is a new one.
	 */
	public void renderCronJobPlugins(CronJob job) throws Exception {
		cronJob = job;
		for (FloreantPlugin plugin : ExtensionManager.getPlugins(CronJobPlugin.class)) {
			pluginCombo.addItem((CronJobPlugin) plugin);
			// Ids are trimmed on both sides before they are compared. If no plugin matches, the
			// combo keeps the first item added, which JComboBox selects by default.
			if (job != null && plugin.getId().trim().equals(job.getJobId().trim())) {
				pluginCombo.setSelectedItem(plugin);
			}
		}
		if (job != null) {
			// The plugin is locked for an existing job because doOperation copies the plugin's id
			// into the job.
			pluginCombo.setEnabled(false);
			nameField.setText(job.getJobName());
			// The stored frequency is upper-cased so that it equals one of the combo's entries.
			frequencyCombo.setSelectedItem(job.getFrequency().toUpperCase());
			if (job.isExecutionTimeValid()) {
				String[] time = job.getExecutionTime().split(":"); //$NON-NLS-1$
				// A stored -1 part is shown as an empty field, which reverses getExecutionTime.
				// For example, "-1:30" shows an empty hour and a minute of 30.
				hourField.setText(time[0].trim().equals("-1") ? "" : time[0].trim()); //$NON-NLS-1$ //$NON-NLS-2$
				minuteField.setText(time[1].trim().equals("-1") ? "" : time[1].trim()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			activeCheckBox.setSelected(job.isActive());
		}
		// The pane is shown directly, so an exception here reaches the caller. The listener is
		// registered only after the items are added, so filling the combo does not fire it.
		showPluginPane();
		pluginCombo.addActionListener(e -> {
			try {
				showPluginPane();
			} catch (Exception e1) {
				POSMessageDialog.showError(this, e1.getMessage(), e1);
			}
		});
	}

	private void showPluginPane() throws Exception {
		CronJobPlugin plugin = (CronJobPlugin) pluginCombo.getSelectedItem();
		// The pane is rebuilt from scratch. The plugin is given the current job (null for a new
		// one) before its pane is created and filled from its properties, and pack resizes the
		// dialog to fit the new pane.
		pluginPanel.removeAll();
		if (plugin != null) {
			plugin.setCronJob(cronJob);
			pluginPanel.add(plugin.getConfigurationPane());
			plugin.initializeConfigurationPaneByProperties();
		}
		pack();
	}

	/**
	 * "hour:minute", or null when the fields do not make a time of the chosen frequency.
	 */
	private String getExecutionTime() {
		// An empty field stands for -1. For DAILY, WEEKLY or MONTHLY, 9 and 30 give "9:30", but an
		// empty field fails the range check. For EVERY, an empty hour with minute 15 gives
		// "-1:15". Both fields filled, both empty, or a 0 in either field yields null.
		int hour = hourField.getText().isEmpty() ? -1 : Integer.parseInt(hourField.getText());
		int minute = minuteField.getText().isEmpty() ? -1 : Integer.parseInt(minuteField.getText());
		boolean valid = EVERY.equals(frequencyCombo.getSelectedItem()) ? (hour == -1) != (minute == -1) && hour != 0 && minute != 0 && hour <= 23 && minute <= 59
				: hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59;
		return valid ? hour + ":" + minute : null; //$NON-NLS-1$
	}

	private void doOperation() {
		CronJobPlugin plugin = (CronJobPlugin) pluginCombo.getSelectedItem();
		// Deletion is chosen by the button text alone and happens before any validation, so it
		// does not depend on the form's values.
		if (POSConstants.DELETE.equals(operationButton.getText())) {
			deleted = OroCronJobManager.getInstance().deleteJob(cronJob);
			close(deleted);
			return;
		}
		String executionTime = getExecutionTime();
		// The error message is chosen in a fixed order: a missing plugin first, then an invalid
		// time, then a blank name.
		if (plugin == null || StringUtils.isBlank(nameField.getText()) || executionTime == null) {
			POSMessageDialog.showError(this, plugin == null ? Messages.getString("CronJobSchedulerDialog.NoJobType") //$NON-NLS-1$
					: executionTime == null ? Messages.getString("CronJobSchedulerDialog.TimeInvalid") : POSConstants.NAME_REQUIRED); //$NON-NLS-1$
			return;
		}
		try {
			plugin.validateRequireFields();
		} catch (PosException e) {
			POSMessageDialog.showError(this, e.getMessage());
			return;
		}
		CronJob job = cronJob == null ? new CronJob() : cronJob;
		job.setJobId(plugin.getId());
		job.setJobName(nameField.getText().trim());
		job.setFrequency((String) frequencyCombo.getSelectedItem());
		job.setExecutionTime(executionTime);
		job.setActive(activeCheckBox.isSelected());
		// The plugin receives the job before it reads its pane, so the pane's settings are written
		// into this job's properties.
		plugin.setCronJob(job);
		plugin.updatePropertiesFromConfigurationPane();
		if (cronJob == null) {
			// the row is saved first for its id, after the scheduler has scheduled the saved jobs,
			// so that this one is scheduled once
			OroCronJobManager.getInstance().startScheduler();
			CronJobDAO.getInstance().save(job);
			scheduledCronJob = plugin.convertToActualCronJob();
			scheduled = OroCronJobManager.getInstance().scheduleJob(scheduledCronJob);
			if (!scheduled) {
				// When scheduling fails, the row saved just above is deleted again, so no stored
				// row is left without a schedule.
				CronJobDAO.getInstance().delete(job);
			}
			close(scheduled);
		}
		else {
			// For an existing job, this method saves nothing through CronJobDAO; only the
			// converted job is passed to reScheduleJob.
			reScheduledCronJob = plugin.convertToActualCronJob();
			reScheduled = OroCronJobManager.getInstance().reScheduleJob(reScheduledCronJob);
			close(reScheduled);
		}
	}

	/**
	 * On failure the dialog stays open and its canceled state is left unchanged. On success,
	 * setCanceled(false) tells the caller that the operation went through.
	 */
	private void close(boolean success) {
		if (!success) {
			POSMessageDialog.showError(this, Messages.getString("CronJobSchedulerDialog.Failed")); //$NON-NLS-1$
			return;
		}
		setCanceled(false);
		dispose();
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public CronJob getScheduledCronJob() {
		return scheduledCronJob;
	}

	public boolean isReScheduled() {
		return reScheduled;
	}

	public CronJob getReScheduledCronJob() {
		return reScheduledCronJob;
	}

	public boolean isDeleted() {
		return deleted;
	}
}
