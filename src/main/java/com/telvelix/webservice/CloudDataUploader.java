/*
 * Pushes locally stored point-of-sale records that are not yet synced to the cloud web service,
 * one entity type at a time, and stamps a sync time on those the service accepted. Each upload
 * method asks GenericDAO for the unsynced rows of its type and collects their ids. It then clears
 * or prepares related objects so the list can be serialized, wraps the list in a JAX-RS
 * GenericEntity and passes it with a resource name to PosWebService.uploadData. Only after that
 * call returns does it record a sync time for the collected ids. uploadData drives the whole
 * sequence in a fixed order and reports progress to a ProgressObserver, while uploadStore sends
 * only store records. The batch methods read the posWebService field directly, so it has to be set
 * first, which uploadData, uploadStore and getPosWebService do.
 */
package com.telvelix.webservice;

import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.main.Application;
import com.telvelix.model.Address;
import com.telvelix.model.AttendenceHistory;
import com.telvelix.model.Attribute;
import com.telvelix.model.AttributeGroup;
import com.telvelix.model.BookingInfo;
import com.telvelix.model.CashBreakdown;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.CookingInstruction;
import com.telvelix.model.Course;
import com.telvelix.model.Currency;
import com.telvelix.model.CustomPayment;
import com.telvelix.model.Customer;
import com.telvelix.model.CustomerGroup;
import com.telvelix.model.DeclaredTips;
import com.telvelix.model.DeliveryAddress;
import com.telvelix.model.DeliveryCharge;
import com.telvelix.model.DeliveryInstruction;
import com.telvelix.model.Department;
import com.telvelix.model.Discount;
import com.telvelix.model.GiftCard;
import com.telvelix.model.GratuityPaymentHistory;
import com.telvelix.model.ImageResource;
import com.telvelix.model.InventoryClosingBalance;
import com.telvelix.model.InventoryLocation;
import com.telvelix.model.InventoryStock;
import com.telvelix.model.InventoryStockUnit;
import com.telvelix.model.InventoryTransaction;
import com.telvelix.model.InventoryUnit;
import com.telvelix.model.InventoryUnitGroup;
import com.telvelix.model.InventoryVendor;
import com.telvelix.model.InventoryVendorItems;
import com.telvelix.model.MenuCategory;
import com.telvelix.model.MenuGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuItemSize;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.MenuPage;
import com.telvelix.model.ModifierGroup;
import com.telvelix.model.Multiplier;
import com.telvelix.model.OrderType;
import com.telvelix.model.Outlet;
import com.telvelix.model.PackagingUnit;
import com.telvelix.model.PizzaCrust;
import com.telvelix.model.PizzaPrice;
import com.telvelix.model.Shift;
import com.telvelix.model.ShopFloor;
import com.telvelix.model.ShopTable;
import com.telvelix.model.ShopTableStatus;
import com.telvelix.model.Store;
import com.telvelix.model.StoreSession;
import com.telvelix.model.StoreSessionControl;
import com.telvelix.model.Tax;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.Terminal;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.UserType;
import com.telvelix.model.dao.AddressDAO;
import com.telvelix.model.dao.CustomerGroupDAO;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.GiftCardDAO;
import com.telvelix.model.dao.MenuModifierDAO;
import com.telvelix.model.dao.OutletDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao.TerminalDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.services.report.CashDrawerReportService;
import com.telvelix.swing.ProgressObserver;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.AsyncAction;
import com.telvelix.util.POSUtil;
import com.telvelix.util.XMLTransientUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.GenericEntity;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds only a progress observer and a cached web service client, and get() returns a fresh
 * instance each call. A failure in one entity type is caught inside that type's method and shown
 * in an error dialog, so the sequence moves on to the next type.
 */
public class CloudDataUploader {

	/**
	 * Class-wide log4j logger; every batch method logs how many unsynced rows it found before
	 * deciding whether to send anything.
	 */
	private static Logger log = Logger.getLogger(CloudDataUploader.class);
	/**
	 * Assigned at the start of uploadStore and uploadData. Only those two methods report through
	 * it; the per-type methods never touch it, so they can run without an observer.
	 */
	private ProgressObserver progressObserver;

	/**
	 * Cached cloud client shared by every upload on this instance. getPosWebService and
	 * uploadOnSaveBookingInfo fill it when it is null, but the private batch methods read it with
	 * no null check, so one of those must run first.
	 */
	private PosWebService posWebService;

	public CloudDataUploader() {
	}

	/**
	 * Creates the client with PosWebService.get() only on first use and returns the cached one
	 * afterwards, so repeated calls on one instance share one client.
	 */
	public PosWebService getPosWebService() {
		if (posWebService == null) {
			posWebService = PosWebService.get();
		}

		return posWebService;
	}

	/**
	 * Entry point that sends only the store records and reports progress 0 first. uploadData,
	 * which sends everything else, starts its own progress at 50. Errors while sending are handled
	 * inside uploadStores with a dialog rather than thrown.
	 */
	public void uploadStore(ProgressObserver progressObserver) throws Exception {
		this.progressObserver = progressObserver;

		// Sets the field that uploadStores reads directly; without this step the store upload
		// would run against a null client.
		posWebService = getPosWebService();

		this.progressObserver.progress(0, Messages.getString("CloudDataUploader.55")); //$NON-NLS-1$
		
		uploadStores();
	}

	/**
	 * Runs every per-type upload in a fixed order on the calling thread, announcing each step to
	 * the observer with a localized message before the step starts. Some pairs are ordered
	 * deliberately in the sequence: store sessions come before store session controls and cash
	 * drawers, attribute groups before attributes, menu item sizes before menu items, inventory
	 * unit groups before inventory units, and shop floors before shop tables. Most steps catch
	 * their own errors, so a failed type does not stop the ones after it.
	 */
	public void uploadData(ProgressObserver progressObserver) throws Exception {
		this.progressObserver = progressObserver;

		posWebService = getPosWebService();

		// The counter starts at 50, and the first message reports 50 without moving it. Every
		// later message uses pos++, which reports the value before incrementing, so the second
		// message also shows 50 and the third shows 51. Across the 54 stepped messages the values
		// run from 50 to 103, and the closing call then reports a fixed 100.
		int pos = 50;
		this.progressObserver.progress(pos, Messages.getString("CloudDataUploader.56")); //$NON-NLS-1$
		// Image resources are the first type sent, ahead of the outlet and every other record.
		uploadImageResources();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.0")); //$NON-NLS-1$
		// uploadOutlet can create and save the default outlet locally and attach it to terminals
		// before it uploads, so the terminal step further down sees those changes.
		uploadOutlet();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.1")); //$NON-NLS-1$
		uploadCurrency();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.2")); //$NON-NLS-1$
		// Store sessions are sent before the controls and cash drawers that follow.
		uploadStoreSessions();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.57")); //$NON-NLS-1$
		uploadStoreSessionControls();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.3")); //$NON-NLS-1$
		// uploadCashDrawers copies properties and populates reports outside any try block, so an
		// exception there leaves uploadData at this point and every later step is skipped.
		uploadCashDrawers();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.4")); //$NON-NLS-1$
		uploadTerminals();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.5")); //$NON-NLS-1$
		uploadCashBreakDown();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.6")); //$NON-NLS-1$
		uploadOrderTypes();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.7")); //$NON-NLS-1$
		uploadDepartments();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.8")); //$NON-NLS-1$
		// User types go up just before users.
		uploadUserTypes();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.9")); //$NON-NLS-1$
		uploadUsers();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.10")); //$NON-NLS-1$
		uploadTaxes();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.11")); //$NON-NLS-1$
		uploadCustomers();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.12")); //$NON-NLS-1$
		// Modifiers are sent before modifier groups, and this step also stamps a sync time on the
		// groups attached to the uploaded modifiers.
		uploadMenuModifiers();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.13")); //$NON-NLS-1$
		uploadModifierGroups();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.14")); //$NON-NLS-1$
		uploadMenuCategories();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.15")); //$NON-NLS-1$
		uploadMenuGroups();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.16")); //$NON-NLS-1$
		uploadAttributeGroups();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.17")); //$NON-NLS-1$
		uploadAttributes();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.19")); //$NON-NLS-1$
		// Menu item sizes are sent immediately before menu items.
		uploadMenuItemSizes();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.18")); //$NON-NLS-1$
		uploadMenuItems();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.20")); //$NON-NLS-1$
		uploadInventoryVendors();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.21")); //$NON-NLS-1$
		uploadInventoryVendorItems();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.22")); //$NON-NLS-1$
		// Unit groups are sent with their unit lists cleared, and the units follow in the next
		// step.
		uploadInventoryUnitGroups();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.23")); //$NON-NLS-1$
		uploadInventoryUnits();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.24")); //$NON-NLS-1$
		uploadPackagingUnits();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.25")); //$NON-NLS-1$
		uploadInventoryStockUnits();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.26")); //$NON-NLS-1$
		uploadInventoryLocations();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.27")); //$NON-NLS-1$
		uploadInventoryTransactions();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.28")); //$NON-NLS-1$
		uploadInventoryStocks();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.29")); //$NON-NLS-1$
		uploadInventoryClosingBalances();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.30")); //$NON-NLS-1$
		uploadShopFloors();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.31")); //$NON-NLS-1$
		uploadShopTables();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.32")); //$NON-NLS-1$
		uploadBookingInfos();

		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.33")); //$NON-NLS-1$
		// uploadTickets loads every ticket in full outside a try block, so a failure while loading
		// propagates out of uploadData here and skips shifts and everything after.
		uploadTickets();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.34")); //$NON-NLS-1$
		uploadShift();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.35")); //$NON-NLS-1$
		uploadAddresses();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.36")); //$NON-NLS-1$
		uploadAttendenceHistories();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.37")); //$NON-NLS-1$
		uploadCookingInstructions();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.38")); //$NON-NLS-1$
		uploadCourses();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.39")); //$NON-NLS-1$
		uploadCustomerGroups();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.40")); //$NON-NLS-1$
		uploadCustomPayments();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.41")); //$NON-NLS-1$
		uploadDeclaredTips();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.42")); //$NON-NLS-1$
		uploadDeliveryAddresses();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.43")); //$NON-NLS-1$
		uploadDeliveryCharges();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.44")); //$NON-NLS-1$
		uploadDiscounts();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.45")); //$NON-NLS-1$
		uploadGiftCards();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.46")); //$NON-NLS-1$
		uploadGratuityPaymentHistories();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.47")); //$NON-NLS-1$
		uploadDeliveryInstructions();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.48")); //$NON-NLS-1$
		uploadMultipliers();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.49")); //$NON-NLS-1$
		uploadMenuItemModifierSpecs();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.50")); //$NON-NLS-1$
		uploadMenuItemModifierPages();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.51")); //$NON-NLS-1$
		uploadPizzaCrusts();
		
		this.progressObserver.progress(pos++, Messages.getString("CloudDataUploader.52")); //$NON-NLS-1$
		uploadPizzaPrices();
		
		// The final report uses a fixed 100 rather than the counter.
		this.progressObserver.progress(100, Messages.getString("CloudDataUploader.54")); //$NON-NLS-1$
	}

	/**
	 * Sends unsynced store session controls as loaded, with no fields cleared, under the resource
	 * name storesessioncontrol, and then records their sync time.
	 */
	private void uploadStoreSessionControls() {
		List<StoreSessionControl> items = null;
		
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		// findAllUnSyncItem returns the rows of this type that still need uploading. The size is
		// logged before the empty check.
		items = instance.findAllUnSyncItem(StoreSessionControl.class); 

        log.info("Uploading " + items.size() + " store session control.");
		// An empty list ends the method with no request and no sync-time update.
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (StoreSessionControl item : items) {
			// The ids are gathered before the upload so that exactly these rows are stamped
			// afterwards. A row saved between the query and the stamp is not in this list.
			syncedItemIds.add(item.getId());
		}

		try {
			// The anonymous subclass keeps the List<StoreSessionControl> type argument available
			// at runtime for JAX-RS; a plain List would lose it to erasure, and the body writer
			// could not tell the element type.
			GenericEntity<List<StoreSessionControl>> entity = new GenericEntity<List<StoreSessionControl>>(items) {
			};
			
			posWebService.uploadData(entity, "storesessioncontrol"); //$NON-NLS-1$
			
			// Runs only after uploadData returns normally, so a batch that throws keeps its old
			// sync time.
			instance.updateItemsLastSyncTime(syncedItemIds, StoreSessionControl.REF);
		} catch (Exception e) {
			// The exception does not propagate. The error is shown against whichever window has
			// focus, and uploadData carries on with the next type.
			String message = Messages.getString("CloudDataUploader.59"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends every unsynced store record under the resource name store, with errors shown in a
	 * dialog rather than thrown to uploadStore.
	 */
	private void uploadStores() {
		List<Store> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		items = GenericDAO.getInstance().findAllUnSyncItem(Store.class);
        log.info("Uploading " + items.size() + " store.");
		if (items != null && items.isEmpty()) {
			return;
		}

		for (Store store : items) {
			syncedItemIds.add(store.getId());
		}

		try {
			GenericEntity<List<Store>> entity = new GenericEntity<List<Store>>(items) {
			};
			posWebService.uploadData(entity, "store"); //$NON-NLS-1$
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.60"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced menu pages under menuPage after each page goes through XMLTransientUtil, then
	 * stamps their sync time on success.
	 */
	private void uploadMenuPages() {
		List<MenuPage> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(MenuPage.class); 
        log.info("Uploading " + items.size() + " menu page.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (MenuPage item : items) {
			syncedItemIds.add(item.getId());
			// XMLTransientUtil is called on each page before the list is wrapped, so whatever it
			// changes is in place when uploadData serializes the same objects.
			XMLTransientUtil.makeXMLTransient(item);
		}

		try {
			GenericEntity<List<MenuPage>> entity = new GenericEntity<List<MenuPage>>(items) {
			};
			
			posWebService.uploadData(entity, "menuPage"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, MenuPage.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.58"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced pizza prices as loaded and stamps them after a successful request. In
	 * uploadData this is the last stepped upload, after pizza crusts.
	 */
	private void uploadPizzaPrices() {
		List<PizzaPrice> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(PizzaPrice.class); 
        log.info("Uploading " + items.size() + " pizza price.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (PizzaPrice item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<PizzaPrice>> entity = new GenericEntity<List<PizzaPrice>>(items) {
			};
			
			posWebService.uploadData(entity, "pizzaPrice"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, PizzaPrice.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.62"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced pizza crusts as loaded. In uploadData it runs right before pizza prices.
	 */
	private void uploadPizzaCrusts() {
		List<PizzaCrust> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(PizzaCrust.class); 
        log.info("Uploading " + items.size() + " pizza crust.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (PizzaCrust item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<PizzaCrust>> entity = new GenericEntity<List<PizzaCrust>>(items) {
			};
			
			posWebService.uploadData(entity, "pizzaCrust"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, PizzaCrust.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.66"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced menu item modifier pages, each passed through XMLTransientUtil first, then
	 * stamps their sync time. In uploadData it follows the modifier specs.
	 */
	private void uploadMenuItemModifierPages() {
		List<MenuItemModifierPage> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(MenuItemModifierPage.class); 
        log.info("Uploading " + items.size() + " menu item modifier page.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (MenuItemModifierPage item : items) {
			syncedItemIds.add(item.getId());
			XMLTransientUtil.makeXMLTransient(item);
		}

		try {
			GenericEntity<List<MenuItemModifierPage>> entity = new GenericEntity<List<MenuItemModifierPage>>(items) {
			};
			
			posWebService.uploadData(entity, "menuItemModierPage"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, MenuItemModifierPage.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.70"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Prepares each modifier spec with makeXMLTransientSpec, a variant separate from the general
	 * makeXMLTransient, before sending the list and stamping the ids.
	 */
	private void uploadMenuItemModifierSpecs() {
		List<MenuItemModifierSpec> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(MenuItemModifierSpec.class); 
        log.info("Uploading " + items.size() + " menu item modifier spec.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (MenuItemModifierSpec item : items) {
			syncedItemIds.add(item.getId());
			XMLTransientUtil.makeXMLTransientSpec(item);
		}

		try {
			GenericEntity<List<MenuItemModifierSpec>> entity = new GenericEntity<List<MenuItemModifierSpec>>(items) {
			};
			
			posWebService.uploadData(entity, "menuItemModierSpec"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, MenuItemModifierSpec.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.74"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced multipliers as loaded and stamps their sync time when the request succeeds.
	 */
	private void uploadMultipliers() {
		List<Multiplier> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Multiplier.class); 
        log.info("Uploading " + items.size() + " multiplier.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (Multiplier item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<Multiplier>> entity = new GenericEntity<List<Multiplier>>(items) {
			};
			
			posWebService.uploadData(entity, "multiplier"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, Multiplier.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.78"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends image resource records without their image bytes and then stamps them synced.
	 * setImageData(null) runs on every loaded item before the list is wrapped, so the request
	 * carries only the remaining fields.
	 */
	private void uploadImageResources() {
		List<ImageResource> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(ImageResource.class); 
        log.info("Uploading " + items.size() + " image resources.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (ImageResource item : items) {
			syncedItemIds.add(item.getId());
			// The id has already been captured on the line above, so clearing the bytes does not
			// affect which rows get stamped.
			item.setImageData(null);
		}

		try {
			GenericEntity<List<ImageResource>> entity = new GenericEntity<List<ImageResource>>(items) {
			};
			
			posWebService.uploadData(entity, "imageResources"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, ImageResource.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.82"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends gratuity payment histories, each passed through XMLTransientUtil first, and stamps
	 * their ids after a successful request.
	 */
	private void uploadGratuityPaymentHistories() {
		List<GratuityPaymentHistory> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(GratuityPaymentHistory.class); 
        log.info("Uploading " + items.size() + " gratuity payment history.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (GratuityPaymentHistory item : items) {
			syncedItemIds.add(item.getId());
			XMLTransientUtil.makeXMLTransient(item);
		}

		try {
			GenericEntity<List<GratuityPaymentHistory>> entity = new GenericEntity<List<GratuityPaymentHistory>>(items) {
			};
			
			posWebService.uploadData(entity, "gratuityPaymentHistory"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, GratuityPaymentHistory.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.86"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Gift cards are identified by card number rather than an id field, so card numbers are what
	 * get collected and stamped.
	 */
	private void uploadGiftCards() {
		List<GiftCard> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		items = GenericDAO.getInstance().findAllUnSyncItem(GiftCard.class);
        log.info("Uploading " + items.size() + " gift card.");
		if (items != null && items.isEmpty()) {
			return;
		}

		for (GiftCard giftcard : items) {
			// The card number is the key for this type. The same list is later passed to
			// GiftCardDAO's sync-time update in place of the shared GenericDAO instance the other
			// methods use.
			syncedItemIds.add(giftcard.getCardNumber());
		}

		try {
			GenericEntity<List<GiftCard>> entity = new GenericEntity<List<GiftCard>>(items) {
			};
			posWebService.uploadData(entity, "giftCard"); //$NON-NLS-1$
			GiftCardDAO.getInstance().updateItemsLastSyncTime(syncedItemIds, GiftCard.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.90"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Only the customer attached to each instruction is passed through XMLTransientUtil. The
	 * instruction itself is sent as loaded, then stamped.
	 */
	private void uploadDeliveryInstructions() {
		List<DeliveryInstruction> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(DeliveryInstruction.class); 
        log.info("Uploading " + items.size() + " delivery instruction.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (DeliveryInstruction item : items) {
			syncedItemIds.add(item.getId());
			Customer customer = item.getCustomer();
			
			XMLTransientUtil.makeXMLTransient(customer);
		}

		try {
			GenericEntity<List<DeliveryInstruction>> entity = new GenericEntity<List<DeliveryInstruction>>(items) {
			};
			
			posWebService.uploadData(entity, "deliveryInstruction"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, DeliveryInstruction.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.94"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced discounts as loaded under discount and stamps them on success.
	 */
	private void uploadDiscounts() {
		List<Discount> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Discount.class); 
        log.info("Uploading " + items.size() + " discount.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (Discount item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<Discount>> entity = new GenericEntity<List<Discount>>(items) {
			};
			
			posWebService.uploadData(entity, "discount"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, Discount.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.98"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced delivery charges as loaded and stamps them after the request returns.
	 */
	private void uploadDeliveryCharges() {
		List<DeliveryCharge> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(DeliveryCharge.class); 
        log.info("Uploading " + items.size() + " delivery charge.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (DeliveryCharge item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<DeliveryCharge>> entity = new GenericEntity<List<DeliveryCharge>>(items) {
			};
			
			posWebService.uploadData(entity, "deliveryCharge"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, DeliveryCharge.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.102"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends delivery addresses with their Customer object removed but their customer id kept, then
	 * stamps them.
	 */
	private void uploadDeliveryAddresses() {
		List<DeliveryAddress> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(DeliveryAddress.class); 
        log.info("Uploading " + items.size() + " delivery address.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (DeliveryAddress item : items) {
			syncedItemIds.add(item.getId());
			// The customer id is read before the reference is dropped and written back afterwards.
			// This way the uploaded address still names its customer by id, even if
			// setCustomer(null) also clears the id field.
			String customerId = item.getCustomerId();

			item.setCustomer(null);
			item.setCustomerId(customerId);
		}

		try {
			GenericEntity<List<DeliveryAddress>> entity = new GenericEntity<List<DeliveryAddress>>(items) {
			};
			
			posWebService.uploadData(entity, "deliveryAddress"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, DeliveryAddress.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.106"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced declared tips as loaded and stamps them on success.
	 */
	private void uploadDeclaredTips() {
		List<DeclaredTips> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(DeclaredTips.class); 
        log.info("Uploading " + items.size() + " declared tips.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (DeclaredTips item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<DeclaredTips>> entity = new GenericEntity<List<DeclaredTips>>(items) {
			};
			
			posWebService.uploadData(entity, "declaredTips"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, DeclaredTips.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.110"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced custom payments as loaded and stamps them on success.
	 */
	private void uploadCustomPayments() {
		List<CustomPayment> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(CustomPayment.class); 
        log.info("Uploading " + items.size() + " custom payment.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (CustomPayment item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<CustomPayment>> entity = new GenericEntity<List<CustomPayment>>(items) {
			};
			
			posWebService.uploadData(entity, "customPayment"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, CustomPayment.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.114"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Each group is initialized through CustomerGroupDAO, and then every customer in its list is
	 * passed through XMLTransientUtil. Only after that are the groups sent and stamped.
	 */
	private void uploadCustomerGroups() {
		List<CustomerGroup> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(CustomerGroup.class); 
        log.info("Uploading " + items.size() + " customer group.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (CustomerGroup item : items) {
			syncedItemIds.add(item.getId());
			// initialize is called before getCustomers, so the list read next reflects whatever
			// that call loads.
			CustomerGroupDAO.getInstance().initialize(item);
			
			List<Customer> customers = item.getCustomers();
			makeCustomersXmlTransient(customers);
		}

		try {
			GenericEntity<List<CustomerGroup>> entity = new GenericEntity<List<CustomerGroup>>(items) {
			};
			
			posWebService.uploadData(entity, "customerGroup"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, CustomerGroup.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.118"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Applies XMLTransientUtil to each customer in the list. A null list returns at once, and an
	 * empty one simply runs no iterations.
	 */
	private void makeCustomersXmlTransient(List<Customer> customers) {
		if (customers == null) {
			return;
		}
		for (Iterator iterator = customers.iterator(); iterator.hasNext();) {
			Customer customer = (Customer) iterator.next();
			
			XMLTransientUtil.makeXMLTransient(customer);
		}
	}
	
	/**
	 * Sends unsynced courses as loaded and stamps them on success.
	 */
	private void uploadCourses() {
		List<Course> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Course.class); 
        log.info("Uploading " + items.size() + " course.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (Course item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<Course>> entity = new GenericEntity<List<Course>>(items) {
			};
			
			posWebService.uploadData(entity, "course"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, Course.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.122"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends unsynced cooking instructions as loaded and stamps them on success.
	 */
	private void uploadCookingInstructions() {
		List<CookingInstruction> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(CookingInstruction.class); 
        log.info("Uploading " + items.size() + " cooking instructions.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (CookingInstruction item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<CookingInstruction>> entity = new GenericEntity<List<CookingInstruction>>(items) {
			};
			
			posWebService.uploadData(entity, "cookingInstruction"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, CookingInstruction.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.126"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Each attribute's group is passed through XMLTransientUtil before the attributes are sent.
	 * The groups themselves were uploaded earlier in uploadData by uploadAttributeGroups.
	 */
	private void uploadAttributes() {
		List<Attribute> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Attribute.class); 
        log.info("Uploading " + items.size() + " attribute.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (Attribute item : items) {
			syncedItemIds.add(item.getId());
			AttributeGroup group = item.getGroup();
			
			XMLTransientUtil.makeXMLTransient(group);
		}

		try {
			GenericEntity<List<Attribute>> entity = new GenericEntity<List<Attribute>>(items) {
			};
			
			posWebService.uploadData(entity, "attribute"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, Attribute.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.130"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends attribute groups without their attribute lists, then stamps them.
	 */
	private void uploadAttributeGroups() {
		List<AttributeGroup> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(AttributeGroup.class); 
        log.info("Uploading " + items.size() + " attribute group.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (AttributeGroup item : items) {
			syncedItemIds.add(item.getId());
			// Clearing the list leaves only the group's own fields in the request.
			// uploadAttributes sends the attributes separately right afterwards.
			item.setAttributes(null);
		}

		try {
			GenericEntity<List<AttributeGroup>> entity = new GenericEntity<List<AttributeGroup>>(items) {
			};
			
			posWebService.uploadData(entity, "attributeGroup"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, AttributeGroup.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.134"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
	
	/**
	 * Sends terminals with their properties cleared. Terminal ids are Integers, so they are
	 * stamped through updateItemsLastSyncTimeByInt instead of the String-keyed variant.
	 */
	private void uploadTerminals() {
		List<Terminal> items = null;
		List<Integer> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Terminal.class); 
        log.info("Uploading " + items.size() + " terminal.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (Terminal item : items) {
			item.setProperties(null);
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<Terminal>> entity = new GenericEntity<List<Terminal>>(items) {
			};
			
			posWebService.uploadData(entity, "terminal"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTimeByInt(syncedItemIds, Terminal.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.138"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced store sessions after filling in a missing outlet id and preparing both user
	 * references, then stamps them.
	 */
	private void uploadStoreSessions() {
		List<StoreSession> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(StoreSession.class); 
        log.info("Uploading " + items.size() + " store session.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (StoreSession item : items) {
			// A null or empty outlet id is replaced with the store's default outlet id, and a
			// session that already has one keeps it. For example, a session with outlet id A is
			// sent with A unchanged.
			if(StringUtils.isEmpty(item.getOutletId())) {
				item.setOutletId(DataProvider.get().getStore().getDefaultOutletId());
			}
			
			// Both the closing and the opening user are passed through XMLTransientUtil before the
			// session is serialized.
			User user = item.getClosedBy();
			XMLTransientUtil.makeXMLTransient(user);
			user = item.getOpenedBy();
			XMLTransientUtil.makeXMLTransient(user);
			
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<StoreSession>> entity = new GenericEntity<List<StoreSession>>(items) {
			};
			
			posWebService.uploadData(entity, "storesession"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, StoreSession.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.142"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Loads each unsynced ticket in full, passes it through XMLTransientUtil and sets its outlet
	 * id to the store's default outlet. Unlike store sessions, any existing value is overwritten.
	 * The list then goes to doSendTicketToCloud for the request and the stamping.
	 */
	private void uploadTickets() throws Exception {
		GenericDAO instance = GenericDAO.getInstance();

		List<Ticket> ticketsToSync = new ArrayList<>();
		List<Ticket> items = null;

		items = instance.findAllUnSyncItem(Ticket.class); 
        log.info("Uploading " + items.size() + " ticket.");
        // The default outlet id is read once, before the loop, and the same value is applied to
        // every ticket.
        String defaultOutletId = DataProvider.get().getStore().getDefaultOutletId();
		if (items != null && !items.isEmpty()) {
			for (Ticket ticket : items) {
				// loadFullTicket runs before XMLTransientUtil. Neither call is inside a try, so an
				// exception here leaves the method and uploadData.
				TicketDAO.getInstance().loadFullTicket(ticket);
				XMLTransientUtil.makeXMLTransient(ticket);
				
				ticket.setOutletId(defaultOutletId);
				ticketsToSync.add(ticket);
			}
		}
		// Reached even when no tickets were found, in which case an empty list is sent.
		doSendTicketToCloud(ticketsToSync);
	}

	/**
	 * Public so callers can send an already prepared ticket list, and it relies on posWebService
	 * being set on this instance. Ticket ids are collected only after uploadData returns, so a
	 * failed send stamps nothing. The error is shown in a dialog and is not rethrown.
	 */
	public void doSendTicketToCloud(List<Ticket> ticketsToSync) throws Exception {
		try {
			GenericEntity<List<Ticket>> entity = new GenericEntity<List<Ticket>>(ticketsToSync) {
			};
			
			posWebService.uploadData(entity, "tickets"); //$NON-NLS-1$
			
			List<String> ticketIds = new ArrayList<>();
			for (Ticket ticket : ticketsToSync) {
				ticketIds.add(ticket.getId());
			}

			GenericDAO.getInstance().updateItemsLastSyncTime(ticketIds, Ticket.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.146"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * For each unsynced drawer that has a start time, a CashDrawerReportService populates its
	 * report before the drawer is passed through XMLTransientUtil. The whole list is then handed
	 * to sendCashDrawers.
	 */
	private void uploadCashDrawers() throws Exception {
		List<CashDrawer> cashDrawers = null;

		GenericDAO instance = GenericDAO.getInstance();
		cashDrawers = instance.findAllUnSyncItem(CashDrawer.class); 
        log.info("Uploading " + cashDrawers.size() + " cash drawer.");
		if (cashDrawers != null && !cashDrawers.isEmpty()) {
			for (CashDrawer cashDrawer : cashDrawers) {
				CashDrawer cashDrawerCopy = new CashDrawer();
				// PropertyUtils copies every readable property of the drawer into a fresh
				// CashDrawer. The original drawer is the one that is populated and sent.
				PropertyUtils.copyProperties(cashDrawerCopy, cashDrawer);

				// A drawer without a start time skips report population and is sent as loaded.
				if (cashDrawer.getStartTime() != null) {
					CashDrawerReportService service = new CashDrawerReportService(cashDrawer);
					service.populateReport();
				}

				XMLTransientUtil.makeXMLTransient(cashDrawer);
			}
			// Only reached when at least one drawer was found, so an empty result makes no
			// request.
			sendCashDrawers(cashDrawers);
		}
	}

	/**
	 * Sends the full list but stamps only part of it, so one request can carry drawers that are
	 * later sent again.
	 */
	private void sendCashDrawers(List<CashDrawer> items) {
		try {

			GenericEntity<List<CashDrawer>> entity = new GenericEntity<List<CashDrawer>>(items) {
			};
			posWebService.uploadData(entity, "cashdrawers");

			GenericDAO syncDao = GenericDAO.getInstance();
			// For example, if three drawers are sent and one has a null report time, two ids are
			// stamped and the third keeps its previous sync time.
			List<String> syncedItemIds = new ArrayList<>();

			for (CashDrawer cashDrawer : items) {
				if (cashDrawer.getReportTime() != null) { //only drawers with a report time are marked as synced
					syncedItemIds.add(cashDrawer.getId());
				}
			}

			syncDao.updateItemsLastSyncTime(syncedItemIds, CashDrawer.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.150"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Prepares each menu item with makeXMLTransientMenuItem, the menu-item variant, then sends and
	 * stamps them. Sizes have already gone up in the step before.
	 */
	private void uploadMenuItems() {
		List<MenuItem> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(MenuItem.class); 
        log.info("Uploading " + items.size() + " menu item.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (MenuItem menuitem : items) {
			syncedItemIds.add(menuitem.getId());
			XMLTransientUtil.makeXMLTransientMenuItem(menuitem);
		}

		try {
			GenericEntity<List<MenuItem>> entity = new GenericEntity<List<MenuItem>>(items) {
			};
			posWebService.uploadData(entity, "menuitem"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, MenuItem.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.154"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced menu item sizes as loaded and stamps them on success.
	 */
	private void uploadMenuItemSizes() {
		List<MenuItemSize> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(MenuItemSize.class); 
        log.info("Uploading " + items.size() + " menu item size.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (MenuItemSize menuitem : items) {
			syncedItemIds.add(menuitem.getId());
		}

		try {
			GenericEntity<List<MenuItemSize>> entity = new GenericEntity<List<MenuItemSize>>(items) {
			};
			posWebService.uploadData(entity, "menuitemsizes"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, MenuItemSize.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.158"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced inventory stock records as loaded and stamps them on success.
	 */
	private void uploadInventoryStocks() {
		List<InventoryStock> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(InventoryStock.class); 
        log.info("Uploading " + items.size() + " inventory stock.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (InventoryStock stock : items) {
			syncedItemIds.add(stock.getId());
		}

		try {
			GenericEntity<List<InventoryStock>> entity = new GenericEntity<List<InventoryStock>>(items) {
			};
			posWebService.uploadData(entity, "inventorystock"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, InventoryStock.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.162"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced packaging units as loaded. The id list is built only after the empty check.
	 */
	private void uploadPackagingUnits() {
		List<PackagingUnit> items = null;

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(PackagingUnit.class); 
        log.info("Uploading " + items.size() + " packaging unit.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		List<String> syncedItemIds = new ArrayList<>();
		for (PackagingUnit packagingUnit : items) {
			syncedItemIds.add(packagingUnit.getId());
		}

		try {
			GenericEntity<List<PackagingUnit>> entity = new GenericEntity<List<PackagingUnit>>(items) {
			};
			posWebService.uploadData(entity, "packagingunits"); //$NON-NLS-1$
			instance.updateItemsLastSyncTime(syncedItemIds, PackagingUnit.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.166"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced inventory stock units as loaded and stamps them on success.
	 */
	private void uploadInventoryStockUnits() {
		List<InventoryStockUnit> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(InventoryStockUnit.class); 
        log.info("Uploading " + items.size() + " inventory stock unit.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (InventoryStockUnit stockUnit : items) {
			syncedItemIds.add(stockUnit.getId());
		}

		try {
			GenericEntity<List<InventoryStockUnit>> entity = new GenericEntity<List<InventoryStockUnit>>(items) {
			};
			posWebService.uploadData(entity, "inventorystockunits"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, InventoryStockUnit.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.170"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends inventory locations, each passed through XMLTransientUtil first, and stamps them after
	 * the request returns.
	 */
	private void uploadInventoryLocations() {
		List<InventoryLocation> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(InventoryLocation.class); 
        log.info("Uploading " + items.size() + " inventory location.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (InventoryLocation location : items) {
			syncedItemIds.add(location.getId());
			XMLTransientUtil.makeXMLTransient(location);
		}

		try {
			GenericEntity<List<InventoryLocation>> entity = new GenericEntity<List<InventoryLocation>>(items) {
			};
			posWebService.uploadData(entity, "inventorylocation"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, InventoryLocation.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.174"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Prepares each unsynced transaction with XMLTransientUtil and hands both the id list and the
	 * items to doSendInventoryTransactions, which performs the request and the stamping.
	 */
	private void uploadInventoryTransactions() {
		List<InventoryTransaction> items = null;

		items = GenericDAO.getInstance().findAllUnSyncItem(InventoryTransaction.class); 
        log.info("Uploading " + items.size() + " inventory transaction.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		List<String> syncedItemIds = new ArrayList<>();
		for (InventoryTransaction transaction : items) {
			syncedItemIds.add(transaction.getId());
			XMLTransientUtil.makeXMLTransient(transaction);
		}

		doSendInventoryTransactions(syncedItemIds, items);
	}

	/**
	 * Public entry that takes ids and items separately, so the caller chooses which ids get
	 * stamped. Nothing checks that the ids belong to the items. Errors are shown in a dialog.
	 */
	public void doSendInventoryTransactions(List<String> syncedItemIds, List<InventoryTransaction> items) {
		try {
			GenericEntity<List<InventoryTransaction>> entity = new GenericEntity<List<InventoryTransaction>>(items) {
			};
			posWebService.uploadData(entity, "inventorytransactions"); //$NON-NLS-1$

			GenericDAO.getInstance().updateItemsLastSyncTime(syncedItemIds, InventoryTransaction.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.178"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends inventory unit groups with their unit lists cleared, then stamps them.
	 */
	private void uploadInventoryUnitGroups() {
		List<InventoryUnitGroup> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(InventoryUnitGroup.class); 
        log.info("Uploading " + items.size() + " inventory unit group.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (InventoryUnitGroup item : items) {
			// Clearing the list keeps each group's request to its own fields.
			// uploadInventoryUnits, called next in uploadData, sends the units themselves.
			item.setUnits(null);
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<InventoryUnitGroup>> entity = new GenericEntity<List<InventoryUnitGroup>>(items) {
			};
			posWebService.uploadData(entity, "inventoryunitgroups"); //$NON-NLS-1$
			instance.updateItemsLastSyncTime(syncedItemIds, InventoryUnitGroup.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.182"); //$NON-NLS-1$
			// The stack trace is printed to standard error as well as shown in the dialog.
			e.printStackTrace();
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced inventory units as loaded and stamps them on success.
	 */
	private void uploadInventoryUnits() {
		List<InventoryUnit> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(InventoryUnit.class); 
        log.info("Uploading " + items.size() + " inventory unit.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (InventoryUnit item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<InventoryUnit>> entity = new GenericEntity<List<InventoryUnit>>(items) {
			};
			posWebService.uploadData(entity, "inventoryunits"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, InventoryUnit.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.186"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced inventory vendors as loaded. Vendor items follow in the next step.
	 */
	private void uploadInventoryVendors() {
		List<InventoryVendor> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(InventoryVendor.class); 
        log.info("Uploading " + items.size() + " inventory vendor.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (InventoryVendor vendor : items) {
			syncedItemIds.add(vendor.getId());
		}

		try {
			GenericEntity<List<InventoryVendor>> entity = new GenericEntity<List<InventoryVendor>>(items) {
			};
			posWebService.uploadData(entity, "inventoryvendors"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, InventoryVendor.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.190"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends inventory vendor items, each passed through XMLTransientUtil first, and stamps them on
	 * success.
	 */
	private void uploadInventoryVendorItems() {
		List<InventoryVendorItems> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(InventoryVendorItems.class); 
        log.info("Uploading " + items.size() + " inventory vendor item.");
		if (items != null && items.isEmpty()) {
			return;
		}

		for (InventoryVendorItems item : items) {
			syncedItemIds.add(item.getId());
			XMLTransientUtil.makeXMLTransient(item);
		}

		try {
			GenericEntity<List<InventoryVendorItems>> entity = new GenericEntity<List<InventoryVendorItems>>(items) {
			};
			posWebService.uploadData(entity, "inventoryvendoritems"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, InventoryVendorItems.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.194"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced inventory closing balances as loaded and stamps them on success.
	 */
	private void uploadInventoryClosingBalances() {
		List<InventoryClosingBalance> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(InventoryClosingBalance.class); 
        log.info("Uploading " + items.size() + " inventory closing balance.");
		if (items != null && items.isEmpty()) {
			return;
		}

		for (InventoryClosingBalance balance : items) {
			syncedItemIds.add(balance.getId());
		}

		try {
			GenericEntity<List<InventoryClosingBalance>> entity = new GenericEntity<List<InventoryClosingBalance>>(items) {
			};
			posWebService.uploadData(entity, "inventoryclosingbalances"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, InventoryClosingBalance.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.198"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends shop floors, each passed through XMLTransientUtil first. The tables are sent in the
	 * following step.
	 */
	private void uploadShopFloors() {
		List<ShopFloor> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(ShopFloor.class); 
        log.info("Uploading " + items.size() + " shop floor.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (ShopFloor floor : items) {
			syncedItemIds.add(floor.getId());
			XMLTransientUtil.makeXMLTransient(floor);
		}

		try {
			GenericEntity<List<ShopFloor>> entity = new GenericEntity<List<ShopFloor>>(items) {
			};
			posWebService.uploadData(entity, "shopfloors"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, ShopFloor.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.202"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends shop tables, each passed through XMLTransientUtil first. Table ids are Integers, so
	 * they are stamped through updateItemsLastSyncTimeByInt.
	 */
	private void uploadShopTables() {
		List<ShopTable> items = null;
		List<Integer> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(ShopTable.class); 
        log.info("Uploading " + items.size() + " shop table.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (ShopTable table : items) {
			syncedItemIds.add(table.getId()
			);
			XMLTransientUtil.makeXMLTransient(table);
		}

		try {
			GenericEntity<List<ShopTable>> entity = new GenericEntity<List<ShopTable>>(items) {
			};
			posWebService.uploadData(entity, "shoptables"); //$NON-NLS-1$

			instance.updateItemsLastSyncTimeByInt(syncedItemIds, ShopTable.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.206"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Public batch upload of unsynced booking infos, each passed through XMLTransientUtil. As a
	 * public method it still needs posWebService set on this instance beforehand.
	 */
	public void uploadBookingInfos() {
		List<BookingInfo> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(BookingInfo.class); 
        log.info("Uploading " + items.size() + " booking info.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (BookingInfo info : items) {
			syncedItemIds.add(info.getId());
			XMLTransientUtil.makeXMLTransient(info);
		}

		try {
			GenericEntity<List<BookingInfo>> entity = new GenericEntity<List<BookingInfo>>(items) {
			};
			posWebService.uploadData(entity, "bookinginfos"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, BookingInfo.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.210"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Public batch upload of unsynced currencies as loaded. It needs posWebService already set on
	 * the instance.
	 */
	public void uploadCurrency() {
		List<Currency> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Currency.class); 
        log.info("Uploading " + items.size() + " currency.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (Currency item : items) {
			syncedItemIds.add(item.getId());
		}

		try {
			GenericEntity<List<Currency>> entity = new GenericEntity<List<Currency>>(items) {
			};
			posWebService.uploadData(entity, "currencies"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, Currency.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.214"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Public batch upload of unsynced cash breakdowns as loaded. It needs posWebService already
	 * set.
	 */
	public void uploadCashBreakDown() {
		List<CashBreakdown> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(CashBreakdown.class); 
        log.info("Uploading " + items.size() + " cash breakdown.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (CashBreakdown breakdown : items) {
			syncedItemIds.add(breakdown.getId());
		}

		try {
			GenericEntity<List<CashBreakdown>> entity = new GenericEntity<List<CashBreakdown>>(items) {
			};
			posWebService.uploadData(entity, "cashbreakdowns"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, CashBreakdown.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.218"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Public batch upload of unsynced shifts as loaded. It needs posWebService already set.
	 */
	public void uploadShift() {
		List<Shift> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Shift.class); 
        log.info("Uploading " + items.size() + " shift.");
		if (items != null && items.isEmpty()) {
			return;
		}

		for (Shift shift : items) {
			syncedItemIds.add(shift.getId());
		}

		try {
			GenericEntity<List<Shift>> entity = new GenericEntity<List<Shift>>(items) {
			};
			posWebService.uploadData(entity, "shifts"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, Shift.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.222"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * uploadData does not call this method. It collects the Integer ids of unsynced shop table
	 * statuses and delegates the request and stamping to doSendShopTableStatusToCloud.
	 */
	public void uploadShopTablesStatus() {
		List<ShopTableStatus> items = null;
		List<Integer> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(ShopTableStatus.class); 
        log.info("Uploading " + items.size() + " shop table status.");
		if (items != null && items.isEmpty()) {
			return;
		}
		for (ShopTableStatus status : items) {
			syncedItemIds.add(status.getId());
		}
		doSendShopTableStatusToCloud(syncedItemIds, items);
	}

	/**
	 * Unlike the other upload methods, a failure here is printed and logged through PosLog without
	 * showing any dialog. The ids are stamped through the Integer-keyed update.
	 */
	public void doSendShopTableStatusToCloud(List<Integer> syncedItemIds, List<ShopTableStatus> items) {
		try {
			GenericEntity<List<ShopTableStatus>> entity = new GenericEntity<List<ShopTableStatus>>(items) {
			};
			posWebService.uploadData(entity, "shoptablesstatus"); //$NON-NLS-1$

			GenericDAO.getInstance().updateItemsLastSyncTimeByInt(syncedItemIds, ShopTableStatus.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.226"); //$NON-NLS-1$
			e.printStackTrace();
			PosLog.error(CloudDataUploader.class, message);
		}
	}

	/**
	 * Sends modifier groups, each passed through XMLTransientUtil first, then stamps them.
	 * uploadMenuModifiers, which runs just before, may already have stamped some of them.
	 */
	private void uploadModifierGroups() {
		List<ModifierGroup> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(ModifierGroup.class); 
        log.info("Uploading " + items.size() + " modifier group.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (ModifierGroup item : items) {
			syncedItemIds.add(item.getId());
			XMLTransientUtil.makeXMLTransient(item);
		}

		try {
			GenericEntity<List<ModifierGroup>> entity = new GenericEntity<List<ModifierGroup>>(items) {
			};
			posWebService.uploadData(entity, "modifiergroup"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, ModifierGroup.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.230"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Uploads modifiers and, as a side effect, stamps the modifier groups reached through them.
	 * MenuModifierDAO.initialize runs outside the try block, so an exception there propagates to
	 * uploadData.
	 */
	private void uploadMenuModifiers() throws Exception {
		List<MenuModifier> items = null;
		List<String> syncedItemIds = new ArrayList<>();
		Set<String> modifierGroupsIds = new HashSet<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(MenuModifier.class); 
        log.info("Uploading " + items.size() + " menu modifier.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (MenuModifier item : items) {
			syncedItemIds.add(item.getId());
			// initialize is called before getModifierGroups, so the group list is read after it.
			MenuModifierDAO.getInstance().initialize(item);

			List<ModifierGroup> modifierGroups = item.getModifierGroups();
			// A modifier with no groups is uploaded without any.
			if (modifierGroups == null) {
				continue;
			}
			for (ModifierGroup group : modifierGroups) {
				// The set collapses duplicates. If two modifiers share group G, G's id is added
				// once and stamped once.
				modifierGroupsIds.add(group.getId());
				// Clearing each group's modifier list breaks the loop from group back to modifier
				// before the list is serialized. The modifier still holds its groups.
				group.setModifiers(null);
			}
		}
		try {
			GenericEntity<List<MenuModifier>> entity = new GenericEntity<List<MenuModifier>>(items) {
			};
			posWebService.uploadData(entity, "modifier"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, MenuModifier.REF);
			// The groups are stamped after the modifier ids, and only when the single modifier
			// request succeeded.
			instance.updateItemsLastSyncTime(new ArrayList<>(modifierGroupsIds), ModifierGroup.REF);
			
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.234"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends menu groups, each passed through XMLTransientUtil first, and stamps them on success.
	 */
	private void uploadMenuGroups() {
		List<MenuGroup> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(MenuGroup.class); 
        log.info("Uploading " + items.size() + " menu group.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (MenuGroup item : items) {
			syncedItemIds.add(item.getId());
			XMLTransientUtil.makeXMLTransient(item);
		}

		try {
			GenericEntity<List<MenuGroup>> entity = new GenericEntity<List<MenuGroup>>(items) {
			};
			posWebService.uploadData(entity, "menugroup"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, MenuGroup.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.238"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends menu categories, each passed through XMLTransientUtil first, and stamps them on
	 * success.
	 */
	private void uploadMenuCategories() {
		List<MenuCategory> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(MenuCategory.class); 
        log.info("Uploading " + items.size() + " menu category.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (MenuCategory item : items) {
			syncedItemIds.add(item.getId());
			XMLTransientUtil.makeXMLTransient(item);
		}

		try {
			GenericEntity<List<MenuCategory>> entity = new GenericEntity<List<MenuCategory>>(items) {
			};
			posWebService.uploadData(entity, "menucategory"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, MenuCategory.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.242"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Makes sure the store's default outlet exists locally, uploads the store's address and then
	 * the outlet, and stamps only the outlet. Both the lookup and the syncable check use the
	 * store's default outlet id.
	 */
	private void uploadOutlet() {
		List<String> syncedItemIds = new ArrayList<>();
		List<Outlet> items = new ArrayList<>();
		List<Address> addresses = new ArrayList<>();

		Store restaurant = StoreDAO.getRestaurant();
		OutletDAO dao = OutletDAO.getInstance();
		Outlet outlet = dao.get(restaurant.getDefaultOutletId());
		boolean outletSyncable = dao.isOutletSyncable(restaurant.getDefaultOutletId());
		// With no outlet stored yet, one is created from the store's default outlet id and outlet
		// name and saved. Every terminal found is then pointed at it and saved one by one.
		if (outlet == null) {
			outlet = new Outlet();
			outlet.setId(restaurant.getDefaultOutletId());
			outlet.setName(restaurant.getOutletName());
			dao.save(outlet);

			//assign outlet to all terminals

			List<Terminal> terminalList = TerminalDAO.getInstance().findAll();
			if (terminalList != null) {
				for (Terminal terminal : terminalList) {
					terminal.setOutlet(outlet);
					TerminalDAO.getInstance().saveOrUpdate(terminal);
				}
			}
		}
		else {
			// An existing outlet that the DAO reports as not syncable is only logged, and the
			// method returns before the address or outlet is sent.
			if(!outletSyncable) {
				PosLog.info(getClass(), outlet.getId()+"-already updated");
				
				return;
			}
			
			// The id and name are copied from the store again, so a name changed on the store
			// replaces the outlet's name before upload.
			dao.initialize(outlet);
			outlet.setId(restaurant.getDefaultOutletId());
			outlet.setName(restaurant.getOutletName());
		}	
		
		Address address = restaurant.getAddress();
		if(address != null) {
			AddressDAO addressDAO = AddressDAO.getInstance();
			// The address is reloaded through AddressDAO by the id on the store's address. A
			// missing row skips both the address upload and the addressId assignment.
			address = addressDAO.findAddressById(address.getId());
			if(address != null) {
				addresses.add(address);
				
				if (addresses != null && !addresses.isEmpty()) {
					// The address upload has its own try block, so its failure shows a dialog
					// while the outlet is still sent, still carrying the address id. No sync time
					// is written for the address here; uploadAddresses does that.
					try {
						GenericEntity<List<Address>> entity = new GenericEntity<List<Address>>(addresses) {
						};
			
						posWebService.uploadData(entity, "address");
					} catch (Exception e2) {
						String message = Messages.getString("CloudDataUploader.244"); //$NON-NLS-1$
						POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e2);
					}
				}
				outlet.setAddressId(address.getId());
			}
		}
		// The department list is cleared so the outlet goes up without it. Departments are sent
		// later by uploadDepartments.
		outlet.setDepartments(null);
		
        syncedItemIds.add(outlet.getId());
        items.add(outlet);

		if (items != null && !items.isEmpty()) {
			try {
				GenericEntity<List<Outlet>> entity = new GenericEntity<List<Outlet>>(items) {
				};

				posWebService.uploadData(entity, "outlet");

				GenericDAO instance = GenericDAO.getInstance();
				// Only the single outlet id is stamped, and only after the outlet request returns.
				instance.updateItemsLastSyncTime(syncedItemIds, Outlet.REF);
			} catch (Exception e) {
				e.printStackTrace();

				String message = Messages.getString("CloudDataUploader.246"); //$NON-NLS-1$
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
			}
		}
	}

	/**
	 * Handles two types in sequence, taxes and then tax groups, each with its own request and
	 * error dialog.
	 */
	private void uploadTaxes() {
		List<Tax> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Tax.class); 
        log.info("Uploading " + items.size() + " tax.");
		// The tax part sits inside a non-empty check instead of returning early, so having no
		// unsynced taxes does not skip the tax groups below.
		if (items != null && !items.isEmpty()) {
			for (Tax item : items) {
				syncedItemIds.add(item.getId());
			}

			try {
				GenericEntity<List<Tax>> entity = new GenericEntity<List<Tax>>(items) {
				};
				posWebService.uploadData(entity, "tax"); //$NON-NLS-1$

				instance.updateItemsLastSyncTime(syncedItemIds, Tax.REF);
			} catch (Exception e) {
				String message = Messages.getString("CloudDataUploader.250"); //$NON-NLS-1$
				POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
			}
		}

		List<TaxGroup> taxGroupItems = null;
		List<String> taxGroupIds = new ArrayList<>();

		taxGroupItems = instance.findAllUnSyncItem(TaxGroup.class); 
        log.info("Uploading " + taxGroupItems.size() + " tax group.");
		// Returning here is fine because nothing follows the tax group upload.
		if (taxGroupItems != null && taxGroupItems.isEmpty()) {
			return;
		}
		
		for (TaxGroup item : taxGroupItems) {
			taxGroupIds.add(item.getId());
		}

		try {
			GenericEntity<List<TaxGroup>> entity = new GenericEntity<List<TaxGroup>>(taxGroupItems) {
			};
			posWebService.uploadData(entity, "taxgroup"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(taxGroupIds, TaxGroup.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.254"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}

	}

	/**
	 * Sends customers, each passed through XMLTransientUtil first, and stamps them on success.
	 */
	private void uploadCustomers() {
		List<Customer> customerItems = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		customerItems = instance.findAllUnSyncItem(Customer.class); 
        log.info("Uploading " + customerItems.size() + " customer.");
		if (customerItems != null && customerItems.isEmpty()) {
			return;
		}
		for (Customer customer : customerItems) {
			syncedItemIds.add(customer.getId());
			XMLTransientUtil.makeXMLTransient(customer);
		}

		try {
			GenericEntity<List<Customer>> entity = new GenericEntity<List<Customer>>(customerItems) {
			};
			posWebService.uploadData(entity, "customer"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, Customer.REF);
		} catch (Exception e2) {
			String message = Messages.getString("CloudDataUploader.258"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e2);
		}

	}

	/**
	 * Sends order types, each passed through XMLTransientUtil first, and stamps them on success.
	 */
	private void uploadOrderTypes() {
		List<OrderType> orderTypeItems = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		orderTypeItems = instance.findAllUnSyncItem(OrderType.class); 
        log.info("Uploading " + orderTypeItems.size() + " order type.");
		if (orderTypeItems != null && orderTypeItems.isEmpty()) {
			return;
		}
		for (OrderType orderType : orderTypeItems) {
			syncedItemIds.add(orderType.getId());
			XMLTransientUtil.makeXMLTransient(orderType);
		}

		try {
			GenericEntity<List<OrderType>> entity = new GenericEntity<List<OrderType>>(orderTypeItems) {
			};
			posWebService.uploadData(entity, "ordertype"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, OrderType.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.262"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends departments, each passed through XMLTransientUtil first, and stamps them on success.
	 * The outlet was sent earlier without its department list.
	 */
	private void uploadDepartments() {
		List<Department> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(Department.class); 
        log.info("Uploading " + items.size() + " department.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (Department department : items) {
			syncedItemIds.add(department.getId());
			XMLTransientUtil.makeXMLTransient(department);
		}

		try {
			GenericEntity<List<Department>> entity = new GenericEntity<List<Department>>(items) {
			};
			posWebService.uploadData(entity, "departments"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, Department.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.266"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends unsynced user types as loaded. In uploadData this step comes right before users.
	 */
	private void uploadUserTypes() {
		List<UserType> userTypeItems = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		userTypeItems = instance.findAllUnSyncItem(UserType.class); 
        log.info("Uploading " + userTypeItems.size() + " user type.");
		if (userTypeItems != null && userTypeItems.isEmpty()) {
			return;
		}
		
		for (UserType userType : userTypeItems) {
			syncedItemIds.add(userType.getId());
		}

		try {
			GenericEntity<List<UserType>> entity = new GenericEntity<List<UserType>>(userTypeItems) {
			};
			posWebService.uploadData(entity, "usertypes"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, UserType.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.270"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Sends users, each passed through XMLTransientUtil first, and stamps them on success.
	 */
	private void uploadUsers() {
		List<User> userItems = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		userItems = instance.findAllUnSyncItem(User.class); 
        log.info("Uploading " + userItems.size() + " user.");
		if (userItems != null && userItems.isEmpty()) {
			return;
		}
		
		for (User user : userItems) {
			syncedItemIds.add(user.getId());
			XMLTransientUtil.makeXMLTransient(user);
		}

		try {
			GenericEntity<List<User>> entity = new GenericEntity<List<User>>(userItems) {
			};
			posWebService.uploadData(entity, "users"); //$NON-NLS-1$

			instance.updateItemsLastSyncTime(syncedItemIds, User.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.274"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Returns a new uploader on every call, so the observer and the cached client are never shared
	 * between callers.
	 */
	public static CloudDataUploader get() {
		return new CloudDataUploader();
	}

	/**
	 * Sends a single booking info right after it is saved, but only while the application reports
	 * a cloud connection; otherwise it does nothing. Unlike the batch methods, it creates
	 * posWebService itself when the field is null. All of its work, including the connection
	 * check, is inside the try, so any failure ends in an error dialog.
	 */
	public void uploadOnSaveBookingInfo(BookingInfo bookingInfo) {
		try {

			Application application = Application.getInstance();

			if (!application.isCloudConnected()) {
				return;
			}

			List<String> syncedItemIds = new ArrayList<>();
			List<BookingInfo> itemsToUpload = new ArrayList<>();
			// The booking info is passed through XMLTransientUtil before it becomes the only
			// element of the list.
			XMLTransientUtil.makeXMLTransient(bookingInfo);
			itemsToUpload.add(bookingInfo);
			syncedItemIds.add(bookingInfo.getId());
			
			if(posWebService == null) {
				posWebService = PosWebService.get();
			}

			GenericEntity<List<BookingInfo>> entity = new GenericEntity<List<BookingInfo>>(itemsToUpload) {
			};
			posWebService.uploadData(entity, "bookinginfos"); //$NON-NLS-1$

			GenericDAO.getInstance().updateItemsLastSyncTime(syncedItemIds, BookingInfo.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.276"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}

	/**
	 * Returns immediately when there is no cloud connection or when the ticket id is null or
	 * empty. Otherwise the load and the upload are wrapped in a lambda and handed to
	 * AsyncAction.execute.
	 */
	public void sendTicketWithTransactions(String ticketId) {

		Application application = Application.getInstance();

		if (!application.isCloudConnected()) {
			return;
		}

		if (StringUtils.isEmpty(ticketId)) {
			return;
		}

		AsyncAction.execute(() -> {
			try {
				TicketDAO dao = TicketDAO.getInstance();
				// The ticket is loaded by id inside the action, and a null result ends the action
				// quietly.
				Ticket ticket = dao.loadFullTicket(ticketId);
				if (ticket == null) {
					return;
				}
				// getPosWebService is used here rather than the field, so a client is created even
				// on a fresh instance. The upload itself is delegated to
				// PosWebService.doUploadTicketToCloud.
				getPosWebService().doUploadTicketToCloud(ticket);
			} catch (Exception e) {
				// Failures are logged under PosWebService's class and are not shown in a dialog.
				PosLog.error(PosWebService.class, "Uploading ticket/transaction/InvTransaction failed...", e);
			}
		});
	}
	
	/**
	 * Sends every unsynced address and stamps them, and this method is where addresses get their
	 * sync time. It reuses the same error message key as the address upload inside uploadOutlet.
	 */
	private void uploadAddresses() {
		List<Address> addressItems = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		addressItems = instance.findAllUnSyncItem(Address.class); 
        log.info("Uploading " + addressItems.size() + " address.");
		if (addressItems != null && addressItems.isEmpty()) {
			return;
		}
		for (Address address : addressItems) {
			syncedItemIds.add(address.getId());
		}

		try {
			GenericEntity<List<Address>> entity = new GenericEntity<List<Address>>(addressItems) {
			};
			posWebService.uploadData(entity, "address");

			instance.updateItemsLastSyncTime(syncedItemIds, Address.REF);
		} catch (Exception e2) {
			String message = Messages.getString("CloudDataUploader.244"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e2);
		}

	}
	/**
	 * Sends attendance histories with the Terminal object dropped, the terminal id kept and the
	 * user prepared, then stamps them.
	 */
	private void uploadAttendenceHistories() {
		List<AttendenceHistory> items = null;
		List<String> syncedItemIds = new ArrayList<>();

		GenericDAO instance = GenericDAO.getInstance();
		items = instance.findAllUnSyncItem(AttendenceHistory.class); 
        log.info("Uploading " + items.size() + " attendence history.");
		if (items != null && items.isEmpty()) {
			return;
		}
		
		for (AttendenceHistory item : items) {
			syncedItemIds.add(item.getId());
			// The terminal id is read before setTerminal(null) and written back afterwards, the
			// same way delivery addresses keep their customer id. This way the history still names
			// its terminal by id.
			Integer terminalId = item.getTerminalId();
			
			item.setTerminal(null);
			item.setTerminalId(terminalId);
			
			// The user is passed through XMLTransientUtil rather than set to null before the list
			// is serialized.
			User user = item.getUser();
			
			XMLTransientUtil.makeXMLTransient(user);
		}

		try {
			GenericEntity<List<AttendenceHistory>> entity = new GenericEntity<List<AttendenceHistory>>(items) {
			};
			posWebService.uploadData(entity, "attendenceHistory"); //$NON-NLS-1$
			
			instance.updateItemsLastSyncTime(syncedItemIds, AttendenceHistory.REF);
		} catch (Exception e) {
			String message = Messages.getString("CloudDataUploader.285"); //$NON-NLS-1$
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), message, e);
		}
	}
}
