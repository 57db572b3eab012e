package com.telvelix.ui.model;

import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.MenuShift;
import com.telvelix.model.dao.MenuShiftDAO;
import com.telvelix.swing.FixedLengthTextField;
import com.telvelix.ui.BeanEditor;
import com.telvelix.ui.dialog.POSMessageDialog;

/**
 * Edits a menu shift's name; save stores it.
 */
public class MenuShiftEntryForm extends BeanEditor<MenuShift> {
	private final FixedLengthTextField nameField = new FixedLengthTextField();

	public MenuShiftEntryForm(MenuShift shift) {
		add(new JLabel(POSConstants.NAME));
		add(nameField);
		setBean(shift);
	}

	@Override
	public boolean save() {
		if (!updateModel()) {
			return false;
		}
		try {
			MenuShiftDAO.getInstance().saveOrUpdate(getBean());
			return true;
		} catch (Exception e) {
			POSMessageDialog.showError(this, e.getMessage(), e);
			return false;
		}
	}

	@Override
	protected void updateView() {
		nameField.setText(getBean().getName());
	}

	@Override
	protected boolean updateModel() {
		if (StringUtils.isBlank(nameField.getText())) {
			POSMessageDialog.showError(this, POSConstants.NAME_REQUIRED);
			return false;
		}
		getBean().setName(nameField.getText());
		return true;
	}

	@Override
	public String getDisplayText() {
		return Messages.getString("ShiftExplorer.1"); //$NON-NLS-1$
	}
}
