/*
 * Downloads store, menu, inventory, staff, ticket and payment records from the cloud web service
 * and writes them into the local database, one entity type at a time. downloadAllData is the entry
 * point. It stores the progress observer, resolves the PosWebService into a field that each
 * download method reads, and then calls the per-type methods in a fixed sequence, reporting one
 * progress step before each. A typical per-type method fetches a list, passes it to that type's
 * DAO or to BaseDataServiceDao, usually with the flag pair false, true, and then stamps the type's
 * last-update-time property through GenericDAO. Most of these methods log and swallow their own
 * failures so the sequence carries on, but the ticket step rethrows and ends the run. A few
 * methods merge rows themselves: they copy the incoming fields onto the stored row with
 * PropertyUtils and then put back its id and version.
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
import com.telvelix.model.MenuItemModifierPageItem;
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
import com.telvelix.model.PriceRule;
import com.telvelix.model.PriceShift;
import com.telvelix.model.PriceTable;
import com.telvelix.model.PriceTableItem;
import com.telvelix.model.SalesArea;
import com.telvelix.model.Shift;
import com.telvelix.model.ShopFloor;
import com.telvelix.model.ShopTable;
import com.telvelix.model.Store;
import com.telvelix.model.StoreSession;
import com.telvelix.model.StoreSessionControl;
import com.telvelix.model.Tax;
import com.telvelix.model.TaxGroup;
import com.telvelix.model.Terminal;
import com.telvelix.model.TerminalType;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.UserType;
import com.telvelix.model.dao.AddressDAO;
import com.telvelix.model.dao.AttendenceHistoryDAO;
import com.telvelix.model.dao.AttributeDAO;
import com.telvelix.model.dao.AttributeGroupDAO;
import com.telvelix.model.dao.BookingInfoDAO;
import com.telvelix.model.dao.CashBreakdownDAO;
import com.telvelix.model.dao.CashDrawerDAO;
import com.telvelix.model.dao.CookingInstructionDAO;
import com.telvelix.model.dao.CourseDAO;
import com.telvelix.model.dao.CurrencyDAO;
import com.telvelix.model.dao.CustomPaymentDAO;
import com.telvelix.model.dao.CustomerDAO;
import com.telvelix.model.dao.CustomerGroupDAO;
import com.telvelix.model.dao.DeclaredTipsDAO;
import com.telvelix.model.dao.DeliveryAddressDAO;
import com.telvelix.model.dao.DeliveryChargeDAO;
import com.telvelix.model.dao.DeliveryInstructionDAO;
import com.telvelix.model.dao.DepartmentDAO;
import com.telvelix.model.dao.DiscountDAO;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.GiftCardDAO;
import com.telvelix.model.dao.GratuityPaymentHistoryDAO;
import com.telvelix.model.dao.ImageResourceDAO;
import com.telvelix.model.dao.InventoryClosingBalanceDAO;
import com.telvelix.model.dao.InventoryLocationDAO;
import com.telvelix.model.dao.InventoryStockDAO;
import com.telvelix.model.dao.InventoryStockUnitDAO;
import com.telvelix.model.dao.InventoryUnitDAO;
import com.telvelix.model.dao.InventoryUnitGroupDAO;
import com.telvelix.model.dao.InventoryVendorDAO;
import com.telvelix.model.dao.InventoryVendorItemsDAO;
import com.telvelix.model.dao.MenuCategoryDAO;
import com.telvelix.model.dao.MenuGroupDAO;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.model.dao.MenuItemModifierPageDAO;
import com.telvelix.model.dao.MenuItemModifierSpecDAO;
import com.telvelix.model.dao.MenuItemSizeDAO;
import com.telvelix.model.dao.MenuPageDAO;
import com.telvelix.model.dao.ModifierGroupDAO;
import com.telvelix.model.dao.MultiplierDAO;
import com.telvelix.model.dao.OrderTypeDAO;
import com.telvelix.model.dao.OutletDAO;
import com.telvelix.model.dao.PackagingUnitDAO;
import com.telvelix.model.dao.PizzaCrustDAO;
import com.telvelix.model.dao.PizzaPriceDAO;
import com.telvelix.model.dao.PriceRuleDAO;
import com.telvelix.model.dao.PriceShiftDAO;
import com.telvelix.model.dao.PriceTableDAO;
import com.telvelix.model.dao.PriceTableItemDAO;
import com.telvelix.model.dao.SalesAreaDAO;
import com.telvelix.model.dao.ShiftDAO;
import com.telvelix.model.dao.ShopFloorDAO;
import com.telvelix.model.dao.ShopTableDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao.StoreSessionControlDAO;
import com.telvelix.model.dao.StoreSessionDAO;
import com.telvelix.model.dao.TaxDAO;
import com.telvelix.model.dao.TaxGroupDAO;
import com.telvelix.model.dao.TerminalDAO;
import com.telvelix.model.dao.TerminalTypeDAO;
import com.telvelix.model.dao.UserTypeDAO;
import com.telvelix.swing.ProgressObserver;
import com.pelbeno.rest.service.server.BaseDataServiceDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Holds no state until downloadAllData runs. The static get() at the bottom returns a new instance
 * on every call, so separate runs obtained that way do not share the observer or service fields.
 */
public class CloudDataDownloader {

	/**
	 * Shared by all instances. It records how many rows each step fetched and every exception that
	 * a per-type method catches and swallows.
	 */
	private static Logger logger = Logger.getLogger(CloudDataDownloader.class);

	/**
	 * Assigned at the start of downloadAllData and used only there, to report a step number and
	 * message before each per-type download.
	 */
	private ProgressObserver progressObserver;
	/**
	 * Filled lazily by getPosWebService. The private download methods read this field directly
	 * rather than through the getter, so it must already be set, normally by downloadAllData,
	 * before any of them runs; otherwise their first call on it fails.
	 */
	private PosWebService posWebService;

	/**
	 * Calls PosWebService.get() only while the field is null, so repeated calls on one instance
	 * return the same cached service object.
	 */
	public PosWebService getPosWebService() {
		if (posWebService == null) {
			posWebService = PosWebService.get();
		}
		return posWebService;
	}

	/**
	 * Runs the per-type downloads one after another on the calling thread. The observer must be
	 * non-null, because it is used before the first step. Of the steps called here, only
	 * downloadTickets lets an exception escape, so a ticket failure skips shifts and every step
	 * after it. Failures in any other step are logged and the next step still runs.
	 */
	public void downloadAllData(ProgressObserver progressObserver) throws Exception {
		this.progressObserver = progressObserver;
		// Going through the getter guarantees the field is populated before any per-type method
		// reads it directly.
		posWebService = getPosWebService();

		// Post-incremented at each report, so the first step is reported as 0 and the 58 steps
		// take indices 0 through 57.
		int progressIndex = 0;
		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.56")); //$NON-NLS-1$
		// Stores are the first entity type written. It is also the only step whose DAO call takes
		// a third boolean.
		downloadStores();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.0")); //$NON-NLS-1$
		downloadOutlets();
		
		// This step and the menu-item-size step pass literal text to the observer instead of a
		// Messages key.
		this.progressObserver.progress(progressIndex++, "Downloading image resourses"); //$NON-NLS-1$
		downloadImageResources();
		
		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.1")); //$NON-NLS-1$
		downloadCurrencies();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.2")); //$NON-NLS-1$
		// Store sessions come before their controls, which are downloaded in the next step.
		downloadStoreSessions();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.57")); //$NON-NLS-1$
		downloadStoreSessionControls();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.3")); //$NON-NLS-1$
		downloadCashDrawers();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.4")); //$NON-NLS-1$
		// These two literals are the updateLastUpdateTime and updateSyncTime values that
		// downloadTerminalTypes copies onto every row it saves or updates.
		downloadTerminalTypes(false, true);

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.5")); //$NON-NLS-1$
		// Runs after terminal types. It can also refresh the application's own terminal if that
		// terminal appears in the downloaded list.
		downloadTerminals();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.6")); //$NON-NLS-1$
		downloadCashBreakdowns();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.12")); //$NON-NLS-1$
		// Taxes must be stored before tax groups. downloadTaxGroups replaces each group's taxes
		// with the local Tax rows that share their ids and drops any id that is not yet stored
		// locally.
		downloadTaxes();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.11")); //$NON-NLS-1$
		downloadTaxGroups();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.7")); //$NON-NLS-1$
		downloadOrderTypes();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.8")); //$NON-NLS-1$
		downloadDepartments();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.9")); //$NON-NLS-1$
		downloadUserTypes();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.10")); //$NON-NLS-1$
		// Users are saved through BaseDataServiceDao, not through a user-specific DAO.
		downloadUsers();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.13")); //$NON-NLS-1$
		downloadCustomers();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.14")); //$NON-NLS-1$
		downloadMenuModifiers();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.15")); //$NON-NLS-1$
		downloadModifierGroups();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.16")); //$NON-NLS-1$
		downloadMenuCategories();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.17")); //$NON-NLS-1$
		downloadMenuGroups();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.18")); //$NON-NLS-1$
		downloadAttributeGroups();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.19")); //$NON-NLS-1$
		downloadAttributes();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.23")); //$NON-NLS-1$
		downloadInventoryUnitGroups();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.24")); //$NON-NLS-1$
		downloadInventoryUnits();

		this.progressObserver.progress(progressIndex++, "Downloading menu items size.."); //$NON-NLS-1$
		// Menu item sizes are stored before menu items in this sequence.
		downloadMenuItemSizes();
		
		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.20")); //$NON-NLS-1$
		downloadMenuItems();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.21")); //$NON-NLS-1$
		downloadInventoryVendors();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.22")); //$NON-NLS-1$
		downloadInventoryVendorItems();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.25")); //$NON-NLS-1$
		downloadPackagingUnits();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.26")); //$NON-NLS-1$
		downloadInventoryStockUnits();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.27")); //$NON-NLS-1$
		downloadInventoryLocations();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.28")); //$NON-NLS-1$
		downloadInventoryTransactions();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.29")); //$NON-NLS-1$
		downloadInventoryStocks();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.30")); //$NON-NLS-1$
		downloadInventoryClosingBalances();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.31")); //$NON-NLS-1$
		downloadShopFloors();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.32")); //$NON-NLS-1$
		downloadShopTables();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.33")); //$NON-NLS-1$
		downloadBookingInfos();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.34")); //$NON-NLS-1$
		// This is the only step whose failure propagates. If a ticket batch throws,
		// downloadAllData stops here, and neither the remaining steps nor the final progress
		// report run.
		downloadTickets();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.35")); //$NON-NLS-1$
		downloadShifts();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.36")); //$NON-NLS-1$
		downloadAddresses();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.37")); //$NON-NLS-1$
		downloadAttendenceHistories();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.38")); //$NON-NLS-1$
		downloadCookingInstructions();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.39")); //$NON-NLS-1$
		downloadCourses();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.40")); //$NON-NLS-1$
		downloadCustomerGroups();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.41")); //$NON-NLS-1$
		downloadCustomPayments();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.42")); //$NON-NLS-1$
		downloadDeclaredTips();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.43")); //$NON-NLS-1$
		downloadDeliveryAddresses();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.44")); //$NON-NLS-1$
		downloadDeliveryCharges();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.45")); //$NON-NLS-1$
		downloadDiscounts();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.46")); //$NON-NLS-1$
		downloadGiftCards();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.47")); //$NON-NLS-1$
		downloadGratuityPaymentHistories();

		this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.49")); //$NON-NLS-1$
        downloadMultipliers();

        this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.50")); //$NON-NLS-1$
        downloadMenuItemModifierSpecs();

        this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.51")); //$NON-NLS-1$
        downloadMenuItemModifierPages();

        this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.52")); //$NON-NLS-1$
        downloadPizzaCrusts();

        this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.53")); //$NON-NLS-1$
        downloadPizzaPrices();

        this.progressObserver.progress(progressIndex++, Messages.getString("CloudDataDownloader.54")); //$NON-NLS-1$
        // Sales areas are the last entity type downloaded.
        downloadSalesAreas();

		// The closing report passes the literal 50 rather than progressIndex, which stands at 58
		// once the last step has been reported.
		this.progressObserver.progress(50, Messages.getString("CloudDataDownloader.55")); //$NON-NLS-1$
	}

	/**
	 * Saves the controls through StoreSessionControlDAO only when the list is non-empty. An empty
	 * result writes nothing and leaves the StoreSessionControl last-update time unchanged. Any
	 * exception, whether from the web call or from the save, is logged and swallowed, so
	 * downloadAllData moves on to cash drawers.
	 */
	private void downloadStoreSessionControls() {
		try {
			List<StoreSessionControl> storeSessionControls = posWebService.getAllStoreSessionControls();
			logger.info("Downloading " + storeSessionControls.size() + " store session control."); //$NON-NLS-1$ //$NON-NLS-2$
			if (storeSessionControls != null && storeSessionControls.size() > 0) {
				StoreSessionControlDAO.getInstance().saveOrUpdateStoreSessionControl(storeSessionControls, false, true);
				// Stamped only after the save returns. A save that throws jumps to the catch and
				// leaves the previous time in place.
				GenericDAO.getInstance().updateLastUpdateTimeProperty(StoreSessionControl.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading store session control failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Runs first in downloadAllData. The stores go to StoreDAO.saveOrUpdateStore with false, true,
	 * true; the extra third boolean is passed straight through, and this is the only save here
	 * that takes one. An empty list writes nothing and does not stamp the Store time. Errors are
	 * logged and swallowed.
	 */
	private void downloadStores() {
		try {
			List<Store> stores = posWebService.getAllStores();
			logger.info("Downloading " + stores.size() + " store."); //$NON-NLS-1$ //$NON-NLS-2$
			if (stores != null && stores.size() > 0) {
				StoreDAO.getInstance().saveOrUpdateStore(stores, false, true, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Store.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading store failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Fetches all attendance histories and hands them to AttendenceHistoryDAO's list save with the
	 * usual false, true pair, provided the list is non-empty. This step runs after addresses.
	 * Failures are logged and swallowed, so cooking instructions still download.
	 */
	private void downloadAttendenceHistories() throws Exception {
		try {
			List<AttendenceHistory> attendenceHistories = posWebService.getAllAttendenceHistories();
			logger.info("Downloading " + attendenceHistories.size() + " attendence history."); //$NON-NLS-1$ //$NON-NLS-2$
			if (attendenceHistories != null && attendenceHistories.size() > 0) {
				AttendenceHistoryDAO.getInstance().saveOrUpdateAttendenceHistoryList(attendenceHistories, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(AttendenceHistory.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading address failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Uses the non-empty guard: an empty address list leaves both the table and the Address
	 * last-update time untouched. It runs after shifts. Any exception is logged and swallowed.
	 */
	private void downloadAddresses() throws Exception {
		try {
			List<Address> addresses = posWebService.getAllAddress();
			logger.info("Downloading " + addresses.size() + " address."); //$NON-NLS-1$ //$NON-NLS-2$
			if (addresses != null && addresses.size() > 0) {
				AddressDAO.getInstance().saveOrUpdateAddressList(addresses, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Address.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading address failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves shifts through ShiftDAO.saveOrUpdateShifts. This step runs right after tickets, so it
	 * is the first step skipped when the ticket step throws. An empty result changes nothing.
	 */
	private void downloadShifts() throws Exception {
		try {
			List<Shift> shifts = posWebService.getAllShifts();
			logger.info("Downloading " + shifts.size() + " shift."); //$NON-NLS-1$ //$NON-NLS-2$
			if (shifts != null && shifts.size() > 0) {
				ShiftDAO.getInstance().saveOrUpdateShifts(shifts, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Shift.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading shift failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Unlike the other steps, this one sends the list to BaseDataServiceDao.saveOrUpdateTickets
	 * without the flag pair, and it rethrows after logging instead of swallowing the failure.
	 */
	private void downloadTickets() throws Exception {
		try {
			List<Ticket> tickets = posWebService.getAllTickets();
			logger.info("Downloading " + tickets.size() + " ticket."); //$NON-NLS-1$ //$NON-NLS-2$
			if (tickets != null && tickets.size() > 0) {
				// tickets are saved in batches
				int batchSize = 10;
				for (int i = 0; i < tickets.size(); i = i + batchSize) {
					// The end index is clamped to the list size, so the last batch can be short.
					// For example, 23 tickets give the subLists [0,10), [10,20) and [20,23). Each
					// subList is a view over tickets rather than a copy.
					List<Ticket> splitList = tickets.subList(i, i + batchSize >= tickets.size() ? tickets.size() : i + batchSize);
					BaseDataServiceDao.get().saveOrUpdateTickets(splitList);
				}
			}
			// This sits outside the non-empty check, so the Ticket last-update time is stamped
			// even when the service returns no tickets. It is not stamped when a batch save
			// throws, because control jumps to the catch.
			GenericDAO.getInstance().updateLastUpdateTimeProperty(Ticket.class);
		}
		catch (Exception e) {
			logger.error("Downloading ticket failed...", e); //$NON-NLS-1$
			// Rethrowing is what makes downloadAllData stop at this step.
			throw e;
		}
	}

	/**
	 * Saves cash drawers through CashDrawerDAO when at least one is returned. It runs after store
	 * session controls and before terminal types. Failures are logged only.
	 */
	private void downloadCashDrawers() throws Exception {
		try {
			List<CashDrawer> cashDrawers = posWebService.getAllCashDrawer();
			logger.info("Downloading " + cashDrawers.size() + " cash drawer ."); //$NON-NLS-1$ //$NON-NLS-2$
			if (cashDrawers != null && cashDrawers.size() > 0) {
				CashDrawerDAO.getInstance().saveOrUpdateCashDrawer(cashDrawers, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(CashDrawer.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading cash drawer failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves store sessions through StoreSessionDAO with the false, true pair. An empty list skips
	 * both the save and the StoreSession time stamp, and errors do not stop the run.
	 */
	private void downloadStoreSessions() throws Exception {
		try {
			List<StoreSession> storeSessions = posWebService.getAllStoreSession();
			logger.info("Downloading " + storeSessions.size() + " store session."); //$NON-NLS-1$ //$NON-NLS-2$
			if (storeSessions != null && storeSessions.size() > 0) {
				StoreSessionDAO.getInstance().saveOrUpdateStoreSessions(storeSessions, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(StoreSession.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading store session failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Runs right after terminals. A non-empty list goes to CashBreakdownDAO, followed by the
	 * CashBreakdown time stamp. Any exception is logged and swallowed.
	 */
	private void downloadCashBreakdowns() throws Exception {
		try {
			List<CashBreakdown> cashBreakdowns = posWebService.getAllCashBreakdown();
			logger.info("Downloading " + cashBreakdowns.size() + " cash breakdown."); //$NON-NLS-1$ //$NON-NLS-2$
			if (cashBreakdowns != null && cashBreakdowns.size() > 0) {
				CashBreakdownDAO.getInstance().saveOrUpdateCashBreakdown(cashBreakdowns, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(CashBreakdown.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading cash breakdown failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Booking infos run after shop floors and shop tables and before tickets. The non-empty guard
	 * applies, and a failure is only logged.
	 */
	private void downloadBookingInfos() throws Exception {
		try {
			List<BookingInfo> bookingInfos = posWebService.getBookingInfos();
			logger.info("Downloading " + bookingInfos.size() + " booking info."); //$NON-NLS-1$ //$NON-NLS-2$
			if (bookingInfos != null && bookingInfos.size() > 0) {
				BookingInfoDAO.getInstance().saveOrUpdateBookingInfos(bookingInfos, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(BookingInfo.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading booking info failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Shop tables are saved through ShopTableDAO.saveOrUpdateShoptables. In downloadAllData this
	 * runs right after shop floors. The list must be non-empty for anything to be written or
	 * stamped.
	 */
	private void downloadShopTables() throws Exception {
		try {
			List<ShopTable> shopTables = posWebService.getShopTables();
			logger.info("Downloading " + shopTables.size() + " shop table ."); //$NON-NLS-1$ //$NON-NLS-2$
			if (shopTables != null && shopTables.size() > 0) {
				ShopTableDAO.getInstance().saveOrUpdateShoptables(shopTables, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(ShopTable.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading shop table failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Shop floors go to ShopFloorDAO when the list is non-empty; an empty list skips both the save
	 * and the time stamp. Errors are logged and the run continues with shop tables.
	 */
	private void downloadShopFloors() throws Exception {
		try {
			List<ShopFloor> shopFloors = posWebService.getShopFloors();
			logger.info("Downloading " + shopFloors.size() + " shop floor."); //$NON-NLS-1$ //$NON-NLS-2$
			if (shopFloors != null && shopFloors.size() > 0) {
				ShopFloorDAO.getInstance().saveOrUpdateShopFloors(shopFloors, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(ShopFloor.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading shop floor failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * This is the last of the inventory steps in downloadAllData, following inventory stocks. An
	 * empty list leaves the InventoryClosingBalance time unchanged.
	 */
	private void downloadInventoryClosingBalances() throws Exception {
		try {
			List<InventoryClosingBalance> inventoryClosingBalances = posWebService.getInventoryClosingBalance();
			logger.info("Downloading " + inventoryClosingBalances.size() + " inventory closing balance."); //$NON-NLS-1$ //$NON-NLS-2$
			if (inventoryClosingBalances != null && inventoryClosingBalances.size() > 0) {
				InventoryClosingBalanceDAO.getInstance().saveOrUpdateInventoryClosingBalances(inventoryClosingBalances, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryClosingBalance.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory closing balance failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves inventory stocks through InventoryStockDAO after inventory transactions have run. The
	 * non-empty guard applies, and failures are logged only.
	 */
	private void downloadInventoryStocks() throws Exception {
		try {
			List<InventoryStock> inventoryStocks = posWebService.getInventoryStocks();
			logger.info("Downloading " + inventoryStocks.size() + " inventory stock."); //$NON-NLS-1$ //$NON-NLS-2$
			if (inventoryStocks != null && inventoryStocks.size() > 0) {
				InventoryStockDAO.getInstance().saveOrUpdateInventoryStock(inventoryStocks, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryStock.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory stock failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Inventory unit groups are downloaded before inventory units in the run. An empty list writes
	 * nothing and leaves the InventoryUnitGroup time unchanged.
	 */
	private void downloadInventoryUnitGroups() throws Exception {
		try {
			List<InventoryUnitGroup> inventoryUnitGroups = posWebService.getAllInventoryUnitGroups();
			logger.info("Downloading " + inventoryUnitGroups.size() + " inventory unit group."); //$NON-NLS-1$ //$NON-NLS-2$
			if (inventoryUnitGroups != null && inventoryUnitGroups.size() > 0) {
				InventoryUnitGroupDAO.getInstance().saveOrUpdateInventoryUnitGroups(inventoryUnitGroups, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryUnitGroup.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory unit group failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves inventory units through InventoryUnitDAO. This step comes after unit groups and before
	 * menu item sizes. Errors are logged and the run continues.
	 */
	private void downloadInventoryUnits() throws Exception {
		try {
			List<InventoryUnit> units = posWebService.getAllInventoryUnits();
			logger.info("Downloading " + units.size() + " inventory unit."); //$NON-NLS-1$ //$NON-NLS-2$
			if (units != null && units.size() > 0) {
				InventoryUnitDAO.getInstance().saveOrUpdateInventoryUnits(units, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryUnit.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory unit failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Packaging units run after inventory vendor items and before inventory stock units. A
	 * non-empty list is required for the save and the time stamp.
	 */
	private void downloadPackagingUnits() throws Exception {
		try {
			List<PackagingUnit> packagingUnits = posWebService.getAllPackagingUnits();
			logger.info("Downloading " + packagingUnits.size() + " packaging unit."); //$NON-NLS-1$ //$NON-NLS-2$
			if (packagingUnits != null && packagingUnits.size() > 0) {
				PackagingUnitDAO.getInstance().saveOrUpdatePackagingUnits(packagingUnits, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(PackagingUnit.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading packaging unit failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves inventory stock units through InventoryStockUnitDAO when the service returns any.
	 * Failures are logged and the run moves on to locations.
	 */
	private void downloadInventoryStockUnits() throws Exception {
		try {
			List<InventoryStockUnit> inventoryStockUnits = posWebService.getInventoryStockUnits();
			logger.info("Downloading " + inventoryStockUnits.size() + " inventory stock unit."); //$NON-NLS-1$ //$NON-NLS-2$
			if (inventoryStockUnits != null && inventoryStockUnits.size() > 0) {
				InventoryStockUnitDAO.getInstance().saveOrUpdateInventoryStockUnits(inventoryStockUnits, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryStockUnit.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory stock unit failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Inventory transactions go through BaseDataServiceDao rather than a transaction-specific DAO,
	 * still with the false, true pair. An empty list writes nothing and stamps nothing.
	 */
	private void downloadInventoryTransactions() throws Exception {
		try {
			List<InventoryTransaction> inventoryTransactions = posWebService.getInventoryTransactions();
			logger.info("Downloading " + inventoryTransactions.size() + " inventory transaction."); //$NON-NLS-1$ //$NON-NLS-2$
			if (inventoryTransactions != null && inventoryTransactions.size() > 0) {
				BaseDataServiceDao.get().saveOrUpdateInventoryTransactions(inventoryTransactions, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryTransaction.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory transaction failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Inventory locations are saved through InventoryLocationDAO before transactions in the run.
	 * The non-empty guard applies, and errors are logged only.
	 */
	private void downloadInventoryLocations() throws Exception {
		try {
			List<InventoryLocation> inventoryLocations = posWebService.getInventoryLocations();
			logger.info("Downloading " + inventoryLocations.size() + " inventory location."); //$NON-NLS-1$ //$NON-NLS-2$
			if (inventoryLocations != null && inventoryLocations.size() > 0) {
				InventoryLocationDAO.getInstance().saveOrUpdateInventoryLocation(inventoryLocations, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryLocation.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory locations failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Vendor items run immediately after vendors. An empty list leaves the InventoryVendorItems
	 * time unchanged, and a failure is logged and swallowed.
	 */
	private void downloadInventoryVendorItems() throws Exception {
		try {
			List<InventoryVendorItems> inventoryVendorItems = posWebService.getInventoryVendorItems();
			logger.info("Downloading " + inventoryVendorItems.size() + " inventory vendor item."); //$NON-NLS-1$ //$NON-NLS-2$
			if (inventoryVendorItems != null && inventoryVendorItems.size() > 0) {
				InventoryVendorItemsDAO.getInstance().saveOrUpdateInventoryVendorItems(inventoryVendorItems, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryVendorItems.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory vendor items failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves vendors through InventoryVendorDAO. In downloadAllData this step follows menu items.
	 * It has the same non-empty guard and log-only error handling as its neighbours.
	 */
	private void downloadInventoryVendors() throws Exception {
		try {
			List<InventoryVendor> vendors = posWebService.getInventoryVendors();
			logger.info("Downloading " + vendors.size() + " inventory vendor."); //$NON-NLS-1$ //$NON-NLS-2$
			if (vendors != null && vendors.size() > 0) {
				InventoryVendorDAO.getInstance().saveOrUpdateInventoryVendors(vendors, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(InventoryVendor.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading inventory vendor failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Customers are saved through CustomerDAO after users. An empty list skips both the save and
	 * the Customer time stamp.
	 */
	private void downloadCustomers() throws Exception {
		try {
			List<Customer> customers = posWebService.getCustomers();
			logger.info("Downloading " + customers.size() + " customer."); //$NON-NLS-1$ //$NON-NLS-2$
			if (customers != null && customers.size() > 0) {
				CustomerDAO.getInstance().saveOrUpdateCustomers(customers, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Customer.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading customer failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Outlets are the second step, right after stores. A non-empty list goes to OutletDAO.
	 * Failures are logged, and image resources are attempted next.
	 */
	private void downloadOutlets() throws Exception {
		try {
			List<Outlet> outlets = posWebService.getOutlets();
			logger.info("Downloading " + outlets.size() + " outlets."); //$NON-NLS-1$ //$NON-NLS-2$
			if (outlets != null && outlets.size() > 0) {
				OutletDAO.getInstance().saveOrUpdateOutlets(outlets, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Outlet.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading outlet failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Merges three record kinds in order: price shifts, then price tables with their items, then
	 * price rules. There is no try/catch, so the first exception propagates and the three time
	 * stamps at the end are skipped.
	 */
	private void downloadPriceData() throws Exception {
		List<PriceShift> priceShifts = posWebService.getPriceShift();
		logger.info("Downloading " + priceShifts.size() + " price shifts"); //$NON-NLS-1$ //$NON-NLS-2$
		for (PriceShift priceShift : priceShifts) {
			// A price shift is inserted only when no Shift with the same name exists locally. When
			// the name is already present, the stored row is left as it is; there is no update
			// path for shifts.
			PriceShiftDAO priceShiftDAO = PriceShiftDAO.getInstance();

			Shift existingShift = ShiftDAO.getInstance().findByName(priceShift.getName());
			if (existingShift == null) {
				priceShiftDAO.save(priceShift);
			}
		}
		List<PriceTable> priceTables = posWebService.getPriceList();
		logger.info("Downloading " + priceTables.size() + " price list."); //$NON-NLS-1$ //$NON-NLS-2$
		for (PriceTable priceTable : priceTables) {
			PriceTableDAO priceTableDAO = PriceTableDAO.getInstance();

			// Upsert by id. An existing table receives every property copied from the downloaded
			// one, then gets its own id and version back, so the update carries the stored version
			// rather than the one the service sent.
			PriceTable actualPriceTable = priceTableDAO.get(priceTable.getId());
			if (actualPriceTable != null) {
				String id = actualPriceTable.getId();
				long version = actualPriceTable.getVersion();
				PropertyUtils.copyProperties(actualPriceTable, priceTable);
				actualPriceTable.setId(id);
				actualPriceTable.setVersion(version);
				priceTableDAO.update(actualPriceTable);
			}
			else {
				// New rows start at version 0, whatever version the service supplied.
				priceTable.setVersion(0l);
				priceTableDAO.save(priceTable);
			}
			// Items are read from the downloaded table, not the merged one. Each item goes through
			// the same lookup, copy and id/version restore as its table. A null item list is
			// skipped.
			List<PriceTableItem> priceTableItems = priceTable.getPriceTableItems();
			if (priceTableItems != null) {
				for (PriceTableItem priceTableItem : priceTableItems) {
					PriceTableItemDAO priceTableItemDAO = PriceTableItemDAO.getInstance();

					PriceTableItem actualPriceTableItem = priceTableItemDAO.get(priceTableItem.getId());
					if (actualPriceTableItem != null) {
						String id = actualPriceTableItem.getId();
						long version = actualPriceTableItem.getVersion();
						PropertyUtils.copyProperties(actualPriceTableItem, priceTableItem);

						actualPriceTableItem.setId(id);
						actualPriceTableItem.setVersion(version);
						priceTableItemDAO.update(actualPriceTableItem);
					}
					else {
						priceTableItem.setVersion(0l);
						priceTableItemDAO.save(priceTableItem);
					}
				}
			}
		}
		List<PriceRule> priceRules = posWebService.getPriceRules();
		logger.info("Downloading " + priceRules.size() + " price rule."); //$NON-NLS-1$ //$NON-NLS-2$
		for (PriceRule priceRule : priceRules) {
			// The rule's shift is replaced by the local row found under the same name and cast to
			// PriceShift. If no local row has that name, the rule is saved with a null shift. If
			// the local row is a Shift that is not a PriceShift, the cast throws
			// ClassCastException and ends the method.
			Shift priceShift = priceRule.getPriceShift();
			if (priceShift != null) {
				PriceShift realPriceShift = (PriceShift) ShiftDAO.getInstance().findByName(priceShift.getName());
				priceRule.setPriceShift(realPriceShift);
			}
			PriceRuleDAO priceRuleDAO = PriceRuleDAO.getInstance();

			// Same upsert as for tables: copy onto the stored rule, restore its id and version,
			// and update; otherwise reset the version to 0 and save.
			PriceRule actualPriceRule = priceRuleDAO.get(priceRule.getId());
			if (actualPriceRule != null) {
				String id = actualPriceRule.getId();
				long version = actualPriceRule.getVersion();
				PropertyUtils.copyProperties(actualPriceRule, priceRule);
				actualPriceRule.setId(id);
				actualPriceRule.setVersion(version);
				priceRuleDAO.update(actualPriceRule);
			}
			else {
				priceRule.setVersion(0l);
				priceRuleDAO.save(priceRule);
			}
		}
		// Reached only when all three phases finish without throwing.
		GenericDAO.getInstance().updateLastUpdateTimeProperty(PriceShift.class);
		GenericDAO.getInstance().updateLastUpdateTimeProperty(PriceTable.class);
		GenericDAO.getInstance().updateLastUpdateTimeProperty(PriceRule.class);
	}

	/**
	 * Only a null check guards the save, so an empty list is still passed to
	 * BaseDataServiceDao.saveOrUpdateMenuModifiers and still stamps the MenuModifier time. This
	 * step runs after customers.
	 */
	private void downloadMenuModifiers() throws Exception {
		try {
			List<MenuModifier> menuModifiers = posWebService.getMenuModifiers();
			logger.info("Downloading " + menuModifiers.size() + " menu modifier."); //$NON-NLS-1$ //$NON-NLS-2$
			if (menuModifiers != null) {
				BaseDataServiceDao.get().saveOrUpdateMenuModifiers(menuModifiers, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(MenuModifier.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading menu modifier failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Modifier groups follow menu modifiers in the run. Only a null check applies, so an empty
	 * list still reaches ModifierGroupDAO and still updates the time stamp.
	 */
	private void downloadModifierGroups() throws Exception {
		try {
			List<ModifierGroup> modifierGroups = posWebService.getModifierGroups();
			logger.info("Downloading " + modifierGroups.size() + " menu modifier group."); //$NON-NLS-1$ //$NON-NLS-2$
			if (modifierGroups != null) {
				ModifierGroupDAO.getInstance().saveOrUpdateModifierGroups(modifierGroups, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(ModifierGroup.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading menu modifier group failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * The two flag values are held in named locals here; they are the same false, true pair the
	 * other steps pass positionally. The whole list goes to
	 * BaseDataServiceDao.saveOrUpdateMenuItems, and an empty list is saved and stamped as well.
	 */
	private void downloadMenuItems() throws Exception {
		try {
			boolean updateLastUpdateTime = false;
			boolean updateSyncTime = true;
			List<MenuItem> menuItems = posWebService.getMenuItems();
			logger.info("Downloading " + menuItems.size() + " menu item ."); //$NON-NLS-1$ //$NON-NLS-2$
			if (menuItems != null) {
				BaseDataServiceDao.get().saveOrUpdateMenuItems(menuItems, updateLastUpdateTime, updateSyncTime);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(MenuItem.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading menu item failed...", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Uses the same named false, true flags as menu items and runs one step earlier. Only a null
	 * check guards the save, so an empty result still stamps the MenuItemSize time.
	 */
	private void downloadMenuItemSizes() throws Exception {
		try {
			boolean updateLastUpdateTime = false;
			boolean updateSyncTime = true;
			List<MenuItemSize> menuItemSizes = posWebService.getMenuItemSize();
			logger.info("Downloading " + menuItemSizes.size() + " menu item size."); //$NON-NLS-1$ //$NON-NLS-2$
			if (menuItemSizes != null) {
				MenuItemSizeDAO.getInstance().saveOrUpdateMenuItemSize(menuItemSizes, updateLastUpdateTime, updateSyncTime);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(MenuItemSize.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading menu item size failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Menu groups run after menu categories. Only a null check applies, so an empty list still
	 * calls MenuGroupDAO and stamps the MenuGroup time.
	 */
	private void downloadMenuGroups() throws Exception {
		try {
			List<MenuGroup> groups = posWebService.getMenuGroups();
			logger.info("Downloading " + groups.size() + " menu group."); //$NON-NLS-1$ //$NON-NLS-2$
			if (groups != null) {
				MenuGroupDAO.getInstance().saveOrUpdateMenuGroups(groups, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(MenuGroup.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading menu groups failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Categories are saved through MenuCategoryDAO.saveOrUpdateMenuCategorys, guarded only against
	 * null, so an empty list still updates the time stamp.
	 */
	private void downloadMenuCategories() throws Exception {
		try {
			List<MenuCategory> categories = posWebService.getMenuCategories();
			logger.info("Downloading " + categories.size() + " menu category."); //$NON-NLS-1$ //$NON-NLS-2$
			if (categories != null) {
				MenuCategoryDAO.getInstance().saveOrUpdateMenuCategorys(categories, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(MenuCategory.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading menu category failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * This is the one step that obtains BaseDataServiceDao through getInstance() rather than
	 * get(). Only a null check guards the save, and the step runs after user types.
	 */
	private void downloadUsers() throws Exception {
		try {
			List<User> users = posWebService.getUsers();
			logger.info("Downloading " + users.size() + " user."); //$NON-NLS-1$ //$NON-NLS-2$
			if (users != null) {
				BaseDataServiceDao.getInstance().saveOrUpdateUsers(users, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(User.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading user failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * User types are stored just before users. Only a null check applies, so an empty list still
	 * stamps the UserType time.
	 */
	private void downloadUserTypes() throws Exception {
		try {
			List<UserType> types = posWebService.getUserTypes();
			logger.info("Downloading " + types.size() + " user type."); //$NON-NLS-1$ //$NON-NLS-2$
			if (types != null) {
				UserTypeDAO.getInstance().saveOrUpdateUserTypes(types, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(UserType.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading user type failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves terminals through TerminalDAO when the list is non-empty, then checks whether the
	 * application's own terminal was among them.
	 */
	private void downloadTerminals() throws Exception {
		try {
			List<Terminal> terminals = posWebService.getTerminals();
			logger.info("Downloading " + terminals.size() + " termianl."); //$NON-NLS-1$ //$NON-NLS-2$
			if (terminals != null && terminals.size() > 0) {
				TerminalDAO.getInstance().saveOrUpdateTerminal(terminals, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Terminal.class);
				// indexOf compares with Terminal.equals. When the downloaded list contains the
				// terminal the application is running as, the application reloads it so that it
				// sees the values just saved. When it is absent, the in-memory terminal is left as
				// it was.
				Terminal terminal = Application.getInstance().getTerminal();
				int index = terminals.indexOf(terminal);
				if (index != -1) {
					Application.getInstance().refreshAndGetTerminal();
				}
			}
		}
		catch (Exception e) {
			logger.error("Downloading terminal failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Merges each terminal type itself instead of handing the list to a DAO. The two flags come
	 * from the caller and are copied onto every row that is saved or updated.
	 */
	private void downloadTerminalTypes(boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		try {
			List<TerminalType> terminalTypes = posWebService.getTerminalTypes();
			logger.info("Downloading " + terminalTypes.size() + " terminalType."); //$NON-NLS-1$ //$NON-NLS-2$
			for (TerminalType terminalType : terminalTypes) {
				TerminalTypeDAO dao = TerminalTypeDAO.getInstance();
				TerminalType actual = dao.get(terminalType.getId());
				if (actual != null) {
					// shouldSave compares the incoming and stored lastUpdateTime. When it returns
					// false, the stored row is kept unchanged and only an info line is logged.
					if (!BaseDataServiceDao.get().shouldSave(terminalType.getLastUpdateTime(), actual.getLastUpdateTime())) {
						PosLog.info(getClass(), terminalType.getName() + " already updated");
						continue;
					}
					// Only the version is restored after the copy. The id needs no restoring,
					// because the row was looked up by that same id.
					long version = actual.getVersion();
					PropertyUtils.copyProperties(actual, terminalType);
					actual.setVersion(version);
					actual.setUpdateLastUpdateTime(updateLastUpdateTime);
					actual.setUpdateSyncTime(updateSyncTime);
					dao.update(actual);
				}
				else {
					terminalType.setUpdateLastUpdateTime(updateLastUpdateTime);
					terminalType.setUpdateSyncTime(updateSyncTime);
					// New rows keep whatever version came from the service, whereas the price and
					// tax-group merges reset it to 0.
					dao.save(terminalType);
				}
			}
			// Outside the loop and without a size check, so the TerminalType time is stamped even
			// when the list is empty or every row was skipped by shouldSave.
			GenericDAO.getInstance().updateLastUpdateTimeProperty(TerminalType.class);
		}
		catch (Exception e) {
			logger.error("Downloading terminal type failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Order types come after tax groups. Only a null check guards the save, so an empty result
	 * still stamps the OrderType time.
	 */
	private void downloadOrderTypes() throws Exception {
		try {
			List<OrderType> types = posWebService.getOrderTypes();
			logger.info("Downloading " + types.size() + " ordertype."); //$NON-NLS-1$ //$NON-NLS-2$
			if (types != null) {
				OrderTypeDAO.getInstance().saveOrUpdateOrderTypes(types, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(OrderType.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading order type failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * The final step of the run. Only a null check applies before SalesAreaDAO saves the list, and
	 * a failure here is logged and the final progress report still follows.
	 */
	private void downloadSalesAreas() throws Exception {
		try {
			List<SalesArea> salesAreas = posWebService.getSalesArea();
			logger.info("Downloading " + salesAreas.size() + " salesArea."); //$NON-NLS-1$ //$NON-NLS-2$
			if (salesAreas != null) {
				SalesAreaDAO.getInstance().saveOrUpdateSalesArea(salesAreas, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(SalesArea.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading salesarea failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Departments run after order types. They need a non-empty list before DepartmentDAO is called
	 * and the time is stamped.
	 */
	private void downloadDepartments() throws Exception {
		try {
			List<Department> departments = posWebService.getDepartments();
			logger.info("Downloading " + departments.size() + " department."); //$NON-NLS-1$ //$NON-NLS-2$
			if (departments != null && departments.size() > 0) {
				DepartmentDAO.getInstance().saveOrUpdateDepartments(departments, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Department.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading departments failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Currencies are the fourth step, after image resources. An empty list skips the save and
	 * leaves the Currency time unchanged.
	 */
	private void downloadCurrencies() throws Exception {
		try {
			List<Currency> currencies = posWebService.getCurrencies();
			logger.info("Downloading " + currencies.size() + " currency."); //$NON-NLS-1$ //$NON-NLS-2$
			if (currencies != null && currencies.size() > 0) {
				CurrencyDAO.getInstance().saveOrUpdateCurrency(currencies, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Currency.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading currencies failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Merges tax groups itself, using named flag locals with the same false, true values as the
	 * DAO-based steps.
	 */
	private void downloadTaxGroups() throws Exception {
		try {
			boolean updateLastUpdateTime = false;
			boolean updateSyncTime = true;
			List<TaxGroup> taxGroups = posWebService.getTaxGroups();
			logger.info("Downloading " + taxGroups.size() + " tax-group."); //$NON-NLS-1$ //$NON-NLS-2$
			if (taxGroups != null && taxGroups.size() > 0) {
				// A tax group's taxes are replaced with the locally stored Tax rows that share
				// their ids. Ids with no local row are dropped, which is why taxes are downloaded
				// before tax groups.
				for (TaxGroup taxGroup : taxGroups) {
					List localTaxes = new ArrayList();
					List<Tax> taxes = taxGroup.getTaxes();
					if (taxes != null) {
						for (Tax tax : taxes) {
							Tax localTax = TaxDAO.getInstance().get(tax.getId());
							if (localTax == null)
								continue;

							localTaxes.add(localTax);
						}
					}
					taxGroup.setTaxes(localTaxes);
					TaxGroupDAO taxGroupDAO = TaxGroupDAO.getInstance();
					// An existing group receives the downloaded fields, including the rebuilt tax
					// list, then gets its own id, version and the two flags back. A new group
					// starts at version 0.
					TaxGroup actualTaxGroup = taxGroupDAO.get(taxGroup.getId());
					if (actualTaxGroup != null) {
						String id = actualTaxGroup.getId();
						long version = actualTaxGroup.getVersion();
						PropertyUtils.copyProperties(actualTaxGroup, taxGroup);
						actualTaxGroup.setId(id);
						actualTaxGroup.setVersion(version);
						actualTaxGroup.setUpdateLastUpdateTime(updateLastUpdateTime);
						actualTaxGroup.setUpdateSyncTime(updateSyncTime);
						taxGroupDAO.update(actualTaxGroup);
					}
					else {
						taxGroup.setVersion(0l);
						taxGroup.setUpdateLastUpdateTime(updateLastUpdateTime);
						taxGroup.setUpdateSyncTime(updateSyncTime);
						taxGroupDAO.save(taxGroup);
					}
				}
				// This is inside the non-empty check, so an empty download leaves the TaxGroup
				// time unchanged.
				GenericDAO.getInstance().updateLastUpdateTimeProperty(TaxGroup.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading tax-group failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Taxes are saved through TaxDAO.saveOrUpdateTaxs one step before tax groups, which look these
	 * rows up by id. An empty list writes nothing.
	 */
	private void downloadTaxes() throws Exception {
		try {
			List<Tax> taxes = posWebService.getTaxes();
			logger.info("Downloading " + taxes.size() + " tax."); //$NON-NLS-1$ //$NON-NLS-2$
			if (taxes != null && taxes.size() > 0) {
				TaxDAO.getInstance().saveOrUpdateTaxs(taxes, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Tax.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading tax failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Saves one menu item and then its modifier specs as separate writes. Specs are collected only
	 * when hasModifiers() is true and the list is non-empty. They are detached from the item
	 * before its save, and combo items are cleared on both paths. Any exception is logged with the
	 * item name and swallowed, so a spec failure leaves the item already written.
	 */
	private void saveMenuItem(MenuItem item, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		MenuItemDAO menuItemDAO = MenuItemDAO.getInstance();
		List<MenuItemModifierSpec> specList = new ArrayList<MenuItemModifierSpec>();
		try {
			if (item.hasModifiers()) {
				List<MenuItemModifierSpec> menuItemModiferSpecs = item.getMenuItemModiferSpecs();
				if (menuItemModiferSpecs != null && menuItemModiferSpecs.size() > 0) {
					specList.addAll(menuItemModiferSpecs);
				}
			}

			item.setMenuItemModiferSpecs(null);
			MenuItem actual = MenuItemDAO.getInstance().get(item.getId());
			if (actual != null) {
				item.setComboItems(null);
				// Takes the stored row's version so the update matches it. It is the downloaded
				// object that gets updated, not the stored one.
				item.setVersion(actual.getVersion());
				item.setUpdateLastUpdateTime(updateLastUpdateTime);
				item.setUpdateSyncTime(updateSyncTime);
				menuItemDAO.update(item);
			}
			else {
				item.setComboItems(null);
				item.setVersion(0l);
				item.setUpdateLastUpdateTime(updateLastUpdateTime);
				item.setUpdateSyncTime(updateSyncTime);
				menuItemDAO.save(item);
			}
			// Runs after the item save returns, using the specs collected before they were
			// detached.
			if (specList.size() > 0) {
				saveMenuItemModifierSpecs(specList, updateLastUpdateTime, updateSyncTime);
			}
		}
		catch (Exception e) {
			PosLog.error(getClass(), "Failed to update " + item.getName() + " Error:" + e.getMessage(), e);
		}
	}

	/**
	 * Upserts each spec by id after re-linking its pages and page items. A null or empty list does
	 * nothing.
	 */
	private void saveMenuItemModifierSpecs(List<MenuItemModifierSpec> specList, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		if (specList != null && specList.size() > 0) {
			// Writes go through this newly constructed DAO object, while lookups use the shared
			// getInstance() one.
			MenuItemModifierSpecDAO specDAO = new MenuItemModifierSpecDAO();
			for (MenuItemModifierSpec modifierSpec : specList) {
				MenuItemModifierSpec actual = MenuItemModifierSpecDAO.getInstance().get(modifierSpec.getId());

				Set<MenuItemModifierPage> modifierPageSet = modifierSpec.getModifierPages();
				if (modifierPageSet != null && modifierPageSet.size() > 0) {
					for (MenuItemModifierPage page : modifierPageSet) {
						// Clearing the ids and zeroing the versions makes every page and page item
						// look new, so they are saved as fresh rows rather than matched to stored
						// ones. setModifierSpec and setParentPage rebuild the back-references from
						// child to parent.
						page.setId(null);
						page.setVersion(0l);
						page.setModifierSpec(modifierSpec);
						List<MenuItemModifierPageItem> pageItemsList = page.getPageItems();
						if (pageItemsList != null && pageItemsList.size() > 0) {
							for (MenuItemModifierPageItem pageItem : pageItemsList) {
								pageItem.setId(null);
								pageItem.setVersion(0l);
								pageItem.setParentPage(page);
							}
						}
					}
				}

				if (actual != null) {
					// Same version handling as in saveMenuItem: an existing spec is updated under
					// the stored version, and a new one is saved at version 0.
					modifierSpec.setVersion(actual.getVersion());
					modifierSpec.setUpdateLastUpdateTime(updateLastUpdateTime);
					modifierSpec.setUpdateSyncTime(updateSyncTime);
					specDAO.update(modifierSpec);
				}
				else {
					modifierSpec.setVersion(0l);
					modifierSpec.setUpdateLastUpdateTime(updateLastUpdateTime);
					modifierSpec.setUpdateSyncTime(updateSyncTime);
					specDAO.save(modifierSpec);
				}
			}
		}

	}

	/**
	 * Saves menu pages through MenuPageDAO. Only a null check guards the save, so an empty list
	 * still stamps the MenuPage time. Errors are logged and swallowed.
	 */
	private void downloadMenuPages() throws Exception {
		try {
			List<MenuPage> menuPages = posWebService.getMenuPage();
			logger.info("Downloading " + menuPages.size() + " menu page."); //$NON-NLS-1$ //$NON-NLS-2$
			if (menuPages != null) {
				MenuPageDAO.getInstance().saveOrUpdateMenuPageList(menuPages, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(MenuPage.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading menu page failed...", e); //$NON-NLS-1$
		}
	}

    /**
     * Pizza prices run right after pizza crusts. Only a null check guards the save, so an empty
     * result still stamps the PizzaPrice time.
     */
    private void downloadPizzaPrices() throws Exception {
        try {
            List<PizzaPrice> pizzaPrices = posWebService.getPizzaPrice();
            logger.info("Downloading " + pizzaPrices.size() + " pizza price."); //$NON-NLS-1$ //$NON-NLS-2$
            if (pizzaPrices != null) {
                PizzaPriceDAO.getInstance().saveOrUpdatePizzaPriceList(pizzaPrices, false, true);
                GenericDAO.getInstance().updateLastUpdateTimeProperty(PizzaPrice.class);
            }
        }
        catch (Exception e) {
            logger.error("Downloading pizza price failed...", e); //$NON-NLS-1$
        }
    }
    
    /**
     * Crusts are stored after modifier pages and before pizza prices. An empty list still reaches
     * PizzaCrustDAO and is stamped.
     */
    private void downloadPizzaCrusts() throws Exception {
		try {
			List<PizzaCrust> pizzaCrusts = posWebService.getPizzaCrust();
			logger.info("Downloading " + pizzaCrusts.size() + " pizza crust."); //$NON-NLS-1$ //$NON-NLS-2$
			if (pizzaCrusts != null) {
				PizzaCrustDAO.getInstance().saveOrUpdatePizzaCrustList(pizzaCrusts, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(PizzaCrust.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading pizza crust failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Modifier pages are downloaded right after modifier specs. Only a null check applies, and a
	 * failure is logged while the run continues with crusts.
	 */
	private void downloadMenuItemModifierPages() throws Exception {
		try {
			List<MenuItemModifierPage> menuItemModifierPages = posWebService.getMenuItemModifierPage();
			logger.info("Downloading " + menuItemModifierPages.size() + " menu item modifier page."); //$NON-NLS-1$ //$NON-NLS-2$
			if (menuItemModifierPages != null) {
				MenuItemModifierPageDAO.getInstance().saveOrUpdateMenuItemModifierPageList(menuItemModifierPages, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(MenuItemModifierPage.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading menu item modifier page failed...", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Specs are saved as a list through MenuItemModifierSpecDAO, one step after multipliers. Only
	 * a null check guards the save.
	 */
	private void downloadMenuItemModifierSpecs() throws Exception {
        try {
            List<MenuItemModifierSpec> menuItemModifierSpecs = posWebService.getMenuItemModifierSpec();
            logger.info("Downloading " + menuItemModifierSpecs.size() + " menu item modifier spec ."); //$NON-NLS-1$ //$NON-NLS-2$
            if (menuItemModifierSpecs != null) {
                MenuItemModifierSpecDAO.getInstance().saveOrUpdateMenuItemModifierSpecList(menuItemModifierSpecs, false, true);
                GenericDAO.getInstance().updateLastUpdateTimeProperty(MenuItemModifierSpec.class);
            }
        }
        catch (Exception e) {
            logger.error("Downloading menu item modifier spec  failed...", e); //$NON-NLS-1$
        }
    }
	
	/**
	 * Multipliers follow gratuity payment histories. An empty list is still saved and still stamps
	 * the Multiplier time.
	 */
	private void downloadMultipliers() throws Exception {
		try {
			List<Multiplier> multipliers = posWebService.getMultiplier();
			logger.info("Downloading " + multipliers.size() + " multiplier."); //$NON-NLS-1$ //$NON-NLS-2$
			if (multipliers != null) {
				MultiplierDAO.getInstance().saveOrUpdateMultiplierList(multipliers, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Multiplier.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading multiplier failed...", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Saves delivery instructions through DeliveryInstructionDAO with the usual flags. Only a null
	 * check guards the save, and errors are logged and swallowed.
	 */
	private void downloadDeliveryInstructions() throws Exception {
		try {
			List<DeliveryInstruction> deliveryInstructions = posWebService.getDeliveryInstruction();
			logger.info("Downloading " + deliveryInstructions.size() + " delivery instruction."); //$NON-NLS-1$ //$NON-NLS-2$
			if (deliveryInstructions != null) {
				DeliveryInstructionDAO.getInstance().saveOrUpdateDeliveryInstructionList(deliveryInstructions, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(DeliveryInstruction.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading delivery instruction failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Gratuity payment histories run after gift cards. Only a null check applies before the list
	 * save and the time stamp.
	 */
	private void downloadGratuityPaymentHistories() throws Exception {
		try {
			List<GratuityPaymentHistory> gratuityPaymentHistories = posWebService.getGratuityPaymentHistory();
			logger.info("Downloading " + gratuityPaymentHistories.size() + " gratuity payment history."); //$NON-NLS-1$ //$NON-NLS-2$
			if (gratuityPaymentHistories != null) {
				GratuityPaymentHistoryDAO.getInstance().saveOrUpdateGratuityPaymentHistoryList(gratuityPaymentHistories, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(GratuityPaymentHistory.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading gratuity payment history failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Gift cards are saved after discounts. An empty list still stamps the GiftCard time, because
	 * only null is excluded.
	 */
	private void downloadGiftCards() throws Exception {
		try {
			List<GiftCard> giftCards = posWebService.getGiftCard();
			logger.info("Downloading " + giftCards.size() + " gift card."); //$NON-NLS-1$ //$NON-NLS-2$
			if (giftCards != null) {
				GiftCardDAO.getInstance().saveOrUpdateGiftCardList(giftCards, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(GiftCard.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading gift card failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Discounts follow delivery charges. Only a null check guards the DiscountDAO list save.
	 */
	private void downloadDiscounts() throws Exception {
		try {
			List<Discount> discounts = posWebService.getDiscount();
			logger.info("Downloading " + discounts.size() + " discount."); //$NON-NLS-1$ //$NON-NLS-2$
			if (discounts != null) {
				DiscountDAO.getInstance().saveOrUpdateDiscountList(discounts, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Discount.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading discount failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Delivery charges run after delivery addresses. An empty result still reaches the DAO and
	 * updates the time.
	 */
	private void downloadDeliveryCharges() throws Exception {
		try {
			List<DeliveryCharge> deliveryCharges = posWebService.getDeliveryCharge();
			logger.info("Downloading " + deliveryCharges.size() + " delivery charge ."); //$NON-NLS-1$ //$NON-NLS-2$
			if (deliveryCharges != null) {
				DeliveryChargeDAO.getInstance().saveOrUpdateDeliveryChargeList(deliveryCharges, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(DeliveryCharge.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading delivery charge  failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Delivery addresses follow declared tips. Only a null check applies, and failures are logged
	 * only.
	 */
	private void downloadDeliveryAddresses() throws Exception {
		try {
			List<DeliveryAddress> deliveryAddresses = posWebService.getDeliveryAddress();
			logger.info("Downloading " + deliveryAddresses.size() + " delivery address."); //$NON-NLS-1$ //$NON-NLS-2$
			if (deliveryAddresses != null) {
				DeliveryAddressDAO.getInstance().saveOrUpdateDeliveryAddressList(deliveryAddresses, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(DeliveryAddress.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading delivery address failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Declared tips run after custom payments. The list is saved and stamped even when empty.
	 */
	private void downloadDeclaredTips() throws Exception {
		try {
			List<DeclaredTips> declaredTips = posWebService.getDeclaredTips();
			logger.info("Downloading " + declaredTips.size() + " declared tips."); //$NON-NLS-1$ //$NON-NLS-2$
			if (declaredTips != null) {
				DeclaredTipsDAO.getInstance().saveOrUpdateDeclaredTipsList(declaredTips, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(DeclaredTips.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading declared tips failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Custom payments follow customer groups. Only a null check guards the save and the time
	 * stamp.
	 */
	private void downloadCustomPayments() throws Exception {
		try {
			List<CustomPayment> customPayments = posWebService.getCustomPayment();
			logger.info("Downloading " + customPayments.size() + " custom payment."); //$NON-NLS-1$ //$NON-NLS-2$
			if (customPayments != null) {
				CustomPaymentDAO.getInstance().saveOrUpdateCustomPaymentList(customPayments, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(CustomPayment.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading custom payment failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Customer groups run after courses. An empty list still calls CustomerGroupDAO and stamps the
	 * time.
	 */
	private void downloadCustomerGroups() throws Exception {
		try {
			List<CustomerGroup> customerGroups = posWebService.getCustomerGroup();
			logger.info("Downloading " + customerGroups.size() + " customer group."); //$NON-NLS-1$ //$NON-NLS-2$
			if (customerGroups != null) {
				CustomerGroupDAO.getInstance().saveOrUpdateCustomerGroupList(customerGroups, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(CustomerGroup.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading customer group failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Courses follow cooking instructions. Only a null check guards the save.
	 */
	private void downloadCourses() throws Exception {
		try {
			List<Course> courses = posWebService.getCourses();
			logger.info("Downloading " + courses.size() + " course."); //$NON-NLS-1$ //$NON-NLS-2$
			if (courses != null) {
				CourseDAO.getInstance().saveOrUpdateCourseList(courses, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Course.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading course failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Cooking instructions run after attendance histories. An empty list is still saved and
	 * stamped.
	 */
	private void downloadCookingInstructions() throws Exception {
		try {
			List<CookingInstruction> cookingInstructions = posWebService.getCookingInstructions();
			logger.info("Downloading " + cookingInstructions.size() + " cooking instruction."); //$NON-NLS-1$ //$NON-NLS-2$
			if (cookingInstructions != null) {
				CookingInstructionDAO.getInstance().saveOrUpdateCookingInstructionList(cookingInstructions, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(CookingInstruction.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading cooking instruction failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Attributes run right after attribute groups. Only a null check guards the AttributeDAO list
	 * save.
	 */
	private void downloadAttributes() throws Exception {
		try {
			List<Attribute> attributes = posWebService.getAttributes();
			logger.info("Downloading " + attributes.size() + " attribute."); //$NON-NLS-1$ //$NON-NLS-2$
			if (attributes != null) {
				AttributeDAO.getInstance().saveOrUpdateAttributeList(attributes, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(Attribute.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading attribute failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Attribute groups are stored before attributes in the run. An empty list still stamps the
	 * AttributeGroup time.
	 */
	private void downloadAttributeGroups() throws Exception {
		try {
			List<AttributeGroup> attributeGroups = posWebService.getAttributeGroups();
			logger.info("Downloading " + attributeGroups.size() + " attribute groups."); //$NON-NLS-1$ //$NON-NLS-2$
			if (attributeGroups != null) {
				AttributeGroupDAO.getInstance().saveOrUpdateAttributeGroupList(attributeGroups, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(AttributeGroup.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading attribute groups failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * The only step that logs the count after the null check instead of before it. An empty list
	 * is still saved and stamped.
	 */
	private void downloadImageResources() throws Exception {
		try {
			List<ImageResource> imageResourceList = posWebService.getImageResources();
			if (imageResourceList != null) {
				logger.info("Downloading " + imageResourceList.size() + " image resource."); //$NON-NLS-1$ //$NON-NLS-2$
				ImageResourceDAO.getInstance().saveOrUpdateImageResourceList(imageResourceList, false, true);
				GenericDAO.getInstance().updateLastUpdateTimeProperty(ImageResource.class);
			}
		}
		catch (Exception e) {
			logger.error("Downloading image resource failed...", e); //$NON-NLS-1$
		}
	}

	/**
	 * Returns a new downloader on every call rather than a shared one; callers then invoke
	 * downloadAllData on it.
	 */
	public static CloudDataDownloader get() {
		return new CloudDataDownloader();
	}
}
