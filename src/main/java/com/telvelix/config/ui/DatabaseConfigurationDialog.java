/*
 * Shows a modal form with the database type and five connection settings read from app.config;
 * each label comes from a message key built from its setting key. Save writes the chosen type and,
 * for each field, either stores its text or removes the key when the field is empty, then closes
 * with the cancelled flag cleared. Cancel closes without writing anything.
 */
package com.telvelix.config.ui;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.actions.CloseDialogAction;
import com.telvelix.config.AppConfig;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.dialog.POSDialog;

import net.miginfocom.swing.MigLayout;

/**
 * Edits the database settings in app.config; an empty field means the default. They take effect
 * when the database is opened next.
 */
public class DatabaseConfigurationDialog extends POSDialog {
	/**
	 * KEYS and fields are parallel arrays: fields[i] edits KEYS[i], and the last key gets a
	 * password field, so database_pass must stay last.
	 */
	private static final String[] KEYS = { "database_host", "database_port", "database_name", "database_user", "database_pass" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private final JComboBox<Database> typeCombo = new JComboBox<>(Database.values());
	private final JTextField[] fields = new JTextField[KEYS.length];

	private DatabaseConfigurationDialog(Frame parent) {
		super(parent, true);
		setLayout(new MigLayout("ins 20, wrap 2", "[][grow, fill]")); //$NON-NLS-1$ //$NON-NLS-2$
		add(new JLabel(Messages.getString("DatabaseConfigurationDialog.database_type"))); //$NON-NLS-1$
		typeCombo.setSelectedItem(AppConfig.getDefaultDatabase());
		add(typeCombo);
		for (int i = 0; i < KEYS.length; i++) {
			add(new JLabel(Messages.getString("DatabaseConfigurationDialog." + KEYS[i]))); //$NON-NLS-1$
			fields[i] = i == KEYS.length - 1 ? new JPasswordField(20) : new JTextField(20);
			// An unset key shows as an empty field, so saving it unchanged keeps the key unset
			// rather than writing a default value.
			fields[i].setText(AppConfig.getString(KEYS[i], "")); //$NON-NLS-1$
			add(fields[i]);
		}
		PosButton saveButton = new PosButton(Messages.getString("DatabaseConfigurationDialog.save")); //$NON-NLS-1$
		saveButton.addActionListener(e -> save());
		add(saveButton, "span, split 2, al right"); //$NON-NLS-1$
		add(new PosButton(new CloseDialogAction(this, Messages.getString("CANCEL")))); //$NON-NLS-1$
		pack();
	}

	private void save() {
		// The type is written even when left at its default. Each put or removeProperty rewrites
		// app.config, so one save writes the file six times.
		AppConfig.put("database_type", ((Database) typeCombo.getSelectedItem()).name()); //$NON-NLS-1$
		for (int i = 0; i < KEYS.length; i++) {
			if (fields[i].getText().isEmpty()) {
				AppConfig.removeProperty(KEYS[i]);
			}
			else {
				AppConfig.put(KEYS[i], fields[i].getText());
			}
		}
		setCanceled(false);
		dispose();
	}

	/**
	 * Shows the dialog and returns it once it is closed.
	 */
	public static DatabaseConfigurationDialog show(Frame parent) {
		DatabaseConfigurationDialog dialog = new DatabaseConfigurationDialog(parent);
		dialog.open();
		return dialog;
	}
}
