package com.telvelix.model;

import com.telvelix.model.base.BaseCronJob;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CronJob extends BaseCronJob implements TimedModel, org.quartz.Job {
	private static final long serialVersionUID = 1L;

	/**
	 * New cron jobs have the last update flag set and the sync flag clear; TimedModel's setters
	 * change them per object.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public CronJob() {
	}

	public CronJob(String id) {
		super(id);
	}

	/**
	 * Whether the execution time is two numbers, hour and minute, as "H:M".
	 */
	public boolean isExecutionTimeValid() {
		// A null time splits into no parts and so is invalid.
		String[] parts = getExecutionTime() == null ? new String[0] : getExecutionTime().split(":"); //$NON-NLS-1$
		try {
			// Each part must be a whole number of -1 or more, and spaces around it are allowed.
			// "12:30" and " -1 : 5" pass; "12", "12:30:00" and "a:30" fail.
			return parts.length == 2 && Integer.parseInt(parts[0].trim()) >= -1 && Integer.parseInt(parts[1].trim()) >= -1;
		} catch (NumberFormatException e) {
			// A part that is not a whole number makes the time invalid instead of throwing.
			return false;
		}
	}

	/**
	 * A plain row does nothing when run; the job kinds of the cron job plugins do the work.
	 */
	@Override
	public void execute(org.quartz.JobExecutionContext context) throws org.quartz.JobExecutionException {
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

}
