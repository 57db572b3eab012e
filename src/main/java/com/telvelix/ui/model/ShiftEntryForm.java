package com.telvelix.ui.model;

import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.Shift;
import com.telvelix.model.dao.ShiftDAO;
import com.telvelix.swing.FixedLengthTextField;
import com.telvelix.ui.BeanEditor;
import com.telvelix.ui.dialog.POSMessageDialog;

/**
 * Edits a shift's name; save stores it.
 */
public class ShiftEntryForm extends BeanEditor<Shift> {
	private final FixedLengthTextField nameField = new FixedLengthTextField();

	public ShiftEntryForm(Shift shift) {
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
			ShiftDAO.getInstance().saveOrUpdate(getBean());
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
		return Messages.getString("ShiftExplorer.0"); //$NON-NLS-1$
	}
}
