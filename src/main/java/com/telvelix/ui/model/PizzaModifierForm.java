package com.telvelix.ui.model;

import com.telvelix.Messages;
import com.telvelix.model.MenuModifier;

/**
 * Edits a pizza modifier, with the fields of any modifier.
 */
public class PizzaModifierForm extends MenuModifierForm {

	public PizzaModifierForm(MenuModifier modifier) {
		super(modifier);
	}

	@Override
	public String getDisplayText() {
		// Only the title differs from a plain modifier form.
		return Messages.getString("PizzaModifierForm.0"); //$NON-NLS-1$
	}
}
