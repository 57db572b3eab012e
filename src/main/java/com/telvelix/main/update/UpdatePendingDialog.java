package com.telvelix.main.update;

import javax.swing.JLabel;

import com.telvelix.Messages;
import com.telvelix.actions.CloseDialogAction;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.dialog.POSDialog;

import net.miginfocom.swing.MigLayout;

/**
 * Tells that the other terminals were notified and that the updater starts when it is closed.
 */
public class UpdatePendingDialog extends POSDialog {

	public UpdatePendingDialog() {
		// One centred column with an inset of 20 on every side.
		setLayout(new MigLayout("ins 20, wrap 1", "[center]")); //$NON-NLS-1$ //$NON-NLS-2$
		add(new JLabel(Messages.getString("UpdatePendingDialog.0"))); //$NON-NLS-1$
		// The close button has a fixed size of 120 by 40.
		add(new PosButton(new CloseDialogAction(this, Messages.getString("UpdatePendingDialog.1"))), "w 120!, h 40!"); //$NON-NLS-1$ //$NON-NLS-2$
		// pack sizes the dialog to fit the label and the button.
		pack();
	}
}
