/*
 * Shows a small dialog that asks for a card holder's name when a card is activated. Done keeps the
 * typed name and closes the dialog, and the caller reads the result afterwards with
 * getCardHolderName.
 */
package com.telvelix.ui.views;

import com.telvelix.Messages;
import com.telvelix.actions.CloseDialogAction;
import com.telvelix.swing.MessageDialog;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.util.POSUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class GiftCardHolderNameEntryView extends POSDialog {
	
	private JTextField holderNameField;
	/**
	 * Stays null unless doDone accepts a name, so a dialog closed with Cancel leaves it null.
	 */
	private String cardHolderName;

	public String getCardHolderName() {
		return cardHolderName;
	}

	public GiftCardHolderNameEntryView() {
		super(POSUtil.getBackOfficeWindow(), ""); //$NON-NLS-1$
		initComponents();
	}

	public GiftCardHolderNameEntryView(JFrame f) {
		initComponents();
	}

	private void initComponents() {
		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setTitle("Card Activation"); //$NON-NLS-1$
		add(titlePanel, "North"); //$NON-NLS-1$

		JPanel northPanel = new JPanel(new MigLayout("fillx,aligny center", "[]20px[]", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		JLabel holderNameLabel = new JLabel(Messages.getString("OwnerName")); //$NON-NLS-1$
		holderNameField = new JTextField(20);
		
		northPanel.add(holderNameLabel, "cell 0 0, alignx right"); //$NON-NLS-1$
		northPanel.add(holderNameField, "cell 1 0"); //$NON-NLS-1$
		
		add(northPanel, "Center"); //$NON-NLS-1$

		JPanel buttonPanel = new JPanel(new MigLayout("al center", "sg, fill", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		PosButton btnDone = new PosButton(Messages.getString("DONE")); //$NON-NLS-1$
		buttonPanel.add(btnDone, "grow"); //$NON-NLS-1$

		btnDone.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				doDone();
			}
		});
		

		PosButton btnClose = new PosButton(new CloseDialogAction(this, Messages.getString("CANCEL"))); //$NON-NLS-1$
		buttonPanel.add(btnClose);
		add(buttonPanel, "South"); //$NON-NLS-1$
	}

	/**
	 * StringUtils.isEmpty rejects only null or "". A name of only spaces is accepted and stored as
	 * typed.
	 */
	public void doDone() {
		String ownerName = holderNameField.getText();
		if(StringUtils.isEmpty(ownerName)) {
			MessageDialog.showError(Messages.getString("GiftCardHolderNameEntryView.13")); //$NON-NLS-1$
			return;
		}
		
		// The name is stored and the canceled flag cleared before dispose, so both are already set
		// by the time the dialog closes.
		this.cardHolderName = ownerName;
		setCanceled(false);
		dispose();
	}
}
