/*
 * Shows a modal summary of one licence: product, version, issuer, holder, the issue and expiry
 * dates, and the number of days until expiry. The whole layout is built by applyWindowIcon, which
 * the licence constructor and setLicense both call, so the licence must be set before that method
 * runs. The footer lets the user close the window or dispose it and start LicenseSelectionAction
 * to choose another licence.
 */
package com.telvelix.ui.dialog;

import com.telvelix.Messages;
import com.telvelix.actions.LicenseSelectionAction;
import com.telvelix.config.AppProperties;
import com.telvelix.main.Application;
import com.telvelix.util.POSUtil;
import com.pelbeno.licensemanager.OroLicense;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The window is centered on the screen each time it is shown.
 */
public class OroLicenseInfoDialog extends POSDialog {
	private OroLicense license;

	/**
	 * The UI is built right away from the given licence, so the licence must not be null.
	 */
	public OroLicenseInfoDialog(OroLicense license) {
		super(POSUtil.getFocusedWindow(), "", true);
		this.license = license;
		applyWindowIcon();
	}

	/**
	 * Builds no content; setLicense must be called before the dialog shows anything.
	 */
	public OroLicenseInfoDialog() {
		super(POSUtil.getBackOfficeWindow());
	}

	/**
	 * Builds and installs a new content pane each time it is called; it reads every licence field,
	 * so a null licence, issue date or expiry date throws a NullPointerException.
	 */
	private void applyWindowIcon() {
		setSize(500, 400);
		setLayout(new BorderLayout());
		setModal(true);
		
		setTitle(AppProperties.getAppName());
		
		// Uses the application icon as a header image next to the title text.
		Image img = Application.getApplicationIcon().getImage();
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(20, 20, 20, 20));
		
		JPanel headerPanel = new JPanel(new MigLayout("fillx"));
		// Two columns, labels and values; each value row ends with "wrap".
		JPanel infoContentPanel = new JPanel(new MigLayout("fillx,center,inset 20","[][]",""));
		infoContentPanel.setBorder(new LineBorder(Color.gray));
		infoContentPanel.setBackground(Color.white);
		
		JLabel lblHeader = new JLabel("License Information");
		
		lblHeader.setFont(new Font(lblHeader.getFont().getName(), Font.BOLD, 24));
		lblHeader.setOpaque(true);
		
		JLabel iconLabel = new JLabel(new ImageIcon(img), SwingConstants.CENTER);
		iconLabel.setBackground(Color.WHITE);
		iconLabel.setOpaque(true);
		headerPanel.add(iconLabel,"split 2");
		headerPanel.add(lblHeader,"h 40!,grow,center,wrap");
		headerPanel.add(new JSeparator(),"grow,span");
		
		contentPanel.add(headerPanel,BorderLayout.NORTH);
		
		JLabel productNameLabel = new JLabel("Product Name"); //$NON-NLS-1$
		JLabel productNameValue = new JLabel(license.getProductName());
		infoContentPanel.add(productNameLabel);
		infoContentPanel.add(productNameValue,"wrap");
		
		JLabel productVersionLabel = new JLabel("Version ");
		JLabel productVersionValue = new JLabel(license.getProductVersion());
		infoContentPanel.add(productVersionLabel);
		infoContentPanel.add(productVersionValue,"wrap");
		
		JLabel issuerLabel = new JLabel("Issuer Name");
		JLabel issuerValue = new JLabel(license.getIssuer());
		infoContentPanel.add(issuerLabel);
		infoContentPanel.add(issuerValue,"wrap");
		
		JLabel holderNameLabel = new JLabel("Holder Name");
		JLabel holderNameValue = new JLabel(license.getHolderName());
		infoContentPanel.add(holderNameLabel);
		infoContentPanel.add(holderNameValue,"wrap");
		
		JLabel holderEmailLabel = new JLabel("Holder Email");
		JLabel holderEmailValue = new JLabel(license.getHolderEmail());
		holderEmailValue.setForeground(Color.blue);
		infoContentPanel.add(holderEmailLabel);
		infoContentPanel.add(holderEmailValue,"wrap");
		
		JLabel issueDateLabel = new JLabel("Issue Date");
		// A 12-hour clock with an AM/PM marker, formatted in the default locale.
		JLabel issueDateValue = new JLabel(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(license.getIssueDate()));
		infoContentPanel.add(issueDateLabel);
		infoContentPanel.add(issueDateValue,"wrap");
		
		JLabel expiryDateLabel = new JLabel("Expiry Date");
		// milliseconds per day
		long remainingDays = Math.round( (double)(license.getExpiryDate().getTime() - new Date().getTime())/86400000L);  
		JLabel expiryDateValue = new JLabel(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(license.getExpiryDate()) + " (" +remainingDays +
				(Math.abs(remainingDays)>1?" days)":" day)"));
		infoContentPanel.add(expiryDateLabel);
		infoContentPanel.add(expiryDateValue,"wrap");

		contentPanel.add(infoContentPanel);
		
		JButton btnClose = new JButton(Messages.getString("Close"));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JButton btnLicense = new JButton(Messages.getString("OroLicenseInfoDialog.19"));
		btnLicense.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					dispose();
					// This dialog is disposed first and then passed as the parent of the selection
					// action, which gets its product name and version from the application rather
					// than from the displayed licence.
					LicenseSelectionAction licenseAction = new LicenseSelectionAction(OroLicenseInfoDialog.this, Application.getInstance().getProductName(),  Application.getInstance().getProductVersion());
					licenseAction.execute();
				} catch (Exception ex) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), ex.getMessage());
				}
			}
		});

		JPanel footer = new JPanel(new MigLayout("center"));
		
		footer.add(btnLicense, "h 40!,w 100!");
		footer.add(btnClose, "h 40!,w 100!");
		contentPanel.add(footer,BorderLayout.SOUTH);
		
		
		setContentPane(contentPanel);
		
	}
	@Override
	public void setVisible(boolean b) {
		setLocationRelativeTo(null);
		super.setVisible(b);
	}

	public OroLicense getLicense() {
		return license;
	}

	/**
	 * Replaces the licence and rebuilds the whole content pane from it.
	 */
	public void setLicense(OroLicense license) {
		this.license = license;
		applyWindowIcon();
	}
}
