package com.telvelix.ui;

import javax.swing.JPanel;

/**
 * A form that edits one bean: updateView shows it, updateModel writes the fields back, save stores
 * it.
 */
public abstract class BeanEditor<E> extends JPanel {
	private E bean;

	public E getBean() {
		return bean;
	}

	public void setBean(E bean) {
		// Set before updateView runs, since updateView reads it through getBean.
		this.bean = bean;
		updateView();
	}

	public abstract boolean save();

	protected abstract void updateView();

	protected abstract boolean updateModel();

	public abstract String getDisplayText();
}
