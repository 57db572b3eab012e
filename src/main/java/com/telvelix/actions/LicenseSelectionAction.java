package com.telvelix.actions;

import java.awt.Window;

import javax.swing.JOptionPane;

import com.telvelix.ui.dialog.OroLicenceActivationDialog;

/**
 * Starts licence selection for a product: opens the activation dialog, which ends the program when
 * it is closed without a valid licence.
 */
public class LicenseSelectionAction {
	private final Window owner;
	private final String productName;
	private final String productVersion;

	public LicenseSelectionAction(Window owner, String productName, String productVersion) {
		this.owner = owner;
		this.productName = productName;
		this.productVersion = productVersion;
	}

	public void execute() {
		// If the owner has no frame, or is null, Swing's shared root frame becomes the parent.
		OroLicenceActivationDialog.showDialog(JOptionPane.getFrameForComponent(owner), productName, productVersion);
	}
}
