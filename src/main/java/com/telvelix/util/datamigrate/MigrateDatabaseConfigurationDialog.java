/*
 * Shows two identical forms side by side, one for the source database and one for the destination,
 * and turns what is typed into DbConnectionInfo objects. OK only marks the dialog as not canceled
 * and closes it. The caller then reads both infos, which are built from the fields on each call
 * and are neither checked nor opened here.
 */
package com.telvelix.util.datamigrate;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.util.POSUtil;

import net.miginfocom.swing.MigLayout;

/**
 * Asks for the connection settings of the source and the destination database.
 */
public class MigrateDatabaseConfigurationDialog extends OkCancelOptionDialog {
	private final ConnectionForm sourceForm = new ConnectionForm(Messages.getString("MigrateDatabaseConfigurationDialog.Source")); //$NON-NLS-1$
	private final ConnectionForm destinationForm = new ConnectionForm(Messages.getString("MigrateDatabaseConfigurationDialog.Destination")); //$NON-NLS-1$

	public MigrateDatabaseConfigurationDialog() {
		super(POSUtil.getFocusedWindow());
		setOkButtonText(Messages.getString("MigrateDatabaseConfigurationDialog.Ok")); //$NON-NLS-1$
		// Both columns share one size group (sg), so the two forms get the same width; the row
		// aligns them at the top.
		getContentPanel().setLayout(new MigLayout("fill", "[grow, sg][grow, sg]", "[top]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		getContentPanel().add(sourceForm, "grow"); //$NON-NLS-1$
		getContentPanel().add(destinationForm, "grow"); //$NON-NLS-1$
	}

	@Override
	public void doOk() {
		// Clearing the canceled flag before dispose is the caller's sign that OK was pressed.
		setCanceled(false);
		dispose();
	}

	/**
	 * Each call returns a new, unopened DbConnectionInfo built from the current field values.
	 */
	public DbConnectionInfo getSourceConnectionInfo() {
		return sourceForm.getConnectionInfo();
	}

	public DbConnectionInfo getDestinationConnectionInfo() {
		return destinationForm.getConnectionInfo();
	}

	/**
	 * One titled block of labelled fields. Both forms use this class, so they always offer the
	 * same databases and fields.
	 */
	private static class ConnectionForm extends JPanel {
		private final JComboBox<Database> cbDatabase = new JComboBox<>(Database.values());
		private final JTextField tfHost = new JTextField();
		private final JTextField tfPort = new JTextField();
		private final JTextField tfName = new JTextField();
		private final JTextField tfUser = new JTextField();
		private final JPasswordField tfPassword = new JPasswordField();

		ConnectionForm(String title) {
			// The label column takes its content's width; the field column grows to fill the rest.
			super(new MigLayout("fillx", "[][grow, fill]")); //$NON-NLS-1$ //$NON-NLS-2$
			setBorder(BorderFactory.createTitledBorder(title));
			addRow("MigrateDatabaseConfigurationDialog.Database", cbDatabase); //$NON-NLS-1$
			addRow("MigrateDatabaseConfigurationDialog.Host", tfHost); //$NON-NLS-1$
			addRow("MigrateDatabaseConfigurationDialog.Port", tfPort); //$NON-NLS-1$
			addRow("MigrateDatabaseConfigurationDialog.Name", tfName); //$NON-NLS-1$
			addRow("MigrateDatabaseConfigurationDialog.User", tfUser); //$NON-NLS-1$
			addRow("MigrateDatabaseConfigurationDialog.Password", tfPassword); //$NON-NLS-1$
		}

		private void addRow(String labelKey, java.awt.Component field) {
			add(new JLabel(Messages.getString(labelKey)));
			// wrap ends the row after each field, so each label and its field share one line.
			add(field, "wrap"); //$NON-NLS-1$
		}

		DbConnectionInfo getConnectionInfo() {
			// Text goes in as typed, without trimming, and blank fields become empty strings. The
			// password is read as a char array and turned into a String.
			return new DbConnectionInfo((Database) cbDatabase.getSelectedItem(), tfHost.getText(), tfPort.getText(), tfName.getText(), tfUser.getText(),
					new String(tfPassword.getPassword()));
		}
	}
}
