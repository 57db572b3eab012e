/*
 * Synchronizes this point-of-sale store with a remote REST service through Jersey clients. Each
 * download method reads a per-entity-class timestamp from the store's properties, sends it with
 * the device and customer ids as query parameters, and reads the JSON body back as a typed list.
 * The register and login methods post forms to a caller-given server URL and turn the JSON reply
 * into a PosResponse with Gson. Uploads run in a fixed order (store session, then cash drawers,
 * then tickets), and each upload clears object links before posting. Only after a post succeeds
 * are the sent ids passed to updateItemsLastSyncTime. Instances hold no fields, so every call
 * reads credentials and URLs fresh from the store record.
 */
package com.telvelix.webservice;

import com.telvelix.Messages;
import com.telvelix.PosLog;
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
import com.telvelix.model.MenuItemInventoryStatus;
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
import com.telvelix.model.PosTransaction;
import com.telvelix.model.PriceRule;
import com.telvelix.model.PriceShift;
import com.telvelix.model.PriceTable;
import com.telvelix.model.SalesArea;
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
import com.telvelix.model.TerminalType;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketDiscount;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemDiscount;
import com.telvelix.model.TicketItemModifier;
import com.telvelix.model.User;
import com.telvelix.model.UserPermission;
import com.telvelix.model.UserType;
import com.telvelix.model.dao.CashDrawerDAO;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.InventoryTransactionDAO;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao.TerminalDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.model.util.DateUtil;
import com.telvelix.services.report.CashDrawerReportService;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;
import com.telvelix.util.XMLTransientUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelbeno.common.util.TerminalUtil;
import com.pelbeno.rest.service.PosResponse;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.GenericType;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.hibernate.Hibernate;

/**
 * Every method works from the store record and the DAOs it looks up on each call, so instances can
 * be created and dropped freely.
 */
public class PosWebService {

	/**
	 * Fetches a caller-chosen path with no lastUpdateTime parameter, so the whole list is
	 * requested each time. The result is a raw List whose element type this method does not fix.
	 */
	public List getDataList(String urlPattern) throws Exception {
		ClientResponse response = fetchData(urlPattern, null);
		// The empty anonymous subclass of GenericType keeps the generic list type at runtime,
		// which Jersey needs to pick the element type when reading the JSON array.
		return response.getEntity(new GenericType<List>() {
		});
	}

	/**
	 * The typed getters from here down all follow one pattern. Read the stored timestamp for the
	 * class, pass it to fetchData, then read the body as a list of that class. On a first sync the
	 * timestamp is null, so the request has no lastUpdateTime parameter and asks for everything.
	 */
	public List<OrderType> getOrderTypes() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(OrderType.class);
		ClientResponse response = fetchData("/ordertype", lastUpdateTime);
		return response.getEntity(new GenericType<List<OrderType>>() {
		});
	}

	/**
	 * The declared return type is a raw List, but the body is read as a list of Store, so callers
	 * receive Store elements.
	 */
	public List getAllStores() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(Store.class);
		ClientResponse response = fetchData("/store", lastUpdateTime);
		return response.getEntity(new GenericType<List<Store>>() {
		});
	}

	public List<ImageResource> getImageResources() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(ImageResource.class);
		ClientResponse response = fetchData("/imageResources", lastUpdateTime);
		return response.getEntity(new GenericType<List<ImageResource>>() {
		});
	}
	
	public List<Outlet> getOutlets() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(Outlet.class);
		ClientResponse response = fetchData("/outlet", lastUpdateTime);
		return response.getEntity(new GenericType<List<Outlet>>() {
		});
	}
	
	public List<Customer> getCustomers() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(Customer.class);
		ClientResponse response = fetchData("/customer", lastUpdateTime);
		return response.getEntity(new GenericType<List<Customer>>() {
		});
	}
	
	public List<SalesArea> getSalesArea() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(SalesArea.class);
		ClientResponse response = fetchData("/salesarea", lastUpdateTime);
		return response.getEntity(new GenericType<List<SalesArea>>() {
		});
	}
	
	public List<Department> getDepartments() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(Department.class);
		ClientResponse response = fetchData("/department", lastUpdateTime);
		return response.getEntity(new GenericType<List<Department>>() {
		});
	}

	public List<TerminalType> getTerminalTypes() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(TerminalType.class);
		ClientResponse response = fetchData("/terminaltype", lastUpdateTime);
		return response.getEntity(new GenericType<List<TerminalType>>() {
		});
	}

	public List<Terminal> getTerminals() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(Terminal.class);
		ClientResponse response = fetchData("/terminal", lastUpdateTime);
		return response.getEntity(new GenericType<List<Terminal>>() {
		});
	}

	public List<Currency> getCurrencies() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(Currency.class);
		ClientResponse response = fetchData("/currency", lastUpdateTime);
		return response.getEntity(new GenericType<List<Currency>>() {
		});
	}

	public List<UserPermission> getUserPermissions() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(UserPermission.class);
		ClientResponse response = fetchData("/userpermission", lastUpdateTime);
		return response.getEntity(new GenericType<List<UserPermission>>() {
		});
	}

	public List<UserType> getUserTypes() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(UserType.class);
		ClientResponse response = fetchData("/usertype", lastUpdateTime);
		return response.getEntity(new GenericType<List<UserType>>() {
		});
	}

	public List<User> getUsers() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(User.class);
		ClientResponse response = fetchData("/user", lastUpdateTime);
		return response.getEntity(new GenericType<List<User>>() {
		});
	}

	public List<Tax> getTaxes() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(Tax.class);
		ClientResponse response = fetchData("/tax", lastUpdateTime);
		return response.getEntity(new GenericType<List<Tax>>() {
		});
	}

	public List<TaxGroup> getTaxGroups() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(TaxGroup.class);
		ClientResponse response = fetchData("/taxgroup", lastUpdateTime);
		return response.getEntity(new GenericType<List<TaxGroup>>() {
		});
	}

	/**
	 * Each path is appended to the service URL exactly as written, so its case and spelling reach
	 * the server unchanged. Renaming a path changes the URL that is requested.
	 */
	public List<MenuCategory> getMenuCategories() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(MenuCategory.class);
		ClientResponse response = fetchData("/MenuCategory", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuCategory>>() {
		});
	}

	public List<MenuGroup> getMenuGroups() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(MenuGroup.class);
		ClientResponse response = fetchData("/MenuGroup", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuGroup>>() {
		});
	}

	public List<MenuItem> getMenuItems() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(MenuItem.class);
		ClientResponse response = fetchData("/MenuItem", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuItem>>() {
		});
	}

	public List<MenuItemSize> getMenuItemSize() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(MenuItemSize.class);
		ClientResponse response = fetchData("/MenuItemSize", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuItemSize>>() {
		});
	}

	public List<ModifierGroup> getModifierGroups() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(ModifierGroup.class);
		ClientResponse response = fetchData("/ModifierGroup", lastUpdateTime);
		return response.getEntity(new GenericType<List<ModifierGroup>>() {
		});
	}

	public List<MenuModifier> getMenuModifiers() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(MenuModifier.class);
		ClientResponse response = fetchData("/MenuModifier", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuModifier>>() {
		});
	}

	public List<PriceRule> getPriceRules() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(PriceRule.class);
		ClientResponse response = fetchData("/PriceRule", lastUpdateTime);
		return response.getEntity(new GenericType<List<PriceRule>>() {
		});
	}

	public List<PriceTable> getPriceList() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(PriceTable.class);
		ClientResponse response = fetchData("/PriceTable", lastUpdateTime);
		return response.getEntity(new GenericType<List<PriceTable>>() {
		});
	}

	public List<PriceShift> getPriceShift() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(PriceShift.class);
		ClientResponse response = fetchData("/PriceShift", lastUpdateTime);
		return response.getEntity(new GenericType<List<PriceShift>>() {
		});
	}

	public List<InventoryVendor> getInventoryVendors() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(InventoryVendor.class);
		ClientResponse response = fetchData("/inventoryVendor", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryVendor>>() {
		});
	}

	public List<InventoryVendorItems> getInventoryVendorItems() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(InventoryVendorItems.class);
		ClientResponse response = fetchData("/inventoryVendorItem", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryVendorItems>>() {
		});
	}

	public List<InventoryLocation> getInventoryLocations() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(InventoryLocation.class);
		ClientResponse response = fetchData("/inventorylocation", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryLocation>>() {
		});
	}

	public List<InventoryTransaction> getInventoryTransactions() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(InventoryTransaction.class);
		ClientResponse response = fetchData("/inventoryTransaction", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryTransaction>>() {
		});
	}

	public List<MenuItemInventoryStatus> getMenuItemInvStatus() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(MenuItemInventoryStatus.class);
		ClientResponse response = fetchData("/menuItemInvStatus", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuItemInventoryStatus>>() {
		});
	}


	public List<InventoryStockUnit> getInventoryStockUnits() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(InventoryStockUnit.class);
		ClientResponse response = fetchData("/inventoryStockUnits", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryStockUnit>>() {
		});
	}

	public List<InventoryStock> getInventoryStocks() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(InventoryStock.class);
		ClientResponse response = fetchData("/inventoryStock", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryStock>>() {
		});
	}

	public List<InventoryUnitGroup> getAllInventoryUnitGroups() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(InventoryUnitGroup.class);
		ClientResponse response = fetchData("/inventoryUnitGroup", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryUnitGroup>>() {
		});
	}

	public List<InventoryUnit> getAllInventoryUnits() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(InventoryUnit.class);
		ClientResponse response = fetchData("/inventoryUnit", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryUnit>>() {
		});
	}

	public List<PackagingUnit> getAllPackagingUnits() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(PackagingUnit.class);
		ClientResponse response = fetchData("/packagingUnit", lastUpdateTime);
		return response.getEntity(new GenericType<List<PackagingUnit>>() {
		});
	}

	/**
	 * The timestamp key comes from the class's simple name, not from the path. This call looks up
	 * "InventoryClosingBalance." plus Store.PROP_LAST_UPDATE_TIME whatever the path string says.
	 */
	public List<InventoryClosingBalance> getInventoryClosingBalance() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(InventoryClosingBalance.class);
		ClientResponse response = fetchData("/inventoryClosingBlance", lastUpdateTime);
		return response.getEntity(new GenericType<List<InventoryClosingBalance>>() {
		});
	}

	public List<ShopFloor> getShopFloors() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(ShopFloor.class);
		ClientResponse response = fetchData("/shopFloors", lastUpdateTime);
		return response.getEntity(new GenericType<List<ShopFloor>>() {
		});
	}
	
	public List<ShopTable> getShopTables() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(ShopTable.class);
		ClientResponse response = fetchData("/shopTables", lastUpdateTime);
		return response.getEntity(new GenericType<List<ShopTable>>() {
		});
	}

	public List<BookingInfo> getBookingInfos() throws Exception {
		Date lastUpdateTime = getLastUpdateTime(BookingInfo.class);
		ClientResponse response = fetchData("/bookingInfos", lastUpdateTime);
		return response.getEntity(new GenericType<List<BookingInfo>>() {
		});
	}
	
	public List<ShopTableStatus> getAllShopTableStatus() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(ShopTableStatus.class);
		ClientResponse response = fetchData("/shopTableStatus", lastUpdateTime);
		return response.getEntity(new GenericType<List<ShopTableStatus>>() {
		});
	}
	
	public List<CashBreakdown> getAllCashBreakdown() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(CashBreakdown.class);
		ClientResponse response = fetchData("/cashBreakdown", lastUpdateTime);
		return response.getEntity(new GenericType<List<CashBreakdown>>() {
		});
	}

	
	public List<StoreSession> getAllStoreSession() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(StoreSession.class);
		ClientResponse response = fetchData("/storeSession", lastUpdateTime);
		return response.getEntity(new GenericType<List<StoreSession>>() {
		});
	}

	public List<StoreSessionControl> getAllStoreSessionControls() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(StoreSessionControl.class);
		ClientResponse response = fetchData("/storeSessionControl", lastUpdateTime);
		return response.getEntity(new GenericType<List<StoreSessionControl>>() {
		});
	}
	
	public List<CashDrawer> getAllCashDrawer() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(CashDrawer.class);
		ClientResponse response = fetchData("/allCashDrawer", lastUpdateTime);
		return response.getEntity(new GenericType<List<CashDrawer>>() {
		});
	}
	
	/**
	 * Tickets are fetched the same incremental way as the reference data, keyed on the Ticket
	 * class timestamp.
	 */
	public List<Ticket> getAllTickets() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(Ticket.class);
		ClientResponse response = fetchData("/ticket", lastUpdateTime);
		return response.getEntity(new GenericType<List<Ticket>>() {
		});
	}
	
	public List<Shift> getAllShifts() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(Shift.class);
		ClientResponse response = fetchData("/shift", lastUpdateTime);
		return response.getEntity(new GenericType<List<Shift>>() {
		});
	}
	
	public List<Address> getAllAddress() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(Address.class);
		ClientResponse response = fetchData("/address", lastUpdateTime);
		return response.getEntity(new GenericType<List<Address>>() {
		});
	}
	
	public List<AttendenceHistory> getAllAttendenceHistories() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(AttendenceHistory.class);
		ClientResponse response = fetchData("/attendencehistory", lastUpdateTime);
		return response.getEntity(new GenericType<List<AttendenceHistory>>() {
		});
	}
	
	public List<AttributeGroup> getAttributeGroups() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(AttributeGroup.class);
		ClientResponse response = fetchData("/attributegroup", lastUpdateTime);
		return response.getEntity(new GenericType<List<AttributeGroup>>() {
		});
	}
	
	public List<Attribute> getAttributes() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(Attribute.class);
		ClientResponse response = fetchData("/attribute", lastUpdateTime);
		return response.getEntity(new GenericType<List<Attribute>>() {
		});
	}
	
	public List<CookingInstruction> getCookingInstructions() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(CookingInstruction.class);
		ClientResponse response = fetchData("/cookingInstruction", lastUpdateTime);
		return response.getEntity(new GenericType<List<CookingInstruction>>() {
		});
	}
	
	public List<Course> getCourses() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(Course.class);
		ClientResponse response = fetchData("/courses", lastUpdateTime);
		return response.getEntity(new GenericType<List<Course>>() {
		});
	}
	
	public List<CustomerGroup> getCustomerGroup() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(CustomerGroup.class);
		ClientResponse response = fetchData("/CustomerGroup", lastUpdateTime);
		return response.getEntity(new GenericType<List<CustomerGroup>>() {
		});
	}
	
	public List<CustomPayment> getCustomPayment() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(CustomPayment.class);
		ClientResponse response = fetchData("/CustomPayment", lastUpdateTime);
		return response.getEntity(new GenericType<List<CustomPayment>>() {
		});
	}
	
	public List<DeclaredTips> getDeclaredTips() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(DeclaredTips.class);
		ClientResponse response = fetchData("/DeclaredTips", lastUpdateTime);
		return response.getEntity(new GenericType<List<DeclaredTips>>() {
		});
	}
	
	public List<DeliveryAddress> getDeliveryAddress() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(DeliveryAddress.class);
		ClientResponse response = fetchData("/DeliveryAddress", lastUpdateTime);
		return response.getEntity(new GenericType<List<DeliveryAddress>>() {
		});
	}
	
	public List<DeliveryCharge> getDeliveryCharge() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(DeliveryCharge.class);
		ClientResponse response = fetchData("/DeliveryCharge", lastUpdateTime);
		return response.getEntity(new GenericType<List<DeliveryCharge>>() {
		});
	}
	
	public List<Discount> getDiscount() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(Discount.class);
		ClientResponse response = fetchData("/Discount", lastUpdateTime);
		return response.getEntity(new GenericType<List<Discount>>() {
		});
	}
	
	public List<GiftCard> getGiftCard() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(GiftCard.class);
		ClientResponse response = fetchData("/GiftCard", lastUpdateTime);
		return response.getEntity(new GenericType<List<GiftCard>>() {
		});
	}
	
	public List<GratuityPaymentHistory> getGratuityPaymentHistory() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(GratuityPaymentHistory.class);
		ClientResponse response = fetchData("/GratuityPaymentHistory", lastUpdateTime);
		return response.getEntity(new GenericType<List<GratuityPaymentHistory>>() {
		});
	}
	
	public List<DeliveryInstruction> getDeliveryInstruction() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(DeliveryInstruction.class);
		ClientResponse response = fetchData("/DeliveryInstruction", lastUpdateTime);
		return response.getEntity(new GenericType<List<DeliveryInstruction>>() {
		});
	}
	
	public List<Multiplier> getMultiplier() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(Multiplier.class);
		ClientResponse response = fetchData("/Multiplier", lastUpdateTime);
		return response.getEntity(new GenericType<List<Multiplier>>() {
		});
	}
	
	
	public List<MenuItemModifierSpec> getMenuItemModifierSpec() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(MenuItemModifierSpec.class);
		ClientResponse response = fetchData("/MenuItemModifierSpec", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuItemModifierSpec>>() {
		});
	}
	
	public List<MenuItemModifierPage> getMenuItemModifierPage() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(MenuItemModifierPage.class);
		ClientResponse response = fetchData("/MenuItemModifierPage", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuItemModifierPage>>() {
		});
	}
	
	public List<PizzaCrust> getPizzaCrust() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(PizzaCrust.class);
		ClientResponse response = fetchData("/PizzaCrust", lastUpdateTime);
		return response.getEntity(new GenericType<List<PizzaCrust>>() {
		});
	}
	
	public List<PizzaPrice> getPizzaPrice() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(PizzaPrice.class);
		ClientResponse response = fetchData("/PizzaPrice", lastUpdateTime);
		return response.getEntity(new GenericType<List<PizzaPrice>>() {
		});
	}
	
	public List<MenuPage> getMenuPage() throws Exception{
		Date lastUpdateTime = getLastUpdateTime(MenuPage.class);
		ClientResponse response = fetchData("/MenuPage", lastUpdateTime);
		return response.getEntity(new GenericType<List<MenuPage>>() {
		});
	}
	
	/**
	 * Posts the store name, e-mail and password as form fields to the given server URL, not to the
	 * URL stored on the store record. It uses a client without the basic-auth filter, because the
	 * credentials travel in the form itself.
	 */
	public PosResponse register(String serverUrl, String storeName, String userName, String password) throws Exception {
		Client client = null;
		try {
			client = createClient();
			MultivaluedMap formData = new MultivaluedMapImpl();
			formData.add("store_name", storeName);
			formData.add("user_email", userName);
			formData.add("password", password);
			ClientResponse response = client.resource(serverUrl + "/service/store/register")
					.accept(MediaType.APPLICATION_JSON).post(ClientResponse.class, formData);
			// Any status other than 200 becomes a RuntimeException whose text is the localized
			// message followed by the status code, for example the message then 404.
			if (response.getStatus() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException(Messages.getString("PosWebService.68") + response.getStatus()); //$NON-NLS-1$
			}
			// Returns null when the reply body is empty, so callers must check before reading
			// fields.
			return toPosResponse(response);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The base URL for every sync download and upload comes from Store.getWebServiceUrl. The
	 * register and login methods take theirs from the caller instead.
	 */
	private String getServiceUrl() {
		return Store.getWebServiceUrl();
	}

	/**
	 * Builds a fresh authenticated client and the query parameters for each request. No client or
	 * connection state carries over between calls.
	 */
	private ClientResponse fetchData(String urlPattern, Date lastUpdate) throws Exception {
		Client client = createSyncClient();
		List<NameValuePair> params = buildSyncParams(lastUpdate);

		return getWithParams(urlPattern, client, params);
	}

	/**
	 * Encodes the parameters as a UTF-8 query string and appends it after "?". A query is always
	 * present because device_id and customer_id are always added. For a timestamp of 1000 ms the
	 * URL ends with "&lastUpdateTime=1000".
	 */
	private ClientResponse getWithParams(String urlPattern, Client client, List<NameValuePair> params)
			throws Exception {
		String paramstring = URLEncodedUtils.format(params, "utf-8");

		ClientResponse response = client.resource(getServiceUrl() + urlPattern + "?" + paramstring).accept(MediaType.APPLICATION_JSON).get(ClientResponse.class);
		// A non-200 status throws before any body is read, so the typed getters never try to parse
		// an error page as a list.
		if (response.getStatus() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException(Messages.getString("PosWebService.72") + response.getStatus()); //$NON-NLS-1$
		}
		return response;
	}

	/**
	 * Posts a form to a path under the stored service URL, with no query string. It uses the same
	 * rule as the GET helper: only status 200 returns a response.
	 */
	private ClientResponse postForm(String urlPattern, Client client, MultivaluedMap params)
			throws Exception {

		ClientResponse response = client.resource(getServiceUrl() + urlPattern).accept(MediaType.APPLICATION_JSON)
				.post(ClientResponse.class, params);

		if (response.getStatus() != HttpURLConnection.HTTP_OK) {
			throw new RuntimeException(Messages.getString("PosWebService.72") + response.getStatus()); //$NON-NLS-1$
		}
		return response;
	}

	/**
	 * Reads the whole body as a String, which consumes the entity. A null or empty body yields
	 * null instead of calling Gson.
	 */
	private PosResponse toPosResponse(ClientResponse response) {
		String jsonstr = response.getEntity(String.class);
		PosResponse posresponse = null;
		if (StringUtils.isNotEmpty(jsonstr)) {
			Gson gson = new GsonBuilder().create();
			posresponse = gson.fromJson(jsonstr, PosResponse.class);
		}
		return posresponse;
	}

	/**
	 * Sends this machine's system UID as device_id along with the e-mail, password and terminal
	 * id. The server URL comes from the caller.
	 */
	public PosResponse login(String serverUrl, String userName, String password, String posId) throws Exception {
		Client client = null;
		try {
			client = createClient();
			MultivaluedMap formData = new MultivaluedMapImpl();
			formData.add("device_id", TerminalUtil.getSystemUID());
			formData.add("user_email", userName);
			formData.add("password", password);
			formData.add("terminalId", posId);
			ClientResponse response = client.resource(serverUrl + "/service/store/login")
					.accept(MediaType.APPLICATION_JSON).post(ClientResponse.class, formData);
			if (response.getStatus() != HttpURLConnection.HTTP_OK) {
				// Uses the same localized message key as the sync GET helper, followed by the
				// status code.
				throw new RuntimeException(Messages.getString("PosWebService.72") + response.getStatus());
			}
			return toPosResponse(response);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Logs in with the URL, username and password stored as properties on the store record, and
	 * the current terminal's id as text. A missing store record or terminal makes this throw,
	 * which isConnected turns into false.
	 */
	public PosResponse checkConnection() throws Exception {
		Store restaurant = StoreDAO.getRestaurant();
		Terminal terminal = DataProvider.get().getCurrentTerminal();
		return login(restaurant.getProperty("web.service.url"), restaurant.getProperty("web.service.username"),
				restaurant.getProperty("web.service.password"), String.valueOf(terminal.getId()));
	}

	/**
	 * Lets a caller test settings that have not been saved yet, by passing them straight to login.
	 */
	public PosResponse checkConnection(String serverUrl, String userName, String password, String posId)
			throws Exception {
		return login(serverUrl, userName, password, posId);
	}

	/**
	 * Reports connectivity without throwing. Any exception is logged and becomes false.
	 */
	public boolean isConnected() {
		try {
			PosResponse response = checkConnection();
			// Two checks must pass. The HTTP status must already be 200, or login throws. The
			// parsed body must also exist and carry response code 200. A 200 reply with an empty
			// body gives a null response, which counts as not connected.
			return response != null && response.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			PosLog.error(getClass(), e.getMessage());
		}
		return false;
	}

	/**
	 * True only when the stored URL, username and password are all non-empty. Whether they
	 * actually work is never checked here; isConnected does that.
	 */
	public boolean isCloudConfigured() {
		try {
			Store restaurant = StoreDAO.getRestaurant();

			String serviceUrl = restaurant.getProperty("web.service.url");

			String username = restaurant.getProperty("web.service.username");

			String password = restaurant.getProperty("web.service.password");

			// Each negated isNotEmpty is true for a null or empty value, so one blank property is
			// enough to return false.
			if (!StringUtils.isNotEmpty(serviceUrl) || !StringUtils.isNotEmpty(username)
					|| !StringUtils.isNotEmpty(password)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			PosLog.error(getClass(), e.getMessage());
		}
		return false;
	}

	/**
	 * Creates a new Jersey client with default settings. Register and login use it as is, and
	 * createSyncClient adds authentication on top.
	 */
	private Client createClient() {
		Client client = Client.create();
		client.getProperties();
		return client;
	}

	/**
	 * A client that sends the account's user and password in the Authorization header, not in the URL.
	 */
	private Client createSyncClient() {
		Store restaurant = StoreDAO.getRestaurant();
		Client client = createClient();
		// defaultString turns a missing password into an empty string, so getBytes never runs on
		// null. The bytes are taken as UTF-8, so a non-ASCII password encodes the same way on
		// every platform.
		String password = StringUtils.defaultString(restaurant.getProperty("web.service.password"));
		client.addFilter(new HTTPBasicAuthFilter(restaurant.getProperty("web.service.username"), password.getBytes(StandardCharsets.UTF_8)));
		return client;
	}

	/**
	 * Builds the same device, e-mail and password fields that login sends, but takes the
	 * credentials from the store record.
	 */
	@SuppressWarnings("unused")
	private MultivaluedMap<String, Object> buildAuthParams() {
		Store restaurant = StoreDAO.getRestaurant();
		MultivaluedMap params = new MultivaluedMapImpl();
		params.add("device_id", TerminalUtil.getSystemUID());
		params.add("user_email", restaurant.getProperty("web.service.username"));
		params.add("password", restaurant.getProperty("web.service.password"));
		return params;
	}

	/**
	 * device_id and customer_id are always sent. The customer id comes from the
	 * "web.service.customer.id" store property.
	 */
	private List<NameValuePair> buildSyncParams(Date lastUpdate) {
		Store restaurant = StoreDAO.getRestaurant();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_id", TerminalUtil.getSystemUID()));

		String customerId = restaurant.getProperty("web.service.customer.id");
		params.add(new BasicNameValuePair("customer_id", customerId));

		// lastUpdateTime is sent as epoch milliseconds only when a date is given. For example, a
		// Date 1000 ms after the epoch becomes "1000". Null means a full download, and uploadData
		// always passes null.
		if (lastUpdate != null) {
			params.add(new BasicNameValuePair("lastUpdateTime", String.valueOf(lastUpdate.getTime())));
		}
		return params;
	}

	/**
	 * Uploads every store session returned as unsynced, one at a time. Only closed sessions are
	 * marked synced, so a session that is still open is sent again on every run until it closes.
	 */
	public void uploadStoreSessionData() throws Exception {
		GenericDAO dao = GenericDAO.getInstance();
		// get all unsync data from database
		List<StoreSession> data = dao.findAllUnSyncItem(StoreSession.class);

		List<String> closedStoreSessionIds = new ArrayList<>();
		if (data != null) {
			// If uploading one session throws, the loop stops and the marking below never runs. In
			// that case no session from this run is marked synced, including ones already sent.
			for (StoreSession storeSession : data) {
				// only closed store sessions are marked as synced
				if (storeSession.getCloseTime() != null) {
					closedStoreSessionIds.add(storeSession.getId());
				}
				uploadStoreSessionData(storeSession);
			}
		}

		// Runs even when the id list is empty.
		dao.updateItemsLastSyncTime(closedStoreSessionIds, StoreSession.REF);

	}

	/**
	 * Uploads one session and then its dependents, in order: the session, its cash drawers, then
	 * its tickets. The session is copied with PropertyUtils so that setting the outlet id does not
	 * change the passed-in entity. The copy is shallow, so nested objects are shared with it.
	 */
	public void uploadStoreSessionData(StoreSession storeSession) throws Exception {
		StoreSession st = new StoreSession();
		PropertyUtils.copyProperties(st, storeSession);
		String outletId = DataProvider.get().getStore().getDefaultOutletId();
		st.setOutletId(outletId);
		List<StoreSession> storeSessionList = Arrays.asList(st);
		// upload sessions
		uploadStoreSessions(storeSessionList);
		// upload cash drawers
		uploadCashDrawers(st);
		// upload tickets

		try {
			// Ticket failures are only shown in a dialog and not rethrown. The caller's loop goes
			// on, and a closed session is still marked synced even when its tickets failed.
			uploadTickets(st);
		} catch (Exception e) {
			String msg = Messages.getString("PosWebService.89");

			POSMessageDialog.showError(POSUtil.getFocusedWindow(), msg, e);
		}
	}

	private void uploadStoreSessions(List<StoreSession> storeSessionList) throws Exception {
		try {
			// The anonymous GenericEntity subclass keeps the List<StoreSession> type, so the
			// writer serializes the list with its element type. The path becomes
			// "storesession/save" in uploadData.
			uploadData(new GenericEntity<List<StoreSession>>(storeSessionList) {
			}, "storesession");
		} catch (Exception e) {
			String msg = Messages.getString("PosWebService.91");

			POSMessageDialog.showError(POSUtil.getFocusedWindow(), msg, e);
			throw e;
		}

	}

	/**
	 * Posts all terminals in one request, or returns without a request when there are none.
	 * Clearing references changes the loaded Terminal objects themselves, not copies.
	 */
	public void uploadTerminal() {
		List<Terminal> terminals = TerminalDAO.getInstance().findAll();
		if (terminals == null || terminals.isEmpty()) {
			return;
		}

		for (Terminal terminal : terminals) {
			clearTerminalReferences(terminal);
		}

		try {
			uploadData(new GenericEntity<List<Terminal>>(terminals) {
			}, "terminal");
		} catch (Exception e) {
			String msg = Messages.getString("PosWebService.93");

			POSMessageDialog.showError(POSUtil.getFocusedWindow(), msg, e);
		}
	}

	/**
	 * Works on the cash drawers that the DAO returns for the given session. Each drawer with a
	 * start time has its report built by CashDrawerReportService, using the original entity rather
	 * than the copy. An empty or null list returns at once.
	 */
	private void uploadCashDrawers(StoreSession storeSession) throws Exception {
		List<String> completedItems = new ArrayList<>();
		List<CashDrawer> cashDrawers = CashDrawerDAO.getInstance().findByUnSyncStoreOperationData(storeSession);
		if (cashDrawers == null || cashDrawers.isEmpty()) {
			return;
		}
		for (CashDrawer cashDrawer : cashDrawers) {
			CashDrawer cashDrawerCopy = new CashDrawer();
			PropertyUtils.copyProperties(cashDrawerCopy, cashDrawer);
			// Ids are gathered only for drawers whose report time is set. The copy exists only to
			// read that id.
			if (cashDrawer.getReportTime() != null) {
				completedItems.add(cashDrawerCopy.getId());
			}
			if (cashDrawer.getStartTime() != null) {
				new CashDrawerReportService(cashDrawer).populateReport();
			}
		}
	}

	/**
	 * Drops the current cash drawer and assigned user links so that only the terminal's own fields
	 * go into the upload. A null terminal is ignored.
	 */
	private void clearTerminalReferences(Terminal terminal) {
		if (terminal == null) {
			return;
		}
		terminal.setCurrentCashDrawer(null);

		terminal.setAssignedUser(null);
	}

	/**
	 * Expects a raw list of Tickets. A non-Ticket element fails the cast with ClassCastException
	 * during the loop. A null list gives null, and otherwise the same list is returned after each
	 * ticket is fully loaded and changed in place.
	 */
	public List initializeTicket(List itemsToSync) {
		if (itemsToSync == null) {
			return null;
		}
		for (Ticket ticket : (List<Ticket>) itemsToSync) {
			TicketDAO.getInstance().loadFullTicket(ticket);
			XMLTransientUtil.makeXMLTransient(ticket);
		}
		return itemsToSync;
	}

	/**
	 * Collects the session's unsynced tickets, fully loads each one, strips its links and stamps
	 * the store's default outlet id. The list is sent even when it is empty, in which case nothing
	 * gets marked.
	 */
	private void uploadTickets(StoreSession storeSession) throws Exception {
		TicketDAO ticketDao = TicketDAO.getInstance();
		List<Ticket> transformList = new ArrayList<Ticket>();
		List<Ticket> tickets = ticketDao.findAllUnSyncTicket(storeSession);
		String outletId = DataProvider.get().getStore().getDefaultOutletId();
		if (tickets != null && !tickets.isEmpty()) {
			for (Ticket ticket : tickets) {
				ticketDao.loadFullTicket(ticket);
				cleanTicketForCloud(ticket);
				ticket.setOutletId(outletId);
				transformList.add(ticket);
			}
		}
		doSendTicketToCloud(transformList);
	}

	/**
	 * Marks tickets synced only after the post succeeds. If uploadData throws, the marking is
	 * skipped and the same tickets stay unsynced for the next attempt.
	 */
	public void doSendTicketToCloud(List<Ticket> transformList) throws Exception {
		uploadData(new GenericEntity<List<Ticket>>(transformList) {
		}, "tickets");

		List<String> completedItems = new ArrayList<>();
		for (Ticket ticket : transformList) {
			completedItems.add(ticket.getId());
		}
		GenericDAO.getInstance().updateItemsLastSyncTime(completedItems, Ticket.REF);
	}

	/**
	 * Child objects that point back to the ticket would make cycles in the graph being posted.
	 * Clearing those back links, plus the properties and department, leaves a tree that the JSON
	 * writer can walk.
	 */
	private void cleanTicketForCloud(Ticket ticket) {

		ticket.setProperties(null);
		ticket.setDepartment(null);

		List<TicketDiscount> discounts = ticket.getDiscounts();

		if (discounts != null && discounts.size() > 0) {
			for (TicketDiscount ticketDiscount : discounts) {
				detachTicketDiscount(ticketDiscount);
			}
		}
		OrderType orderType = ticket.getOrderType();

		if (orderType != null) {
			cleanOrderType(orderType);
		}

		List<TicketItem> ticketItems = ticket.getTicketItems();

		if (ticketItems != null) {
			// Forces the lazily loaded item collection to load before the loop walks and changes
			// it.
			Hibernate.initialize(ticketItems);
			for (TicketItem ticketItem : ticketItems) {
				detachTicketItem(ticketItem);
			}
		}
		// getTransactions must return a non-null collection here, because the ArrayList copy
		// constructor rejects null. The loop walks the copy, and the transaction objects it
		// changes are the ticket's own.
		List<PosTransaction> transactions = new ArrayList<>(ticket.getTransactions());

		for (PosTransaction transaction : transactions) {
			// The id is read before the ticket link is cleared and then written back. It therefore
			// survives even if clearing the ticket reference would also clear it.
			String ticketId = transaction.getTicketId();
			transaction.setTicket(null);
			transaction.setTicketId(ticketId);
			transaction.setProperties(null);
		}
	}

	private void detachTicketDiscount(TicketDiscount d) {
		d.setTicket(null);
	}

	/**
	 * Clears the item's link to its ticket, then its modifiers' and discounts' links to the item.
	 * It recurses into combo items, so nested combos of any depth get cleaned.
	 */
	private void detachTicketItem(TicketItem ticketItem) {
		ticketItem.setTicket(null);

		List<TicketItemModifier> ticketItemModifiers = ticketItem.getTicketItemModifiers();

		if (ticketItemModifiers != null) {
			for (TicketItemModifier m : ticketItemModifiers) {
				detachTicketItemModifier(m);
			}
		}
		// Combo children are only visited when isComboItem is true. Children on a non-combo item
		// are left with their links.
		if (ticketItem.isComboItem()) {
			List<TicketItem> comboItems = ticketItem.getComboItems();

			if (comboItems != null) {
				for (TicketItem i : comboItems) {
					detachTicketItem(i);
				}
			}
		}

		TicketItemModifier sizeModifier = ticketItem.getSizeModifier();

		if (sizeModifier != null) {
			detachTicketItemModifier(sizeModifier);
		}
		// The menu item id is kept across clearing the menu item reference, in the same way as the
		// ticket id on transactions.
		String menuItemId = ticketItem.getMenuItemId();
		ticketItem.setMenuItem(null);
		ticketItem.setMenuItemId(menuItemId);
		List<TicketItemDiscount> discounts = ticketItem.getDiscounts();

		if (discounts != null && discounts.size() > 0) {
			for (TicketItemDiscount ticketItemDiscount : discounts) {
				detachTicketItemDiscount(ticketItemDiscount);
			}
		}
	}

	private void detachTicketItemModifier(TicketItemModifier m) {
		m.setTicketItem(null);
	}

	private void detachTicketItemDiscount(TicketItemDiscount d) {
		d.setTicketItem(null);
	}

	/**
	 * Drops the terminal type, category and department collections. The image bytes are read first
	 * and restored after clearing the image data, so they survive even if clearing the data also
	 * clears them.
	 */
	private void cleanOrderType(OrderType orderType) {
		orderType.setTerminalTypes(null);
		orderType.setCategories(null);
		orderType.setDepartments(null);

		byte[] imageData = orderType.getImageBytes();
		orderType.setImageData(null);
		orderType.setImageBytes(imageData);
	}

	/**
	 * Posts the entity to the service URL plus "/" plus the path plus "/save", with only device_id
	 * and customer_id as the query. For "tickets" this gives
	 * ".../tickets/save?device_id=...&customer_id=...".
	 */
	public void uploadData(GenericEntity genericEntity, String urlPattern) throws Exception {
		Client client = createSyncClient();
		List<NameValuePair> params = buildSyncParams(null);

		String paramstring = URLEncodedUtils.format(params, "utf-8");

		ClientResponse response = client.resource(getServiceUrl() + "/" + urlPattern + "/save?" + paramstring)
				.accept(MediaType.APPLICATION_JSON).post(ClientResponse.class, genericEntity);
		// The body is never read, so the response is closed right away and only its status is
		// checked afterwards.
		response.close();

		if (response.getStatus() == HttpURLConnection.HTTP_OK) {
			PosLog.info(getClass(), urlPattern + " uploaded... "); //$NON-NLS-1$
		}
		else {
			// Any non-200 status throws a checked Exception with a fixed localized message that
			// does not include the status code.
			throw new Exception(Messages.getString("PosWebService.100"));
		}
	}

	/**
	 * Returns a new instance on every call; no instance is cached or shared.
	 */
	public static PosWebService get() {
		return new PosWebService();
	}

	/**
	 * Builds the key from the class's simple name, a dot and Store.PROP_LAST_UPDATE_TIME; for
	 * Ticket the key starts with "Ticket.". A missing property gives null, which leads to a full
	 * download. A present value is parsed with DateUtil.parseDateWithDefaultTimeAndSec, and that
	 * call's exceptions propagate.
	 */
	private Date getLastUpdateTime(Class<?> c) throws Exception {
		Store restaurant = StoreDAO.getRestaurant();
		String lastUpdate = restaurant.getProperty(c.getSimpleName() + "." + Store.PROP_LAST_UPDATE_TIME);
		Date lastUpdateValue = null;
		if (lastUpdate != null) {
			lastUpdateValue = DateUtil.parseDateWithDefaultTimeAndSec(lastUpdate);
		}
		return lastUpdateValue;
	}

	/**
	 * Only the linked menu item is cleaned; a transaction without one is left as it is.
	 */
	private void cleanInventoryTransaction(InventoryTransaction invTran) {
		MenuItem menuItem = invTran.getMenuItem();
		if (menuItem != null) {
			cleanMenuItem(menuItem);
		}
	}

	/**
	 * The menu item is initialized first so that lazy fields are loaded before they are read or
	 * cleared. The parent item id is read before the parent link is nulled and then written back.
	 */
	private void cleanMenuItem(MenuItem menuItem) {
		MenuItemDAO.getInstance().initialize(menuItem);
		String parentMenuItemId = menuItem.getParentMenuItemId();
		menuItem.setStockUnits(null);
		menuItem.setComboGroups(null);
		menuItem.setComboItems(null);
		menuItem.setParentMenuItem(null);
		menuItem.setParentMenuItemId(parentMenuItemId);

		menuItem.setPizzaPriceList(null);
		menuItem.setAttributes(null);
		menuItem.setMenuItemModiferSpecs(null);
		menuItem.setPrinterGroup(null);
		menuItem.setVariants(null);

		// The group's category is swapped for a fresh copy with departments and order types
		// cleared, so the shared category entity itself is left unchanged. A group with no
		// category gets an empty MenuCategory. A failed copy is printed, and the partly filled
		// copy is used anyway.
		MenuGroup parentGroup = menuItem.getParent();
		if (parentGroup != null) {
			MenuCategory parent = parentGroup.getParent();

			MenuCategory category = new MenuCategory();
			if (parent != null) {
				try {
					PropertyUtils.copyProperties(category, parent);
					category.setDepartments(null);
					category.setOrderTypes(null);

				} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
					e.printStackTrace();
				}
			}

			parentGroup.setParent(category);

		}
	}

	/**
	 * Uploads a single ticket together with its unsynced inventory transactions. The ticket is
	 * cleaned and stamped with the outlet id in place, so the caller's Ticket object is changed.
	 */
	public void doUploadTicketToCloud(Ticket ticket) throws Exception {
		List<Ticket> transformList = new ArrayList<Ticket>();
		cleanTicketForCloud(ticket);
		String outletId = DataProvider.get().getStore().getDefaultOutletId();
		ticket.setOutletId(outletId);
		transformList.add(ticket);

		// findUnsyncedByTicketId must not return null here, because isEmpty and the marking loop
		// below call into the list without a null check.
		List<InventoryTransaction> invTransactions = InventoryTransactionDAO.getInstance()
				.findUnsyncedByTicketId(ticket.getId());

		if (invTransactions != null) {
			for (InventoryTransaction invTrx : invTransactions) {
				cleanInventoryTransaction(invTrx);
			}
		}

		// The ticket is posted before its inventory transactions. If either post throws, neither
		// the ticket nor the transactions are marked synced, so a ticket already sent is posted
		// again on the next attempt.
		uploadData(new GenericEntity<List<Ticket>>(transformList) {
		}, "tickets");
		// When the ticket has no unsynced inventory transactions, no second request is made.
		if (!invTransactions.isEmpty()) {
			uploadData(new GenericEntity<List<InventoryTransaction>>(invTransactions) {
			}, "inventorytransactions");
		}

		List<String> ticketCompletedItems = new ArrayList<>();
		for (Ticket ticket2 : transformList) {
			ticketCompletedItems.add(ticket2.getId());
		}
		List<String> invCompletedItems = new ArrayList<>();
		for (InventoryTransaction transaction : invTransactions) {
			invCompletedItems.add(transaction.getId());
		}
		// Marking runs only after both posts succeed. Ticket ids are recorded under Ticket.REF and
		// transaction ids under InventoryTransaction.REF.
		GenericDAO dao = GenericDAO.getInstance();
		dao.updateItemsLastSyncTime(ticketCompletedItems, Ticket.REF);
		dao.updateItemsLastSyncTime(invCompletedItems, InventoryTransaction.REF);

	}

}
