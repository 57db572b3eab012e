/*
 * Shows a modal window that displays this machine's system UID and offers three ways to obtain a
 * licence: request a demo licence from a licence server, pick a licence file by hand, or open the
 * pricing page. Both the online and manual paths end in activateLicense, which validates the file
 * against the product name, version and system UID, copies it with LicenseUtil and keeps the
 * result in the license field. showDialog is the entry point: it opens the dialog, waits for it to
 * close, and ends the process when no valid licence was obtained and the dialog was canceled.
 */
package com.telvelix.ui.dialog;

import com.telvelix.Messages;
import com.telvelix.actions.CloseDialogAction;
import com.telvelix.config.AppProperties;
import com.telvelix.main.Application;
import com.telvelix.swing.POSTextField;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.util.POSUtil;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.licensemanager.LicenseUtil;
import com.pelbeno.licensemanager.OroLicense;
import com.pelbeno.licensemanager.ui.CustomerInfoEntryDialog;
import com.pelbeno.licensemanager.ui.PluginFileChooser;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Holds the licence obtained during one showing of the dialog; showDialog reads it after the
 * dialog closes.
 */
public class OroLicenceActivationDialog extends POSDialog {
	
	private String productName;
	private String productVersion;
	/**
	 * Null until activateLicense has loaded a licence; it may be stored even when that licence is
	 * not valid.
	 */
	private OroLicense license;
	/**
	 * Read-only; its text is both the value copied to the clipboard and the terminal key sent to
	 * the licence server.
	 */
	private POSTextField systemUidField;
	
	public OroLicenceActivationDialog(Frame parent, String productName, String productVersion) {
		super(parent, true);
		this.productName = productName;
		this.productVersion = productVersion;
		
		// createUI must run first because it creates systemUidField, which the next call fills.
		createUI();
		
		applyWindowIcon();
	}
	
	/**
	 * Fills the UID field with TerminalUtil.getSystemUID(); the copy and online-activation buttons
	 * both do nothing while that text is empty.
	 */
	private void applyWindowIcon() {
		systemUidField.setText(TerminalUtil.getSystemUID());
	}

	private void createUI() {
		setTitle(AppProperties.getAppName() + Messages.getString("OroLicenceActivationDialog.0")); //$NON-NLS-1$
		setSize(700, 350);

		setLayout(new BorderLayout(5, 5));

		// Three columns: the label, the UID field that takes all spare width, and the copy button.
		JPanel panel = new JPanel(new MigLayout("fill", "[][grow][]", "")); //$NON-NLS-1$ //$NON-NLS-2$

		JLabel lblProductName = new JLabel(Messages.getString("OroLicenceActivationDialog.4") + AppProperties.getAppName() + Messages.getString("OroLicenceActivationDialog.5")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		lblProductName.setFont(new Font(lblProductName.getFont().getName(), Font.BOLD, 20));
		lblProductName.setHorizontalAlignment(SwingConstants.CENTER);

		JLabel lblUID = new JLabel(Messages.getString("OroLicenceActivationDialog.6")); //$NON-NLS-1$
		systemUidField = new POSTextField();
		systemUidField.setEditable(false);
		
		JButton copyButton = new JButton(Messages.getString("OroLicenceActivationDialog.7")); //$NON-NLS-1$
		copyButton.setPreferredSize(PosUIManager.getSize(100, 0));
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String text = systemUidField.getText();
				if (StringUtils.isEmpty(text)) {
					return;
				}
				StringSelection stringSelection = new StringSelection(text);
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				// The StringSelection is passed as both the contents and the clipboard owner.
				clipboard.setContents(stringSelection, stringSelection);
			}
		});
		
		add(lblProductName, "North");
		panel.add(lblUID, "align trailing"); //$NON-NLS-1$
		panel.add(systemUidField, "growx"); //$NON-NLS-1$
		panel.add(copyButton, ""); //$NON-NLS-1$
		
		add(panel, "Center"); //$NON-NLS-1$

		// The "sg" size group makes every button in the row the same width.
		JPanel buttonPanel = new JPanel(new MigLayout("al center", "sg, fill", "")); //$NON-NLS-1$ //$NON-NLS-2$
		PosButton btnActivateOnline = new PosButton(Messages.getString("OroLicenceActivationDialog.11")); //$NON-NLS-1$
		buttonPanel.add(btnActivateOnline, "grow"); //$NON-NLS-1$
		btnActivateOnline.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty UID returns early, before the customer dialog is shown or any request
				// is made.
				try {
				String text = systemUidField.getText();
				if (StringUtils.isEmpty(text)) {
					return;
				}
					CustomerInfoEntryDialog dialog = new CustomerInfoEntryDialog(POSUtil.getFocusedWindow());
					dialog.setTitle(AppProperties.getAppName());
					dialog.setVisible(true);
					
					// A canceled customer dialog ends the action without contacting the server.
					if(dialog.isCanceled()) {
						return;
					}
					
					String customerName = dialog.getCustomerName();
					String customerEmail = dialog.getCustomerEmail();
					
					doReqDemoLicense(customerName, customerEmail, productName, productVersion, text);
				} catch (HttpHostConnectException err) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("OroLicenceActivationDialog.13"));
				} catch (Exception err) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), err.getMessage(), err);
				}
			}
		});

		PosButton btnActivateManually = new PosButton(Messages.getString("OroLicenceActivationDialog.14")); //$NON-NLS-1$
		buttonPanel.add(btnActivateManually, "grow"); //$NON-NLS-1$
		btnActivateManually.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseLicenseFile();
			}
		});
		
		PosButton btnBuyFullLicense = new PosButton(Messages.getString("OroLicenceActivationDialog.1")); //$NON-NLS-1$
		// Only opens the pricing page in the browser; it does not change the licence state.
		btnBuyFullLicense.addActionListener(e->POSUtil.openURLToBrowser(Application.getUrlPosPricing()));
		buttonPanel.add(btnBuyFullLicense, "grow"); //$NON-NLS-1$
		// Closing through this button leaves canceled set, so showDialog's exit check then depends
		// only on whether a valid licence was stored.
		buttonPanel.add(new PosButton(new CloseDialogAction(this, Messages.getString("OroLicenceActivationDialog.16")))); //$NON-NLS-1$

		add(buttonPanel, "South"); //$NON-NLS-1$

	}

	private void chooseLicenseFile() {
		// A null result means the file chooser was dismissed, and nothing happens.
		File srcFile = PluginFileChooser.selectPluginFile(Application.getPosWindow());
		if (srcFile == null) {
			return;
		}

		activateLicense(srcFile);
	}

	/**
	 * Every exception is caught and shown here, so callers such as doReqDemoLicense never see a
	 * failure from loading, copying or validating the licence.
	 */
	private void activateLicense(File licenseFile) {
		try {
			// Throws if the file cannot be loaded or does not match the product, version and this
			// machine's UID; in that case the file is not copied and the field is unchanged.
			OroLicense license = LicenseUtil.loadAndValidate(licenseFile, productName, productVersion, TerminalUtil.getSystemUID());
			LicenseUtil.copyLicenseFile(licenseFile, productName);
			setLicense(license);
			// The licence is stored even when it is not valid, so getLicense can return an invalid
			// licence.
			if (isValidLicense()) {
				OroLicenseInfoDialog licenseInfoDialog = new OroLicenseInfoDialog(license);
				licenseInfoDialog.setSize(PosUIManager.getSize(500,500));
				licenseInfoDialog.setLocationRelativeTo(null);
				licenseInfoDialog.setVisible(true);
				// The info dialog is modal, so this dialog is disposed only after the user closes
				// the info dialog.
				dispose();
			} else {
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("OroLicenceActivationDialog.17")); //$NON-NLS-1$
			}
		} catch (Exception e) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	/**
	 * Blocks until the dialog closes; returns the stored licence, which can be null or invalid
	 * when the dialog did not end canceled.
	 */
	public static OroLicense showDialog(Frame parent, String productName, String productVersion) {
		OroLicenceActivationDialog dialog = new OroLicenceActivationDialog(parent, productName, productVersion);
		dialog.open();
		// Exits with status 1 only when both conditions hold, so a valid licence always lets
		// startup continue.
		if (dialog.isCanceled() && !dialog.isValidLicense()) {
			System.exit(1);
		}
		return dialog.getLicense();
	}

	public boolean isValidLicense() {
		if (license != null) {
			return license.isValid();
		}
		return false;
	}

	public OroLicense getLicense() {
		return license;
	}

	public void setLicense(OroLicense license) {
		this.license = license;
	}

	/**
	 * Posts the customer and product details to the licence server, writes the Base64 "content"
	 * from the JSON reply to a .lic file in the temp directory, and passes that file to
	 * activateLicense.
	 */
	protected void doReqDemoLicense(String customerName, String customerEmail, String product, String productVersion, String terminalKey) throws Exception {
		String url = getLicenseServerUrl() + "/service/lm/demoLicReq"; //$NON-NLS-1$

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("customerName", customerName)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("customerEmail", customerEmail)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("product", product)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("product_version", productVersion)); //$NON-NLS-1$
		params.add(new BasicNameValuePair("terminal_key", terminalKey)); //$NON-NLS-1$

		// Form fields are URL-encoded as UTF-8, so non-ASCII customer names reach the server
		// intact.
		UrlEncodedFormEntity form = new UrlEncodedFormEntity(params, Consts.UTF_8);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(form);

		HttpClient httpClient = HttpClients.createDefault();

		HttpResponse response = httpClient.execute(httpPost);
		if (response == null) {
			throw new Exception(Messages.getString("OroLicenceActivationDialog.24")); //$NON-NLS-1$
		}

		// The body is read before the status is checked, so error replies must also carry a JSON
		// object with a "message" string, or parsing fails first.
		String responseBody = EntityUtils.toString(response.getEntity());

		if (StringUtils.isEmpty(responseBody)) {
			throw new Exception(Messages.getString("OroLicenceActivationDialog.25")); //$NON-NLS-1$
		}

		JsonReader reader = Json.createReader(new StringReader(responseBody));
		JsonObject responseObj = reader.readObject();

		// For any status other than 200, the server's "message" text is appended to a localized
		// prefix and thrown, and the caller shows it.
		int statusCode = response.getStatusLine().getStatusCode();

		if (statusCode != 200) { // something is not right
			String message = responseObj.getString("message"); //$NON-NLS-1$

			throw new Exception(Messages.getString("MessageDialog.0") + message); //$NON-NLS-1$
		}

		// getString throws if "message" is missing or not a string, so a reply without it fails
		// here even when the status is 200.
		String message = responseObj.getString("message"); //$NON-NLS-1$
		if (StringUtils.isEmpty(message)) {
			throw new Exception(Messages.getString("OroLicenceActivationDialog.29")); //$NON-NLS-1$
		}

		JsonValue contentObj = responseObj.get("content"); //$NON-NLS-1$
		// "product" is read before the content check, so a reply with no product string fails even
		// when content is present.
		String product_ = responseObj.getString("product"); //$NON-NLS-1$

		if (contentObj == null) {
			throw new Exception(Messages.getString("OroLicenceActivationDialog.32")); //$NON-NLS-1$
		}

		String tempDir = System.getProperty("java.io.tmpdir") + File.separator; //$NON-NLS-1$
		String tempLicFile = tempDir + product_ + ".lic"; //$NON-NLS-1$
		File licenceFile = new File(tempLicFile);
		File tempDirFile = new File(System.getProperty("java.io.tmpdir")).getCanonicalFile(); //$NON-NLS-1$
		// The product name becomes the file name, so the canonical path must stay inside the temp
		// directory; for example "pos" gives tmp/pos.lic and is accepted, while "../x" resolves
		// outside it and is rejected.
		if (!licenceFile.getCanonicalFile().toPath().startsWith(tempDirFile.toPath())) {
			throw new Exception("Invalid product name: " + product_); //$NON-NLS-1$
		}

		// The JSON text of the content value is Base64-decoded and written, replacing any earlier
		// file with the same name.
		FileUtils.writeByteArrayToFile(licenceFile, Base64.decodeBase64(contentObj.toString()));

		activateLicense(licenceFile);

		if (httpPost != null) {
			httpPost.releaseConnection();
		}
	}

	/**
	 * Returns the built-in server address unless app.config in the working directory is a regular
	 * file with a non-empty license.server.url property.
	 */
	private String getLicenseServerUrl() {
		String url = "https://licensing.example/lm"; //$NON-NLS-1$
		FileInputStream fis = null;

		try {
			File file = new File("app.config"); //$NON-NLS-1$
			if (!file.exists()) {
				return url;
			}

			if (!file.isFile()) {
				return url;
			}

			fis = new FileInputStream(file);
			Properties properties = new Properties();
			properties.load(fis);

			String serverUrl = properties.getProperty("license.server.url"); //$NON-NLS-1$
			if (StringUtils.isNotEmpty(serverUrl)) {
				return serverUrl;
			}

		}
		catch (Exception e) {
			// Any failure while reading or parsing app.config falls back to the built-in address
			// instead of stopping the activation.
			return "https://licensing.example/lm"; //$NON-NLS-1$
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// we cannot do much about this, just leave it silently
				}
			}
		}

		return url;
	}

}
