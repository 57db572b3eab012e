/*
 * Adds to the generated user class a display name, permission checks through the user's type, and
 * the TimedModel flags. isAdministrator is built on hasPermission, and toString is built on
 * getFullName.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseUser;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class User extends BaseUser implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public User() {
	}

	public User(String id) {
		super(id);
	}

	public String getFullName() {
		// Null parts print as the text null; for example, first name A with no last name gives "A
		// null".
		return getFirstName() + " " + getLastName(); //$NON-NLS-1$
	}

	public boolean hasPermission(UserPermission permission) {
		// False when the type or its permission collection is missing; otherwise that collection's
		// contains decides.
		return getType() != null && getType().getPermissions() != null && getType().getPermissions().contains(permission);
	}

	public boolean isAdministrator() {
		return hasPermission(UserPermission.PERFORM_ADMINISTRATIVE_TASK);
	}

	@Override
	public String toString() {
		return getFullName();
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

}
