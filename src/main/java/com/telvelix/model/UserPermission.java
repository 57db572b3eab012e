/*
 * Names a user permission and keeps the one built-in permission as a shared constant; toString
 * shows the name.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseUserPermission;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserPermission extends BaseUserPermission {
	private static final long serialVersionUID = 1L;

	public UserPermission() {
	}

	public UserPermission(String id) {
		super(id);
	}

	public UserPermission(String id, String name) {
		super(id);
		setName(name);
	}

	/**
	 * Built at class load with a fixed id and display name; User.hasPermission looks for it in a
	 * type's permission collection.
	 */
	public static final UserPermission PERFORM_ADMINISTRATIVE_TASK = new UserPermission("perform_administrative_task", "Perform administrative task"); //$NON-NLS-1$ //$NON-NLS-2$

	/** Every permission there is; the administrator type has them all. */
	public static final UserPermission[] permissions = { PERFORM_ADMINISTRATIVE_TASK };

	@Override
	public String toString() {
		return getName();
	}

}
