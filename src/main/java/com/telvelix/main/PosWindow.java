/*
 * Builds the main POS frame as a grid of buttons, each running one job when clicked: opening the
 * back office, license selection, an update check, a new ticket, open tickets, the ticket list or
 * the server summary. The new ticket job swaps the grid for the order view through
 * setCurrentTicket, and passing null to setCurrentTicket swaps the grid back in.
 */
package com.telvelix.main;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.actions.LicenseSelectionAction;
import com.telvelix.bo.ui.BackOfficeWindow;
import com.telvelix.main.update.UpdateManager;
import com.telvelix.model.Ticket;
import com.telvelix.model.dao.StoreSessionDAO;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.dialog.ServerOpenTicketListDialog;
import com.telvelix.ui.dialog.ServerSummaryReportDialog;
import com.telvelix.ui.order.TicketListDialog;
import com.telvelix.ui.views.order.OrderController;
import com.telvelix.ui.views.order.OrderView;
import com.telvelix.versioning.VersionInfo;

import net.miginfocom.swing.MigLayout;

/**
 * The POS screen: one button for each job of the POS side.
 */
public class PosWindow extends JFrame {
	/**
	 * Four buttons per row with 10 px gaps; the sg size group gives every column the same width.
	 */
	private final JPanel buttonPanel = new JPanel(new MigLayout("wrap 4, gap 10", "[sg, fill]", "[fill]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public PosWindow() {
		super(VersionInfo.getAppName());
		// Closing this frame ends the whole program.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		getContentPane().add(buttonPanel, BorderLayout.CENTER);
		addButton(Messages.getString("PosWindow.0"), () -> BackOfficeWindow.getInstance().setVisible(true)); //$NON-NLS-1$
		addButton(Messages.getString("PosWindow.Licence"), () -> new LicenseSelectionAction(this, Application.getInstance().getProductName(), Application.getInstance().getProductVersion()).execute()); //$NON-NLS-1$
		addButton(Messages.getString("PosWindow.Update"), () -> { UpdateManager updateManager = new UpdateManager(); updateManager.setParentWindow(this); updateManager.checkForUpdate(); }); //$NON-NLS-1$
		addButton(Messages.getString("PosWindow.NewTicket"), () -> setCurrentTicket(OrderController.createNewTicket())); //$NON-NLS-1$
		// The third argument is true only for a user who is not an administrator.
		addButton(Messages.getString("PosWindow.OpenTickets"), () -> { ServerOpenTicketListDialog dialog = new ServerOpenTicketListDialog(Application.getCurrentUser(), Application.getCurrentUser(), !Application.getCurrentUser().isAdministrator()); dialog.setTitle(POSConstants.OPEN_TICKETS); dialog.setSize(PosUIManager.getSize(900, 600)); dialog.open(); }); //$NON-NLS-1$
		addButton(Messages.getString("PosWindow.TicketList"), () -> new TicketListDialog().open()); //$NON-NLS-1$
		// Any exception from finding the open session or building the report is shown in an error
		// dialog instead of leaving the click handler.
		addButton(Messages.getString("PosWindow.ServerSummary"), () -> { try { ServerSummaryReportDialog dialog = new ServerSummaryReportDialog(Application.getCurrentUser(), StoreSessionDAO.getInstance().findOpenSession()); dialog.createServerSummaryReport(); dialog.setTitle(Messages.getString("ServerSummaryReportDialog.Title")); dialog.open(); } catch (Exception e) { POSMessageDialog.showError(this, e.getMessage(), e); } }); //$NON-NLS-1$ //$NON-NLS-2$
		setSize(1024, 700);
		// Null centres the frame on the screen.
		setLocationRelativeTo(null);
	}

	/**
	 * Shows the order screen on the ticket in place of the buttons; null shows the buttons again.
	 */
	public void setCurrentTicket(Ticket ticket) {
		// The order view gets the ticket before it is put on screen.
		OrderView.getInstance().setCurrentTicket(ticket);
		getContentPane().removeAll();
		getContentPane().add(ticket == null ? buttonPanel : OrderView.getInstance(), BorderLayout.CENTER);
		// Revalidate lays out the swapped content and repaint draws it; without them the old panel
		// can stay visible.
		revalidate();
		repaint();
	}

	private void addButton(String text, Runnable job) {
		PosButton button = new PosButton(text);
		button.addActionListener(e -> job.run());
		// Each button has a fixed 80 px height.
		buttonPanel.add(button, "h 80!"); //$NON-NLS-1$
	}
}
