/*
 * Shows the choices for one filled modifier cell: a header with the modifier's name, a panel with
 * its group, price and extra price beside its image, and a row of three action buttons plus a
 * cancel button. The three action buttons share one listener that stores the pressed button's
 * action command and closes the dialog as not canceled. Cancel closes it marked canceled. A caller
 * opens the dialog, checks isCanceled, and only then reads getActionCommand.
 */
package com.telvelix.bo.ui.modifierdesigner;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierPageItem;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.dao.MenuItemModifierPageDAO;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ModifierActionSelectorDialog extends POSDialog implements ActionListener {
	/**
	 * Stays null until one of the three action buttons fires, so it is still null after Cancel.
	 */
	private String actionCommand;

	@SuppressWarnings("serial")
	public ModifierActionSelectorDialog(MenuItemModifierPageItem pageItem) {
		super(POSUtil.getFocusedWindow(), Messages.getString("ModifierActionSelectorDialog.0")); //$NON-NLS-1$
		setLayout(new BorderLayout(5, 5));

		MenuModifier menuModifier = pageItem.getMenuModifier();
		MenuItemModifierPage parentPage = null;

		// The parent page is loaded only when the item names one; without it the group line stays
		// empty.
		if (pageItem.getParentPageId() != null) {
			parentPage = MenuItemModifierPageDAO.getInstance().get(pageItem.getParentPageId());
		}

		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setTitle(menuModifier.getName());
		add(titlePanel, BorderLayout.NORTH);

		JPanel contentPanel = new JPanel(new MigLayout("fill,inset 0")); //$NON-NLS-1$
		contentPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(Messages.getString("ModifierActionSelectorDialog.2")), BorderFactory.createEmptyBorder(10, 20, 10, 10))); //$NON-NLS-1$
		JLabel imageLabel = new JLabel(menuModifier.getImage());
		// Without an image the label shows gray placeholder text, still inside the same 120 by 120
		// raised box.
		if (menuModifier.getImage() == null) {
			imageLabel.setText(Messages.getString("ModifierActionSelectorDialog.3")); //$NON-NLS-1$
			imageLabel.setForeground(Color.gray);
		}
		imageLabel.setPreferredSize(new Dimension(120, 120));
		imageLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		String groupName = ""; //$NON-NLS-1$
		if (parentPage != null) {
			MenuItemModifierSpec modifierSpec = parentPage.getModifierSpec();
			// A parent page without a spec gives the group prefix alone.
			groupName = Messages.getString("ModifierActionSelectorDialog.5") + (modifierSpec == null ? "" : modifierSpec.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		String price = Messages.getString("ModifierActionSelectorDialog.7") + menuModifier.getPrice(); //$NON-NLS-1$
		String optionPrice = Messages.getString("ModifierActionSelectorDialog.8") + menuModifier.getExtraPrice(); //$NON-NLS-1$
		// HTML lets the three values stack on separate lines; an empty group leaves a blank first
		// line.
		JLabel label = new JLabel("<html><body>" + groupName + "<br>" + price + "<br>" + optionPrice + "</body></html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		label.setFont(new Font(null, Font.PLAIN, 14));
		contentPanel.add(label);

		contentPanel.add(imageLabel, "span,wrap"); //$NON-NLS-1$

		add(contentPanel);

		// One row whose column count grows with each added button, so all four buttons share the
		// width equally.
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 2, 2));
		buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		PosButton btnSelect = new PosButton(Messages.getString("ModifierActionSelectorDialog.14")); //$NON-NLS-1$
		btnSelect.addActionListener(this);
		buttonPanel.add(btnSelect);

		PosButton btnEdit = new PosButton(Messages.getString("EDIT")); //$NON-NLS-1$
		btnEdit.addActionListener(this);
		buttonPanel.add(btnEdit);

		PosButton btnRemove = new PosButton(Messages.getString("ModifierActionSelectorDialog.16")); //$NON-NLS-1$
		btnRemove.addActionListener(this);
		buttonPanel.add(btnRemove);

		PosButton btnCancel = new PosButton(POSConstants.CANCEL_BUTTON_TEXT);
		// Cancel has its own listener, so it never sets actionCommand and marks the dialog
		// canceled instead.
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCanceled(true);
				dispose();
			}
		});
		buttonPanel.add(btnCancel);

		add(buttonPanel, BorderLayout.SOUTH);
	}

	public String getActionCommand() {
		return actionCommand;
	}

	/**
	 * Shared by the three action buttons; the event's command tells the caller which one was
	 * pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		actionCommand = e.getActionCommand();
		setCanceled(false);
		dispose();
	}

}
