package com.telvelix.webservice;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.pelbeno.rest.service.PosResponse;
import com.sun.net.httpserver.HttpServer;
import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.Address;
import com.telvelix.model.MenuItem;
import com.telvelix.model.Store;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.dao.AddressDAO;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.stubs.StubServer;
import com.telvelix.swing.ProgressObserver;

class CloudSyncTest {
	private static final String USER = "owner@shop.example"; //$NON-NLS-1$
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

	@BeforeAll
	static void startCloud(@TempDir Path folder) throws Exception {
		server = StubServer.start(0, folder.toFile(), new File(folder.toFile(), "cloud")); //$NON-NLS-1$
		url = "http://127.0.0.1:" + server.getAddress().getPort(); //$NON-NLS-1$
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
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:" + database + ";create=true", "app", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Store store = StoreDAO.getRestaurant();
		store.getProperties().put("web.service.url", url); //$NON-NLS-1$
		store.getProperties().put("web.service.username", USER); //$NON-NLS-1$
		store.getProperties().put("web.service.password", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
		StoreDAO.getInstance().update(store);
	}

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

		CloudDataUploader.get().uploadStore(observer);
		CloudDataDownloader.get().downloadAllData(observer);
		CloudDataUploader.get().uploadData(observer);
		assertTrue(GenericDAO.getInstance().findAllUnSyncItem(Ticket.class).isEmpty());
		// download times are kept to the second; the next download comes a second after the uploads
		Thread.sleep(1000);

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

		long version = copy.getVersion();
		Date synced = copy.getLastSyncTime();
		CloudDataDownloader.get().downloadAllData(observer);
		assertEquals(version, stored(Ticket.class, ticket.getId()).getVersion());
		assertEquals(synced, stored(Ticket.class, ticket.getId()).getLastSyncTime());
	}

	@Test
	void loginWithAWrongPasswordIsRefused() throws Exception {
		PosResponse refused = PosWebService.get().checkConnection(url, USER, "guess", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotEquals(200, refused.getResponseCode());
		assertNotNull(refused.getMsg());
		PosResponse accepted = PosWebService.get().checkConnection(url, USER, "secret", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(200, accepted.getResponseCode());
		assertNotNull(accepted.getStoreId());
	}
}
