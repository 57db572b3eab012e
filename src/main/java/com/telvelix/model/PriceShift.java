/*
 * A JAXB root element over BasePriceShift with only constructors added and no TimedModel flags.
 */
package com.telvelix.model;

import com.telvelix.model.base.BasePriceShift;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PriceShift extends BasePriceShift {
	private static final long serialVersionUID = 1L;

	public PriceShift() {
	}

	public PriceShift(String id) {
		super(id);
	}

}
