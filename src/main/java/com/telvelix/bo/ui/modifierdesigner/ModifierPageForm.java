/*
 * Edits one modifier page's name, sort order, grid size, button size and flexible-size flag in a
 * bean editor. updateView copies the page into the fields, and updateModel validates the fields
 * and writes them back. save runs updateModel and then stores the page through its DAO.
 */
package com.telvelix.bo.ui.modifierdesigner;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.dao.MenuItemModifierPageDAO;
import com.telvelix.swing.FixedLengthTextField;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.ui.BeanEditor;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ModifierPageForm extends BeanEditor {
	private FixedLengthTextField nameField;
	private IntegerTextField sortOrderField;
	private IntegerTextField colsField;
	private IntegerTextField rowsField;
	private IntegerTextField buttonWidthField;
	private IntegerTextField buttonHeightField;
	private JCheckBox flexibleSizeCheckBox;

	public ModifierPageForm() {
		this(new MenuItemModifierPage());
	}

	public ModifierPageForm(MenuItemModifierPage page) {
		initComponents();
		setBean(page);
	}

	private void initComponents() {
		JPanel contentPanel = new JPanel(new MigLayout());

		nameField = new FixedLengthTextField();
		sortOrderField = new IntegerTextField(10);
		colsField = new IntegerTextField(10);
		rowsField = new IntegerTextField(10);
		buttonWidthField = new IntegerTextField(6);
		buttonHeightField = new IntegerTextField(6);

		// Initial grid values; updateView replaces them with the page's own.
		colsField.setText(Messages.getString("ModifierPageForm.0")); //$NON-NLS-1$
		rowsField.setText(Messages.getString("ModifierPageForm.0")); //$NON-NLS-1$

		contentPanel.add(new JLabel(POSConstants.NAME));
		contentPanel.add(nameField, "wrap"); //$NON-NLS-1$

		contentPanel.add(new JLabel(POSConstants.SORT_ORDER));
		contentPanel.add(sortOrderField, "grow,wrap"); //$NON-NLS-1$

		contentPanel.add(new JLabel(Messages.getString("ModifierPageForm.4"))); //$NON-NLS-1$
		contentPanel.add(colsField, "grow,wrap"); //$NON-NLS-1$

		contentPanel.add(new JLabel(Messages.getString("ModifierPageForm.6"))); //$NON-NLS-1$
		contentPanel.add(rowsField, "grow"); //$NON-NLS-1$

		contentPanel.add(new JLabel(Messages.getString("ModifierPageForm.8")), "newline"); //$NON-NLS-1$ //$NON-NLS-2$
		contentPanel.add(buttonWidthField, "grow"); //$NON-NLS-1$

		contentPanel.add(new JLabel(Messages.getString("ModifierPageForm.11")), "newline"); //$NON-NLS-1$ //$NON-NLS-2$
		contentPanel.add(buttonHeightField, "grow"); //$NON-NLS-1$

		flexibleSizeCheckBox = new JCheckBox(Messages.getString("ModifierPageForm.14")); //$NON-NLS-1$
		// skip 1 leaves the label column empty, so the checkbox sits under the fields on its own
		// row.
		contentPanel.add(flexibleSizeCheckBox, "skip 1,newline,grow");

		add(contentPanel);

	}

	@Override
	public boolean save() {
		try {
			if (!updateModel()) {
				return false;
			}
			MenuItemModifierPage page = (MenuItemModifierPage) getBean();

			new MenuItemModifierPageDAO().saveOrUpdate(page);
			return true;
		} catch (Exception e) {
			POSMessageDialog.showError(this, e.getMessage(), e);
			return false;
		}

	}

	@Override
	protected void updateView() {
		MenuItemModifierPage page = (MenuItemModifierPage) getBean();

		// With no page bound, the fields keep their current text.
		if (page == null) {
			return;
		}

		nameField.setText(page.getName());
		sortOrderField.setText(String.valueOf(page.getSortOrder()));
		colsField.setText(String.valueOf(page.getCols()));
		rowsField.setText(String.valueOf(page.getRows()));
		flexibleSizeCheckBox.setSelected(page.isFlixibleButtonSize());
		buttonWidthField.setText(String.valueOf(page.getButtonWidth()));
		buttonHeightField.setText(String.valueOf(page.getButtonHeight()));
	}

	@Override
	protected boolean updateModel() {
		MenuItemModifierPage page = (MenuItemModifierPage) getBean();

		String name = nameField.getText();
		if (POSUtil.isBlankOrNull(name)) {
			POSMessageDialog.showError(this, POSConstants.NAME_REQUIRED);
			return false;
		}

		int buttonWidth = buttonWidthField.getInteger();
		if (buttonWidth < 30) {
			POSMessageDialog.showError(this, Messages.getString("ModifierPageForm.16")); //$NON-NLS-1$
			return false;
		}

		int buttonHeight = buttonHeightField.getInteger();
		if (buttonHeight < 30) {
			POSMessageDialog.showError(this, Messages.getString("ModifierPageForm.17")); //$NON-NLS-1$
			return false;
		}

		page.setName(name);
		page.setSortOrder(sortOrderField.getInteger());
		page.setCols(colsField.getInteger());
		page.setRows(rowsField.getInteger());
		page.setFlixibleButtonSize(flexibleSizeCheckBox.isSelected());
		page.setButtonWidth(buttonWidth);
		page.setButtonHeight(buttonHeight);

		return true;
	}

	@Override
	public String getDisplayText() {
		MenuItemModifierPage page = (MenuItemModifierPage) getBean();
		if (page.getId() == null) {
			return Messages.getString("ModifierPageForm.18");
		}
		return Messages.getString("ModifierPageForm.19");
	}
}
