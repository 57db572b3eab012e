/*
 * Panel that shows a BusinessHourExplorer and a MenuShiftExplorer as two tabs, with titles from
 * message keys, filling the center of its border layout.
 */
package com.telvelix.bo.ui.explorer;

import com.telvelix.Messages;
import com.telvelix.swing.TransparentPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class ShiftExplorer extends TransparentPanel {
	
	public ShiftExplorer() {
		initLayout();
	}
	
	private void initLayout() {
		setLayout(new BorderLayout());
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(Messages.getString("ShiftExplorer.0"), new BusinessHourExplorer()); //$NON-NLS-1$
		tabbedPane.addTab(Messages.getString("ShiftExplorer.1"), new MenuShiftExplorer());		 //$NON-NLS-1$
		
		add(tabbedPane);
	}
}
