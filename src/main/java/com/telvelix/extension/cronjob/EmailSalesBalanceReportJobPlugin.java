/*
 * Configuration plugin for the sales balance email job. getConfigurationPane creates the email
 * field. initializeConfigurationPaneByProperties fills that field from the held job's JSON, and
 * updatePropertiesFromConfigurationPane writes it back, so the pane must be built first.
 * validateRequireFields checks the field, and convertToActualCronJob copies the held record into
 * an EmailSalesBalanceReportJob for scheduling.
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
 * ExtensionManager finds this class through the META-INF/services list. It is paired with saved
 * jobs by matching getId against CronJob.jobId.
 */
@PluginImplementation
public class EmailSalesBalanceReportJobPlugin extends CronJobPlugin {
	
	private JTextField emailField;
	private JLabel emailLabel;

	@Override
	public String getProductName() {
		return Messages.getString("EmailSalesBalanceReportJobPlugin.0");
	}
	
	@Override
	public String getId() {
		return "email-sales-balance-report";
	}

	@Override
	public void initializeConfigurationPaneByProperties() {
		try{
			// A null job or an empty properties string leaves the field as created, which is blank
			// for a new job.
			if(getCronJob() != null && StringUtils.isNotEmpty(getCronJob().getProperties())) {
				ObjectMapper objectMapper = new ObjectMapper();
				Map<String, String> properties = objectMapper.readValue(getCronJob().getProperties(), new TypeReference<Map<String, String>>() {});
				emailField.setText(properties.get(EmailSalesReportJob.PROP_EMAIL));
			}
		}catch(Exception e){
			// Parse failures surface as an Error rather than an Exception, so a handler that
			// catches only Exception does not see them.
			throw new ExceptionInInitializerError(e);
		}
	}
	
	@Override
	public void updatePropertiesFromConfigurationPane() {
		try{
			Map<String, String> properties = new HashMap<String, String>();
			// Replaces the whole properties string with a single-entry map, {"EMAIL": <field
			// text>}, so any other stored keys are dropped.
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

		// The field is recreated on each call, so a later call replaces the field that the other
		// methods read.
		emailField = new JTextField(28);
		emailLabel = new JLabel(Messages.getString("EmailSalesReportJobPlugin.8"));

		panel.add(emailLabel);
		panel.add(emailField, "growx");

		return panel;
	}

	@Override
	public String toString() {
		return getProductName();
	}

	@Override
	public CronJob convertToActualCronJob() {
		// Every field is copied, including id and jobId, which become the Quartz job's name and
		// group.
		EmailSalesBalanceReportJob job = new EmailSalesBalanceReportJob();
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
		if(StringUtils.isBlank(emailField.getText())) {
			throw new PosException(Messages.getString("EmailSalesBalanceReportJobPlugin.1"));
		}
		
		// Runs only after the blank check, so the two messages tell an empty field apart from a
		// malformed address.
		if(!EmailValidator.getInstance().isValid(emailField.getText())) {
			throw new PosException(Messages.getString("EmailSalesBalanceReportJobPlugin.2"));
		}
	}

}
