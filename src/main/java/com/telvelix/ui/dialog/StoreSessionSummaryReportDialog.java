/*
 * A modal dialog that shows a store session's summary as a zoomed receipt view and lets the user
 * print it, open a detailed transaction report, or close. refreshReport must run first: it asks
 * StoreSessionSummaryReportService for a cash drawer and builds the printable report from it,
 * keeping both in fields. The details button then fills a Jasper report from the session's
 * transactions using that cash drawer, and the print button sends the stored printable report.
 * Until refreshReport has run, the cash drawer field is null and generateReport fills nothing.
 */
package com.telvelix.ui.dialog;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.PrinterIsNotConfiguredException;
import com.telvelix.main.Application;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.Store;
import com.telvelix.model.StoreSession;
import com.telvelix.model.dao.PosTransactionDAO;
import com.telvelix.model.util.DateUtil;
import com.telvelix.print.PosPrintService;
import com.telvelix.report.CashDrawerTransactionReportModel;
import com.telvelix.report.ReportUtil;
import com.telvelix.services.report.StoreSessionSummaryReportService;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.views.TicketReceiptView;
import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class StoreSessionSummaryReportDialog extends POSDialog {
	private TitlePanel titlePanel;
	private CashDrawer cashDrawer;
	private PosButton detailsButton;
	private JPanel buttonPanel;
	private PosButton closeButton;
	private PosButton printButton;
	private StoreSession storeSession;
	private JPanel contentPanel;
	/**
	 * Filled by generateReport for the details dialog; it keeps its last value when generateReport
	 * returns early.
	 */
	private JasperPrint filledReport;
	/**
	 * Set by refreshReport and sent to the printer by printReport.
	 */
	private JasperPrint printableReport;

	public StoreSessionSummaryReportDialog(StoreSession storeSession) {
		super(POSUtil.getFocusedWindow());
		setModal(true);
		this.storeSession = storeSession;
		initComponents();

		setSize(PosUIManager.getSize(800, 670));
	}

	/**
	 * Builds the title, report and button panels of the dialog
	 */
	private void initComponents() {
		setLayout(new BorderLayout(5, 5));

		titlePanel = new TitlePanel();
		add(titlePanel, BorderLayout.NORTH);

		contentPanel = new JPanel(new BorderLayout());
		add(new PosScrollPane(contentPanel));

		// wrap 4 gives rows of four cells, and hidemode 3 lets hidden buttons take no space.
		buttonPanel = new JPanel(new MigLayout("fill,hidemode 3,ins 5 5 5 5,wrap 4", "[grow]", ""));

		printButton = new PosButton(Messages.getString("DrawerPullReportDialog.8")); //$NON-NLS-1$
		// Labeled with the save text, but its listener only disposes the dialog.
		closeButton = new PosButton(POSConstants.SAVE_BUTTON_TEXT);

		// The separator spans the whole row and wraps, so the buttons begin on the next row.
		buttonPanel.add(new JSeparator(), "grow,span,wrap");
		detailsButton = new PosButton(POSConstants.DETAILS);

		buttonPanel.add(printButton, "grow");
		buttonPanel.add(detailsButton, "grow");
		buttonPanel.add(closeButton, "grow");

		add(buttonPanel, BorderLayout.SOUTH);

		detailsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDetailReport();
			}
		});

		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});

		printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				printReport();
			}
		});
	}

	private void showDetailReport() {
		try {
			// Must fill filledReport before the details dialog is built from it.
			generateReport();

			DetailReportDialog dialog = new DetailReportDialog(filledReport);
			dialog.setTitle(Messages.getString("StoreSessionSummaryReportDialog.4"));
			dialog.updateView();
			dialog.open();

		} catch (Exception e) {
			// Any failure, including a JRException from filling, is shown to the user rather than
			// thrown out of the listener.
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	private void generateReport() throws JRException {
		List transactions = new ArrayList();

		// cashDrawer is assigned only in refreshReport, so no report is filled before a refresh.
		if (cashDrawer == null) {
			return;
		}

		transactions.addAll(PosTransactionDAO.getInstance().findTransactionsForSession(storeSession.getId()));

		CashDrawerTransactionReportModel reportModel = new CashDrawerTransactionReportModel();

		reportModel.setItems(transactions);

		HashMap parametersMap = new HashMap();

		Store store = Application.getInstance().getStore();
		parametersMap.put("headerLine1", store.getName()); //$NON-NLS-1$
		parametersMap.put("headerLine2", store.getAddressLine1()); //$NON-NLS-1$
		parametersMap.put("receiptType", Messages.getString("StoreSessionSummaryReportDialog.4")); //$NON-NLS-1$
		
		Date closeTime = storeSession != null ? storeSession.getCloseTime() : new Date();

		// Builds an HTML range from the drawer's start time to the session close time, such as
		// "<b>From</b> start <b>To</b> close".
		parametersMap.put("startDate", "<b>" + Messages.getString("FROM") + "</b> " + DateUtil.formatFullDateAndTimeAsString(cashDrawer.getStartTime()) + " <b>" + Messages.getString("TO") + "</b> "  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ DateUtil.formatFullDateAndTimeAsString(closeTime != null ? closeTime : new Date()));
		// The status message is set only when there are no transactions; otherwise it is null.
		parametersMap.put("status", transactions == null || transactions.isEmpty() ? Messages.getString("NoTransactionFound") : null); //$NON-NLS-1$ //$NON-NLS-2$

		// The report model is handed to the "server_details_report" template as a table model data
		// source.
		filledReport = JasperFillManager.fillReport(ReportUtil.getReport("server_details_report"), parametersMap, new JRTableModelDataSource(reportModel)); //$NON-NLS-1$
	}

	private void closeDialog() {
		dispose();

	}

	@Override
	public void setTitle(String title) {
		// The given title goes to the title panel, while the window frame always shows the
		// application name.
		titlePanel.setTitle(title);
		super.setTitle(VersionInfo.getAppName());
	}

	private void printReport() {
		try {
			PosPrintService.printReportByJasperPrint(printableReport);
		} catch (PrinterIsNotConfiguredException x) {
			// A missing printer configuration is reported by message alone; other errors also pass
			// the exception.
			POSMessageDialog.showError(this, Messages.getString("DrawerPullReportDialog.122") + x.getMessage()); //$NON-NLS-1$
		} catch (Exception x) {
			POSMessageDialog.showError(this, Messages.getString("DrawerPullReportDialog.122") + x.getMessage(), x); //$NON-NLS-1$
		}
	}

	/**
	 * Rebuilds the store session summary and shows it in the report panel.
	 * 
	 * @throws Exception
	 * 
	 */
	public void refreshReport() throws Exception {

		// Clears the earlier view so repeated refreshes do not stack report panels.
		contentPanel.removeAll();

		StoreSessionSummaryReportService service = new StoreSessionSummaryReportService(storeSession);

		// The returned cash drawer holds the summary and is also reused later by generateReport.
		cashDrawer = service.populateStoreSessionSummaryReport();

		printableReport = PosPrintService.populateStoreSessionSummaryReportParameters(cashDrawer);

		TicketReceiptView view = new TicketReceiptView(printableReport);
		view.setZoom(1.25f);
		contentPanel.add(view.getReportPanel());

		// Children of a possibly visible panel were changed, so layout and painting must be
		// redone.
		contentPanel.revalidate();
		contentPanel.repaint();
	}
}
