/*
 * Lets the user pick one seat from the tables of a ticket and tie a customer to it, returning the
 * choice through getSeat and the canceled flag. Construction runs loadSeats, which fills the seat
 * and ticket-seat maps, then buildLayout, then shows the first table, so the ticket must have at
 * least one table. With a plain ticket, a seat click stores the member and closes the dialog at
 * once. With an existing TicketItemSeat, a deep copy is edited so clicks move it between seats,
 * and only confirm or shared copy it back onto the caller's seat. The dialog, its seat buttons and
 * the member panel all share selectedSeat, seatButtons, ticketSeats and copiedSeat.
 */
package com.telvelix.ui.floorplan;

import com.telvelix.IconFactory;
import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.SystemProperties;
import com.telvelix.config.TerminalConfig;
import com.telvelix.customer.CustomerSelectorDialog;
import com.telvelix.customer.CustomerSelectorFactory;
import com.telvelix.extension.ExtensionManager;
import com.telvelix.extension.FloorLayoutPlugin;
import com.telvelix.model.Customer;
import com.telvelix.model.ShopSeat;
import com.telvelix.model.ShopTable;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemSeat;
import com.telvelix.swing.POSToggleButton;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.WrapLayout;
import com.telvelix.ui.TitlePanel;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.CopyUtil;
import com.telvelix.util.POSUtil;
import com.pelbeno.licensemanager.LicenseMode;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Handles the bottom-bar buttons itself, while seat and table buttons are inner classes with their
 * own listeners so they can read and change the dialog's fields.
 */
public class SeatSelectionDialog extends POSDialog implements ActionListener {

	private TitlePanel titlePanel;
	/**
	 * The seat the dialog returns; null means no seat, which is also the result of the shared
	 * button.
	 */
	private ShopSeat selectedSeat;
	private JLayeredPane tablePane = new JLayeredPane();
	private SeatMemberInfoView memberInfoView;
	private List<ShopTable> tables;
	/**
	 * Keyed by table id, so a table button can be found from ShopSeat.getTableId or from a table's
	 * id.
	 */
	private Map<Integer, TableButton> tableButtons = new HashMap<Integer, TableButton>();
	/**
	 * Keyed by ShopSeat. showTable puts a new button for each seat it draws, so the entries for
	 * the visible table are the on-screen buttons while other tables keep the buttons built by
	 * loadSeats.
	 */
	private Map<ShopSeat, SeatButton> seatButtons = new HashMap<ShopSeat, SeatButton>();
	/**
	 * Maps each shop seat to the ticket item seat that uses it, as found by loadSeats; when
	 * several items share a shop seat the last one wins. Seats in this map are painted red.
	 */
	private Map<ShopSeat, TicketItemSeat> ticketSeats = new HashMap<>();
	private PosButton confirmButton;
	private PosButton sharedButton;
	/**
	 * Deep copy of the seat being edited; when non-null, seat clicks move this copy instead of
	 * closing the dialog.
	 */
	private TicketItemSeat copiedSeat;
	private Ticket ticket;
	/**
	 * The caller's seat object, which receives the copy's properties in applyAndClose.
	 */
	private TicketItemSeat originalSeat;
	/**
	 * When true, the member panel does not fall back to the ticket's customer.
	 */
	private boolean editing;
	private boolean customerEnabled = SystemProperties.isSeatCustomerEnable();

	/**
	 * Opens in single selection mode: copiedSeat stays null, so the first seat clicked closes the
	 * dialog. loadSeats must run before buildLayout because buildContent reads tables.
	 */
	public SeatSelectionDialog(Ticket ticket) {
		this.ticket = ticket;
		this.editing = false;
		loadSeats();
		buildLayout();
		showTable(tables.get(0));
		TableButton tableButton = tableButtons.get(tables.get(0).getId());
		if (tableButton != null)
			tableButton.setSelected(true);

	}

	/**
	 * Opens in edit mode with the confirm button shown. If the deep copy fails, the error is
	 * logged and copiedSeat stays null, so clicks behave as in single selection mode.
	 */
	public SeatSelectionDialog(Ticket ticket, TicketItemSeat seat) {
		this.ticket = ticket;
		this.editing = true;
		loadSeats();
		buildLayout();
		confirmButton.setVisible(true);
		showTable(tables.get(0));
		TableButton tableButton = tableButtons.get(tables.get(0).getId());
		if (tableButton != null)
			tableButton.setSelected(true);
		try {
			this.originalSeat = seat;
			copiedSeat = (TicketItemSeat) CopyUtil.deepCopy(seat);
		} catch (Exception e) {
			PosLog.error(getClass(), e);
		}

		if (seat != null) {

			// The button's seat is the instance from the ticket's tables, so the edited seat's
			// member is written onto that instance.
			SeatButton seatButton = seatButtons.get(seat.getShopSeat());
			if (seatButton != null) {
				selectedSeat = seatButton.getSeat();
				selectedSeat.setMember(seat.getMember());
				tableButton = tableButtons.get(selectedSeat.getTableId());
				if (tableButton != null) {
					tableButton.setSelected(true);
					if (selectedSeat.getTableId() != null) {
						// Showing the table again now that selectedSeat is set paints that seat
						// green; the first showTable above ran before any seat was selected.
						showTable(selectedSeat.getShopTable());
					}
				}
				memberInfoView.rendererMemberInfo(selectedSeat);
			}
		}
		else {
			// A null seat is shown as the shared choice by marking the shared button red.
			sharedButton.setSelected(true);
			sharedButton.setBackground(Color.red);
			tableButton = tableButtons.get(this.tables.get(0).getId());
			if (tableButton != null) {
				tableButton.setSelected(true);
			}
			showTable(tables.get(0));
			// selectedSeat is still null here, so the member panel keeps its current member and,
			// being in edit mode, shows no ticket customer.
			memberInfoView.rendererMemberInfo(selectedSeat);
		}
	}

	/**
	 * Every shop seat first loses its member so that only members held by ticket items marked as
	 * seats show up; then each such item's member is copied back onto its shop seat and recorded
	 * in ticketSeats.
	 */
	private void loadSeats() {
		this.tables = ticket.getTables();
		List<TicketItem> ticketItems = ticket.getTicketItems();
		for (ShopTable table : tables) {
			Set<ShopSeat> seats = table.getSeats();
			if (seats != null) {
				for (ShopSeat seat : seats) {
					seat.setMember(null);
					SeatButton seatButton = new SeatButton(seat);
					seatButtons.put(seat, seatButton);
				}
			}
		}
		if (ticketItems != null) {
			for (TicketItem item : ticketItems) {
				if (item.isTreatAsSeat()) {
					TicketItemSeat seat = item.getSeat();
					if (seat != null) {
						ticketSeats.put(seat.getShopSeat(), seat);
						SeatButton seatButton = seatButtons.get(seat.getShopSeat());
						if (seatButton != null) {
							seatButton.getSeat().setMember(seat.getMember());
						}
					}
				}
			}
		}
	}

	private void buildLayout() {
		this.setResizable(true);
		this.setLayout(new BorderLayout());
		titlePanel = new TitlePanel();
		this.add(titlePanel, BorderLayout.NORTH);

		JPanel buttonContainer = new JPanel(new BorderLayout());
		JPanel bottomButton = new JPanel();
		sharedButton = new PosButton(Messages.getString("SeatSelectionDialog.2"));
		sharedButton.setActionCommand("Shared");
		sharedButton.addActionListener(this);
		bottomButton.add(sharedButton);
		// No action command is set here; actionPerformed sends every command other than shared and
		// cancel to saveSeatChanges, so this button takes that path.
		confirmButton = new PosButton(Messages.getString("SeatSelectionDialog.1"));
		confirmButton.setFocusable(false);
		confirmButton.setVisible(false);
		confirmButton.addActionListener(this);
		bottomButton.add(confirmButton);

		PosButton cancelButton = new PosButton(Messages.getString("SeatSelectionDialog.5"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.setFocusable(false);
		cancelButton.addActionListener(this);
		bottomButton.add(cancelButton);

		buttonContainer.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
		buttonContainer.add(bottomButton);
		this.add(buttonContainer, BorderLayout.SOUTH);
		buildContent();
	}

	private void buildContent() {
		// Fixed size the floor is laid out in: ShopTableButton centres itself on it and the
		// fallback seat panel is sized to it.
		tablePane.setPreferredSize(new Dimension(400, 390));

		JPanel floorContainer = new JPanel(new BorderLayout());
		floorContainer.add(tablePane);
		JPanel tablePanel = new JPanel(new MigLayout("hidemode 3,wrap 1", "sg,fill", ""));
		if (tables != null && tables.size() > 0) {
			// One group keeps a single table button selected.
			ButtonGroup tableButtonGroup = new ButtonGroup();
			for (ShopTable table : tables) {
				TableButton tableButton = new TableButton(table);
				tableButton.setPreferredSize(new Dimension(90, 70));
				tableButton.setForeground(new Color(76, 52, 47));
				tableButton.setBackground(new Color(147, 187, 70));
				tableButtonGroup.add(tableButton);
				tablePanel.add(tableButton);
				tableButtons.put(table.getId(), tableButton);
			}
		}
		// The table list is shown only when there is more than one table to switch between.
		if (tables != null && tables.size() > 1) {
			floorContainer.add(tablePanel, BorderLayout.WEST);
		}
		// The member panel is always built, since seat clicks and the constructors call it, but it
		// is added to the dialog only when seat customers are enabled.
		memberInfoView = new SeatMemberInfoView(ticket);
		memberInfoView.setPreferredSize(PosUIManager.getSize(300, 390));
		CompoundBorder memberInfoPadding = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 10, 10, 5),
				BorderFactory.createTitledBorder(Messages.getString("SeatSelectionDialog.7")));
		memberInfoView.setBorder(memberInfoPadding);
		CompoundBorder floorPadding = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 10, 10), BorderFactory.createTitledBorder(Messages.getString("SeatSelectionDialog.3")));

		PosScrollPane scrollPane = new PosScrollPane(floorContainer, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JScrollBar bar = scrollPane.getHorizontalScrollBar();
		bar.setPreferredSize(PosUIManager.getSize(40, 40));
		scrollPane.setAutoscrolls(true);
		scrollPane.setBorder(floorPadding);
		this.add(scrollPane, BorderLayout.CENTER);
		if (SystemProperties.isSeatCustomerEnable()) {
			this.add(memberInfoView, BorderLayout.WEST);
		}
	}

	private void showTable(ShopTable shopTable) {
		// Both branches start from an empty pane; a null table leaves it empty.
		tablePane.removeAll();

		if (shopTable == null) {
			return;
		}

		// With a licensed floor layout plugin the table shape is drawn in the middle with seats at
		// their stored positions; otherwise seats flow in a plain panel.
		boolean afterDrawn = isLayoutPluginLicensed();
		if (afterDrawn) {
			ShopTableButton tableButton = new ShopTableButton(tablePane, shopTable);
			tableButton.drawShape(shopTable.getStateTableType());
			tablePane.add(tableButton, new Float(0.5f));

			ButtonGroup seatButtonGroup = new ButtonGroup();
			Set<ShopSeat> seats = shopTable.getSeats();
			if (seats != null) {
				for (ShopSeat seat : seats) {
					SeatButton seatButton = new SeatButton(seat);
					tablePane.add(seatButton);
					seatButtonGroup.add(seatButton);
					// Replacing the map entry makes highlightSelectedSeat and later lookups reach
					// the button now on screen.
					seatButtons.put(seat, seatButton);
				}
				if (ticket.getTicketItems() != null) {
					// Seats used by ticket items are painted red first and the selected seat is
					// turned green afterwards, so the selection color wins.
					for (TicketItemSeat seat : ticketSeats.values()) {
						SeatButton seatButton = seatButtons.get(seat.getShopSeat());
						if (seatButton != null)
							seatButton.setBackground(Color.red);
					}
					highlightSelectedSeat();
				}
			}

			// Keeps the table shape behind the seat buttons that overlap it.
			tablePane.moveToBack(tableButton);
			tablePane.revalidate();
			tablePane.repaint();
		}
		else {
			// The seats flow in a panel that fills the layered pane, beside the table list.
			JPanel seatPanel = new JPanel(new WrapLayout());
			ButtonGroup seatButtonGroup = new ButtonGroup();
			Set<ShopSeat> seats = shopTable.getSeats();
			if (seats != null) {
				for (ShopSeat seat : seats) {
					SeatButton seatButton = new SeatButton(seat);
					seatPanel.add(seatButton);
					seatButtonGroup.add(seatButton);
					seatButtons.put(seat, seatButton);
				}
				if (ticket.getTicketItems() != null) {
					for (TicketItemSeat seat : ticketSeats.values()) {
						SeatButton seatButton = seatButtons.get(seat.getShopSeat());
						if (seatButton != null)
							seatButton.setBackground(Color.red);
					}
					highlightSelectedSeat();
				}
			}
			// JLayeredPane has no layout manager by default, so the panel needs explicit bounds to
			// be visible.
			seatPanel.setBounds(0, 0, tablePane.getPreferredSize().width, tablePane.getPreferredSize().height);
			tablePane.add(seatPanel);
			tablePane.revalidate();
			tablePane.repaint();
		}
	}

	/**
	 * Relies on seatButtons holding the button currently on screen for selectedSeat.
	 */
	private void highlightSelectedSeat() {
		if (selectedSeat != null) {
			SeatButton seatButton = seatButtons.get(selectedSeat);
			if (seatButton != null) {
				seatButton.setSelected(true);
				seatButton.setBackground(Color.green);
			}
		}
	}

	/**
	 * Writes each shop seat's member back onto the ticket item seat mapped to it, then pushes the
	 * selected seat's member onto every ticket item with that seat id.
	 */
	private void saveSeatChanges() {
		if (ticket.getTicketItems() != null) {
			for (ShopSeat seat : seatButtons.keySet()) {
				TicketItemSeat ticketItemSeat = ticketSeats.get(seat);
				if (ticketItemSeat != null) {
					ticketItemSeat.setMember(seat.getMember());
				}
			}
			if (selectedSeat != null)
				setCustomerForShopSeat(ticket, selectedSeat, selectedSeat.getMember());
		}

		// Interned strings make the reference comparison a content comparison. When the copy's
		// seat id differs from the seat finally selected, the copy loses its member.
		if (copiedSeat != null && copiedSeat.getSeatId().intern() != selectedSeat.getId().intern()) {
			copiedSeat.setMember(null);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Shared clears the selection and closes as not canceled; cancel closes without copying
		// anything back; every other command saves first.
		String command = e.getActionCommand();
		if ("Shared".equalsIgnoreCase(command))//$NON-NLS-1$
			selectedSeat = null;
		else if ("Cancel".equalsIgnoreCase(command)) {
			setCanceled(true);
			dispose();
			return;
		}
		else {
			saveSeatChanges();
		}
		applyAndClose();
	}

	private void applyAndClose() {
		// Copying onto the caller's seat happens only here, so cancel leaves originalSeat as it
		// was. A failed copy is logged and the dialog still closes as not canceled.
		if (originalSeat != null) {
			try {
				PropertyUtils.copyProperties(originalSeat, copiedSeat);
			} catch (Exception e) {
				PosLog.error(getClass(), e);
			}
		}
		setCanceled(false);
		dispose();
	}

	/**
	 * Sets both the title panel inside the dialog and the window title; titlePanel exists only
	 * after buildLayout.
	 */
	@Override
	public void setTitle(String title) {
		titlePanel.setTitle(title);
		super.setTitle(title);
	}

	/**
	 * Changes only the window title, leaving the title panel as it is.
	 */
	public void setDialogTitle(String title) {
		super.setTitle(title);
	}

	/**
	 * Toggle button for one shop seat, 70 by 70 at the seat's stored position; that position
	 * matters only in the layered pane, where components are placed by their bounds.
	 */
	class SeatButton extends POSToggleButton implements ActionListener {
		ShopSeat seat;
		int slotX;
		int slotY;

		public SeatButton(ShopSeat seat) {
			setBounds(seat.getPosX(), seat.getPosY(), 70, 70);
			setFont(new Font(getFont().getName(), getFont().getStyle(), TerminalConfig.getFloorButtonFontSize()));
			addActionListener(this);
			updateSeatInfo(seat);
		}

		/**
		 * The member's name appears on a second, smaller line only when seat customers are
		 * enabled.
		 */
		public void updateSeatInfo(ShopSeat seat) {
			this.seat = seat;
			Customer member = seat.getMember();
			String name = "";
			if (member != null)
				name = "<br><font size=\"2\">" + member.getName() + "</font>";

			if (customerEnabled)
				setText("<html><center>" + seat.getSeatNumber() + name + "</center></html>");
			else
				setText("<html><center>" + seat.getSeatNumber()  + "</center></html>");
		}

		public ShopSeat getSeat() {
			return seat;
		}

		/**
		 * Single selection mode (copiedSeat null) settles the seat's member and closes the dialog;
		 * move mode moves the edited copy to this seat unless the seat already has a member.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Customer member = null;
			SeatButton previousSeatButton = null;
			if (selectedSeat != null) {
				previousSeatButton = seatButtons.get(selectedSeat);
			}

			selectedSeat = seat;

			if (copiedSeat == null)// create single selection
			{
				// The seat's own member comes first; if it has none, the first member found on
				// ticket items for this seat is used.
				member = selectedSeat.getMember();
				if (member == null) {
					member = findSeatMember(selectedSeat);
				}
				Customer selectedMember = memberInfoView.getMember();
				// Example: the seat itself holds customer A and the panel shows customer B, so the
				// conflict is reported and the dialog stays open; if A came only from a ticket
				// item, the seat and its ticket items take B.
				if (member != null && selectedMember != null && !member.equals(selectedMember)) {
					if (selectedSeat.getMember() != null) {
						showMemberConflict(member, selectedMember);
						return;
					}
					selectedSeat.setMember(selectedMember);
					setCustomerForShopSeat(ticket, selectedSeat, selectedMember);
				}
				else if (selectedMember != null) {
					selectedSeat.setMember(selectedMember);
				}
				else if (selectedMember == null && StringUtils.isNotBlank(memberInfoView.getCustomerName())) {
					selectedSeat.setMember(ticket.getCustomer());
				}

				// The dialog closes as not canceled; the caller reads the seat through getSeat.
				setCanceled(false);
				dispose();
				return;
			}

			if (copiedSeat != null && selectedSeat != null) {
				if (member == null) {
					member = findSeatMember(selectedSeat);
				}
				// A seat that already has a member is not taken over: the previous button is
				// reselected and selectedSeat restored, with an error only when the two members
				// differ.
				if (previousSeatButton != null) {
					if (selectedSeat != null && selectedSeat.getMember() != null) {
						Customer existingMember = selectedSeat.getMember();
						Customer selectedMember = memberInfoView.getMember();
						if (existingMember.equals(selectedMember)) {
							setSelected(false);
							previousSeatButton.setSelected(true);
							selectedSeat = previousSeatButton.getSeat();
							return;
						}
						showMemberConflict(existingMember, selectedMember);
						setSelected(false);
						previousSeatButton.setSelected(true);
						selectedSeat = previousSeatButton.getSeat();
						return;
					}
					// The previous seat is emptied and the copy's member follows it to this seat,
					// with the copy now pointing at this shop seat.
					ShopSeat previousSelectedSeat = previousSeatButton.getSeat();
					previousSelectedSeat.setMember(null);
					if (copiedSeat != null) {
						member = copiedSeat.getMember();
						copiedSeat.setShopSeat(seat);
					}
					previousSeatButton.updateSeatInfo(previousSelectedSeat);
					previousSeatButton.setBackground(Color.WHITE);
				}
				// With no previous seat, member is the one found on the ticket items for this
				// seat, possibly null.
				selectedSeat.setMember(member);
				updateSeatInfo(selectedSeat);
				highlightSelectedSeat();
				memberInfoView.rendererMemberInfo(selectedSeat);
			}
			else {
				memberInfoView.rendererMemberInfo(seat);
			}
		}

		/**
		 * Does nothing without an existing member; the message names the seat and the existing
		 * member, plus the panel's member when there is one.
		 */
		private void showMemberConflict(Customer existingMember, Customer selectedMember) {
			if (existingMember == null)
				return;
			if (selectedMember == null) {
				String message = String.format(Messages.getString("SeatSelectionDialog.100"), selectedSeat.getSeatNumber(), existingMember.getName());
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), message);
				return;
			}
			String message = String.format(Messages.getString("SeatSelectionDialog.10"), selectedSeat.getSeatNumber(), existingMember.getName(), selectedMember.getName());
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message);
		}

	}

	/**
	 * Panel showing the id, name and photo of the selected seat's member, or of the ticket's
	 * customer outside edit mode, with buttons to pick a customer or clear the seat.
	 */
	class SeatMemberInfoView extends JPanel {
		private JLabel memberIdValue;
		private JLabel memberNameValue;
		private JLabel memberNameLabel;
		private JLabel photoLabel;
		private byte[] photoBytes;
		private JLabel memberIdLabel;
		private JPanel infoPanel;
		private JPanel photoPanel;
		private Ticket ticket;
		/**
		 * Customer chosen for the seat; getMember hands it to the seat buttons to compare with a
		 * seat's existing member.
		 */
		private Customer member;
		/**
		 * Seat last passed to rendererMemberInfo; a customer picked in the selector is written
		 * onto it.
		 */
		private ShopSeat seat;
		private PosButton selectMemberButton;
		private PosButton clearButton;

		public SeatMemberInfoView(Ticket ticket) {
			this.ticket = ticket;
			buildInfoPanel();
			updateView();
		}

		/**
		 * infoPanel must exist before buildSelectMemberPanel, which adds the photo panel into it.
		 */
		private void buildInfoPanel() {
			setLayout(new BorderLayout());
			infoPanel = new JPanel();
			infoPanel.setLayout(new MigLayout("fillx,hidemode 3"));

			memberIdValue = new JLabel();
			memberNameValue = new JLabel();

			memberNameLabel = new JLabel(Messages.getString("MemeberName")); //$NON-NLS-1$
			memberIdLabel = new JLabel(Messages.getString("MemberID"));//$NON-NLS-1$

			Font font = new Font(memberIdValue.getFont().getName(), Font.BOLD, memberIdValue.getFont().getSize());
			memberIdValue.setFont(font);
			memberNameValue.setFont(font);

			infoPanel.add(memberIdLabel, "grow");
			infoPanel.add(memberIdValue, "grow,h 25!,wrap"); //$NON-NLS-1$ //$NON-NLS-2$
			infoPanel.add(memberNameLabel, "grow");
			infoPanel.add(memberNameValue, "grow,w 200!"); //$NON-NLS-1$

			clearButton = new PosButton(Messages.getString("ClearSeatSelection"));
			clearButton.addActionListener(e -> {
				clearSelection();

			});

			this.add(clearButton, BorderLayout.SOUTH);

			buildSelectMemberPanel();

			this.add(infoPanel);
		}

		/**
		 * In single selection mode the selected seat and its button are reset. In move mode the
		 * member is removed from the copy, the selected seat and the copy's shop seat, and a copy
		 * with no member only gets an error. Every path ends by blanking the two labels, while the
		 * member field and photo keep their values.
		 */
		private void clearSelection() {
			if (copiedSeat == null && selectedSeat != null) {
				SeatButton selectedSeatButton = seatButtons.get(selectedSeat);
				selectedSeat.setMember(null);
				if (selectedSeatButton != null) {
					selectedSeatButton.updateSeatInfo(selectedSeat);
					selectedSeatButton.setBackground(Color.WHITE);
					selectedSeatButton.setSelected(false);
				}
				// The false flag changes nothing; the labels are blanked by the call below.
				memberInfoView.clearMemberText(false);
			}

			if (copiedSeat == null) {
				memberInfoView.clearMemberText(true);
				return;
			}
			if (copiedSeat.getMember() == null) {
				memberInfoView.clearMemberText(true);
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("NoNeedToClear"));
				return;
			}

			ShopSeat copiedShopSeat = copiedSeat.getShopSeat();
			SeatButton seatButton = seatButtons.get(copiedShopSeat);
			copiedSeat.setMember(null);
			selectedSeat.setMember(null);
			copiedShopSeat.setMember(null);
			if (seatButton != null) {
				seatButton.updateSeatInfo(copiedShopSeat);
				seatButton.setBackground(Color.WHITE);
				seatButton.setSelected(false);
			}
			memberInfoView.clearMemberText(true);
		}

		/**
		 * A null seat leaves the current member in place before the view is refreshed.
		 */
		public void rendererMemberInfo(ShopSeat seat) {
			this.seat = seat;
			if (seat != null) {
				this.member = seat.getMember();
			}
			updateView();
		}

		private void buildSelectMemberPanel() {
			this.photoPanel = new JPanel(new MigLayout());
			photoPanel.setBackground(Color.white);

			photoLabel = new JLabel("");
			photoLabel.setIconTextGap(0);
			photoLabel.setHorizontalAlignment(SwingConstants.CENTER);
			photoPanel.add(photoLabel, "wrap,center");

			selectMemberButton = new PosButton(Messages.getString("SelectMember"));
			selectMemberButton.setFocusable(false);
			selectMemberButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The selector is opened for the ticket's order type and told not to create a
					// ticket; if it is canceled, nothing changes.
					CustomerSelectorDialog dialog = CustomerSelectorFactory.createCustomerSelectorDialog(ticket.getOrderType());
					dialog.setCreateNewTicket(false);
					if (ticket != null) {
						dialog.setTicket(ticket);
					}
					dialog.openUndecoratedFullScreen();
					if (dialog.isCanceled())
						return;
					
					// The chosen customer goes to the panel and, when a seat is rendered, straight
					// onto that seat.
					member = dialog.getSelectedCustomer();
					if (seat != null)
						seat.setMember(member);
					updateView();
				}
			});

			photoPanel.add(selectMemberButton, "h 40!,center");

			infoPanel.add(photoPanel, "skip 1,newline");

			showDefaultPhoto();
		}

		/**
		 * Loads the customer's image at 150 by 150, falling back to the default picture when no
		 * icon comes back; a null customer changes nothing.
		 */
		private void showPhoto(Customer customer) {
			if (customer == null) {
				return;
			}

			ImageIcon imageIcon = IconFactory.getIconFromImageResource(customer.getImageId(), 150, 150);
			if (imageIcon != null) {
				photoLabel.setIcon(imageIcon);
				return;
			}
			showDefaultPhoto();

		}

		/**
		 * Reads the bundled default picture; an IOException is ignored and the label keeps its
		 * previous icon.
		 */
		private void showDefaultPhoto() {
			try {
				InputStream resourceAsStream = getClass().getResourceAsStream("/images/generic-profile-pic-v2.png");
				photoBytes = IOUtils.toByteArray(resourceAsStream);
				IOUtils.closeQuietly(resourceAsStream);
				photoLabel.setIcon(new ImageIcon(photoBytes));
			} catch (IOException e) {
			}
		}

		private void clearMemberText(boolean reset) {
			if (reset) {
				memberIdValue.setText(""); //$NON-NLS-1$
				memberNameValue.setText(""); //$NON-NLS-1$
			}
		}

		/**
		 * A member takes priority; otherwise, outside edit mode, the ticket's customer is shown.
		 * When neither applies the labels keep their earlier text.
		 */
		protected void updateView() {
			if (member != null) {
				memberIdValue.setText(member.getMemberId());
				memberNameValue.setText(member.getName());
				showPhoto(member);
			}
			else if (!editing) {
				Customer customer = ticket.getCustomer();
				if (customer != null) {
					memberIdValue.setText(customer.getMemberId());
					memberNameValue.setText(customer.getName());
					showPhoto(customer);
				}
			}
		}

		public Customer getMember() {
			return member;
		}

		/**
		 * Returns the label text, which lets a seat click detect that the ticket customer is on
		 * show even though member is null.
		 */
		public String getCustomerName() {
			return memberNameValue.getText();
		}

		public void setMember(Customer member) {
			this.member = member;
			updateView();
		}

		public void disableMemberSelection() {
			selectMemberButton.setEnabled(false);
		}

		public void enableMemberSelection() {
			selectMemberButton.setEnabled(true);
		}
	}

	/**
	 * Scans ticket items marked as seats for ones whose seat id equals the shop seat's id and
	 * returns the first non-null member among them, or null.
	 */
	private Customer findSeatMember(ShopSeat shopSeat) {
		for (TicketItem ticketItem : ticket.getTicketItems()) {
			if (ticketItem.isTreatAsSeat()) {
				TicketItemSeat ticketItemSeat = ticketItem.getSeat();
				if (ticketItemSeat != null && ticketItemSeat.getSeatId().equals(shopSeat.getId())) {
					Customer member = ticketItemSeat.getMember();
					if (member != null)
						return member;
				}
			}

		}
		return null;
	}

	/**
	 * Sets the customer, null included, on every ticket item seat with the shop seat's id; a null
	 * ticket does nothing.
	 */
	public static void setCustomerForShopSeat(Ticket ticket, ShopSeat shopSeat, Customer customer) {
		if (ticket == null)
			return;
		for (TicketItem ticketItem : ticket.getTicketItems()) {
			if (ticketItem.isTreatAsSeat()) {
				TicketItemSeat ticketItemSeat = ticketItem.getSeat();
				if (ticketItemSeat != null && ticketItemSeat.getSeatId().equals(shopSeat.getId())) {
					ticketItemSeat.setMember(customer);
				}
			}

		}
	}

	/**
	 * Table list toggle button; clicking it redraws the floor for its table.
	 */
	class TableButton extends POSToggleButton implements ActionListener {
		ShopTable table;
		int slotX;
		int slotY;

		public TableButton(ShopTable table) {
			this.table = table;
			setText(table.getTableNumber() + "");
			setBounds(table.getX(), table.getY(), table.getWidth(), table.getHeight());
			setFont(new Font(getFont().getName(), getFont().getStyle(), TerminalConfig.getFloorButtonFontSize()));
			addActionListener(this);
		}

		public ShopTable getTable() {
			return table;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			showTable(table);
		}
	}

	/**
	 * Null after the shared button or when no seat was chosen; whether the dialog was canceled
	 * comes from isCanceled.
	 */
	public ShopSeat getSeat() {
		return selectedSeat;
	}

	/**
	 * Label painted as a table outline in the middle of the floor pane, sized from the table or
	 * the terminal's floor button size.
	 */
	public class ShopTableButton extends JLabel {

		private JLayeredPane parentPane;
		private ShopTable table;
		private int shapeType;

		public ShopTableButton(JLayeredPane parentPane, ShopTable table) {
			this.parentPane = parentPane;
			this.table = table;
			setText(table.getId() + "");
			setBackground(Color.WHITE);

			Integer width = table.getWidth();
			Integer height = table.getHeight();
			// A null or zero size falls back to the terminal's floor button size.
			if (width == null || width == 0) {
				width = TerminalConfig.getFloorButtonWidth();
			}
			if (height == null || height == 0) {
				height = TerminalConfig.getFloorButtonHeight();
			}

			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
			// Centres on the pane's preferred size: with the 400 by 390 pane and a 120 by 80
			// table, x is 200 - 60 = 140 and y is 195 - 40 = 155.
			setBounds(((this.parentPane.getPreferredSize().width / 2) - width / 2), (this.parentPane.getPreferredSize().height / 2) - height / 2, width, height);
			setFont(new Font(getFont().getName(), getFont().getStyle(), TerminalConfig.getFloorButtonFontSize() + 10));
		}

		/**
		 * Stores the shape code used by both paint methods and repaints.
		 */
		public void drawShape(int stateTableType) {
			this.shapeType = stateTableType;
			repaint();
		}

		@Override
		public void paintAll(Graphics graphics) {
			Graphics2D g2 = (Graphics2D) graphics;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(getBackground());

			// Code 2 is an oval inset by 10, 1 a rounded rectangle inset by 2, 3 no fill, anything
			// else a full rectangle.
			if (shapeType == 2) {
				g2.fillOval(10, 10, getSize().width - 20, getSize().height - 20);
			}

			else if (shapeType == 1) {
				g2.fillRoundRect(2, 2, getSize().width - 4, getSize().height - 4, 20, 20);
			}
			else if (shapeType == 3) {
				// shape 3 is not filled
			}
			else
				g2.fillRect(0, 0, getSize().width, getSize().height);
		}

		@Override
		protected void paintBorder(Graphics graphics) {
			Graphics2D g2d = (Graphics2D) graphics;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(getForeground());
			// The outline uses the same shape codes with a 6 pixel stroke in the foreground color.
			g2d.setStroke(new BasicStroke(6));
			int w = getSize().width;
			int h = getSize().height;

			if (shapeType == 2) {
				g2d.drawOval(10, 10, w - 20, h - 20);
			}

			else if (shapeType == 1) {
				g2d.drawRoundRect(2, 2, w - 4, h - 4, 20, 20);
			}
			else if (shapeType == 3) {
				// draws a square rotated by 45 degrees around the top center
				int pointOfRotation = w / 2;
				// Example: w = 100 gives rightsize 141 and diff 41, so a 59 pixel rounded square
				// is drawn at (52, 4) after turning 45 degrees about (50, 0).
				int rightsize = (int) Math.sqrt((w * w) + (w * w));
				int diffX = rightsize - w;
				int diffY = rightsize - w;
				g2d.rotate(Math.toRadians(45), pointOfRotation, 0);
				g2d.drawRoundRect(pointOfRotation + 2, 4, w - diffX, w - diffY, 20, 20);
			}
			else
				g2d.drawRect(0, 0, w, h);
		}

		public ShopTable getTable() {
			return table;
		}

	}

	/**
	 * True only when the floor layout plugin is present and its license mode is not UNINILIZED.
	 */
	private boolean isLayoutPluginLicensed() {
		FloorLayoutPlugin frendererPlugin = (FloorLayoutPlugin) ExtensionManager.getPlugin(FloorLayoutPlugin.class);
		if (frendererPlugin != null) {
			LicenseMode mode = frendererPlugin.getLicense().getLicenseMode();
			return mode != LicenseMode.UNINILIZED;
		}
		return false;
	}
}
