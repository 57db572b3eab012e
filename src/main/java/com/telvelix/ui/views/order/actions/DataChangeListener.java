package com.telvelix.ui.views.order.actions;

/**
 * Told by an action what it did to the data it works on; the action asks it for that data.
 */
public interface DataChangeListener {
	void dataAdded(Object data);

	void dataChanged(Object data);

	void dataRemoved(Object data);

	void dataChangeCanceled(Object data);

	/**
	 * For changes to the whole data set rather than to one object.
	 */
	void dataSetUpdated();

	Object getSelectedObject();

	Object getSelectedData();
}
