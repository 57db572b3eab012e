/*
 * A Swing action labelled POSConstants.CLOSE unless another name is given.
 */
package com.telvelix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

import com.telvelix.POSConstants;

/**
 * Disposes the dialog; a POSDialog stays canceled.
 */
public class CloseDialogAction extends AbstractAction {
	private final JDialog dialog;

	public CloseDialogAction(JDialog dialog) {
		this(dialog, POSConstants.CLOSE);
	}

	public CloseDialogAction(JDialog dialog, String name) {
		super(name);
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only disposes; it sets no result on the dialog.
		dialog.dispose();
	}
}
