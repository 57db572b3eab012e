/*
 * Adds no state of its own to TicketItem; the id constructor passes the id to TicketItem's
 * constructor.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseModifiableTicketItem extends TicketItem {

	public static String REF = "ModifiableTicketItem";

	public BaseModifiableTicketItem() {
	}

	public BaseModifiableTicketItem(String id) {
		super(id);
	}


}
