package com.telvelix.swing;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model holding the items of a list.
 */
public class ListComboBoxModel extends DefaultComboBoxModel {

	/**
	 * The items are copied into a vector, so later changes to the list don't show.
	 */
	public ListComboBoxModel(List items) {
		super(new Vector(items));
	}
}
