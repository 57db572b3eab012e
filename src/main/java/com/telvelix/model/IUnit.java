package com.telvelix.model;

/**
 * A unit an item can be sold in. Two instances of one unit must be equal.
 */
public interface IUnit {

	String getName();
}
