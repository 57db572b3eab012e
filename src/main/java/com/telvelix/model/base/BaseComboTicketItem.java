/*
 * Gives the combo ticket item type its entity name and two constructors, passing any id up to
 * TicketItem.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseComboTicketItem extends TicketItem {

	public static String REF = "ComboTicketItem";

	public BaseComboTicketItem() {
	}

	public BaseComboTicketItem(String id) {
		super(id);
	}


}
