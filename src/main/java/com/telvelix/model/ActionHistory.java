/*
 * Ticket event record with TimedModel flags and an in-memory link to the object the event
 * concerns. The static create method fills in the ticket id, action, description, current user and
 * time in one call. A caller may then set the object reference.
 */
package com.telvelix.model;

import com.telvelix.main.Application;
import com.telvelix.model.base.BaseActionHistory;
import com.telvelix.model.dao.StoreDAO;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class ActionHistory extends BaseActionHistory implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	/**
	 * Transient, and XmlTransient on its getter, so it is lost when the record is serialized or
	 * marshalled.
	 */
	private transient Object objectReference;

	public ActionHistory() {
	}

	public ActionHistory(String id) {
		super(id);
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

	/**
	 * An event of the ticket, done now by the current user.
	 */
	public static ActionHistory create(Ticket ticket, String actionName, String description) {
		ActionHistory history = new ActionHistory();
		history.setTicketId(ticket.getId());
		history.setActionName(actionName);
		history.setDescription(description);
		history.setPerformer(Application.getCurrentUser());
		// The time comes from the server timestamp, not this machine's clock; ticket must be
		// non-null because its id is read first.
		history.setActionTime(StoreDAO.getServerTimestamp());
		return history;
	}

	/**
	 * The discount, item, tables or other object the event is about; not stored.
	 */
	@XmlTransient
	public Object getObjectReference() {
		return objectReference;
	}

	public void setObjectReference(Object objectReference) {
		this.objectReference = objectReference;
	}
}
