package com.telvelix.ui.ticket;

import java.awt.Color;

/**
 * Holds only a colour constant; this class renders nothing itself.
 */
public class TicketViewerTableCellRenderer {
	/**
	 * The background of a saved line not yet sent to the kitchen.
	 */
	public static final Color SAVED_ITEM_COLOR = new Color(0xDCEBF7);
}
