/*
 * Edits a sales area's name and department in a two-column form. The department combo lists a null
 * entry first and then every department found, so an area may have no department. save checks the
 * fields and copies them back through updateModel, then stores the area. Any failure is shown in
 * an error box.
 */
package com.telvelix.ui.model;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.Department;
import com.telvelix.model.SalesArea;
import com.telvelix.model.dao.DepartmentDAO;
import com.telvelix.model.dao.SalesAreaDAO;
import com.telvelix.swing.FixedLengthTextField;
import com.telvelix.ui.BeanEditor;
import com.telvelix.ui.dialog.POSMessageDialog;

import net.miginfocom.swing.MigLayout;

/**
 * Edits a sales area's name and department; save stores it.
 */
public class SalesAreaEntryForm extends BeanEditor<SalesArea> {
	private final FixedLengthTextField nameField = new FixedLengthTextField();
	private final JComboBox<Department> departmentComboBox = new JComboBox<Department>();

	public SalesAreaEntryForm(SalesArea salesArea) {
		setLayout(new MigLayout("", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		add(new JLabel(POSConstants.NAME));
		add(nameField, "growx,wrap"); //$NON-NLS-1$
		add(new JLabel(Messages.getString("SalesAreaExplorer.1"))); //$NON-NLS-1$
		add(departmentComboBox, "growx"); //$NON-NLS-1$
		// The null item lets the user clear the department; selecting it sets the area's
		// department to null.
		departmentComboBox.addItem(null);
		for (Object department : DepartmentDAO.getInstance().findAll()) {
			departmentComboBox.addItem((Department) department);
		}
		// Comes after the combo is filled, so updateView can select the area's current department
		// among its items.
		setBean(salesArea);
	}

	@Override
	public boolean save() {
		if (!updateModel()) {
			return false;
		}
		try {
			SalesAreaDAO.getInstance().saveOrUpdate(getBean());
			return true;
		} catch (Exception e) {
			// Shows the exception's message and logs it; the false result tells the caller the
			// area was not stored.
			POSMessageDialog.showError(this, e.getMessage(), e);
			return false;
		}
	}

	@Override
	protected void updateView() {
		nameField.setText(getBean().getName());
		departmentComboBox.setSelectedItem(getBean().getDepartment());
	}

	@Override
	protected boolean updateModel() {
		if (StringUtils.isBlank(nameField.getText())) {
			POSMessageDialog.showError(this, POSConstants.NAME_REQUIRED);
			return false;
		}
		// Stores the text untrimmed; names made only of spaces were refused above.
		getBean().setName(nameField.getText());
		getBean().setDepartment((Department) departmentComboBox.getSelectedItem());
		return true;
	}

	@Override
	public String getDisplayText() {
		return Messages.getString("SalesAreaEntryForm.0"); //$NON-NLS-1$
	}
}
