// Stand-in for com.pelbeno.licensemanager.ui.CustomerInfoEntryDialog of the maker's licence
// library, which no registry serves: a modal dialog asking for the customer's name and e-mail.
package com.pelbeno.licensemanager.ui;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class CustomerInfoEntryDialog extends JDialog {
	private final JTextField nameField = new JTextField(25);
	private final JTextField emailField = new JTextField(25);
	private boolean canceled = true;

	public CustomerInfoEntryDialog(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		JPanel panel = new JPanel(new MigLayout("wrap 2", "[][grow, fill]")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(new JLabel("Name")); //$NON-NLS-1$
		panel.add(nameField);
		panel.add(new JLabel("E-mail")); //$NON-NLS-1$
		panel.add(emailField);
		JButton okButton = new JButton("OK"); //$NON-NLS-1$
		okButton.addActionListener(e -> {
			canceled = false;
			dispose();
		});
		JButton cancelButton = new JButton("Cancel"); //$NON-NLS-1$
		cancelButton.addActionListener(e -> dispose());
		panel.add(okButton, "span, split 2, align right"); //$NON-NLS-1$
		panel.add(cancelButton);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(owner);
	}

	public boolean isCanceled() {
		return canceled;
	}

	public String getCustomerName() {
		return nameField.getText();
	}

	public String getCustomerEmail() {
		return emailField.getText();
	}
}
