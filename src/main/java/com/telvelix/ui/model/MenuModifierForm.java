/*
 * Edits a menu modifier's name, price, extra price and sort order in a two-column form. setBean
 * fills the fields from the modifier. save first checks the fields and copies them back through
 * updateModel, then stores the modifier through its DAO. Any failure is reported in an error box.
 * Blank price fields count as zero, while a blank name or a price that does not parse stops the
 * save.
 */
package com.telvelix.ui.model;

import javax.swing.JLabel;
import javax.swing.JTextField;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.dao.MenuModifierDAO;
import com.telvelix.swing.FixedLengthTextField;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.ui.BeanEditor;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;

import net.miginfocom.swing.MigLayout;

/**
 * Edits a modifier's name, price, extra price and sort order; save stores the modifier.
 */
public class MenuModifierForm extends BeanEditor<MenuModifier> {
	private final FixedLengthTextField nameField = new FixedLengthTextField();
	private final JTextField priceField = new JTextField(10);
	private final JTextField extraPriceField = new JTextField(10);
	private final IntegerTextField sortOrderField = new IntegerTextField(10);

	public MenuModifierForm(MenuModifier modifier) {
		setLayout(new MigLayout("", "[][grow,fill]")); //$NON-NLS-1$ //$NON-NLS-2$
		add(new JLabel(POSConstants.NAME));
		add(nameField, "wrap, w 250"); //$NON-NLS-1$
		add(new JLabel(Messages.getString("MenuModifierForm.0"))); //$NON-NLS-1$
		add(priceField, "wrap"); //$NON-NLS-1$
		add(new JLabel(Messages.getString("MenuModifierForm.1"))); //$NON-NLS-1$
		add(extraPriceField, "wrap"); //$NON-NLS-1$
		add(new JLabel(POSConstants.SORT_ORDER));
		add(sortOrderField);
		// Must come after the fields are added, since setBean calls updateView to fill them.
		setBean(modifier);
	}

	@Override
	public boolean save() {
		try {
			if (!updateModel()) {
				return false;
			}
			MenuModifierDAO.getInstance().saveOrUpdate(getBean());
			return true;
		} catch (Exception e) {
			// Shows the exception's message and logs it, then returns false so the caller knows
			// nothing was stored.
			POSMessageDialog.showError(this, e.getMessage(), e);
			return false;
		}
	}

	@Override
	protected void updateView() {
		MenuModifier modifier = getBean();
		nameField.setText(modifier.getName());
		// A null price shows as an empty field, which updateModel reads back as 0.
		priceField.setText(modifier.getPrice() == null ? "" : String.valueOf(modifier.getPrice())); //$NON-NLS-1$
		extraPriceField.setText(modifier.getExtraPrice() == null ? "" : String.valueOf(modifier.getExtraPrice())); //$NON-NLS-1$
		sortOrderField.setText(modifier.getSortOrder() == null ? "" : String.valueOf(modifier.getSortOrder())); //$NON-NLS-1$
	}

	@Override
	protected boolean updateModel() {
		String name = nameField.getText();
		if (POSUtil.isBlankOrNull(name)) {
			POSMessageDialog.showError(this, POSConstants.NAME_REQUIRED);
			return false;
		}
		double price;
		double extraPrice;
		try {
			price = toDouble(priceField.getText());
			extraPrice = toDouble(extraPriceField.getText());
		} catch (NumberFormatException e) {
			POSMessageDialog.showError(this, POSConstants.INVALID_NUMBER);
			return false;
		}
		// The bean is changed only after every check passes, so a refused save leaves it
		// untouched.
		MenuModifier modifier = getBean();
		modifier.setName(name);
		modifier.setPrice(price);
		modifier.setExtraPrice(extraPrice);
		modifier.setSortOrder(sortOrderField.getInteger());
		return true;
	}

	private static double toDouble(String text) {
		// Trims the text both for the test and for the parse: "  " gives 0, " 2.50 " gives 2.5,
		// and "abc" throws NumberFormatException.
		return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
	}

	@Override
	public String getDisplayText() {
		return Messages.getString("MenuModifierForm.2"); //$NON-NLS-1$
	}
}
