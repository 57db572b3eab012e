/*
 * Checks a modifier page's lookup of items by cell, its minimum button size and its storage. The
 * storage test saves a page with a new item and reads it back from an in-memory Derby database.
 */
package com.telvelix.bo.ui.modifierdesigner;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierPageItem;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.dao.MenuItemModifierPageDAO;
import com.telvelix.model.dao.MenuModifierDAO;

class MenuItemModifierPageTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:modifierpage;create=true", "app", "");
	}

	@Test
	void itemForCellFindsTheItemAtThatColumnAndRowOrNull() {
		MenuItemModifierPage page = new MenuItemModifierPage();
		// An empty page returns null rather than throwing.
		assertNull(page.getItemForCell(0, 0));

		// The constructor takes its two arguments in the same order that getItemForCell does.
		MenuItemModifierPageItem first = new MenuItemModifierPageItem(0, 1);
		MenuItemModifierPageItem second = new MenuItemModifierPageItem(1, 0);
		page.addTopageItems(first);
		page.addTopageItems(second);
		assertSame(first, page.getItemForCell(0, 1));
		assertSame(second, page.getItemForCell(1, 0));
		// An empty cell gives null; no neighbouring item is returned in its place.
		assertNull(page.getItemForCell(1, 1));
	}

	@Test
	void buttonSizeIsAtLeastThirty() {
		MenuItemModifierPage page = new MenuItemModifierPage();
		// Values below 30 are raised to 30 (20 and 29 become 30), while 30 and 45 are kept.
		page.setButtonWidth(20);
		page.setButtonHeight(29);
		assertEquals(30, page.getButtonWidth());
		assertEquals(30, page.getButtonHeight());
		page.setButtonWidth(45);
		page.setButtonHeight(30);
		assertEquals(45, page.getButtonWidth());
		assertEquals(30, page.getButtonHeight());
	}

	@Test
	void aNewPageSavedWithNewItemsComesBackWithTheItemsAndTheirModifiers() {
		MenuModifier modifier = new MenuModifier();
		modifier.setName("Cheese");
		MenuModifierDAO.getInstance().save(modifier);

		MenuItemModifierPage page = new MenuItemModifierPage();
		MenuItemModifierPageItem item = new MenuItemModifierPageItem(2, 1);
		item.setMenuModifier(modifier);
		// Both sides of the link are set before saving: the item names its page and the page lists
		// the item.
		item.setParentPage(page);
		page.addTopageItems(item);
		// A single saveOrUpdate of the new page must also store its new item with the page's id.
		MenuItemModifierPageDAO.getInstance().saveOrUpdate(page);

		MenuItemModifierPage stored = MenuItemModifierPageDAO.getInstance().get(page.getId());
		MenuItemModifierPageItem storedItem = stored.getItemForCell(2, 1);
		assertEquals(page.getId(), storedItem.getParentPageId());
		assertEquals(modifier.getId(), storedItem.getMenuModifierId());
		// The stored item gives back the modifier's name as well as its id.
		assertEquals("Cheese", storedItem.getMenuModifierName());
	}
}
