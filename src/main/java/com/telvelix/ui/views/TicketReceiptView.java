/*
 * Shows a receipt the way it prints. One constructor has ReceiptPrintService render a ticket's
 * receipt into the report panel, inside a scroll pane of fixed preferred size. The other keeps a
 * JasperPrint and draws every page as an image through setZoom. setZoom reads the stored print, so
 * it needs the JasperPrint constructor.
 */
package com.telvelix.ui.views;

import com.telvelix.model.Ticket;
import com.telvelix.report.ReceiptPrintService;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.PosUIManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * A ticket's receipt, or a filled report, as it prints, page under page.
 */
public class TicketReceiptView extends JPanel {
	private final JPanel reportPanel = new JPanel(new BorderLayout());
	private JasperPrint jasperPrint;

	public TicketReceiptView(Ticket ticket) {
		super(new BorderLayout());
		ReceiptPrintService.renderTicketReceipt(ticket, reportPanel);
		PosScrollPane scrollPane = new PosScrollPane(reportPanel);
		scrollPane.setPreferredSize(PosUIManager.getSize(340, 560));
		add(scrollPane);
	}

	public TicketReceiptView(JasperPrint jasperPrint) throws JRException {
		super(new BorderLayout());
		this.jasperPrint = jasperPrint;
		setZoom(1f);
		add(new PosScrollPane(reportPanel));
	}

	/**
	 * Draws the report's pages again at the zoom.
	 */
	public void setZoom(float zoom) throws JRException {
		// Puts the pages in a single column with a 5-pixel gap between them. Each page is rendered
		// to an image at the given zoom, so 2f draws it at twice its size.
		JPanel pages = new JPanel(new GridLayout(0, 1, 0, 5));
		for (int i = 0; i < jasperPrint.getPages().size(); i++)
			pages.add(new JLabel(new ImageIcon(JasperPrintManager.printPageToImage(jasperPrint, i, zoom))));
		// The old pages are removed first, so a new zoom replaces them rather than adding to them.
		// NORTH keeps the pages at the top at their preferred height, and revalidate lays the
		// panel out again.
		reportPanel.removeAll();
		reportPanel.add(pages, BorderLayout.NORTH);
		reportPanel.revalidate();
	}

	public JPanel getReportPanel() {
		return reportPanel;
	}
}
