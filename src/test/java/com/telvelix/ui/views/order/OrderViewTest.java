package com.telvelix.ui.views.order;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.config.AppConfig;
import com.telvelix.main.Application;
import com.telvelix.main.PosWindow;
import com.telvelix.model.ActionHistory;
import com.telvelix.model.ComboGroup;
import com.telvelix.model.ComboTicketItem;
import com.telvelix.model.InventoryUnit;
import com.telvelix.model.InventoryUnitGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.ModifierGroup;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.dao.ActionHistoryDAO;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.report.ReceiptPrintService;
import com.telvelix.ui.dialog.ComboTicketItemSelectionDialog;
import com.telvelix.ui.dialog.ItemQtySelectionDialog;
import com.telvelix.ui.views.order.modifier.ModifierSelectionDialog;

/**
 * Builds tickets on the order screen of a POS window, through the dialogs it opens.
 */
class OrderViewTest {
	private PosWindow posWindow;

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:orderview;create=true", "app", "");
		assertTrue(Application.getInstance().login("1111"));
		GenericDAO dao = GenericDAO.getInstance();
		InventoryUnitGroup weight = new InventoryUnitGroup();
		weight.setUnits(Arrays.asList(unit("g", 1, weight), unit("kg", 1000, weight)));
		dao.save(weight);
		MenuItem cheese = item("Cheese", 0.02);
		cheese.setUnit(weight.getUnits().get(0));
		dao.save(cheese);

		ModifierGroup toppings = new ModifierGroup();
		dao.save(toppings);
		MenuModifier bacon = new MenuModifier();
		bacon.setName("Bacon");
		bacon.setPrice(1.0);
		bacon.setModifierGroups(Arrays.asList(toppings));
		dao.save(bacon);
		toppings.setModifiers(Arrays.asList(bacon));
		MenuItem burger = item("Burger", 10);
		burger.setMenuItemModiferSpecs(Arrays.asList(spec(toppings)));
		dao.save(burger);

		MenuItem salad = item("Salad", 4);
		salad.setMenuItemModiferSpecs(Arrays.asList(spec(toppings)));
		MenuItem meal = item("Meal", 12);
		meal.setComboGroups(Arrays.asList(group("Sides", item("Fries", 3), salad), group("Drinks", item("Water", 1.5), item("Cola", 2))));
		dao.save(meal);
	}

	private static MenuItemModifierSpec spec(ModifierGroup group) {
		MenuItemModifierSpec spec = new MenuItemModifierSpec();
		spec.setName("Toppings");
		spec.setModifierGroup(group);
		spec.setMinQuantity(1);
		spec.setMaxQuantity(1);
		return spec;
	}

	private static InventoryUnit unit(String name, double conversionRate, InventoryUnitGroup group) {
		InventoryUnit unit = new InventoryUnit();
		unit.setName(name);
		unit.setConversionRate(conversionRate);
		unit.setUnitGroup(group);
		return unit;
	}

	private static MenuItem item(String name, double price) {
		MenuItem item = new MenuItem();
		item.setName(name);
		item.setPrice(price);
		return item;
	}

	private static ComboGroup group(String name, MenuItem... items) {
		ComboGroup group = new ComboGroup();
		group.setName(name);
		group.setMinQuantity(1);
		group.setMaxQuantity(1);
		for (MenuItem item : items) {
			GenericDAO.getInstance().save(item);
		}
		group.setItems(Arrays.asList(items));
		return group;
	}

	@BeforeEach
	void newTicket() throws Exception {
		onEdt(() -> {
			posWindow = new PosWindow();
			posWindow.setVisible(true);
			find(posWindow, AbstractButton.class, b -> b.getText().equals(Messages.getString("PosWindow.NewTicket"))).doClick();
		});
	}

	@AfterEach
	void closeWindow() throws Exception {
		onEdt(posWindow::dispose);
	}

	private static Ticket ticket() {
		return OrderView.getInstance().getCurrentTicket();
	}

	/** Waits for the button whose text holds this text and presses it later on the event thread. */
	private static void press(Container container, String text) throws Exception {
		AbstractButton[] button = new AbstractButton[1];
		waitUntil(() -> (button[0] = find(container, AbstractButton.class, b -> b.isShowing() && b.getText() != null && b.getText().contains(text))) != null);
		SwingUtilities.invokeLater(button[0]::doClick);
	}

	private static int lines() {
		return ticket().getTicketItems() == null ? 0 : ticket().getTicketItems().size();
	}

	private static <T extends Window> T showing(Class<T> type) throws Exception {
		Window[] found = new Window[1];
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing() && (found[0] = w) != null));
		return type.cast(found[0]);
	}

	@Test
	void comboTakesOneItemOfEachGroupAndIsRefusedBelowAGroupsMinimum() throws Exception {
		press(OrderView.getInstance(), "Meal");
		ComboTicketItemSelectionDialog dialog = showing(ComboTicketItemSelectionDialog.class);
		press(dialog, "Fries");
		waitUntil(() -> dialog.addedItems().size() == 1);
		press(dialog, "DONE");
		assertEquals(Messages.getString("ComboTicketItemSelectionDialog.22") + 1 + Messages.getString("ComboTicketItemSelectionDialog.23") + "Drinks", closeMessageBox());
		assertTrue(dialog.isShowing());

		press(dialog, "Drinks");
		press(dialog, "Water");
		waitUntil(() -> dialog.addedItems().size() == 2);
		press(dialog, "DONE");
		waitUntil(() -> lines() == 1);
		ComboTicketItem combo = (ComboTicketItem) ticket().getTicketItems().get(0);
		assertEquals(Arrays.asList("Fries", "Water"), combo.getComboItems().stream().map(TicketItem::getName).toList());
		assertTrue(combo.getComboItems().stream().allMatch(item -> item.getParentTicketItem() == combo && item.getGroupId() != null));
	}

	@Test
	void itemPickedAfterDoneShowsAShortGroupJoinsThatGroup() throws Exception {
		press(OrderView.getInstance(), "Meal");
		ComboTicketItemSelectionDialog dialog = showing(ComboTicketItemSelectionDialog.class);
		press(dialog, "Fries");
		waitUntil(() -> dialog.addedItems().size() == 1);
		press(dialog, "DONE");
		closeMessageBox();
		press(dialog, "Cola");
		waitUntil(() -> dialog.addedItems().size() == 2);
		press(dialog, "DONE");
		waitUntil(() -> lines() == 1);
		ComboTicketItem combo = (ComboTicketItem) ticket().getTicketItems().get(0);
		List<ComboGroup> groups = combo.getMenuItem().getComboGroups();
		assertEquals(Arrays.asList(groups.get(0).getId(), groups.get(1).getId()), combo.getComboItems().stream().map(TicketItem::getGroupId).toList());
	}

	@Test
	void cancelKeepsTheQuantityOfAnItemAlreadyInTheCombo() throws Exception {
		MenuItem lunch = item("Lunch", 9);
		ComboGroup mains = group("Mains", item("Pasta", 5));
		mains.setMaxQuantity(2);
		lunch.setComboGroups(Arrays.asList(mains));
		GenericDAO.getInstance().save(lunch);
		ComboTicketItem line = (ComboTicketItem) lunch.convertToTicketItem(ticket(), 1);
		TicketItem pasta = mains.getItems().get(0).convertToTicketItem(ticket(), 1);
		pasta.setMenuItemId(mains.getItems().get(0).getId());
		pasta.setGroupId(mains.getId());
		line.addTocomboItems(pasta);
		ComboTicketItemSelectionDialog[] dialog = new ComboTicketItemSelectionDialog[1];
		onEdt(() -> dialog[0] = new ComboTicketItemSelectionDialog(lunch, line));
		open(dialog[0], dialog[0]::openFullScreen);
		onEdt(() -> find(dialog[0], JTable.class, t -> true).setRowSelectionInterval(0, 0));
		AbstractButton quantity = find(dialog[0], AbstractButton.class, b -> "1".equals(b.getText()));
		onEdt(() -> ((AbstractButton) quantity.getParent().getComponent(2)).doClick());
		waitUntil(() -> "2".equals(quantity.getText()));
		press(dialog[0], "Cancel");
		waitUntil(() -> !dialog[0].isShowing());
		assertEquals(1, pasta.getQuantity(), 0);
		assertEquals(Arrays.asList(pasta), line.getComboItems());
	}

	@Test
	void quantityInAnotherUnitIsTakenAndAFractionOfAWholeUnitRefused() throws Exception {
		press(OrderView.getInstance(), "Cheese");
		ItemQtySelectionDialog dialog = showing(ItemQtySelectionDialog.class);
		JTextField field = find(dialog, JTextField.class, f -> true);
		onEdt(() -> field.setText("0.5"));
		press(dialog, Messages.getString("SAVE_BUTTON_TEXT"));
		assertEquals(Messages.getString("ItemQtySelectionDialog.0"), closeMessageBox());

		press(dialog, "kg");
		onEdt(() -> field.setText("1.5"));
		press(dialog, Messages.getString("SAVE_BUTTON_TEXT"));
		waitUntil(() -> lines() == 1);
		TicketItem line = ticket().getTicketItems().get(0);
		assertEquals("1.5 kg Cheese", line.getNameDisplay());
		assertEquals(30, line.calculatePrice(), 0.001);
	}

	@Test
	void savedTicketIsFoundWithItsLinesAndTotalAndANewCheckRow() throws Exception {
		press(OrderView.getInstance(), "Burger");
		ModifierSelectionDialog modifiers = showing(ModifierSelectionDialog.class);
		press(modifiers, Messages.getString("SAVE_BUTTON_TEXT"));
		assertEquals(Messages.getString("ModifierSelectionDialog.OutOfLimits") + "Toppings", closeMessageBox());
		press(modifiers, "Bacon");
		press(modifiers, Messages.getString("SAVE_BUTTON_TEXT"));
		waitUntil(() -> lines() == 1);
		press(OrderView.getInstance(), "Water");
		waitUntil(() -> lines() == 2);
		press(OrderView.getInstance(), "Meal");
		ComboTicketItemSelectionDialog combo = showing(ComboTicketItemSelectionDialog.class);
		press(combo, "Salad");
		ModifierSelectionDialog dressing = showing(ModifierSelectionDialog.class);
		press(dressing, "Bacon");
		press(dressing, Messages.getString("SAVE_BUTTON_TEXT"));
		press(combo, "Drinks");
		press(combo, "Cola");
		waitUntil(() -> combo.addedItems().size() == 2);
		press(combo, "DONE");
		waitUntil(() -> lines() == 3);

		Ticket ticket = ticket();
		press(OrderView.getInstance(), Messages.getString("SAVE_BUTTON_TEXT"));
		waitUntil(() -> OrderView.getInstance().getCurrentTicket() == null);
		Ticket saved = TicketDAO.getInstance().loadFullTicket(ticket.getId());
		assertEquals(Arrays.asList("1 x Burger", "1 x Water", "1 x Meal\n  1 x Salad\n     - Bacon\n  1 x Cola"), saved.getTicketItems().stream().map(TicketItem::getNameDisplay).toList());
		assertEquals("Bacon", saved.getTicketItems().get(0).getTicketItemModifiers().get(0).getName());
		assertEquals(11 + 1.5 + 12 + 1, saved.getTotalAmount(), 0.001);
		File receipt = new File("printers-test", "orderview.prn");
		receipt.delete();
		AppConfig.put("stub_printer_folder", receipt.getParent());
		AppConfig.put("receipt_printer", "orderview");
		ReceiptPrintService.printTicket(saved);
		AppConfig.removeProperty("stub_printer_folder");
		AppConfig.removeProperty("receipt_printer");
		String bytes = new String(Files.readAllBytes(receipt.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(bytes.contains(String.format("%-43s\n\u001ba\u0002%-43s\n", "  1 x Salad", "     - Bacon")), bytes);
		assertEquals(saved.getTotalAmount(), saved.getTicketItems().stream().mapToDouble(TicketItem::calculatePrice).sum(), 0.001);
		assertEquals(Application.getInstance().getTerminal().getId(), saved.getTerminalId());
		assertNotNull(saved.getStoreSessionId());

		waitUntil(() -> !checkRows(saved).isEmpty());
		assertEquals(Application.getCurrentUser(), checkRows(saved).get(0).getPerformer());
		long version = saved.getVersion();
		OrderController.saveOrder(saved);
		assertTrue(saved.getVersion() > version);
		Ticket next = OrderController.createNewTicket();
		OrderController.saveOrder(next);
		assertTrue(saved.getTokenNo() > 0);
		assertEquals(saved.getTokenNo() + 1, next.getTokenNo());
	}

	private static List<ActionHistory> checkRows(Ticket ticket) {
		try (Session session = ActionHistoryDAO.getInstance().createNewSession()) {
			List<ActionHistory> rows = session.createCriteria(ActionHistory.class).add(Restrictions.eq("actionName", "New check")).list();
			return rows.stream().filter(row -> row.getDescription().equals("Check#:" + ticket.getId())).toList();
		}
	}
}
