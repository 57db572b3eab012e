package com.telvelix.bo.ui.modifierdesigner;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.hibernate.criterion.Order;

import com.telvelix.Messages;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.model.dao.MenuItemModifierSpecDAO;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;

import jiconfont.icons.FontAwesome;
import jiconfont.swing.IconFontSwing;

/**
 * Shows the modifier page designer on one modifier spec of a menu item; OK saves the spec with its
 * pages and their items.
 */
public class ModifierPageDesignerDialog extends OkCancelOptionDialog {
	static {
		// Registered once when the class loads, so FontAwesome icons can be built through
		// IconFontSwing before any dialog is created.
		IconFontSwing.register(FontAwesome.getIconFont());
	}

	private final ModifierPageDesigner designer;

	public ModifierPageDesignerDialog(MenuItem menuItem, MenuItemModifierSpec spec) {
		super(POSUtil.getBackOfficeWindow());
		setCaption(menuItem.getName() + " - " + spec.getName()); //$NON-NLS-1$
		// Pages are told apart by object, since a new page gets its id (and so another hash) when
		// the page form saves it.
		Set<MenuItemModifierPage> pages = Collections.newSetFromMap(new IdentityHashMap<>());
		if (spec.getModifierPages() != null) {
			pages.addAll(spec.getModifierPages());
		}
		// The spec now holds the identity set in place of its own collection, so its pages are
		// kept by object from here on.
		spec.setModifierPages(pages);
		designer = new ModifierPageDesigner(menuItem);
		designer.setMenuItemModifierSpec(spec);
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(designer);
	}

	@Override
	public void doOk() {
		try {
			// On failure the error is shown and the dialog stays open, still canceled, so the user
			// can try again or cancel.
			MenuItemModifierSpecDAO.getInstance().saveModifierPages(designer.getMenuItemModifierSpec());
			setCanceled(false);
			dispose();
		} catch (Exception e) {
			POSMessageDialog.showError(this, e.getMessage(), e);
		}
	}

	/**
	 * Lets the user pick a menu item that has modifier specs and one of its specs, and shows the
	 * designer on that spec.
	 */
	public static void openOnChosenSpec() {
		Window owner = POSUtil.getBackOfficeWindow();
		List<MenuItem> menuItems = new ArrayList<>();
		// All menu items are loaded sorted by name and filtered here; only items with modifiers
		// can be chosen.
		for (Object menuItem : MenuItemDAO.getInstance().findAll(Order.asc(MenuItem.PROP_NAME))) {
			if (((MenuItem) menuItem).hasModifiers()) {
				menuItems.add((MenuItem) menuItem);
			}
		}
		// Stops here because the first item is the initial choice below, and an empty list has
		// none.
		if (menuItems.isEmpty()) {
			POSMessageDialog.showMessage(owner, Messages.getString("ModifierPageDesignerDialog.0")); //$NON-NLS-1$
			return;
		}
		String title = Messages.getString("BackOfficeWindow.ModifierPages"); //$NON-NLS-1$
		MenuItem menuItem = (MenuItem) JOptionPane.showInputDialog(owner, Messages.getString("ModifierPageDesignerDialog.1"), title, //$NON-NLS-1$
				JOptionPane.QUESTION_MESSAGE, null, menuItems.toArray(), menuItems.get(0));
		// Null when the user cancels the choice; nothing opens then.
		if (menuItem == null) {
			return;
		}
		List<MenuItemModifierSpec> specs = menuItem.getMenuItemModiferSpecs();
		MenuItemModifierSpec spec = (MenuItemModifierSpec) JOptionPane.showInputDialog(owner, Messages.getString("ModifierPageDesignerDialog.2"), title, //$NON-NLS-1$
				JOptionPane.QUESTION_MESSAGE, null, specs.toArray(), specs.get(0));
		if (spec == null) {
			return;
		}
		ModifierPageDesignerDialog dialog = new ModifierPageDesignerDialog(menuItem, spec);
		// The base size of 1000 by 720 goes through PosUIManager.getSize.
		dialog.setSize(PosUIManager.getSize(1000, 720));
		dialog.open();
	}
}
