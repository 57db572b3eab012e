/*
 * Quartz job that emails today's sales balance report as a PDF. On each run it reloads its saved
 * CronJob by job key name and reads the recipient from the JSON properties. It then builds the
 * report from the start of today up to now, exports it to PDF, sends it, and logs whether the mail
 * went out.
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
import com.telvelix.report.service.SalesBalanceReportService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class EmailSalesBalanceReportJob extends CronJob {

	public void execute(JobExecutionContext context) throws JobExecutionException {
		Date endDate = new Date();
		Date startDate = DateUtil.startOfDay(endDate);
		DateFormat format = new SimpleDateFormat("dd-MMM-yy");

		try {
			// Quartz creates a fresh instance for each run, so the settings come from the stored
			// record. The key name is the CronJob id that OroCronJobManager gives the job as its
			// identity.
			CronJob actualJob = CronJobDAO.getInstance().get(context.getJobDetail().getKey().getName());
			
			ObjectMapper objectMapper = new ObjectMapper();
			Map<String, String> properties = objectMapper.readValue(actualJob.getProperties(), new TypeReference<Map<String, String>>() {});
			// Uses the EMAIL key defined on EmailSalesReportJob, which is the same key the balance
			// plugin writes.
			String emailId = properties.get(EmailSalesReportJob.PROP_EMAIL);

			String subject = Messages.getString("EmailSalesBalanceReportJob.0");
			String msg = " ";
			String fileName = "sales_balance_report_" + format.format(startDate) + ".pdf";

			JasperPrint jasperPrint = SalesBalanceReportService.createSalesBalanceReport(startDate, endDate, null);
			boolean mailSent = MailService.sendMail(emailId, subject, msg, fileName, fileName, JasperExportManager.exportReportToPdf(jasperPrint));

			if (mailSent)
				PosLog.info(getClass(), "Successfully send email to " + emailId + " ...");
			else
				PosLog.error(getClass(), "Unable to send email to " + emailId + " ...");
		} catch (Exception e) {
			// Every failure, including a missing record or unparsable properties, is only logged,
			// and no JobExecutionException reaches Quartz.
			PosLog.error(getClass(), "Runtime error occured in sending email...", e);
		}

	}

}
