/*
 * Builds a dialog in three parts: a title panel on top, a content panel that subclasses fill, and
 * a centred button bar. OK calls the subclass's doOk, which decides whether to close. Cancel calls
 * doCancel, which marks the dialog canceled and disposes it. The no-argument constructor makes the
 * focused window the owner and makes the dialog modal.
 */
package com.telvelix.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;

import com.telvelix.POSConstants;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.TitlePanel;
import com.telvelix.util.POSUtil;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog with a caption, a content panel and OK and Cancel buttons; OK calls doOk.
 */
public abstract class OkCancelOptionDialog extends POSDialog {
	private final TitlePanel titlePanel = new TitlePanel();
	private final JPanel contentPanel = new JPanel(new BorderLayout());
	private final JPanel buttonPanel = new JPanel(new MigLayout("al center")); //$NON-NLS-1$
	/**
	 * The OK button starts with the save text; setOkButtonText renames it.
	 */
	private final PosButton btnOk = new PosButton(POSConstants.SAVE_BUTTON_TEXT);

	public OkCancelOptionDialog() {
		this(POSUtil.getFocusedWindow());
	}

	public OkCancelOptionDialog(Window owner) {
		this(owner, true);
	}

	public OkCancelOptionDialog(Window owner, boolean modal) {
		super(owner, "", modal); //$NON-NLS-1$
		add(titlePanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		btnOk.addActionListener(e -> doOk());
		PosButton btnCancel = new PosButton(POSConstants.CANCEL);
		btnCancel.addActionListener(e -> doCancel());
		buttonPanel.add(btnOk);
		buttonPanel.add(btnCancel);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	public void setCaption(String caption) {
		titlePanel.setTitle(caption);
	}

	public void setOkButtonText(String text) {
		btnOk.setText(text);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	public abstract void doOk();

	public void doCancel() {
		setCanceled(true);
		dispose();
	}
}
