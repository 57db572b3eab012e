package com.telvelix.report;

import com.telvelix.model.ITicketItem;
import com.telvelix.model.Store;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemModifier;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a ticket's receipt: each item followed by its modifiers.
 */
public class TicketDataSource extends AbstractReportDataSource {

	public TicketDataSource(Ticket ticket) {
		super(createRows(ticket));
	}

	/**
	 * Every caller passes false; the flag changes nothing.
	 */
	public TicketDataSource(Ticket ticket, boolean flag) {
		this(ticket);
	}

	private static List<ITicketItem> createRows(Ticket ticket) {
		List<ITicketItem> rows = new ArrayList<>();
		// A ticket with no item list gives no rows rather than an error.
		if (ticket.getTicketItems() != null) {
			for (TicketItem item : ticket.getTicketItems()) {
				// Each item is followed directly by its own modifiers, so a modifier row always
				// prints under its item.
				rows.add(item);
				if (item.getTicketItemModifiers() != null)
					rows.addAll(item.getTicketItemModifiers());
			}
		}
		return rows;
	}

	/**
	 * Modifiers print red (on a two-colour printer), items black.
	 */
	public String getColorCode(Store store, ITicketItem item) {
		// The store is not read; only whether the row is a modifier picks the colour.
		return item instanceof TicketItemModifier ? "#ff0000" : null; //$NON-NLS-1$
	}
}
