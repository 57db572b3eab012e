/*
 * Places a bean editor between a title, taken from the editor's display text, and Save and Cancel
 * buttons. Save asks the editor to save. Only when save returns true is the dialog marked not
 * canceled and closed, so a failed check or store leaves it open for correction. Cancel only
 * disposes the dialog.
 */
package com.telvelix.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.telvelix.POSConstants;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.BeanEditor;
import com.telvelix.ui.TitlePanel;

/**
 * Shows a bean editor; Save closes the dialog, not canceled, once the editor has saved.
 */
public class BeanEditorDialog extends POSDialog {
	private final BeanEditor editor;

	public BeanEditorDialog(BeanEditor editor) {
		this(null, editor);
	}

	public BeanEditorDialog(Frame owner, BeanEditor editor) {
		super(owner, true);
		this.editor = editor;
		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setTitle(editor.getDisplayText());
		add(titlePanel, BorderLayout.NORTH);
		editor.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(editor, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		PosButton btnSave = new PosButton(POSConstants.SAVE_BUTTON_TEXT);
		btnSave.addActionListener(e -> doSave());
		PosButton btnCancel = new PosButton(POSConstants.CANCEL);
		btnCancel.addActionListener(e -> dispose());
		buttonPanel.add(btnSave);
		buttonPanel.add(btnCancel);
		add(buttonPanel, BorderLayout.SOUTH);
		// pack sizes the dialog to its parts, so it must come after all of them are added.
		pack();
	}

	private void doSave() {
		if (editor.save()) {
			setCanceled(false);
			dispose();
		}
	}
}
