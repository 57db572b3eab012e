/*
 * Lists every user loaded when the dialog is built, for a single choice, and labels the OK button
 * from the UserListDialog.Select message. OK with nothing selected does nothing, so the dialog
 * stays open until a user is picked or it is canceled.
 */
package com.telvelix.ui.dialog;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import com.telvelix.Messages;
import com.telvelix.model.User;
import com.telvelix.model.dao.UserDAO;
import com.telvelix.swing.PosScrollPane;
import com.telvelix.swing.PosUIManager;
import com.telvelix.util.POSUtil;

/**
 * Lets the user pick one of the users.
 */
public class UserListDialog extends OkCancelOptionDialog {
	/**
	 * Users are fetched once, when the field is initialised, so changes made later do not show in
	 * the list.
	 */
	private final JList<User> userList = new JList<>(new Vector<User>(UserDAO.getInstance().findAll()));

	public UserListDialog() {
		super(POSUtil.getFocusedWindow());
		setOkButtonText(Messages.getString("UserListDialog.Select")); //$NON-NLS-1$
		userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		userList.setFixedCellHeight(PosUIManager.getSize(40));
		getContentPanel().add(new PosScrollPane(userList));
	}

	@Override
	public void doOk() {
		if (getSelectedUser() == null) {
			return;
		}
		setCanceled(false);
		dispose();
	}

	public User getSelectedUser() {
		return userList.getSelectedValue();
	}
}
