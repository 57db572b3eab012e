/*
 * Edits the store's cloud settings and lets the user try them before saving. The four fields start
 * from the store properties. Test and Register send the values currently typed, not the saved
 * ones, and both report the reply through showResponse. Only OK writes the fields back to the
 * store, saves it through StoreDAO and refreshes the DataProvider's copy.
 */
package com.telvelix.webservice;

import com.telvelix.Messages;
import com.telvelix.model.Store;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;
import com.pelbeno.rest.service.PosResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The cloud settings of this store (address, account user and password, customer id), kept in the
 * store properties that PosWebService reads. Test logs in with the values typed; Register makes a
 * new cloud account for the store under them.
 */
public class CloudConfigurationDialog extends OkCancelOptionDialog {
	/**
	 * Store property keys used both to fill the fields and to save them. Renaming one hides any
	 * value already saved under the old key.
	 */
	private static final String URL = "web.service.url"; //$NON-NLS-1$
	private static final String USER = "web.service.username"; //$NON-NLS-1$
	private static final String PASSWORD = "web.service.password"; //$NON-NLS-1$
	private static final String CUSTOMER_ID = "web.service.customer.id"; //$NON-NLS-1$

	private final JTextField tfUrl = new JTextField(30);
	private final JTextField tfUser = new JTextField(30);
	private final JPasswordField tfPassword = new JPasswordField(30);
	private final JTextField tfCustomerId = new JTextField(30);

	public CloudConfigurationDialog() {
		super(POSUtil.getFocusedWindow());
		setTitle(Messages.getString("CloudConfigurationDialog.0")); //$NON-NLS-1$
		setCaption(Messages.getString("CloudConfigurationDialog.0")); //$NON-NLS-1$
		JPanel panel = getContentPanel();
		panel.setLayout(new MigLayout("fillx,wrap 2", "[][grow,fill]")); //$NON-NLS-1$ //$NON-NLS-2$
		addField(panel, "CloudConfigurationDialog.1", tfUrl); //$NON-NLS-1$
		addField(panel, "CloudConfigurationDialog.2", tfUser); //$NON-NLS-1$
		addField(panel, "CloudConfigurationDialog.3", tfPassword); //$NON-NLS-1$
		addField(panel, "CloudConfigurationDialog.4", tfCustomerId); //$NON-NLS-1$

		// The fields show the saved values each time the dialog opens. Values typed and then
		// canceled are not written anywhere.
		Store store = StoreDAO.getRestaurant();
		tfUrl.setText(store.getProperty(URL));
		tfUser.setText(store.getProperty(USER));
		tfPassword.setText(store.getProperty(PASSWORD));
		tfCustomerId.setText(store.getProperty(CUSTOMER_ID));

		PosButton btnTest = new PosButton(Messages.getString("CloudConfigurationDialog.5")); //$NON-NLS-1$
		btnTest.addActionListener(e -> test());
		PosButton btnRegister = new PosButton(Messages.getString("CloudConfigurationDialog.6")); //$NON-NLS-1$
		btnRegister.addActionListener(e -> register());
		// Indexes 0 and 1 put Test and Register before the buttons the base dialog already placed
		// in the panel.
		getButtonPanel().add(btnTest, 0);
		getButtonPanel().add(btnRegister, 1);
	}

	private void addField(JPanel panel, String key, JTextField field) {
		panel.add(new JLabel(Messages.getString(key)));
		panel.add(field);
	}

	private String password() {
		// Read fresh on each call. Unlike the other fields, the password is not trimmed, so
		// leading or trailing spaces are part of it.
		return new String(tfPassword.getPassword());
	}

	private void test() {
		try {
			// The current terminal's id is sent as text, e.g. id 3 becomes "3".
			String terminalId = String.valueOf(DataProvider.get().getCurrentTerminal().getId());
			PosResponse response = PosWebService.get().checkConnection(tfUrl.getText().trim(), tfUser.getText().trim(), password(), terminalId);
			showResponse(response, Messages.getString("CloudConfigurationDialog.7")); //$NON-NLS-1$
		} catch (Exception e) {
			// Any exception, such as a failed connection, shows the same general failure message
			// together with the error.
			POSMessageDialog.showError(this, Messages.getString("CloudConfigurationDialog.8"), e); //$NON-NLS-1$
		}
	}

	private void register() {
		try {
			// The account is named after the store name held by DataProvider. The customer id
			// field is not sent.
			PosResponse response = PosWebService.get().register(tfUrl.getText().trim(), DataProvider.get().getStore().getName(), tfUser.getText().trim(), password());
			showResponse(response, Messages.getString("CloudConfigurationDialog.9")); //$NON-NLS-1$
		} catch (Exception e) {
			POSMessageDialog.showError(this, Messages.getString("CloudConfigurationDialog.8"), e); //$NON-NLS-1$
		}
	}

	private void showResponse(PosResponse response, String success) {
		// Success needs a reply with status 200. A null reply shows the general failure text, and
		// any other status shows the server's own message.
		if (response != null && response.getResponseCode() == HttpURLConnection.HTTP_OK) {
			POSMessageDialog.showMessage(this, success);
		}
		else {
			POSMessageDialog.showError(this, response == null ? Messages.getString("CloudConfigurationDialog.8") : response.getMsg()); //$NON-NLS-1$
		}
	}

	@Override
	public void doOk() {
		Store store = StoreDAO.getRestaurant();
		// A store saved without properties gets an empty map first, so the puts below have a map
		// to write into.
		if (store.getProperties() == null) {
			store.setProperties(new HashMap<>());
		}
		store.getProperties().put(URL, tfUrl.getText().trim());
		store.getProperties().put(USER, tfUser.getText().trim());
		store.getProperties().put(PASSWORD, password());
		store.getProperties().put(CUSTOMER_ID, tfCustomerId.getText().trim());
		// The DAO update saves the changed map. refreshStore then reloads DataProvider's store so
		// code reading it sees the new values.
		StoreDAO.getInstance().update(store);
		DataProvider.get().refreshStore();
		// Marked not canceled before closing, so the caller can tell that the settings were saved.
		setCanceled(false);
		dispose();
	}
}
