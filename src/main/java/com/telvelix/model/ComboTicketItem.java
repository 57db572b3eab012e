package com.telvelix.model;

import com.telvelix.model.base.BaseComboTicketItem;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ComboTicketItem extends BaseComboTicketItem {
	private static final long serialVersionUID = 1L;

	public ComboTicketItem() {
	}

	public ComboTicketItem(String id) {
		super(id);
	}

}
