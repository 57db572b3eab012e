package com.telvelix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.telvelix.Messages;
import com.telvelix.main.Application;
import com.telvelix.model.User;
import com.telvelix.model.UserPermission;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;

/**
 * An action that runs only for a current user with its required permission; a root user may run it
 * without, unless the permission is mandatory.
 */
public abstract class PosAction extends AbstractAction {
	private final UserPermission requiredPermission;
	private boolean mandatoryPermission;

	public PosAction(String name, UserPermission requiredPermission) {
		super(name);
		this.requiredPermission = requiredPermission;
	}

	public void setMandatoryPermission(boolean mandatoryPermission) {
		this.mandatoryPermission = mandatoryPermission;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		User user = Application.getCurrentUser();
		// With no current user, this is refused. A user without the permission is let through only
		// as root, and only when the permission is not mandatory. A null isRoot counts as not
		// root. With no required permission, everyone passes.
		if (requiredPermission != null && (user == null || !user.hasPermission(requiredPermission) && (mandatoryPermission || !Boolean.TRUE.equals(user.isRoot())))) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), Messages.getString("PosAction.NoPermission")); //$NON-NLS-1$
			return;
		}
		execute();
	}

	public abstract void execute();
}
