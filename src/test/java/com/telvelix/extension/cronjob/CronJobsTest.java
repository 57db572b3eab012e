/*
 * Checks the e-mail cron-job plugins. One test schedules a sales-report job through Quartz, fires
 * it at once, and catches the mail in a local GreenMail SMTP server. The other test gives each
 * plugin's address field a blank, a malformed and a well-formed value. Plugins are looked up in
 * the extension manager, and the database is opened first because job rows are saved through their
 * DAO. The saved row's id names the Quartz job and trigger, with the job id as the group, which is
 * how the test finds them.
 */
package com.telvelix.extension.cronjob;

import static org.junit.jupiter.api.Assertions.*;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.PosException;
import com.telvelix.SwingTestSupport;
import com.telvelix.config.AppConfig;
import com.telvelix.extension.ExtensionManager;
import com.telvelix.main.Application;
import com.telvelix.model.CronJob;
import com.telvelix.model.dao.CronJobDAO;

class CronJobsTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:cronjobs;create=true", "app", "");
	}

	private static CronJobPlugin plugin(Class<?> type) {
		return (CronJobPlugin) ExtensionManager.getPlugin(type);
	}

	@Test
	void everyMinuteJobMailsTheSalesReportAsPdf() throws Exception {
		// A dynamic port avoids clashing with a port already in use; the SMTP settings below point
		// at whatever port was bound.
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		greenMail.start();
		CronJob row = new CronJob();
		try {
			AppConfig.put("smtp.host", "127.0.0.1");
			AppConfig.put("smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
			AppConfig.put("smtp.sender", "pos@localhost");
			row.setJobId("email-sales-report");
			row.setJobName("Sales");
			row.setFrequency("EVERY");
			// With the frequency EVERY, this execution time becomes the once-a-minute cron
			// expression asserted below.
			row.setExecutionTime("-1:1");
			row.setActive(true);
			// The recipient address is passed in the JSON properties, and the mail is expected at
			// exactly this address.
			row.setProperties("{\"EMAIL\":\"owner@example.com\"}");
			CronJobPlugin plugin = plugin(EmailSalesReportJobPlugin.class);
			// The order matters: the scheduler is started, the row is saved so it has an id, and
			// the plugin gets the row before it is converted and scheduled.
			OroCronJobManager.getInstance().startScheduler();
			CronJobDAO.getInstance().save(row);
			plugin.setCronJob(row);
			assertTrue(OroCronJobManager.getInstance().scheduleJob(plugin.convertToActualCronJob()));

			Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
			CronTrigger trigger = (CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey(row.getId(), "email-sales-report"));
			assertEquals("0 0/1 * * * ?", trigger.getCronExpression());
			// The next firing is at most 60000 ms away, as a once-a-minute schedule implies.
			assertTrue(trigger.getNextFireTime().getTime() - System.currentTimeMillis() <= 60000);
			// Fires the job now instead of waiting for the schedule.
			scheduler.triggerJob(JobKey.jobKey(row.getId(), "email-sales-report"));

			// Waits up to 30 seconds for one mail to arrive.
			assertTrue(greenMail.waitForIncomingEmail(30000, 1));
			MimeMessage mail = greenMail.getReceivedMessages()[0];
			assertEquals("owner@example.com", mail.getAllRecipients()[0].toString());
			assertEquals(Messages.getString("EmailSalesReportJob.4"), mail.getSubject());
			// Body part 1, the second part, is the attachment; its first four bytes must be the
			// PDF signature "%PDF".
			Part pdf = ((Multipart) mail.getContent()).getBodyPart(1);
			assertTrue(pdf.getFileName().startsWith("sales_report_"));
			assertTrue(pdf.isMimeType("application/pdf"));
			assertEquals("%PDF", new String(pdf.getInputStream().readNBytes(4)));
		} finally {
			// Runs even when an assertion fails, so the job is removed from the scheduler and the
			// mail server is stopped.
			OroCronJobManager.getInstance().deleteJob(row);
			greenMail.stop();
		}
	}

	@Test
	void pluginsRefuseABlankAndAMalformedAddress() throws Exception {
		// Each row gives one plugin's message keys for a blank address and for a malformed one, in
		// the same order as types.
		String[][] cases = { { "EmailSalesReportJobPlugin.1", "EmailSalesReportJobPlugin.3" }, { "EmailSalesBalanceReportJobPlugin.1", "EmailSalesBalanceReportJobPlugin.2" } };
		Class<?>[] types = { EmailSalesReportJobPlugin.class, EmailSalesBalanceReportJobPlugin.class };
		for (int i = 0; i < types.length; i++) {
			CronJobPlugin plugin = plugin(types[i]);
			// The predicate accepts any field, so the first text field in the configuration pane
			// is used as the address.
			JTextField email = SwingTestSupport.find(plugin.getConfigurationPane(), JTextField.class, f -> true);
			String[] messages = cases[i];
			// A single space counts as blank.
			email.setText(" ");
			assertEquals(Messages.getString(messages[0]), assertThrows(PosException.class, plugin::validateRequireFields).getMessage());
			email.setText("owner@");
			assertEquals(Messages.getString(messages[1]), assertThrows(PosException.class, plugin::validateRequireFields).getMessage());
			email.setText("owner@example.com");
			// A valid address must pass without throwing.
			plugin.validateRequireFields();
		}
	}
}
