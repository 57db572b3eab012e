package com.telvelix.bo.ui.modifierdesigner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;

import com.telvelix.Messages;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.ModifierGroup;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;

/**
 * Lets the user pick one modifier for a cell of a modifier page: the modifiers given, or those of
 * the group set. A double click picks too.
 */
public class ModifierSelectionDialog extends OkCancelOptionDialog {
	private final DefaultListModel<MenuModifier> listModel = new DefaultListModel<>();
	private final JList<MenuModifier> modifierList = new JList<>(listModel);

	private ModifierSelectionDialog(List<MenuModifier> modifiers) {
		super(POSUtil.getFocusedWindow());
		setCaption(Messages.getString("ModifierSelectionDialog.0")); //$NON-NLS-1$
		setOkButtonText(Messages.getString("ModifierSelectionDialog.1")); //$NON-NLS-1$
		modifierList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
				// Shows the modifier's name in place of its toString; every value in the list must
				// be a MenuModifier.
				return super.getListCellRendererComponent(list, ((MenuModifier) value).getName(), index, selected, focused);
			}
		});
		modifierList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click acts as OK, so it goes through the same check for a selected row.
				if (e.getClickCount() == 2) {
					doOk();
				}
			}
		});
		// Appended in the order of the list given.
		listModel.addAll(modifiers);
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(new PosScrollPane(modifierList));
	}

	/**
	 * A new dialog offering these modifiers. The pizza and last flags change nothing here: any
	 * modifier of the group can go on a page.
	 */
	public static ModifierSelectionDialog getInstance(List<MenuModifier> modifiers, boolean pizzaItem, boolean flag) {
		return new ModifierSelectionDialog(modifiers);
	}

	/**
	 * Offers the group's modifiers instead.
	 */
	public void setSelectedGroup(ModifierGroup group) {
		// The earlier modifiers are dropped even when the group or its modifier list is null,
		// which leaves the list empty.
		listModel.clear();
		if (group != null && group.getModifiers() != null) {
			listModel.addAll(group.getModifiers());
		}
	}

	public MenuModifier getSelectedRowData() {
		return modifierList.getSelectedValue();
	}

	@Override
	public void doOk() {
		// The dialog stays open until a modifier is picked or it is canceled.
		if (getSelectedRowData() == null) {
			POSMessageDialog.showError(this, Messages.getString("ModifierSelectionDialog.2")); //$NON-NLS-1$
			return;
		}
		setCanceled(false);
		dispose();
	}
}
