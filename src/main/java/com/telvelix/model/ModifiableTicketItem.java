/*
 * A JAXB root element over BaseModifiableTicketItem that adds only its two constructors, with no
 * TimedModel and so no update flags.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseModifiableTicketItem;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ModifiableTicketItem extends BaseModifiableTicketItem {
	private static final long serialVersionUID = 1L;

	public ModifiableTicketItem() {
	}

	public ModifiableTicketItem(String id) {
		super(id);
	}

}
