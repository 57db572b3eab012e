/*
 * Offers one toggle button for each modifier of each of the menu item's specs, grouped in a titled
 * panel per spec. A button starts selected when the line already holds a modifier with the same
 * menu modifier id. doOk first checks every spec's selected count against its limits and writes
 * nothing unless all pass. It then adds a modifier for each newly selected button and removes the
 * line's modifier for each deselected one.
 */
package com.telvelix.ui.views.order.modifier;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.telvelix.Messages;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemModifier;
import com.telvelix.swing.POSToggleButton;
import com.telvelix.swing.WrapLayout;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.NumberUtil;
import com.telvelix.util.POSUtil;

import net.miginfocom.swing.MigLayout;

/**
 * Chooses the modifiers of a line, group by group of its menu item, within each group's least and
 * most choices. OK writes the choice into the line's modifier list; cancel leaves it unchanged.
 */
public class ModifierSelectionDialog extends OkCancelOptionDialog {
	private final TicketItem ticketItem;
	/**
	 * LinkedHashMap keeps the specs in display order, so doOk checks them, and reports the first
	 * one that fails, in the order they appear.
	 */
	private final Map<MenuItemModifierSpec, List<ModifierButton>> buttons = new LinkedHashMap<>();

	public ModifierSelectionDialog(ModifierSelectionModel model) {
		super(POSUtil.getFocusedWindow());
		// Assigned before the buttons are built, because each ModifierButton reads the line
		// through findModifier.
		ticketItem = model.getTicketItem();
		setCaption(ticketItem.getName() + " - " + Messages.getString("MODIFIERS")); //$NON-NLS-1$ //$NON-NLS-2$
		getContentPanel().setLayout(new MigLayout("wrap 1, fillx", "[grow, fill]")); //$NON-NLS-1$ //$NON-NLS-2$
		for (MenuItemModifierSpec spec : model.getMenuItem().getMenuItemModiferSpecs()) {
			JPanel panel = new JPanel(new WrapLayout(FlowLayout.LEFT));
			// The title shows the limits, with a missing minimum as 0 and a missing maximum left
			// empty. For example, a spec named Sauce with limits 1 and 2 is titled "Sauce (1 -
			// 2)".
			panel.setBorder(BorderFactory.createTitledBorder(spec.getName() + " (" + min(spec) + " - " + (spec.getMaxQuantity() == null ? "" : spec.getMaxQuantity()) + ")")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			List<ModifierButton> specButtons = new ArrayList<>();
			for (MenuModifier modifier : spec.getModifiers()) {
				ModifierButton button = new ModifierButton(modifier);
				specButtons.add(button);
				panel.add(button);
			}
			buttons.put(spec, specButtons);
			getContentPanel().add(panel);
		}
		pack();
	}

	private static int min(MenuItemModifierSpec spec) {
		return spec.getMinQuantity() == null ? 0 : spec.getMinQuantity();
	}

	/**
	 * Matches modifiers by menu modifier id and returns the first match. It returns null when the
	 * line has no modifier list.
	 */
	private TicketItemModifier findModifier(MenuModifier modifier) {
		if (ticketItem.getTicketItemModifiers() != null) {
			for (TicketItemModifier ticketItemModifier : ticketItem.getTicketItemModifiers()) {
				if (modifier.getId().equals(ticketItemModifier.getMenuModifierId()))
					return ticketItemModifier;
			}
		}
		return null;
	}

	@Override
	public void doOk() {
		for (Map.Entry<MenuItemModifierSpec, List<ModifierButton>> entry : buttons.entrySet()) {
			MenuItemModifierSpec spec = entry.getKey();
			// For example, a spec with a minimum of 1, a maximum of 2 and three buttons on fails
			// here. The error names the spec and the line is left unchanged.
			long chosen = entry.getValue().stream().filter(ModifierButton::isSelected).count();
			if (chosen < min(spec) || (spec.getMaxQuantity() != null && chosen > spec.getMaxQuantity())) {
				POSMessageDialog.showError(this, Messages.getString("ModifierSelectionDialog.OutOfLimits") + spec.getName()); //$NON-NLS-1$
				return;
			}
		}
		for (List<ModifierButton> specButtons : buttons.values()) {
			for (ModifierButton button : specButtons) {
				// Each button looks up its modifier in the line, so a modifier that stays selected
				// is kept as it is and not added twice.
				TicketItemModifier existing = findModifier(button.modifier);
				if (button.isSelected() && existing == null) {
					TicketItemModifier ticketItemModifier = new TicketItemModifier();
					ticketItemModifier.setName(button.modifier.getName());
					ticketItemModifier.setMenuModifierId(button.modifier.getId());
					ticketItemModifier.setUnitPrice(button.modifier.getPrice());
					ticketItemModifier.setTicketItem(ticketItem);
					ticketItem.addToticketItemModifiers(ticketItemModifier);
				}
				else if (!button.isSelected() && existing != null) {
					// The list cannot be null here, because existing was found in it.
					ticketItem.getTicketItemModifiers().remove(existing);
				}
			}
		}
		setCanceled(false);
		dispose();
	}

	private class ModifierButton extends POSToggleButton {
		private final MenuModifier modifier;

		ModifierButton(MenuModifier modifier) {
			this.modifier = modifier;
			setText(modifier.getName() + (modifier.getPrice() == null ? "" : " " + NumberUtil.formatNumber(modifier.getPrice()))); //$NON-NLS-1$ //$NON-NLS-2$
			// The initial state mirrors the line, which is why an untouched button leads to no
			// change in doOk.
			setSelected(findModifier(modifier) != null);
		}
	}
}
