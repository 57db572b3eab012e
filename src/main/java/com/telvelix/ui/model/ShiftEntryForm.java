/*
 * Edits the name of any bean that has a string name property, using reflection, and stores the
 * bean with the DAO it is given. The title comes from the given message key. updateView reads the
 * name property, and updateModel writes it back after refusing a blank name. Reflection failures
 * become IllegalStateException.
 */
package com.telvelix.ui.model;

import javax.swing.JLabel;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.dao._RootDAO;
import com.telvelix.swing.FixedLengthTextField;
import com.telvelix.ui.BeanEditor;
import com.telvelix.ui.dialog.POSMessageDialog;

/**
 * Edits the name of a shift or a menu shift; save stores it.
 */
public class ShiftEntryForm<T> extends BeanEditor<T> {
	private final FixedLengthTextField nameField = new FixedLengthTextField();
	private final _RootDAO dao;
	private final String titleKey;

	public ShiftEntryForm(T shift, _RootDAO dao, String titleKey) {
		this.dao = dao;
		this.titleKey = titleKey;
		add(new JLabel(POSConstants.NAME));
		add(nameField);
		// setBean calls updateView, so the name field is filled as soon as the form is built.
		setBean(shift);
	}

	@Override
	public boolean save() {
		if (!updateModel()) {
			return false;
		}
		try {
			dao.saveOrUpdate(getBean());
			return true;
		} catch (Exception e) {
			// A failed store is logged and shown, and save returns false.
			POSMessageDialog.showError(this, e.getMessage(), e);
			return false;
		}
	}

	@Override
	protected void updateView() {
		try {
			// The cast needs name to be a String property; any other type throws
			// ClassCastException.
			nameField.setText((String) PropertyUtils.getProperty(getBean(), "name")); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected boolean updateModel() {
		if (StringUtils.isBlank(nameField.getText())) {
			POSMessageDialog.showError(this, POSConstants.NAME_REQUIRED);
			return false;
		}
		try {
			PropertyUtils.setProperty(getBean(), "name", nameField.getText()); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	@Override
	public String getDisplayText() {
		return Messages.getString(titleKey);
	}
}
