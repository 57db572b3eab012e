/*
 * Shows a modal summary report for one server within a store session: a JasperPrint from
 * ServerSummaryReportService rendered as a zoomed receipt view. The buttons print that report,
 * build and open a detail report of the server's transactions, or close the dialog. Managers and
 * administrators get a user picker. Choosing a user replaces the server field and rebuilds the
 * summary, so later detail and print actions follow the new user.
 */
package com.telvelix.ui.dialog;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.PosLog;
import com.telvelix.config.AppProperties;
import com.telvelix.main.Application;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.Store;
import com.telvelix.model.StoreSession;
import com.telvelix.model.User;
import com.telvelix.model.dao.PosTransactionDAO;
import com.telvelix.model.dao.UserDAO;
import com.telvelix.model.util.DateUtil;
import com.telvelix.print.PosPrintService;
import com.telvelix.report.CashDrawerTransactionReportModel;
import com.telvelix.report.ReportUtil;
import com.telvelix.services.report.ServerSummaryReportService;
import com.telvelix.swing.ListComboBoxModel;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.views.TicketReceiptView;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class ServerSummaryReportDialog extends POSDialog {
	private TitlePanel titlePanel;
	private User server;
	/**
	 * A CashDrawer filled by ServerSummaryReportService; it is the input to PosPrintService when
	 * the printable summary is built.
	 */
	private CashDrawer summaryReport;
	private StoreSession session;
	private PosButton detailsButton;
	private JPanel buttonPanel;
	private PosButton saveButton;
	private PosButton printButton;

	private JComboBox userComboBox;
	private JPanel userPanel;
	private JPanel reportContainer;

	/**
	 * Rebuilt on each showDetails call.
	 */
	private JasperPrint detailReport;
	/**
	 * Replaced on each createServerSummaryReport call and used by printReport.
	 */
	private JasperPrint summaryPrint;

	/**
	 * The report is not built here. createServerSummaryReport (or refreshServerSummaryReport) must
	 * run before printing, because printReport uses the summaryPrint it sets.
	 */
	public ServerSummaryReportDialog(User server, StoreSession session) {
		super(POSUtil.getFocusedWindow());
		setModal(true);
		this.server = server;
		this.session = session;
		initComponents();
		setSize(PosUIManager.getSize(800, 670));
	}

	private void initComponents() {
		setLayout(new BorderLayout(5, 5));

		titlePanel = new TitlePanel();
		reportContainer = new JPanel(new BorderLayout());

		// With wrap 4, the separator spans the first row and the three buttons share the next row.
		buttonPanel = new JPanel(new MigLayout("fill,hidemode 3,ins 5 5 5 5,wrap 4", "[grow]", ""));
		printButton = new PosButton(Messages.getString("DrawerPullReportDialog.8")); //$NON-NLS-1$
		saveButton = new PosButton(POSConstants.SAVE_BUTTON_TEXT);
		buttonPanel.add(new JSeparator(), "grow,span,wrap");

		detailsButton = new PosButton(POSConstants.DETAILS);
		buttonPanel.add(printButton, "grow");
		buttonPanel.add(detailsButton, "grow");
		buttonPanel.add(saveButton, "grow");

		userPanel = new JPanel(new MigLayout("fill,hidemode 3,center,ins 5 5 5 5,wrap 5", "[grow]", ""));
		// Hidden by default; it becomes visible only for an administrator or manager.
		userPanel.setVisible(false);

		List<User> users = UserDAO.getInstance().findAll();
		JLabel lblUser = new JLabel(POSConstants.SELECT_USER + " :"); //$NON-NLS-1$
		userComboBox = new JComboBox(new ListComboBoxModel(users));
		// The listener is added after the initial selection is set, so setting it does not trigger
		// a report rebuild.
		userComboBox.setSelectedItem(server);
		userComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Updating the field also makes showDetails use the newly chosen user.
					ServerSummaryReportDialog.this.server = (User) userComboBox.getSelectedItem();
					refreshServerSummaryReport();
				} catch (Exception e1) {
					POSMessageDialog.showError(POSUtil.getFocusedWindow(), e1.getMessage(), e1);
				}
			}
		});

		// Checks the user passed to the constructor, before any selection in the picker.
		if (server.isAdministrator() || server.isManager())
			userPanel.setVisible(true);

		userPanel.add(lblUser, "right");
		userPanel.add(userComboBox, "w 170!");

		JPanel reportPanel = new JPanel(new MigLayout("fill, hidemode 3, ins 0 0 0 0"));
		reportPanel.add(userPanel, "grow,wrap");
		reportPanel.add(new PosScrollPane(reportContainer), "grow");

		add(titlePanel, BorderLayout.NORTH);
		add(reportPanel);
		add(buttonPanel, BorderLayout.SOUTH);

		detailsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDetails();
			}
		});
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only disposes the dialog; nothing is written here.
				close();
			}
		});
		printButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				printReport();
			}
		});
	}

	/**
	 * Fills the detail report before opening it. Fill or display errors are shown to the user
	 * instead of propagating.
	 */
	private void showDetails() {
		try {
			fillDetailReport();

			DetailReportDialog dialog = new DetailReportDialog(detailReport);
			dialog.setTitle(Messages.getString("ServerSummaryReportDialog.13")); //$NON-NLS-1$
			dialog.updateView();
			dialog.open();
		} catch (Exception e) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	/**
	 * Loads the server's transactions for this session by id and fills the "server_details_report"
	 * template. The store name, first address line, server name and date range are passed as
	 * parameters.
	 */
	private void fillDetailReport() throws JRException {
		List<PosTransaction> transactions = new ArrayList<PosTransaction>();
		transactions.addAll(PosTransactionDAO.getInstance().findTransactionsForServer(session.getId(), server.getId()));

		CashDrawerTransactionReportModel transactionReport = new CashDrawerTransactionReportModel();
		transactionReport.setItems(transactions);

		HashMap<String, Object> reportParam = new HashMap<String, Object>();

		Store store = Application.getInstance().getStore();
		reportParam.put("headerLine1", store.getName()); //$NON-NLS-1$
		reportParam.put("headerLine2", store.getAddressLine1()); //$NON-NLS-1$
		reportParam.put("receiptType", Messages.getString("ServerSummaryReportDialog.13")); //$NON-NLS-1$ //$NON-NLS-2$

		if (server != null) {
			reportParam.put("serverName", Messages.getString("ServerSummaryReportDialog.16") + server.getFullName()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// An open session has no close time, so the current time is used. For example, a
		// still-open session gives "FROM <open time> TO <now>".
		Date closeTime = session != null ? session.getCloseTime() : new Date();
		reportParam.put(
				"startDate", "<b>" + Messages.getString("FROM") + "</b> " + DateUtil.formatFullDateAndTimeAsString(session.getOpenTime()) + " <b>" + Messages.getString("TO") + "</b> " + DateUtil.formatFullDateAndTimeAsString(closeTime != null ? closeTime : new Date())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// The status parameter is null when there are transactions and holds the
		// NoTransactionFound message otherwise.
		String status = transactions != null && !transactions.isEmpty() ? null : Messages.getString("NoTransactionFound"); //$NON-NLS-1$
		reportParam.put("status", status);

		detailReport = JasperFillManager.fillReport(ReportUtil.getReport("server_details_report"), reportParam, new JRTableModelDataSource(transactionReport)); //$NON-NLS-1$
	}

	private void close() {
		dispose();
	}

	/**
	 * Prints the last built summaryPrint. Failures are shown with their message and logged.
	 */
	private void printReport() {
		try {
			PosPrintService.printReportByJasperPrint(summaryPrint);
		} catch (Exception err) {
			POSMessageDialog.showError(this, Messages.getString("DrawerPullReportDialog.122") + err.getMessage()); //$NON-NLS-1$
			PosLog.error(getClass(), err);
		}
	}

	public void refreshServerSummaryReport() throws Exception {
		createServerSummaryReport();
	}

	@Override
	public void setTitle(String title) {
		titlePanel.setTitle(title);
		super.setTitle(AppProperties.getAppName());
	}

	/**
	 * Clears the container first so only one report view is ever shown. If the service or
	 * parameter step throws, the container stays empty. revalidate and repaint are needed because
	 * children are swapped while the dialog may already be visible.
	 */
	public void createServerSummaryReport() throws Exception {
		reportContainer.removeAll();
		summaryReport = new ServerSummaryReportService(server, session).populateServerSummaryReport();
		summaryPrint = PosPrintService.populateServerSummaryReportParameters(summaryReport);

		TicketReceiptView ticketReceiptView = new TicketReceiptView(summaryPrint);
		ticketReceiptView.setZoom(1.25f);
		reportContainer.add(ticketReceiptView.getReportPanel());
		reportContainer.revalidate();
		reportContainer.repaint();
	}
}
