package com.telvelix.bo.ui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The back-office explorers' cell renderer: a value shows its text, an empty cell none.
 */
public class CustomCellRenderer extends DefaultTableCellRenderer {
}
