/*
 * Quartz job that emails a sales report covering today, from midnight to the moment it runs, as a
 * PDF attachment. It reloads its stored CronJob and takes the recipient from the JSON properties
 * under PROP_EMAIL. It then renders the report and logs whether sending succeeded.
 */
package com.telvelix.extension.cronjob;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.mailservices.MailService;
import com.telvelix.model.CronJob;
import com.telvelix.model.dao.CronJobDAO;
import com.telvelix.model.util.DateUtil;
import com.telvelix.report.service.SalesReportService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class EmailSalesReportJob extends CronJob {
	
	/**
	 * The key under which both email plugins store the recipient in the properties JSON.
	 */
	public static final String PROP_EMAIL = "EMAIL";

	public void execute(JobExecutionContext context) throws JobExecutionException {
		PosLog.info(this.getClass(), "Initializing email to send report...");
		Date endDate = new Date();
		Date startDate = DateUtil.startOfDay(endDate);
		DateFormat format = new SimpleDateFormat("dd-MMM-yy");

		try {
			// The key name is the CronJob id that OroCronJobManager uses as the job's identity.
			// This job object carries no settings of its own because Quartz instantiates the class
			// anew on each fire.
			CronJob actualJob = CronJobDAO.getInstance().get(context.getJobDetail().getKey().getName());
			
			ObjectMapper objectMapper = new ObjectMapper();
			Map<String, String> properties = objectMapper.readValue(actualJob.getProperties(), new TypeReference<Map<String, String>>() {});
			String emailId = properties.get(PROP_EMAIL);

			String subject = Messages.getString("EmailSalesReportJob.4");
			String msg = " ";
			// The start and end dates fall on the same day, so the file name repeats that day's
			// date.
			String fileName = "sales_report_" + format.format(startDate) + "_to_" + format.format(endDate) + ".pdf";

			JasperPrint jasperPrint = new SalesReportService(startDate, endDate, null, null, true, false, true).createJasperPrint();
			boolean mailSent = MailService.sendMail(emailId, subject, msg, fileName, fileName, JasperExportManager.exportReportToPdf(jasperPrint));

			if (mailSent)
				PosLog.info(getClass(), "Successfully send email to " + emailId + " ...");
			else
				PosLog.error(getClass(), "Unable to send email to " + emailId + " ...");
		} catch (Exception e) {
			// Failures are only logged, so Quartz sees the run end normally.
			PosLog.error(getClass(), "Runtime error occured in sending email...", e);
		}
	}

}
