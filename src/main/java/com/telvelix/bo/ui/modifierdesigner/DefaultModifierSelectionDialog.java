/*
 * Builds a scrolling one-column list with one check box per offered modifier, ticked at first when
 * that modifier is among those already selected. After the dialog closes, the caller reads back
 * the ticked modifiers in the order they were offered.
 */
package com.telvelix.bo.ui.modifierdesigner;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.telvelix.Messages;
import com.telvelix.model.MenuModifier;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.util.POSUtil;

import net.miginfocom.swing.MigLayout;

/**
 * Lets the user tick the modifiers that a spec adds by default, starting from those ticked before.
 */
public class DefaultModifierSelectionDialog extends OkCancelOptionDialog {
	/**
	 * The LinkedHashMap keeps the offered order for the result. A modifier offered twice (equal by
	 * equals) keeps one map entry holding its later check box, though both boxes are shown.
	 */
	private final Map<MenuModifier, JCheckBox> checkBoxes = new LinkedHashMap<>();

	/**
	 * The pizza flag changes nothing here: the modifiers offered are the spec's own.
	 */
	public DefaultModifierSelectionDialog(List<MenuModifier> modifiers, List<MenuModifier> selectedModifiers, boolean pizzaItem) {
		super(POSUtil.getFocusedWindow());
		setCaption(Messages.getString("DefaultModifierSelectionDialog.0")); //$NON-NLS-1$
		JPanel listPanel = new JPanel(new MigLayout("wrap 1")); //$NON-NLS-1$
		for (MenuModifier modifier : modifiers) {
			JCheckBox checkBox = new JCheckBox(modifier.getName(), selectedModifiers.contains(modifier));
			checkBoxes.put(modifier, checkBox);
			listPanel.add(checkBox);
		}
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(new PosScrollPane(listPanel));
	}

	public List<MenuModifier> getSelectedDefaultModifierList() {
		List<MenuModifier> selected = new ArrayList<>();
		checkBoxes.forEach((modifier, checkBox) -> {
			if (checkBox.isSelected()) {
				selected.add(modifier);
			}
		});
		return selected;
	}

	@Override
	public void doOk() {
		// Only OK clears the cancelled flag. The ticked list can still be read after Cancel, so
		// callers check the flag first.
		setCanceled(false);
		dispose();
	}
}
