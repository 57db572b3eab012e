/*
 * A JAXB root element over BaseSequenceNumber that adds nothing but its two constructors and has
 * no TimedModel flags.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseSequenceNumber;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SequenceNumber extends BaseSequenceNumber {
	private static final long serialVersionUID = 1L;

	public SequenceNumber() {
	}

	public SequenceNumber(String id) {
		super(id);
	}

}
