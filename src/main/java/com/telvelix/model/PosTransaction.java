package com.telvelix.model;

import com.telvelix.model.base.BasePosTransaction;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A payment transaction held as a TimedModel. Its flags start with last-update time on and sync
 * time off.
 */
@XmlRootElement
public class PosTransaction extends BasePosTransaction implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	/**
	 * Read only when no ticket object is set. Once a ticket is present, its id wins over this
	 * value.
	 */
	private String ticketId;

	/**
	 * The class type names the concrete kind, so that a transaction read from JSON can be
	 * rebuilt as it.
	 */
	public PosTransaction() {
		setClassType(getClass().getSimpleName());
	}

	public PosTransaction(String id) {
		super(id);
		// getClass() gives the runtime class, so a subclass built through this constructor records
		// its own simple name, not PosTransaction.
		setClassType(getClass().getSimpleName());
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
	 * The id of the ticket, or the one set when the ticket itself is dropped before an upload.
	 */
	public String getTicketId() {
		return getTicket() == null ? ticketId : getTicket().getId();
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getCashDrawerId() {
		return getCashDrawer() == null ? null : getCashDrawer().getId();
	}

	/**
	 * False for this class. A subclass may override it.
	 */
	public boolean isCard() {
		return false;
	}
}
