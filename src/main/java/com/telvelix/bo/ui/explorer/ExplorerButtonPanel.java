/*
 * Holds three buttons, added in the order Add, Edit, Delete; each getter returns the same button
 * object every time, so the owning explorer can attach its own listeners and enable or disable
 * them.
 */
package com.telvelix.bo.ui.explorer;

import javax.swing.JButton;

import com.telvelix.POSConstants;
import com.telvelix.swing.TransparentPanel;

/**
 * The Add, Edit and Delete buttons of an explorer; the explorer adds their listeners.
 */
public class ExplorerButtonPanel extends TransparentPanel {
	private final JButton addButton = new JButton(POSConstants.ADD);
	private final JButton editButton = new JButton(POSConstants.EDIT);
	private final JButton deleteButton = new JButton(POSConstants.DELETE);

	public ExplorerButtonPanel() {
		add(addButton);
		add(editButton);
		add(deleteButton);
	}

	public JButton getAddButton() {
		return addButton;
	}

	public JButton getEditButton() {
		return editButton;
	}

	public JButton getDeleteButton() {
		return deleteButton;
	}
}
