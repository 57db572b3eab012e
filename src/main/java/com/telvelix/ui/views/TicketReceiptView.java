package com.telvelix.ui.views;

import com.telvelix.model.Ticket;
import com.telvelix.report.ReceiptPrintService;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.PosUIManager;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A ticket's receipt as it prints, page under page.
 */
public class TicketReceiptView extends JPanel {
	private final JPanel reportPanel = new JPanel(new BorderLayout());

	public TicketReceiptView(Ticket ticket) {
		super(new BorderLayout());
		ReceiptPrintService.renderTicketReceipt(ticket, reportPanel);
		PosScrollPane scrollPane = new PosScrollPane(reportPanel);
		scrollPane.setPreferredSize(PosUIManager.getSize(340, 560));
		add(scrollPane);
	}

	public JPanel getReportPanel() {
		return reportPanel;
	}
}
