/*
 * Exercises the modifier page designer dialog for a menu item's only modifier spec. It covers
 * generating pages from the spec's group, placing modifiers cell by cell, the button-size check,
 * and deleting and adding pages. Each test builds its own group, modifiers and menu item in the
 * shared in-memory database. The dialog is driven from the test thread with onEdt or invokeLater,
 * and its result is committed with doOk. Stored pages are then reloaded through the spec DAO.
 */
package com.telvelix.bo.ui.modifierdesigner;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.bo.ui.modifierdesigner.ModifierPageDesignView.ModifierButton;
import com.telvelix.main.Application;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierPageItem;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.ModifierGroup;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.model.dao.MenuItemModifierPageDAO;
import com.telvelix.model.dao.MenuItemModifierSpecDAO;
import com.telvelix.model.dao.MenuModifierDAO;
import com.telvelix.model.dao.ModifierGroupDAO;
import com.telvelix.swing.IntegerTextField;

class ModifierPageDesignerTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:designer;create=true", "app", "");
	}

	/** A menu item with one spec whose group has modifiers M1..Mn, stored with sort orders n..1. */
	private static MenuItem menuItemWithModifiers(int count) {
		ModifierGroup group = new ModifierGroup();
		ModifierGroupDAO.getInstance().save(group);
		for (int i = 1; i <= count; i++) {
			MenuModifier modifier = new MenuModifier();
			modifier.setName("M" + i);
			// Sort orders run opposite to the names. With 3 modifiers, M1 gets 3, M2 gets 2 and M3
			// gets 1, so a layout by sort order starts at M3.
			modifier.setSortOrder(count + 1 - i);
			modifier.setPizzaModifier(false);
			modifier.setModifierGroups(new ArrayList<>(List.of(group)));
			MenuModifierDAO.getInstance().save(modifier);
		}
		MenuItem menuItem = new MenuItem();
		menuItem.setName("Burger");
		menuItem.setPizzaType(false);
		MenuItemModifierSpec spec = new MenuItemModifierSpec();
		spec.setName("Toppings");
		spec.setModifierGroup(group);
		menuItem.setMenuItemModiferSpecs(new ArrayList<>(List.of(spec)));
		MenuItemDAO.getInstance().save(menuItem);
		// Returns a freshly loaded copy so that the spec and group carry their stored ids.
		return MenuItemDAO.getInstance().get(menuItem.getId());
	}

	private static ModifierPageDesignerDialog designer(MenuItem menuItem) throws Exception {
		ModifierPageDesignerDialog[] dialog = new ModifierPageDesignerDialog[1];
		onEdt(() -> dialog[0] = new ModifierPageDesignerDialog(menuItem, menuItem.getMenuItemModiferSpecs().get(0)));
		return dialog[0];
	}

	private static List<MenuItemModifierPage> storedPages(MenuItem menuItem) {
		List<MenuItemModifierPage> pages = new ArrayList<>(MenuItemModifierSpecDAO.getInstance().get(menuItem.getMenuItemModiferSpecs().get(0).getId()).getModifierPages());
		// Sorting puts the page with the lowest sort order at index 0.
		pages.sort(Comparator.comparing(MenuItemModifierPage::getSortOrder));
		return pages;
	}

	private static void clickCell(ModifierPageDesignerDialog dialog, int row, int col) {
		ModifierButton button = find(dialog, ModifierButton.class, b -> b.getRow() == row && b.getCol() == col);
		// mouseClicked is called directly with a null event, later on the event thread, because
		// the modifier selection dialog it opens is modal.
		SwingUtilities.invokeLater(() -> button.mouseClicked(null));
	}

	private static void chooseModifier(String name) throws Exception {
		ModifierSelectionDialog[] dialog = new ModifierSelectionDialog[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof ModifierSelectionDialog && window.isShowing()) {
					dialog[0] = (ModifierSelectionDialog) window;
				}
			}
			return dialog[0] != null;
		});
		// The selection dialog's first JList holds the modifiers it offers.
		JList<MenuModifier> list = find(dialog[0], JList.class, l -> true);
		onEdt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				// Selects the entry whose name matches exactly. If none matches, nothing is
				// selected.
				if (list.getModel().getElementAt(i).getName().equals(name)) {
					list.setSelectedIndex(i);
				}
			}
		});
		click(dialog[0], Messages.getString("ModifierSelectionDialog.1"));
		waitUntil(() -> !dialog[0].isShowing());
	}

	private static void answerYes() throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					pane[0] = find((JDialog) window, JOptionPane.class, p -> true);
				}
			}
			return pane[0] != null;
		});
		// Answers by pressing the button labelled Yes, so this depends on the option pane's
		// English labels.
		click(pane[0], "Yes");
		waitUntil(() -> !pane[0].isShowing());
	}

	@Test
	void generateFillsPagesFromTheGroupInSortOrderAndTheLayoutSurvivesSave() throws Exception {
		MenuItem menuItem = menuItemWithModifiers(20);
		ModifierPageDesignerDialog dialog = designer(menuItem);
		onEdt(() -> find(dialog, ModifierPageDesigner.class, d -> true).doGenerateMenuItemModifierPageItems());
		MenuItemModifierPage shown = find(dialog, ModifierPageDesignView.class, v -> true).getMenuPage();
		// Saving the shown page through its form must pass validation.
		onEdt(() -> assertTrue(new ModifierPageForm(shown).save()));
		onEdt(dialog::doOk);

		List<MenuItemModifierPage> pages = storedPages(menuItem);
		assertEquals(2, pages.size());
		for (int i = 0; i < 20; i++) {
			// Each page has 16 cells in a 4 by 4 grid. For i=17: page 17/16 = 1, cell index 1, so
			// the cell is (1 % 4, 1 / 4) = (1, 0), which holds M3 (20 - 17).
			MenuItemModifierPageItem item = pages.get(i / 16).getItemForCell(i % 16 % 4, i % 16 / 4);
			assertEquals("M" + (20 - i), item.getMenuModifierName());
		}
		// The 20 - 16 = 4 modifiers left over fill the second page.
		assertEquals(4, pages.get(1).getPageItems().size());
	}

	@Test
	void aPlacedModifierIsStoredAtItsCellAndTheSameModifierTwiceOnAPageIsRefused() throws Exception {
		MenuItem menuItem = menuItemWithModifiers(3);
		ModifierPageDesignerDialog dialog = designer(menuItem);
		clickCell(dialog, 1, 2);
		chooseModifier("M2");
		clickCell(dialog, 3, 0);
		// Placing M2 a second time on the same page shows ModifierAlreadyExist, and that placement
		// is not kept.
		chooseModifier("M2");
		assertEquals(Messages.getString("ModifierAlreadyExist"), closeMessageBox());
		onEdt(dialog::doOk);

		MenuItemModifierPage page = storedPages(menuItem).get(0);
		assertEquals(1, page.getPageItems().size());
		// Row 1 and column 2 in the designer map to getItemForCell(2, 1), with the column first.
		assertEquals("M2", page.getItemForCell(2, 1).getMenuModifierName());
		// The page, reloaded by id, links back to the Toppings spec.
		assertEquals("Toppings", MenuItemModifierPageDAO.getInstance().get(page.getId()).getModifierSpec().getName());
	}

	@Test
	void smallButtonsAndDeletingTheLastPageAreRefusedAndADeletedPageStaysDeleted() throws Exception {
		// 17 modifiers give two pages: 16 items and 1 item.
		MenuItem menuItem = menuItemWithModifiers(17);
		ModifierPageDesignerDialog dialog = designer(menuItem);
		onEdt(() -> find(dialog, ModifierPageDesigner.class, d -> true).doGenerateMenuItemModifierPageItems());
		MenuItemModifierPage second = find(dialog, ModifierPageDesignView.class, v -> true).getMenuPage();
		ModifierPageForm form = new ModifierPageForm(second);
		// The width field shows 100 and gets 29. save runs through invokeLater because its error
		// box is modal, and the page keeps 100.
		find(form, IntegerTextField.class, f -> "100".equals(f.getText())).setText("29");
		SwingUtilities.invokeLater(form::save);
		assertEquals(Messages.getString("ModifierPageForm.16"), closeMessageBox());
		assertEquals(100, second.getButtonWidth());
		// 30 is the smallest width accepted.
		find(form, IntegerTextField.class, f -> "29".equals(f.getText())).setText("30");
		onEdt(() -> assertTrue(form.save()));

		JButton delete = find(dialog, JButton.class, b -> Messages.getString("DeletePage").equals(b.getToolTipText()));
		// The first delete asks for confirmation and removes a page. The second, on the only page
		// left, is refused with message ModifierPageDesigner.100.
		SwingUtilities.invokeLater(delete::doClick);
		answerYes();
		SwingUtilities.invokeLater(delete::doClick);
		assertEquals(Messages.getString("ModifierPageDesigner.100"), closeMessageBox());
		onEdt(dialog::doOk);

		List<MenuItemModifierPage> pages = storedPages(menuItem);
		// After doOk only the 16-item page is stored, so the deleted page did not come back.
		assertEquals(1, pages.size());
		assertEquals(16, pages.get(0).getPageItems().size());
	}

	@Test
	void aPageAddedOrGeneratedFromAnEarlierPageIsShownUnderItsOwnNumber() throws Exception {
		MenuItem menuItem = menuItemWithModifiers(20);
		ModifierPageDesignerDialog dialog = designer(menuItem);
		ModifierPageDesignView view = find(dialog, ModifierPageDesignView.class, v -> true);
		JButton add = find(dialog, JButton.class, b -> Messages.getString("AddNewPage").equals(b.getToolTipText()));
		JButton previous = find(dialog, JButton.class, b -> POSConstants.CAPITAL_PREV.equals(b.getToolTipText()));
		// Adds a second page after confirmation, then steps back to the first page.
		SwingUtilities.invokeLater(add::doClick);
		answerYes();
		onEdt(previous::doClick);
		// Page 2 already exists, so the 4 leftover modifiers go to a new page numbered 3, and the
		// view moves to it.
		onEdt(() -> find(dialog, ModifierPageDesigner.class, d -> true).doGenerateMenuItemModifierPageItems());
		assertEquals(Messages.getString("ModifierPageDesigner.21") + 3, view.getMenuPage().getName());
		assertEquals(4, view.getMenuPage().getPageItems().size());

		// Two steps back lead from page 3 to page 1. Adding from there still numbers the new page
		// 4, and the page label is the MenuItemExplorer.40 text formatted with 4, 4, 4.
		onEdt(previous::doClick);
		onEdt(previous::doClick);
		SwingUtilities.invokeLater(add::doClick);
		answerYes();
		onEdt(() -> {
			assertEquals(Messages.getString("ModifierPageDesigner.21") + 4, view.getMenuPage().getName());
			assertEquals(String.format(Messages.getString("MenuItemExplorer.40"), 4, 4, 4), find(dialog, JLabel.class, l -> l.getText() != null && l.getText().contains(" of ")).getText());
		});
	}
}
