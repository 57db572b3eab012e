package com.telvelix.ui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The cell renderer of the program's tables.
 */
public class PosTableRenderer extends DefaultTableCellRenderer {
}
