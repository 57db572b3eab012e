/*
 * Shows a modal quantity picker for a menu item: a numeric field with plus and minus buttons and a
 * keypad, beside a row of toggle buttons for the item's units. The constructors store the item,
 * its unit list and a starting unit, then build the layout and wire the plus and minus buttons.
 * Clicking a unit button records it as the selected unit. On OK, the text is checked as a number,
 * converted into the item's base unit, and refused if it is fractional for an item that does not
 * allow fractions. Callers then read getValue and getSelectedUnit.
 */
package com.telvelix.ui.dialog;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.IUnit;
import com.telvelix.model.MenuItem;
import com.telvelix.swing.DoubleTextField;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.swing.NumericKeypad;
import com.telvelix.swing.POSToggleButton;
import com.telvelix.swing.PosButton;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.WrapLayout;
import com.telvelix.util.NumberUtil;
import com.telvelix.util.POSUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ItemQtySelectionDialog extends OkCancelOptionDialog {
	private int defaultValue;
	private JTextField quantityField;
	private boolean floatingPoint;
	private PosButton plusButton;
	private PosButton minusButton;
	private MenuItem menuItem;
	/**
	 * Taken from the menu item; when null, as in the no-argument constructor, no unit buttons are
	 * added.
	 */
	private List<IUnit> units;
	/**
	 * Starting unit: it pre-selects the matching button and stands in for selectedUnit until the
	 * user clicks a unit.
	 */
	private IUnit unit;
	/**
	 * Set only by a click on a unit button, because setSelected does not fire an ActionEvent, so
	 * it stays null if the user keeps the pre-selected unit.
	 */
	private IUnit selectedUnit;

	public ItemQtySelectionDialog() {
		super(POSUtil.getFocusedWindow());
		buildContent();
	}

	/**
	 * Dereferences menuItem at once, so it must not be null here; the starting unit is the item's
	 * own unit.
	 */
	public ItemQtySelectionDialog(boolean floatingPoint, MenuItem menuItem) {
		super(POSUtil.getFocusedWindow());
		this.menuItem = menuItem;
		this.units = this.menuItem.getUnits();
		this.unit = this.menuItem.getUnit();
		setFloatingPoint(floatingPoint);
		buildContent();
	}

	/**
	 * Like the constructor above, but the caller picks the starting unit, which may differ from
	 * the item's own unit.
	 */
	public ItemQtySelectionDialog(boolean floatingPoint, MenuItem menuItem, IUnit unit) {
		super(POSUtil.getFocusedWindow());
		this.menuItem = menuItem;
		this.units = this.menuItem.getUnits();
		this.unit = unit;
		setFloatingPoint(floatingPoint);
		buildContent();
	}

	private void buildContent() {
		setResizable(false);
		JPanel contentPanel = getContentPanel();

		contentPanel.setLayout(new BorderLayout(5, 5));

		// The mode is fixed at construction: integer mode builds an IntegerTextField and makes
		// isValidNumber use Long.parseLong.
		if (isFloatingPoint(true)) {
			quantityField = new DoubleTextField(10);
		}
		else {
			quantityField = new IntegerTextField(10);
		}

		quantityField.setHorizontalAlignment(SwingConstants.TRAILING);
		quantityField.setFont(quantityField.getFont().deriveFont(Font.BOLD, PosUIManager.getNumberFieldFontSize()));
		quantityField.setFocusable(true);
		quantityField.requestFocus();
		quantityField.setBackground(Color.WHITE);

		plusButton = new PosButton("+");
		plusButton.setFont(new Font("Arial", Font.PLAIN, 30));
		plusButton.setFocusable(false);
		plusButton.setPreferredSize(PosUIManager.getSize(60, 60));

		minusButton = new PosButton("-");
		minusButton.setPreferredSize(PosUIManager.getSize(60, 60));
		minusButton.setFont(new Font("Arial", Font.BOLD, 30));
		minusButton.setFocusable(false);

		JPanel unitPanel = new JPanel(new WrapLayout(FlowLayout.LEADING));
		unitPanel.setPreferredSize(PosUIManager.getSize(200, 100));
		unitPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(null, Messages.getString("SelectUnit"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION),
			new EmptyBorder(0, 0, 0, 0)));

		addUnitButtons(unitPanel);

		JPanel qtyPanel = new JPanel(new BorderLayout(5, 0));
		qtyPanel.add(plusButton, BorderLayout.EAST);
		qtyPanel.add(quantityField, BorderLayout.CENTER);
		qtyPanel.add(minusButton, BorderLayout.WEST);

		JPanel keypadPanel = new JPanel(new BorderLayout(0, 0));

		keypadPanel.add(new NumericKeypad(), BorderLayout.CENTER);

		// Two growing columns: quantity row over keypad on the left, unit buttons on the right.
		JPanel qtyUnitPanel = new JPanel(new MigLayout("fill, ins 0 0 0 0", "[grow][grow]", ""));
		JPanel parent = new JPanel(new MigLayout("fill, ins 7 0 2 0"));
		parent.add(qtyPanel, "grow, wrap");
		parent.add(keypadPanel, "grow");

		qtyUnitPanel.add(parent, "grow");
		qtyUnitPanel.add(unitPanel, "grow");

		contentPanel.add(qtyUnitPanel, BorderLayout.CENTER);
		setControlButtonsVisible(true);
		buttonAction();
	}

	private void addUnitButtons(JPanel panel) {
		if (units == null) {
			return;
		}

		// The ButtonGroup keeps at most one unit toggled at a time.
		ButtonGroup unitButtonGroup = new ButtonGroup();

		if (units != null) {
			for (IUnit unit : units) {
				UnitButton button = new UnitButton(unit);
				unitButtonGroup.add(button);
				panel.add(button);
			}
		}
	}

	class UnitButton extends POSToggleButton implements ActionListener {
		private IUnit unit;

		public UnitButton(IUnit unit) {
			this.unit = unit;
			setText(unit.getName());
			addActionListener(this);

			// Pre-selects the button whose unit equals the dialog's starting unit, without setting
			// selectedUnit.
			if (unit.equals(ItemQtySelectionDialog.this.unit)) {
				setSelected(true);
			}
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JToggleButton button = (JToggleButton) e.getSource();
			// Only records the unit when the toggle ends selected; ButtonGroup prevents
			// deselecting it by a second click.
			if (button.isSelected()) {
				selectedUnit = unit;
			}
		}
	}

	public IUnit getSelectedUnit() {
		return selectedUnit;
	}

	@Override
	public void doOk() {
		// Rejects empty text and, in integer mode, decimals such as "2.5", which Long.parseLong
		// cannot read.
		if (!isValidNumber(quantityField.getText())) {
			POSMessageDialog.showError(this, POSConstants.INVALID_NUMBER);
			return;
		}

		// A null isFractionalUnit counts as false, so such items only accept whole quantities
		// after unit conversion. Without a menu item there is no fraction to refuse.
		if (hasFractionalQuantity() && (menuItem.isFractionalUnit() == null || !menuItem.isFractionalUnit())) {
			POSMessageDialog.showError(this, Messages.getString("ItemQtySelectionDialog.0")); //$NON-NLS-1$
			return;
		}

		// Marks the result as accepted before closing; cancel leaves this unset.
		setCanceled(false);
		dispose();
	}

	public void buttonAction() {
		try {
			plusButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					String text = quantityField.getText();

					// An empty or non-numeric field is left unchanged rather than treated as zero.
					if (isValidNumber(text)) {
						double doubleValue = Double.parseDouble(text);
						// For "2.5" this sets 3.5, formatted by NumberUtil.trimDecimalIfNotNeeded.
						if (doubleValue == Math.floor(doubleValue) || !Double.isInfinite(doubleValue)) {
							quantityField.setText(NumberUtil.trimDecimalIfNotNeeded(doubleValue + 1));
						}
					}
				}
			});

			minusButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					String text = quantityField.getText();
					if (isValidNumber(text)) {
						double doubleValue = Double.parseDouble(text);
						if (doubleValue == Math.floor(doubleValue) || !Double.isInfinite(doubleValue)) {
							// The field never goes below zero: "0.5" stays as it is because 0.5 -
							// 1 is negative.
							if (doubleValue - 1 >= 0) {
								quantityField.setText(NumberUtil.trimDecimalIfNotNeeded(doubleValue - 1));
							}
						}
					}
				}
			});
		}
		catch (NumberFormatException e) {
			// Any NumberFormatException thrown while the listeners are attached is shown as an
			// error instead of escaping.
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	public void setControlButtonsVisible(boolean b) {
		plusButton.setVisible(b);
		minusButton.setVisible(b);
	}

	/**
	 * Any parse exception, including the one for empty text, yields false.
	 */
	private boolean isValidNumber(String text) {
		if (isFloatingPoint(false)) {
			try {
				Double.parseDouble(text);
			}
			catch (Exception e) {
				return false;
			}
		}
		else {
			try {
				Long.parseLong(text);
			}
			catch (Exception e) {
				return false;
			}
		}

		return true;
	}

	@Override
	public void setTitle(String title) {
		// Sets both the caption drawn by the parent dialog and the window title.
		super.setCaption(title);
		super.setTitle(title);
	}

	public void setDialogTitle(String title) {
		super.setTitle(title);
	}

	/**
	 * Throws NumberFormatException on empty or non-numeric text, for example after setValue(0) in
	 * integer mode, so read it only after OK.
	 */
	public double getValue() {
		return Double.parseDouble(quantityField.getText());
	}

	public void setValue(double d) {
		// Zero shows "0" selected in floating mode but an empty field in integer mode, so the user
		// types over it.
		if (d == 0) {
			if (floatingPoint) {
				quantityField.setText("0"); //$NON-NLS-1$ 
				quantityField.selectAll();
			}
			else {
				quantityField.setText(""); //$NON-NLS-1$ 
			}
		}
		else if (isFloatingPoint(true)) {
			quantityField.setText(String.valueOf(d));
		}
		else {
			// Integer mode truncates, so 2.7 shows as "2"; floating mode shows 2.0 as "2.0".
			quantityField.setText(String.valueOf((int) d));
		}

		quantityField.selectAll();
	}

	public boolean isFloatingPoint(boolean considerParameters) {
		return floatingPoint;
	}

	public void setFloatingPoint(boolean floatingPoint) {
		this.floatingPoint = floatingPoint;
	}

	public int getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
		// Replaces the field text as well as storing the value.
		quantityField.setText(String.valueOf(defaultValue));
	}

	private Boolean hasFractionalQuantity() {
		if (menuItem == null)
			return Boolean.FALSE;

		// Ratio from the chosen unit to the item's own unit, using the starting unit when no
		// button was clicked.
		Double unitQuantity = menuItem.getUnitQuantity(selectedUnit == null ? unit : selectedUnit, menuItem.getUnit());
		Double qty = Double.valueOf(Double.parseDouble(quantityField.getText()) * (unitQuantity));

		// Compares the converted amount with its truncated int: 1.5 with ratio 1 gives 1.5 > 1, so
		// fractional; 2 with ratio 0.5 gives 1.0, so whole.
		return qty > new Double(qty.intValue());
	}

	/**
	 * Always floating-point mode with the item's own unit; the title goes to both the caption and
	 * the window.
	 */
	public static ItemQtySelectionDialog getQtyAndUnit(MenuItem menuItem, String title, double value) {
		ItemQtySelectionDialog selectionDialog = new ItemQtySelectionDialog(true, menuItem);
		selectionDialog.setValue(value);
		selectionDialog.setTitle(title);
		selectionDialog.setDialogTitle(title);
		return selectionDialog;
	}

	/**
	 * Same as above, but starts on the given unit.
	 */
	public static ItemQtySelectionDialog getQtyAndUnit(MenuItem menuItem, IUnit unit, String title, double value) {
		ItemQtySelectionDialog selectionDialog = new ItemQtySelectionDialog(true, menuItem, unit);
		selectionDialog.setValue(value);
		selectionDialog.setTitle(title);
		selectionDialog.setDialogTitle(title);
		return selectionDialog;
	}

	/**
	 * Same effect as setControlButtonsVisible, toggling only the plus and minus buttons.
	 */
	public void setUtilityButtonsVisible(boolean visible) {
		plusButton.setVisible(visible);
		minusButton.setVisible(visible);
	}
}
