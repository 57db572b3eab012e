/*
 * Adds no state to Shift; it only passes the id to Shift's constructor.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BasePriceShift extends Shift {

	public static String REF = "PriceShift";

	public BasePriceShift() {
	}

	public BasePriceShift(String id) {
		super(id);
	}


}
