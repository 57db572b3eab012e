/*
 * Settings plugin for the sales report email job. It builds a one-field Swing pane for the
 * recipient, moves that value between the pane and the held CronJob's JSON properties, and checks
 * that it is a valid email. It then turns the held record into an EmailSalesReportJob that
 * OroCronJobManager can schedule. getConfigurationPane must run before the other field methods,
 * since it creates the field they use.
 */
package com.telvelix.extension.cronjob;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telvelix.Messages;
import com.telvelix.PosException;
import com.telvelix.model.CronJob;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import net.xeoh.plugins.base.annotations.PluginImplementation;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;

/**
 * Found by ExtensionManager through the META-INF/services list. getId must equal the saved
 * CronJob.jobId for the job to be loaded at startup.
 */
@PluginImplementation
public class EmailSalesReportJobPlugin extends CronJobPlugin {
	
	private JTextField emailField;
	private JLabel emailLabel;

	@Override
	public String getProductName() {
		return Messages.getString("EmailSalesReportJobPlugin.0");
	}
	
	@Override
	public String getId() {
		return "email-sales-report";
	}

	@Override
	public void initializeConfigurationPaneByProperties() {
		try{
			// A null job or empty properties leaves the field untouched.
			if(getCronJob() != null && StringUtils.isNotEmpty(getCronJob().getProperties())) {
				ObjectMapper objectMapper = new ObjectMapper();
				Map<String, String> properties = objectMapper.readValue(getCronJob().getProperties(), new TypeReference<Map<String, String>>() {});
				emailField.setText(properties.get(EmailSalesReportJob.PROP_EMAIL));
			}
		}catch(Exception e){
			// Wrapped as an Error, so callers that catch Exception let it propagate.
			throw new ExceptionInInitializerError(e);
		}
	}
	
	@Override
	public void updatePropertiesFromConfigurationPane() {
		try{
			Map<String, String> properties = new HashMap<String, String>();
			// Writes a fresh single-entry map, which discards any other keys the stored properties
			// had.
			properties.put(EmailSalesReportJob.PROP_EMAIL, emailField.getText());
			ObjectMapper objectMapper = new ObjectMapper();
			getCronJob().setProperties(objectMapper.writeValueAsString(properties));
		}catch(Exception e){
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public JPanel getConfigurationPane() throws Exception {
		JPanel panel = new JPanel(new MigLayout("","[][grow]",""));
		panel.setBorder(BorderFactory.createTitledBorder(""));

		// The 28 columns are only the preferred width; the growx constraint lets the field
		// stretch.
		emailField = new JTextField(28);
		emailLabel = new JLabel(Messages.getString("EmailSalesReportJobPlugin.8"));

		panel.add(emailLabel);
		panel.add(emailField, "growx");

		return panel;
	}

	@Override
	public String toString() {
		// This is the text shown wherever the plugin is rendered as a string.
		return getProductName();
	}

	@Override
	public CronJob convertToActualCronJob() {
		// The concrete class matters: OroCronJobManager passes this object's class to Quartz,
		// which then calls EmailSalesReportJob.execute on each fire.
		EmailSalesReportJob job = new EmailSalesReportJob();
		job.setExecutionTime(getCronJob().getExecutionTime());
		job.setFrequency(getCronJob().getFrequency());
		job.setId(getCronJob().getId());
		job.setJobId(getCronJob().getJobId());
		job.setJobName(getCronJob().getJobName());
		job.setLastSyncTime(getCronJob().getLastSyncTime());
		job.setLastUpdateTime(getCronJob().getLastUpdateTime());
		job.setProperties(getCronJob().getProperties());
		job.setVersion(getCronJob().getVersion());
		job.setActive(getCronJob().isActive());
		return job;
	}

	@Override
	public void validateRequireFields() throws PosException {
		// A blank or whitespace-only field fails here, before the format check.
		if(StringUtils.isBlank(emailField.getText())) {
			throw new PosException(Messages.getString("EmailSalesReportJobPlugin.1"));
		}
		
		if(!EmailValidator.getInstance().isValid(emailField.getText())) {
			throw new PosException(Messages.getString("EmailSalesReportJobPlugin.3"));
		}
	}

}
