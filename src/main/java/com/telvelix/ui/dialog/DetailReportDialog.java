/*
 * Shows a filled report in a report viewer below a title panel, in a modal dialog scaled from 800
 * by 670. updateView must be called to add the viewer, and each call replaces the previous viewer
 * with a new one.
 */
package com.telvelix.ui.dialog;

import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.TitlePanel;
import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;

import java.awt.BorderLayout;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/**
 * Shows a filled report in the report viewer.
 */
public class DetailReportDialog extends POSDialog {
	private final TitlePanel titlePanel = new TitlePanel();
	private final JasperPrint jasperPrint;
	private JRViewer viewer;

	public DetailReportDialog(JasperPrint jasperPrint) {
		super(POSUtil.getFocusedWindow());
		setModal(true);
		this.jasperPrint = jasperPrint;
		add(titlePanel, BorderLayout.NORTH);
		setSize(PosUIManager.getSize(800, 670));
	}

	@Override
	public void setTitle(String title) {
		titlePanel.setTitle(title);
		// The window title stays the application name, while the given title goes to the title
		// panel.
		super.setTitle(VersionInfo.getAppName());
	}

	public void updateView() {
		if (viewer != null)
			remove(viewer);
		viewer = new JRViewer(jasperPrint);
		add(viewer);
		revalidate();
	}
}
