/*
 * Builds one SMTP message with a plain-text body and a single PDF attachment made from the given
 * bytes, and sends it using the server and sender set in app.config. Any failure, from a bad
 * address to a refused connection, is logged and returned as false instead of thrown.
 */
package com.telvelix.mailservices;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message.RecipientType;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import com.telvelix.PosLog;
import com.telvelix.config.AppConfig;

/**
 * Sends mail over SMTP with the settings smtp.host, smtp.port, smtp.sender, smtp.user and
 * smtp.password of app.config; with no smtp.user the server is used without login.
 */
public class MailService {

	public static boolean sendMail(String toAddress, String subject, String body, String attachmentFileName, String attachmentName, byte[] attachmentData) {
		try {
			Properties properties = new Properties();
			// With smtp.host unset, setProperty is given null and throws, so the method returns
			// false before any message is built.
			properties.setProperty("mail.smtp.host", AppConfig.getString("smtp.host")); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty("mail.smtp.port", AppConfig.getString("smtp.port", "25")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String user = AppConfig.getString("smtp.user"); //$NON-NLS-1$
			// Login is turned on only when smtp.user is set, matching the user name passed to
			// Transport.send.
			properties.setProperty("mail.smtp.auth", String.valueOf(user != null)); //$NON-NLS-1$

			MimeMessage message = new MimeMessage(Session.getInstance(properties));
			message.setFrom(new InternetAddress(AppConfig.getString("smtp.sender"))); //$NON-NLS-1$
			// InternetAddress.parse accepts a comma-separated list, so toAddress may name several
			// recipients.
			message.setRecipients(RecipientType.TO, InternetAddress.parse(toAddress));
			message.setSubject(subject);
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body);
			MimeBodyPart attachment = new MimeBodyPart();
			attachment.setDataHandler(new DataHandler(new ByteArrayDataSource(attachmentData, "application/pdf"))); //$NON-NLS-1$
			attachment.setFileName(attachmentFileName);
			attachment.setDescription(attachmentName);
			message.setContent(new MimeMultipart(text, attachment));
			Transport.send(message, user, AppConfig.getString("smtp.password")); //$NON-NLS-1$
			return true;
		} catch (Exception e) {
			PosLog.error(MailService.class, e);
			return false;
		}
	}
}
