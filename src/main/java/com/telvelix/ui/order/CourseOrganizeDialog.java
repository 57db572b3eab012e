/*
 * Shows one drag-and-drop table per course, ordered by course sort order, so the user can move a
 * ticket's items between courses. The constructor groups the ticket's items by course id and lays
 * out one CourseOrganizeTableView per course in a grid. All of the tables share one
 * TableDataTransferHandler, so a row dragged from one table can be dropped in another. Save writes
 * each table's course onto its items through updateModel. Send All does the same, then saves the
 * ticket, sends new items to the kitchen and repaints every table.
 */
package com.telvelix.ui.order;

import com.telvelix.POSConstants;
import com.telvelix.actions.SendToKitchenAction;
import com.telvelix.model.Course;
import com.telvelix.model.ITicketItem;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.PosButton;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.views.order.OrderController;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class CourseOrganizeDialog extends OkCancelOptionDialog {
	
	/**
	 * One instance serves every course table, because a drag starts in one table and finishes in
	 * another, and the handler keeps that drag's state between the two.
	 */
	private final TableDataTransferHandler dataTransferHandler = new TableDataTransferHandler();
	private JPanel coursePanel;
	/**
	 * Captured when the dialog opens, so doCancel can tell whether the ticket's version rose while
	 * the dialog was shown.
	 */
	private long ticketVersion;
	private Ticket ticket;

	public CourseOrganizeDialog(Ticket ticket) {
		this.ticket = ticket;
		ticketVersion = ticket.getVersion();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setCaption(POSConstants.ORGANIZE_COURSE);
		setOkButtonText(POSConstants.SAVE_BUTTON_TEXT.toUpperCase());		
		
		// A LinkedHashMap keeps insertion order, so after the sort below the course tables are
		// added in sort-order sequence.
		Map<String, List<ITicketItem>> map = new LinkedHashMap<>();
		
		List<Course> courses = DataProvider.get().getCourses();

		int size = courses.size();

		if(courses != null && size > 0) {
			Collections.sort(courses, new Comparator<Course>() {

				@Override
				public int compare(Course o1, Course o2) {
					return o1.getSortOrder().compareTo(o2.getSortOrder());
				}
				
			});

			for (Course course : courses) {
				map.put(course.getId(), new ArrayList<ITicketItem>());
			}
		}
		
		// An item without a course id goes to the first course after sorting. An item whose course
		// id matches none of the loaded courses gets no list and is not shown.
		for (TicketItem ticketItem : ticket.getTicketItems()) {
			String courseId = ticketItem.getCourseId();
			if(StringUtils.isEmpty(courseId)) {
				map.get(courses.get(0).getId()).add(ticketItem);
				continue;
			}
			List<ITicketItem> ticketItems = map.get(courseId);
			if(ticketItems != null) {
				ticketItems.add(ticketItem);
			}
		}

		// Grid width: 5 or 6 courses give 3 columns, 7 or 8 give 4, and any other count gives 5.
		// For example, 6 courses wrap into two rows of three.
		int columnCount = 5;
		
		if(size == 6 || size == 5) {
			columnCount = 3;
		}
		else if(size == 8 || size == 7) {
			columnCount = 4;
		}
		
		coursePanel = new JPanel(new MigLayout("fill,wrap " + columnCount, "sg,fill", ""));
		
		for (String courseId : map.keySet()) {
			CourseOrganizeTableView courseOrganizeTableView = new CourseOrganizeTableView(DataProvider.get().getCourse(courseId), map.get(courseId));
			courseOrganizeTableView.setDataTransferHandler(dataTransferHandler);
			courseOrganizeTableView.setTicket(ticket);
			coursePanel.add(courseOrganizeTableView, "grow");
		}
		
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(coursePanel);
		
		PosButton sendAllButton = new PosButton(POSConstants.SEND_TO_KITCHEN + " " + POSConstants.ALL);
		sendAllButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				sendAllToKitchen(ticket);
			}
		});
		
		getButtonPanel().add(sendAllButton, 0);
	}
	
	private void sendAllToKitchen(Ticket ticket) {
		try {
			SendToKitchenAction sendToKitchenAction = new SendToKitchenAction();
			if (!sendToKitchenAction.isPrintableToKitchen(ticket)) {
				return;
			}
			
			// Every table stamps its course onto its rows before the save, so the ticket is stored
			// with the layout currently on screen. The tables are repainted after sending so their
			// row colours follow any change in printed or saved state.
			for (Component component : coursePanel.getComponents()) {
				((CourseOrganizeTableView) component).updateModel();
			}
			
			OrderController.saveOrder(ticket);
			sendToKitchenAction.doSendNewItemsToKitchen(ticket);
			
			for (Component component : coursePanel.getComponents()) {
				((CourseOrganizeTableView) component).updateView();
			}
			
		} catch (Exception e) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	@Override
	public void doOk() {
		// Save only stamps course data onto the items in memory and does not save the ticket
		// itself. The caller then sees the dialog as not canceled.
		for (Component component : coursePanel.getComponents()) {
			CourseOrganizeTableView courseOrganizeTableView = (CourseOrganizeTableView) component;
			courseOrganizeTableView.updateModel();
		}

		setCanceled(false);
		dispose();
	}

	@Override
	public void doCancel() {
		// If the ticket's version is higher than the one captured at construction, cancel still
		// reports not canceled, so the caller knows the ticket changed while the dialog was open.
		if(ticket.getVersion() > ticketVersion) {
			setCanceled(false);
		}
		else {
			setCanceled(true);
		}
		
		dispose();
	}
	
    /**
     * An ImageIcon returns its own image. Any other icon is painted at 0,0 onto a new image that
     * is compatible with the default screen and sized to the icon.
     */
    static Image toImage(Icon icon) {
        if (icon instanceof ImageIcon) {
            return ((ImageIcon)icon).getImage();
        }
        int   w = icon.getIconWidth();
        int   h = icon.getIconHeight();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice      gd = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc =  gd.getDefaultConfiguration();
        BufferedImage image = gc.createCompatibleImage(w, h);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }
    

}
