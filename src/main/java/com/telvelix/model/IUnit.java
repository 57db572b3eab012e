package com.telvelix.model;

/**
 * A unit an item can be sold in. Two instances of one unit must be equal.
 */
public interface IUnit {

	/**
	 * MenuItem stores this name as the unit name of a new ticket line.
	 */
	String getName();

	/**
	 * How many of the base unit of its group one of this unit makes.
	 */
	Double getConversionRate();
}
