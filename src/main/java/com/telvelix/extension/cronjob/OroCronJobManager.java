/*
 * Keeps one Quartz scheduler in step with the CronJob records in the DAO. Each public operation
 * starts the scheduler lazily, changes the Quartz job and trigger, and then saves or deletes the
 * record; errors are logged and reported as a false result. Starting the scheduler also loads all
 * active records, matches each to its plugin by jobId, and schedules the converted job. Job and
 * trigger share one identity: the name is the CronJob id and the group is its jobId.
 */
package com.telvelix.extension.cronjob;

import com.telvelix.PosLog;
import com.telvelix.extension.ExtensionManager;
import com.telvelix.extension.FloreantPlugin;
import com.telvelix.model.CronJob;
import com.telvelix.model.dao.CronJobDAO;

import java.util.List;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.DateBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class OroCronJobManager {
	private static OroCronJobManager instance;
	private SchedulerFactory schedulerFactory;
	private Scheduler scheduler;
	/**
	 * Set only after a successful start and cleared by shutdown; every public operation checks it
	 * first.
	 */
	private boolean started;

	private OroCronJobManager() {
		try {
			schedulerFactory = new StdSchedulerFactory();
			scheduler = schedulerFactory.getScheduler();
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}
	}

	public static OroCronJobManager getInstance() {
		return instance == null ? instance = new OroCronJobManager() : instance;
	}

	/**
	 * Following expressions are supported for job creation :<br>
	 * <ul>
	 * <li>Daily : Ex. dailyAtHourAndMinute(int hour, int minute)</li>
	 * <li>Weekly : Ex. weeklyOnDayAndHourAndMinute(int dayOfWeek, int hour,
	 * int minute)</li>
	 * <li>Monthly : Ex. monthlyOnDayAndHourAndMinute(int dayOfMonth, int hour,
	 * int minute)</li>
	 * <li>Every (cron schedule) : Ex. scheduleJob(CronScheduleBuilder
	 * .cronSchedule("0 0/15 * * * ?"))</li>
	 * </ul>
	 * 
	 * @param job
	 */
	private CronTrigger buildTrigger(CronJob job, TriggerBuilder builder) {
		if (builder == null) {
			// A builder is passed in only on reschedule, where it comes from the existing trigger.
			builder = TriggerBuilder.newTrigger().withIdentity(job.getId(), job.getJobId());
		}

		// executionTime has the form "hour:minute"; for example, DAILY with "14:30" fires at 14:30
		// every day.
		if (job.getFrequency().equalsIgnoreCase("DAILY")) {
			builder.withSchedule(CronScheduleBuilder.dailyAtHourAndMinute(Integer.parseInt(job.getExecutionTime().split(":")[0]),
					Integer.parseInt(job.getExecutionTime().split(":")[1])));
		}
		else if (job.getFrequency().equalsIgnoreCase("WEEKLY")) {
			// Weekly jobs always fire on Sunday and monthly jobs on day 1; only the time of day
			// comes from the record.
			builder.withSchedule(CronScheduleBuilder.weeklyOnDayAndHourAndMinute(DateBuilder.SUNDAY, Integer.parseInt(job.getExecutionTime().split(":")[0]),
					Integer.parseInt(job.getExecutionTime().split(":")[1])));
		}
		else if (job.getFrequency().equalsIgnoreCase("MONTHLY")) {
			builder.withSchedule(CronScheduleBuilder.monthlyOnDayAndHourAndMinute(1, Integer.parseInt(job.getExecutionTime().split(":")[0]),
					Integer.parseInt(job.getExecutionTime().split(":")[1])));
		}
		else if (job.getFrequency().equalsIgnoreCase("EVERY")) {
			// For EVERY, a -1 in one half selects the unit. "-1:15" gives the cron "0 0/15 * * *
			// ?", which fires every 15 minutes. "2:-1" gives "0 0 0/2 * * ?", which fires every
			// two hours from midnight.
			if (Integer.parseInt(job.getExecutionTime().split(":")[0]) == -1) {
				builder.withSchedule(CronScheduleBuilder.cronSchedule("0 0/" + Integer.parseInt(job.getExecutionTime().split(":")[1]) + " * * * ?"));
			}
			else if (Integer.parseInt(job.getExecutionTime().split(":")[1]) == -1) {
				builder.withSchedule(CronScheduleBuilder.cronSchedule("0 0 0/" + Integer.parseInt(job.getExecutionTime().split(":")[0]) + " * * ?"));
			}
		}

		return (CronTrigger) builder.build();
	}

	public boolean scheduleJob(CronJob job) {
		boolean isSuccess = false;

		try {
			if (!started) {
				startScheduler();
			}

			if (job.isActive()) {
				if (job.isExecutionTimeValid()) {
					// Quartz instantiates job.getClass() on each fire, so the runtime class must
					// be the concrete job subclass.
					JobDetail jobDetail = JobBuilder.newJob(job.getClass()).withIdentity(job.getId(), job.getJobId()).build();
					scheduler.scheduleJob(jobDetail, buildTrigger(job, null));
				}
			}
			// The record is saved even when it is inactive or its time is invalid, so it can be
			// scheduled later.
			CronJobDAO.getInstance().saveOrUpdate(job);
			isSuccess = true;
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}

		return isSuccess;
	}

	public boolean reScheduleJob(CronJob job) {
		boolean isSuccess = false;

		try {
			if (!started) {
				startScheduler();
			}

			TriggerKey triggerKey = TriggerKey.triggerKey(job.getId(), job.getJobId());
			if (job.isActive()) {
				// A job that was inactive has no trigger, so it is scheduled fresh instead of
				// rescheduled.
				if (scheduler.getTrigger(triggerKey) == null) {
					JobDetail jobDetail = JobBuilder.newJob(job.getClass()).withIdentity(job.getId(), job.getJobId()).build();
					scheduler.scheduleJob(jobDetail, buildTrigger(job, null));
				}
				else {
					// Reuses the existing trigger's builder so that only the schedule changes; the
					// identity is set back to the same key.
					scheduler.rescheduleJob(triggerKey,
							buildTrigger(job, scheduler.getTrigger(triggerKey).getTriggerBuilder().withIdentity(job.getId(), job.getJobId())));
				}
			}
			else {
				// Deactivating removes the Quartz job and its triggers but keeps the record.
				if (scheduler.getTrigger(triggerKey) != null)
					scheduler.deleteJob(JobKey.jobKey(job.getId(), job.getJobId()));
			}
			CronJobDAO.getInstance().saveOrUpdate(job);
			isSuccess = true;
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}

		return isSuccess;
	}

	public boolean deleteJob(CronJob job) {
		boolean isSuccess = false;
		try {
			if (!started) {
				startScheduler();
			}

			scheduler.deleteJob(JobKey.jobKey(job.getId(), job.getJobId()));
			CronJobDAO.getInstance().delete(job.getId());
			isSuccess = true;
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}

		return isSuccess;
	}

	private void scheduleActiveJobs() {

		try {
			List<CronJob> activeJobs = CronJobDAO.getInstance().findAllActive();
			List<FloreantPlugin> cronJobPlugins = ExtensionManager.getPlugins(CronJobPlugin.class);

			if (activeJobs != null && activeJobs.size() > 0) {
				// Each active record is compared against every plugin, and records with no
				// matching jobId are skipped.
				activeJobs.forEach(activeJob -> {
					//Loading the implementation of each active jobs.
					cronJobPlugins.forEach(cronJobPlugin -> {
						if (activeJob.getJobId().trim().equals(cronJobPlugin.getId().trim())) {
							try {
								((CronJobPlugin) cronJobPlugin).setCronJob(activeJob);
								CronJob convertedCronJob = ((CronJobPlugin) cronJobPlugin).convertToActualCronJob();
							
								if (convertedCronJob.isActive() && convertedCronJob.isExecutionTimeValid()) {
									scheduler.scheduleJob(JobBuilder.newJob(convertedCronJob.getClass()).
											withIdentity(convertedCronJob.getId(), convertedCronJob.getJobId()).build(), buildTrigger(convertedCronJob, null));
								}
								
							} catch (Exception e) {
								// A failure for one job is logged, and the loop continues with the
								// rest.
								PosLog.error(getClass(), e);
							}
						}
					});
				});
				PosLog.info(OroCronJobManager.class, "All jobs are started successfully.");
			} else {
				PosLog.info(OroCronJobManager.class, "There have no scheduled job to start.");
			}
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}
	}

	public void startScheduler() {
		if (started) {
			return;
		}

		try {
			// A Quartz scheduler that has been shut down cannot be restarted, so a new one is
			// taken from the factory.
			if (scheduler.isShutdown()) {
				scheduler = schedulerFactory.getScheduler();
			}
			scheduler.start();
			PosLog.info(OroCronJobManager.class, "Cron Job Manager Started Successfully.");
			// This runs before started is set, which is why it calls Quartz directly: the public
			// scheduleJob would re-enter startScheduler.
			scheduleActiveJobs();
			started = true;
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}

	}

	public void shutdownScheduler() {
		try {
			if (!started) {
				return;
			}
			else {
				// After this, startScheduler replaces the scheduler and reloads jobs from the
				// active records.
				scheduler.shutdown();
				PosLog.info(OroCronJobManager.class, "Cron Job Manager Shutted Down Successfully.");
				started = false;
			}
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}
	}

}
