/*
 * Runs end-to-end sync between terminals through an HTTP server on a free local port; its
 * /service/ path goes to a CloudStandIn after the raw query of each request is recorded. Each
 * terminal is its own in-memory Derby database pointed at that server, so switching database names
 * switches terminals while the cloud account registered once at startup stays shared. Most tests
 * save rows on one terminal, push them with CloudDataUploader or PosWebService, then pull them
 * into another terminal with CloudDataDownloader and compare ids, fields and relations. Others
 * check login, that the password stays out of request queries, and that refused uploads leave rows
 * unsynced.
 */
package com.telvelix.webservice;

import static com.telvelix.SwingTestSupport.closeMessageBox;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.pelbeno.rest.service.PosResponse;
import com.sun.net.httpserver.HttpServer;
import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.main.Application;
import com.telvelix.model.Address;
import com.telvelix.model.ComboGroup;
import com.telvelix.model.ComboItem;
import com.telvelix.model.InventoryTransaction;
import com.telvelix.model.InventoryUnit;
import com.telvelix.model.InventoryUnitGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierPageItem;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.ModifierGroup;
import com.telvelix.model.Store;
import com.telvelix.model.StoreSession;
import com.telvelix.model.Tax;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.dao.AddressDAO;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.MenuItemModifierSpecDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.stubs.CloudStandIn;
import com.telvelix.stubs.StubServer;
import com.telvelix.swing.ProgressObserver;

class CloudSyncTest {
	private static final String USER = "owner@shop.example"; //$NON-NLS-1$
	/**
	 * No-op observer: the sync calls take one for progress reports and a parent component, and
	 * null is given as the latter.
	 */
	private static final ProgressObserver observer = new ProgressObserver() {
		public void progress(int percent) {
		}

		public void progress(int percent, String text) {
		}

		public void progress(String text) {
		}

		public Component getParentComponent() {
			return null;
		}
	};
	private static HttpServer server;
	private static String url;
	/** The query string of each request that reached the cloud. */
	private static final List<String> queries = Collections.synchronizedList(new ArrayList<>());

	@BeforeAll
	static void startCloud(@TempDir Path folder) throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back into url below.
		server = StubServer.start(0, folder.toFile(), new File(folder.toFile(), "cloud")); //$NON-NLS-1$
		CloudStandIn cloud = new CloudStandIn(new File(folder.toFile(), "cloud")); //$NON-NLS-1$
		// The stub's own /service/ handler is replaced by one that records each query before
		// passing the exchange to the cloud handler; a request without a query is recorded as
		// "null".
		server.removeContext("/service/"); //$NON-NLS-1$
		server.createContext("/service/", exchange -> { //$NON-NLS-1$
			queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
			cloud.handle(exchange);
		});
		url = "http://127.0.0.1:" + server.getAddress().getPort(); //$NON-NLS-1$
		// The account is registered once here, so every terminal opened later logs in with the
		// same username and the password "secret".
		assertEquals(200, PosWebService.get().register(url, "Corner shop", USER, "secret").getResponseCode()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterAll
	static void stopCloud() {
		server.stop(0);
	}

	/**
	 * Opens the terminal's own database and gives it the cloud settings.
	 */
	private static void openTerminal(String database) throws Exception {
		openTerminal(database, "secret"); //$NON-NLS-1$
	}

	/**
	 * Derby keeps a named in-memory database for the life of the JVM, so reopening a name returns
	 * to that terminal's earlier rows; create=true only builds it the first time. The cloud url
	 * and credentials are written into that database's store properties each time it is opened.
	 */
	private static void openTerminal(String database, String password) throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:" + database + ";create=true", "app", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Store store = StoreDAO.getRestaurant();
		store.getProperties().put("web.service.url", url); //$NON-NLS-1$
		store.getProperties().put("web.service.username", USER); //$NON-NLS-1$
		store.getProperties().put("web.service.password", password); //$NON-NLS-1$
		StoreDAO.getInstance().update(store);
	}

	/**
	 * Reads a row back from whichever terminal database is open at the moment.
	 */
	private static <T> T stored(Class<T> type, String id) {
		return type.cast(GenericDAO.getInstance().get(type, id));
	}

	@Test
	void whatOneTerminalSyncsTheOtherDownloadsOnce() throws Exception {
		openTerminal("cloudsynca"); //$NON-NLS-1$
		MenuItem menuItem = new MenuItem();
		menuItem.setName("Lentil soup"); //$NON-NLS-1$
		menuItem.setButtonColorCode(42);
		GenericDAO.getInstance().save(menuItem);
		Address address = new Address();
		address.setName("12 Harbour Road"); //$NON-NLS-1$
		AddressDAO.getInstance().save(address);
		Ticket ticket = new Ticket();
		ticket.setTotalAmount(12.5);
		TicketItem item = new TicketItem();
		item.setName("Lentil soup"); //$NON-NLS-1$
		item.setQuantity(2.0);
		item.setUnitPrice(6.25);
		item.setMenuItemId(menuItem.getId());
		ticket.addToticketItems(item);
		TicketDAO.getInstance().saveOrUpdate(ticket);

		// Store first, then a download, then the data upload; afterwards terminal 1 may hold no
		// unsynced ticket.
		CloudDataUploader.get().uploadStore(observer);
		CloudDataDownloader.get().downloadAllData(observer);
		CloudDataUploader.get().uploadData(observer);
		assertTrue(GenericDAO.getInstance().findAllUnSyncItem(Ticket.class).isEmpty());
		// download times are kept to the second; the next download comes a second after the uploads
		Thread.sleep(1000);

		// Terminal 2 starts empty and must rebuild the menu item, address, ticket and its item
		// with the same ids and values from one download.
		openTerminal("cloudsyncb"); //$NON-NLS-1$
		CloudDataDownloader.get().downloadAllData(observer);
		assertEquals(42, stored(MenuItem.class, menuItem.getId()).getButtonColorCode());
		assertEquals("Lentil soup", stored(MenuItem.class, menuItem.getId()).getName()); //$NON-NLS-1$
		assertEquals("12 Harbour Road", stored(Address.class, address.getId()).getName()); //$NON-NLS-1$
		Ticket copy = TicketDAO.getInstance().loadFullTicket(ticket.getId());
		assertEquals(12.5, copy.getTotalAmount());
		List<TicketItem> items = copy.getTicketItems();
		assertEquals(1, items.size());
		assertEquals(item.getId(), items.get(0).getId());
		assertEquals(2.0, items.get(0).getQuantity());
		assertEquals(menuItem.getId(), items.get(0).getMenuItemId());

		// A second download of unchanged data must leave the ticket's version and sync time as
		// they were, so nothing is applied twice.
		long version = copy.getVersion();
		Date synced = copy.getLastSyncTime();
		CloudDataDownloader.get().downloadAllData(observer);
		assertEquals(version, stored(Ticket.class, ticket.getId()).getVersion());
		assertEquals(synced, stored(Ticket.class, ticket.getId()).getLastSyncTime());
	}

	@Test
	void aTicketWithAComboGoesUpWithItsItemsBySyncAndByTheLivePush() throws Exception {
		openTerminal("cloudcomboa"); //$NON-NLS-1$
		MenuItem tea = new MenuItem();
		tea.setName("Tea"); //$NON-NLS-1$
		GenericDAO.getInstance().save(tea);
		// The combo itself is never saved; its fixed item points to a saved menu item, and
		// convertToTicketItem builds each ticket's item from it.
		ComboItem fixed = new ComboItem();
		fixed.setItem(tea);
		MenuItem combo = new MenuItem();
		combo.setName("Lunch combo"); //$NON-NLS-1$
		combo.setPrice(15.0);
		combo.setComboItems(new ArrayList<>(List.of(fixed)));
		Ticket synced = new Ticket();
		synced.addToticketItems(combo.convertToTicketItem(synced, 1));
		TicketDAO.getInstance().saveOrUpdate(synced);
		Ticket pushed = new Ticket();
		pushed.addToticketItems(combo.convertToTicketItem(pushed, 1));
		TicketDAO.getInstance().saveOrUpdate(pushed);

		// One ticket goes up with the bulk upload, the other alone through the live push; both
		// must come back with a sync time.
		CloudDataUploader.get().uploadData(observer);
		PosWebService.get().doUploadTicketToCloud(TicketDAO.getInstance().loadFullTicket(pushed.getId()));
		assertNotNull(stored(Ticket.class, synced.getId()).getLastSyncTime());
		assertNotNull(stored(Ticket.class, pushed.getId()).getLastSyncTime());

		openTerminal("cloudcombob"); //$NON-NLS-1$
		CloudDataDownloader.get().downloadAllData(observer);
		// On terminal 2 each ticket must hold exactly one item, the combo, with the fixed item
		// nested under it.
		for (Ticket ticket : List.of(synced, pushed)) {
			List<TicketItem> items = TicketDAO.getInstance().loadFullTicket(ticket.getId()).getTicketItems();
			assertEquals(1, items.size());
			assertEquals("Lunch combo", items.get(0).getName()); //$NON-NLS-1$
			assertEquals("Tea", items.get(0).getComboItems().get(0).getName()); //$NON-NLS-1$
		}
	}

	@Test
	void aComboKeepsTheItemsOfItsGroupsOnTheSecondTerminalAndOnTheNextDownloadOfTheFirst() throws Exception {
		openTerminal("cloudgroupa"); //$NON-NLS-1$
		MenuItem burger = new MenuItem();
		burger.setName("Burger"); //$NON-NLS-1$
		GenericDAO.getInstance().save(burger);
		ComboGroup main = new ComboGroup();
		main.setName("Main"); //$NON-NLS-1$
		main.setItems(new ArrayList<>(List.of(burger)));
		MenuItem combo = new MenuItem();
		combo.setName("Lunch combo"); //$NON-NLS-1$
		combo.setComboGroups(new ArrayList<>(List.of(main)));
		GenericDAO.getInstance().save(combo);
		CloudDataUploader.get().uploadData(observer);

		// Terminal 2 is checked first, then terminal 1 downloads again to show that its own next
		// download keeps the group's item too; the terminal name is the assert message.
		for (String terminal : List.of("cloudgroupb", "cloudgroupa")) { //$NON-NLS-1$ //$NON-NLS-2$
			openTerminal(terminal);
			CloudDataDownloader.get().downloadAllData(observer);
			List<MenuItem> items = stored(ComboGroup.class, main.getId()).getItems();
			assertEquals(1, items.size(), terminal);
			assertEquals("Burger", items.get(0).getName()); //$NON-NLS-1$
		}
	}

	@Test
	void aSecondTerminalGetsEveryMenuItemWithItsUnitAndModifierPageOnItsFirstDownload() throws Exception {
		openTerminal("cloudunita"); //$NON-NLS-1$
		// kg converts at 1000 and g at 1 within one unit group, and both are saved through the
		// group.
		InventoryUnitGroup weight = new InventoryUnitGroup();
		InventoryUnit kg = new InventoryUnit();
		kg.setName("kg"); //$NON-NLS-1$
		kg.setConversionRate(1000.0);
		kg.setUnitGroup(weight);
		InventoryUnit g = new InventoryUnit();
		g.setName("g"); //$NON-NLS-1$
		g.setConversionRate(1.0);
		g.setUnitGroup(weight);
		weight.setUnits(new ArrayList<>(List.of(kg, g)));
		GenericDAO.getInstance().save(weight);
		MenuItem cheese = new MenuItem();
		cheese.setName("Cheese"); //$NON-NLS-1$
		cheese.setPrice(20.0);
		cheese.setUnit(kg);
		GenericDAO.getInstance().save(cheese);
		// Bread has no unit, so the first download must also bring items without one.
		MenuItem bread = new MenuItem();
		bread.setName("Bread"); //$NON-NLS-1$
		GenericDAO.getInstance().save(bread);
		MenuModifier dressing = new MenuModifier();
		dressing.setName("Dressing"); //$NON-NLS-1$
		GenericDAO.getInstance().save(dressing);
		ModifierGroup dressings = new ModifierGroup();
		dressings.setModifiers(new ArrayList<>(List.of(dressing)));
		GenericDAO.getInstance().save(dressings);
		MenuItemModifierSpec spec = new MenuItemModifierSpec();
		spec.setModifierGroup(dressings);
		MenuItem salad = new MenuItem();
		salad.setName("Salad"); //$NON-NLS-1$
		salad.setMenuItemModiferSpecs(new ArrayList<>(List.of(spec)));
		GenericDAO.getInstance().save(salad);
		MenuItemModifierPage page = new MenuItemModifierPage();
		page.setModifierSpec(spec);
		page.setButtonWidth(100);
		page.setButtonHeight(100);
		MenuItemModifierPageItem pageItem = new MenuItemModifierPageItem(0, 0);
		pageItem.setMenuModifier(dressing);
		page.addTopageItems(pageItem);
		spec.addTomodifierPages(page);
		// saveModifierPages stores the page with its item at cell (0, 0) referring to the dressing
		// modifier.
		MenuItemModifierSpecDAO.getInstance().saveModifierPages(spec);
		CloudDataUploader.get().uploadData(observer);

		openTerminal("cloudunitb"); //$NON-NLS-1$
		CloudDataDownloader.get().downloadAllData(observer);
		assertNotNull(stored(MenuItem.class, bread.getId()));
		InventoryUnit unit = stored(MenuItem.class, cheese.getId()).getUnit();
		assertEquals(kg.getId(), unit.getId());
		assertEquals(weight.getId(), unit.getUnitGroup().getId());
		assertEquals(2, unit.getUnitGroup().getUnits().size());
		MenuItemModifierSpec storedSpec = stored(MenuItem.class, salad.getId()).getMenuItemModiferSpecs().get(0);
		assertEquals(spec.getId(), storedSpec.getId());
		MenuItemModifierPage storedPage = storedSpec.getModifierPages().iterator().next();
		assertEquals(dressing.getId(), storedPage.getItemForCell(0, 0).getMenuModifierId());
		// The download also records a last update time for modifier pages, under the property
		// MenuItemModifierPage. followed by PROP_LAST_UPDATE_TIME.
		assertNotNull(StoreDAO.getRestaurant().getProperty("MenuItemModifierPage." + Store.PROP_LAST_UPDATE_TIME)); //$NON-NLS-1$

		// a button moved on terminal 1 comes with the spec on the next download
		openTerminal("cloudunita"); //$NON-NLS-1$
		// The spec is reloaded from terminal 1's database before its only page item is moved to
		// column 1 and saved again.
		spec = MenuItemModifierSpecDAO.getInstance().get(spec.getId());
		spec.getModifierPages().iterator().next().getPageItems().get(0).setCol(1);
		MenuItemModifierSpecDAO.getInstance().saveModifierPages(spec);
		CloudDataUploader.get().uploadData(observer);
		Thread.sleep(1000);
		openTerminal("cloudunitb"); //$NON-NLS-1$
		CloudDataDownloader.get().downloadAllData(observer);
		// After terminal 2's next download the dressing is found at cell (1, 0) instead of (0, 0).
		assertEquals(dressing.getId(), stored(MenuItemModifierPage.class, page.getId()).getItemForCell(1, 0).getMenuModifierId());
	}

	@Test
	void loginWithAWrongPasswordIsRefused() throws Exception {
		// The wrong password gets a non-200 code with a message; the right one gets 200 and a
		// store id.
		PosResponse refused = PosWebService.get().checkConnection(url, USER, "guess", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotEquals(200, refused.getResponseCode());
		assertNotNull(refused.getMsg());
		PosResponse accepted = PosWebService.get().checkConnection(url, USER, "secret", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, accepted.getResponseCode());
		assertNotNull(accepted.getStoreId());
	}

	@Test
	void thePasswordStaysOutOfTheAddressOfDownloadsAndUploads() throws Exception {
		openTerminal("cloudaddress"); //$NON-NLS-1$
		// The list is shared by all tests, so it is cleared first. One download and one upload
		// must then make exactly two requests, and no query may hold the password.
		queries.clear();
		PosWebService.get().getTaxes();
		PosWebService.get().uploadTerminal();
		assertEquals(2, queries.size());
		for (String query : queries) {
			assertFalse(query.contains("secret"), query); //$NON-NLS-1$
		}
	}

	@Test
	void aTaxGroupKeepsItsTaxInAnEmptyDatabase() throws Exception {
		openTerminal("cloudtaxa"); //$NON-NLS-1$
		// Terminal 2 holds no taxes before its download, yet the group must come back linked to
		// the same single tax.
		Tax tax = new Tax();
		GenericDAO.getInstance().save(tax);
		TaxGroup group = new TaxGroup();
		group.setTaxes(new ArrayList<>(List.of(tax)));
		GenericDAO.getInstance().save(group);
		CloudDataUploader.get().uploadData(observer);

		openTerminal("cloudtaxb"); //$NON-NLS-1$
		CloudDataDownloader.get().downloadAllData(observer);
		List<Tax> taxes = stored(TaxGroup.class, group.getId()).getTaxes();
		assertEquals(1, taxes.size());
		assertEquals(tax.getId(), taxes.get(0).getId());
	}

	@Test
	void aTicketSentAtOnceTakesItsInventoryTransactions() throws Exception {
		openTerminal("cloudinventory"); //$NON-NLS-1$
		Ticket ticket = new Ticket();
		TicketItem item = new TicketItem();
		item.setName("Tea"); //$NON-NLS-1$
		ticket.addToticketItems(item);
		TicketDAO.getInstance().saveOrUpdate(ticket);
		// The transaction is tied to the ticket only by ticket id. The live push must still send
		// it, mark it synced, and the cloud must list it afterwards.
		InventoryTransaction transaction = new InventoryTransaction();
		transaction.setTicketId(ticket.getId());
		transaction.setQuantity(-1.0);
		GenericDAO.getInstance().save(transaction);

		PosWebService.get().doUploadTicketToCloud(TicketDAO.getInstance().loadFullTicket(ticket.getId()));
		assertNotNull(stored(InventoryTransaction.class, transaction.getId()).getLastSyncTime());
		assertTrue(PosWebService.get().getInventoryTransactions().stream().anyMatch(t -> t.getId().equals(transaction.getId())));
	}

	@Test
	void uploadsTheCloudRefusesStayUnsynced() throws Exception {
		// This terminal is opened with the wrong password, so the cloud refuses its uploads.
		openTerminal("cloudrefused", "guess"); //$NON-NLS-1$ //$NON-NLS-2$
		Ticket ticket = new Ticket();
		TicketDAO.getInstance().saveOrUpdate(ticket);
		// A refused ticket send throws and leaves the ticket's sync time null.
		assertThrows(Exception.class, () -> PosWebService.get().doSendTicketToCloud(new ArrayList<>(List.of(ticket))));
		assertNull(stored(Ticket.class, ticket.getId()).getLastSyncTime());

		StoreSession session = new StoreSession();
		session.setCloseTime(new Date());
		GenericDAO.getInstance().save(session);
		// The session upload runs on another thread so that the test thread can close the message
		// box it shows; the checked exception is wrapped so the future fails with it.
		CompletableFuture<Void> upload = CompletableFuture.runAsync(() -> {
			try {
				PosWebService.get().uploadStoreSessionData();
			}
			catch (Exception e) {
				throw new CompletionException(e);
			}
		});
		// The box must carry the PosWebService.91 message. The future must then fail within 10
		// seconds, and the session must stay unsynced.
		assertEquals(Messages.getString("PosWebService.91"), closeMessageBox()); //$NON-NLS-1$
		assertThrows(ExecutionException.class, () -> upload.get(10, TimeUnit.SECONDS));
		assertNull(stored(StoreSession.class, session.getId()).getLastSyncTime());
	}
}
