package com.telvelix.bo.ui.explorer;

/**
 * Told by a page view when an item on the page is chosen or removed (null), and when the page
 * changed its layout.
 */
public interface PageSelectionListener {

	/**
	 * Gets null when the chosen item was removed from the page.
	 */
	void itemSelected(Object selectedItem);

	void uiUpdate();
}
