/*
 * Receives JSON request strings whose "data" array holds serialized point-of-sale records, turns
 * each element into a model object with Gson, and writes the objects through Hibernate sessions.
 * For an entity that is already stored, the stored version number is copied onto the incoming
 * object before the update. Tickets, menu items, menu modifiers, users and kitchen tickets follow
 * the same order of steps: child collections are set aside, the parent is inserted or given the
 * stored version, each child is matched against the stored parent's children and then inserted or
 * versioned, and the collections are put back before a final saveOrUpdate of the whole graph. Most
 * batch writers open one session and transaction, commit after the last record, and on an
 * exception roll back and rethrow. Callers reach the single shared instance through getInstance or
 * get, and every conversion builds its Gson from getGsonBuilder.
 */
package com.pelbeno.rest.service.server;

import com.telvelix.PosLog;
import com.telvelix.model.AttendenceHistory;
import com.telvelix.model.Attribute;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.ComboGroup;
import com.telvelix.model.ComboItem;
import com.telvelix.model.Customer;
import com.telvelix.model.Discount;
import com.telvelix.model.Gratuity;
import com.telvelix.model.InventoryStockUnit;
import com.telvelix.model.InventoryTransaction;
import com.telvelix.model.KitchenTicket;
import com.telvelix.model.KitchenTicketItem;
import com.telvelix.model.MenuCategory;
import com.telvelix.model.MenuGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuItemModifierPage;
import com.telvelix.model.MenuItemModifierPageItem;
import com.telvelix.model.MenuItemModifierSpec;
import com.telvelix.model.MenuModifier;
import com.telvelix.model.MenuShift;
import com.telvelix.model.ModifiableTicketItem;
import com.telvelix.model.ModifierGroup;
import com.telvelix.model.ModifierMultiplierPrice;
import com.telvelix.model.OrderType;
import com.telvelix.model.PizzaModifierPrice;
import com.telvelix.model.PizzaPrice;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.StoreSession;
import com.telvelix.model.Terminal;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemModifier;
import com.telvelix.model.User;
import com.telvelix.model.VoidItem;
import com.telvelix.model.dao.AttendenceHistoryDAO;
import com.telvelix.model.dao.AttributeDAO;
import com.telvelix.model.dao.CashDrawerDAO;
import com.telvelix.model.dao.ComboGroupDAO;
import com.telvelix.model.dao.ComboItemDAO;
import com.telvelix.model.dao.CustomerDAO;
import com.telvelix.model.dao.DiscountDAO;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.GratuityDAO;
import com.telvelix.model.dao.InventoryStockUnitDAO;
import com.telvelix.model.dao.InventoryTransactionDAO;
import com.telvelix.model.dao.KitchenTicketDAO;
import com.telvelix.model.dao.KitchenTicketItemDAO;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.model.dao.MenuItemModifierPageDAO;
import com.telvelix.model.dao.MenuItemModifierPageItemDAO;
import com.telvelix.model.dao.MenuItemModifierSpecDAO;
import com.telvelix.model.dao.MenuModifierDAO;
import com.telvelix.model.dao.ModifierGroupDAO;
import com.telvelix.model.dao.ModifierMultiplierPriceDAO;
import com.telvelix.model.dao.OrderTypeDAO;
import com.telvelix.model.dao.PizzaModifierPriceDAO;
import com.telvelix.model.dao.PizzaPriceDAO;
import com.telvelix.model.dao.PosTransactionDAO;
import com.telvelix.model.dao.SequenceNumberDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao.TerminalDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.model.dao.TicketItemDAO;
import com.telvelix.model.dao.TicketItemModifierDAO;
import com.telvelix.model.dao.UserDAO;
import com.telvelix.model.dao.VoidItemDAO;
import com.telvelix.model.ext.KitchenStatus;
import com.telvelix.model.util.DataProvider;
import com.telvelix.util.StoreUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;
import com.pelbeno.rest.service.JsonBeanFieldExcluder;
import com.pelbeno.rest.service.ServiceUtils;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseDataServiceDao {
    /**
     * Date pattern handed to every Gson builder made here, so Date fields in all converted
     * payloads are read and written with this one layout.
     */
    private static final String GSON_PARSING_DATE_FORMAT = "MMM dd, yyyy HH:mm:ss.SSS'Z'";
    /**
     * Key of the JSON array that carries the records in every request string read by this class.
     */
    public static final String DATA = "data";

    /**
     * log4j logger used for the record-count and "already updated" messages; the debug helper
     * writes through PosLog instead.
     */
    private static Logger LOGGER = Logger.getLogger(BaseDataServiceDao.class);

    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static BaseDataServiceDao instance;

    /**
     * Private so that instances come only from getInstance or get.
     */
    private BaseDataServiceDao() {

    }

    /**
     * Ticket sync with MQTT publishing switched on for every ticket in the request.
     */
    public void saveOrUpdateTickets(String requestStr) throws Exception {
        saveOrUpdateTickets(requestStr, true);
    }

    /**
     * Runs a ticket request in three separate stages, each with its own transactions: cash drawers
     * referenced by the tickets' transactions, then all tickets in one transaction, then any
     * "linkedData" inventory transactions. A failure in a later stage does not undo an earlier
     * one, because each stage commits on its own. Reference data such as order types, terminals
     * and users is already written while the tickets are parsed, before the first stage begins.
     */
    public void saveOrUpdateTickets(String requestStr, boolean publishTicket) throws Exception {
        JSONObject requestJSON = new JSONObject(requestStr);
        JSONArray dataArray = requestJSON.getJSONArray(DATA);
        debug("Request received: " + requestStr);

        // The array is serialized again so that populateTickets parses its own copy; that method
        // also saves unknown order types, terminals and users as a side effect.
        List<Ticket> tickets = populateTickets(dataArray.toString());

        // Keyed by drawer id, so a drawer referenced by several transactions in the batch is saved
        // only once; the first transaction that names it supplies the drawer object.
        Map<String, CashDrawer> cashDrawers = new HashMap<>();

        for (Ticket ticket : tickets) {
            ticket.setShouldPublishMqtt(publishTicket);

            Set<PosTransaction> transactionsToSaveOrUpdate = new HashSet<>();
            Set<PosTransaction> transactions = ticket.getTransactions();
            if (transactions != null && !transactions.isEmpty()) {
                for (PosTransaction transaction : transactions) {
                    try {
                        // The converted object, not the deserialized one, is what goes into the
                        // new set and later into the database.
                        PosTransaction convertedTransaction = ServiceUtils.convertPosTransactionUsingClassType(transaction);
                        transactionsToSaveOrUpdate.add(convertedTransaction);

                        // The negated test skips a transaction unless it has a non-empty drawer id
                        // that is not yet in the map. Example: two transactions both name drawer
                        // "D1"; the first adds D1 to the map, and the second reaches continue
                        // here.
                        if (!(StringUtils.isNotEmpty(convertedTransaction.getCashDrawerId()) && cashDrawers.get(convertedTransaction.getCashDrawerId()) == null)) {
                            continue;
                        }

                        CashDrawer cashDrawer = convertedTransaction.getCashDrawer();
                        // An id without a drawer object leaves nothing to save.
                        if (cashDrawer == null)
                            continue;

                        cashDrawers.put(cashDrawer.getId(), cashDrawer);
                    } catch (Exception e) {
                        // Logged and rethrown, so a single conversion failure ends the request
                        // before any cash drawer or ticket is written.
                        PosLog.error(getClass(), e);
                        throw e;
                    }

                }

                // The ticket now holds the converted transactions, which the ticket save below
                // iterates over.
                ticket.setTransactions(transactionsToSaveOrUpdate);
            }
        }

        // Each drawer goes through the non-overwriting save in its own transaction: a new drawer
        // is inserted, and an existing drawer is left as stored except that its terminal is
        // updated.
        if (cashDrawers.size() > 0) {
            for (CashDrawer cashDrawer : cashDrawers.values()) {
                saveOrUpdateCashDrawer(cashDrawer);
            }
        }

        saveOrUpdateTickets(tickets);
        debug("Successfully saved ticket");

        // Here "linkedData" is an array of inventory transactions, saved after the tickets have
        // committed. The cash drawer request reads the same key as an object instead.
        if (requestJSON.has("linkedData")) {
            saveOrUpdateInventoryTransactions(requestJSON.getJSONArray("linkedData"));
        }
    }

    /**
     * Saves every ticket in one session and transaction, so one failing ticket rolls back the
     * whole batch. For each ticket, the full stored copy decides whether the ticket and each of
     * its items, modifiers and transactions is inserted with version 0 or takes the stored
     * version. The children are then put back, and saveOrUpdate writes the complete graph. An
     * empty or null list returns without opening a session.
     */
    public void saveOrUpdateTickets(List<Ticket> tickets) throws Exception {
        if (tickets == null || tickets.isEmpty())
            return;

        GenericDAO dao = new GenericDAO();

        Transaction tx = null;
        Session session = null;

        try {
            session = dao.createNewSession();
            tx = session.beginTransaction();

            for (Ticket ticket : tickets) {
                TicketDAO ticketDAO = TicketDAO.getInstance();
                // The stored ticket is loaded without this session. It stays in use below to pick
                // the versions for the ticket, its items and its transactions.
                Ticket originalTicket = ticketDAO.loadFullTicket(ticket.getId());
                if (originalTicket != null) {
                    // Only a ticket that is already stored gets merged; a new ticket is saved
                    // exactly as it was parsed.
                    ticket.mergeTicket(originalTicket);
                }
                Gratuity newGratuity = ticket.getGratuity();

                List<TicketItem> ticketItems = ticket.getTicketItems();
                Set<PosTransaction> transactions = ticket.getTransactions();

                // Both flags are true for tickets, whereas the inventory path called from the
                // ticket request passes false for last-update time.
                ticket.setUpdateLastUpdateTime(true);
                ticket.setUpdateSyncTime(true);

                // The collections are detached so that the ticket's own insert or version step
                // works on the ticket alone. Each child is handled in its own step, and the
                // collections are restored before the final saveOrUpdate.
                ticket.setTicketItems(null);
                ticket.setGratuity(null);
                ticket.setTransactions(null);

                // The ticket goes first so that items and transactions, which get a back-reference
                // to it, point at a ticket already saved in this session.
                saveOrUpdateTicket(session, ticket, originalTicket);
                saveOrUpdateTicketItems(session, ticket, originalTicket, ticketItems);

                // A gratuity with no ticket id is tied to this ticket and saved, and one whose
                // ticket id equals this ticket's id (case ignored) is saved as is. A gratuity
                // naming any other ticket is dropped, so the ticket is written with no gratuity.
                // Example: ticket "T1" carrying a gratuity for "T2" ends with gratuity null.
                if (newGratuity != null) {
                    String ticketId = newGratuity.getTicketId();
                    if (ticketId == null) {
                        newGratuity.setTicketId(ticket.getId());
                        saveOrUpdateGratuity(session, newGratuity);
                    } else if (ticketId.equalsIgnoreCase(ticket.getId())) {
                        saveOrUpdateGratuity(session, newGratuity);
                    } else
                        newGratuity = null;
                }
                saveOrUpdatePosTransactions(session, ticket, originalTicket, transactions);

                ticket.setTicketItems(ticketItems);
                ticket.setGratuity(newGratuity);
                ticket.setTransactions(transactions);

                // Only a ticket that was not stored before asks for a table status update.
                ticket.setShouldUpdateTableStatus(originalTicket == null);

                // Runs in the same session, so a newly saved customer rolls back together with the
                // ticket.
                saveCustomerIfNotExists(ticket, session);
                // This is the only write that sees the restored items, gratuity and transactions
                // together on the ticket.
                ticketDAO.saveOrUpdate(ticket, session);
            }
            tx.commit();
        } catch (Exception e) {
            // tx is still null if opening the session or starting the transaction failed, and then
            // there is nothing to roll back.
            if (tx != null)
                tx.rollback();
            PosLog.error(getClass(), e);
            throw e;
        } finally {
            dao.closeSession(session);
        }
    }

    /**
     * For a new ticket, fills a missing short id with seven random digits, draws a token number
     * from the "TICKET_TOKEN_NUMBER" sequence when the token is 0, and inserts the ticket at
     * version 0. For a stored ticket, it only copies the stored version so that the final
     * saveOrUpdate matches the row. Example: stored version 4 and incoming version 2 leave the
     * ticket at version 4.
     */
    private void saveOrUpdateTicket(Session session, Ticket ticket, Ticket originalTicket) {
        if (originalTicket == null) {
            if (StringUtils.isEmpty(ticket.getShortId())) {
                ticket.setShortId(RandomStringUtils.randomNumeric(7));
            }

            if (ticket.getTokenNo() == 0) {
                // The sequence is read through the same session as the ticket insert below.
                ticket.setTokenNo(SequenceNumberDAO.getInstance().getNextSequenceNumber("TICKET_TOKEN_NUMBER", session));
            }
            ticket.setVersion(0L);
            TicketDAO.getInstance().save(ticket, session);
        } else {
            ticket.setVersion(originalTicket.getVersion());
        }
    }

    /**
     * The stored items are taken from the stored ticket when there is one. A null item list saves
     * nothing, and each item gets its ticket back-reference before it is saved.
     */
    private void saveOrUpdateTicketItems(Session session, Ticket ticket, Ticket originalTicket, List<TicketItem> ticketItems) {
        List<TicketItem> originalTicketItems = null;

        if (originalTicket != null) {
            originalTicketItems = originalTicket.getTicketItems();
        }
        if (ticketItems == null) {
            return;
        }

        for (TicketItem ticketItem : ticketItems) {
            ticketItem.setTicket(ticket);
            saveOrUpdateTicketItem(ticketItem, originalTicketItems, session);
        }
    }

    /**
     * The stored transaction set is copied to a list so that indexOf and get can be used for
     * matching. With no stored ticket, or a stored ticket without transactions, every incoming
     * transaction is inserted at version 0 through the DAO.
     */
    private void saveOrUpdatePosTransactions(Session session, Ticket ticket, Ticket originalTicket, Set<PosTransaction> transactions) {
        List<PosTransaction> originalTransactions = null;
        if (originalTicket != null) {
            originalTransactions = new ArrayList<>(originalTicket.getTransactions());
        }

        if (transactions != null && transactions.size() > 0) {
            for (PosTransaction transaction : transactions) {
                transaction.setTicket(ticket);

                if (originalTicket == null || originalTransactions == null || originalTransactions.isEmpty()) {
                    transaction.setVersion(0L);
                    PosTransactionDAO.getInstance().save(transaction, session);
                } else {
                    saveOrUpdatePosTransaction(transaction, originalTransactions, session);
                }
            }
        }
    }

    /**
     * Runs only when the ticket names a customer id that the DAO lookup does not find. The
     * customer embedded in the ticket is then inserted at version 0 through the ticket's session.
     * If the ticket has no embedded customer, nothing is written.
     */
    private void saveCustomerIfNotExists(Ticket ticket, Session session) {
        if (StringUtils.isEmpty(ticket.getCustomerId())) {
            return;
        }

        Customer customer = CustomerDAO.getInstance().findById(ticket.getCustomerId());
        if (customer == null) {
            customer = ticket.getCustomer();
            if (customer != null) {
                customer.setVersion(0L);
                CustomerDAO.getInstance().save(customer, session);
            }
        }
    }

    /**
     * Saves one ticket item together with its modifiers, its size modifier and, for combo items,
     * each combo sub-item through recursion. With no stored items to compare, the item is looked
     * up by id. Otherwise indexOf finds it by the item type's equals. A missing item is inserted
     * at version 0, and a found item takes the stored version. In the id-lookup branch
     * originalTicketItem stays null even when the item exists, so its modifiers then take the
     * insert path below.
     */
    private void saveOrUpdateTicketItem(TicketItem ticketItem, List<TicketItem> originalTicketItems, Session session) {
        TicketItemDAO ticketItemDAO = new TicketItemDAO();
        TicketItem originalTicketItem = null;

        TicketItemModifier sizeModifier = ticketItem.getSizeModifier();
        List<TicketItemModifier> ticketItemModifiers = ticketItem.getTicketItemModifiers();
        List<TicketItem> comboItems = null;

        // The combo list is read only for combo items, but it is cleared on every item a few lines
        // down.
        if (ticketItem.isComboItem()) {
            comboItems = ticketItem.getComboItems();
        }
        // Children are detached so that inserting the item does not also handle them. They are
        // restored below once each child has its own version.
        ticketItem.setTicketItemModifiers(null);
        ticketItem.setSizeModifier(null);
        ticketItem.setComboItems(null);

        if (originalTicketItems == null || originalTicketItems.isEmpty()) {
            TicketItem item = ticketItemDAO.get(ticketItem.getId());
            if (item == null) {
                ticketItem.setVersion(0L);
                ticketItemDAO.save(ticketItem, session);
            } else {
                ticketItem.setVersion(item.getVersion());
            }
        } else {
            // indexOf compares by TicketItem.equals, so what counts as a match depends on how that
            // type defines equality.
            int index = originalTicketItems.indexOf(ticketItem);
            if (index == -1) {
                ticketItem.setVersion(0L);
                ticketItemDAO.save(ticketItem, session);
            } else {
                originalTicketItem = originalTicketItems.get(index);
                if (originalTicketItem == null) {
                    ticketItem.setVersion(0L);
                    ticketItemDAO.save(ticketItem, session);
                } else {
                    ticketItem.setVersion(originalTicketItem.getVersion());
                }
            }
        }

        List<TicketItemModifier> originalTicketItemModifiers = null;
        if (originalTicketItem != null) {
            originalTicketItemModifiers = originalTicketItem.getTicketItemModifiers();
        }

        // If no stored item matched, every modifier is inserted at version 0. Otherwise each
        // modifier is matched against the stored item's modifiers.
        if (ticketItemModifiers != null && ticketItemModifiers.size() > 0) {
            for (TicketItemModifier ticketItemModifier : ticketItemModifiers) {
                ticketItemModifier.setTicketItem(ticketItem);

                if (originalTicketItem == null) {
                    ticketItemModifier.setVersion(0L);
                    TicketItemModifierDAO.getInstance().save(ticketItemModifier, session);
                } else {
                    saveTicketItemModifier(ticketItemModifier, originalTicketItemModifiers, session);
                }
            }
        }

        TicketItemModifier originalSizeModifier = null;
        if (originalTicketItem != null) {
            originalSizeModifier = originalTicketItem.getSizeModifier();
        }

        // The size modifier is always resolved by its own id lookup, whether or not a stored item
        // was found.
        if (sizeModifier != null) {
            sizeModifier.setTicketItem(ticketItem);
            saveOrUpdateSizeModifier(sizeModifier, originalSizeModifier, session);
        }

        // Restored so that the ticket's final saveOrUpdate carries the modifiers with their
        // versions.
        ticketItem.setTicketItemModifiers(ticketItemModifiers);
        ticketItem.setSizeModifier(sizeModifier);

        // Each combo sub-item gets this item as its parent and is compared against the stored
        // item's combo items. When no stored item was found, null is passed, so each sub-item
        // falls back to the id lookup.
        if (ticketItem.isComboItem()) {
            if (comboItems != null && comboItems.size() > 0) {
                for (TicketItem comboItem : comboItems) {
                    comboItem.setParentTicketItem(ticketItem);
                    saveOrUpdateTicketItem(comboItem, originalTicketItem == null ? null : originalTicketItem.getComboItems(), session);
                }
            }
            ticketItem.setComboItems(comboItems);
        }
    }

    /**
     * The choice comes from an id lookup through the DAO, not from the stored item's size
     * modifier. An unknown id is inserted at version 0, and a known id takes the stored version.
     */
    private void saveOrUpdateSizeModifier(TicketItemModifier sizeModifier, TicketItemModifier originalSizeModifier, Session session) {
        TicketItemModifierDAO ticketItemModifierDAO = TicketItemModifierDAO.getInstance();

        TicketItemModifier modifier = ticketItemModifierDAO.get(sizeModifier.getId());
        if (modifier == null) {
            sizeModifier.setVersion(0L);
            ticketItemModifierDAO.save(sizeModifier, session);
        } else {
            sizeModifier.setVersion(modifier.getVersion());
        }
    }

    /**
     * Matches one modifier against the stored item's modifiers. With no stored list, or no element
     * equal to it, the modifier is inserted at version 0; otherwise it takes the matched
     * modifier's version.
     */
    private void saveTicketItemModifier(TicketItemModifier ticketItemModifier, List<TicketItemModifier> originalTicketItemModifiers, Session session) {
        TicketItemModifierDAO ticketItemModifierDAO = new TicketItemModifierDAO();

        TicketItemModifier originalTicketItemModifier = null;

        if (originalTicketItemModifiers == null || originalTicketItemModifiers.isEmpty()) {
            ticketItemModifier.setVersion(0L);
            ticketItemModifierDAO.save(ticketItemModifier, session);
            return;
        }

        int index = originalTicketItemModifiers.indexOf(ticketItemModifier);
        if (index == -1) {
            ticketItemModifier.setVersion(0L);
            ticketItemModifierDAO.save(ticketItemModifier, session);
        } else {
            originalTicketItemModifier = originalTicketItemModifiers.get(index);
            if (originalTicketItemModifier == null) {
                ticketItemModifier.setVersion(0L);
                ticketItemModifierDAO.save(ticketItemModifier, session);
            } else {
                ticketItemModifier.setVersion(originalTicketItemModifier.getVersion());
            }
        }
    }

    /**
     * A gratuity without an id is skipped entirely and never saved. Otherwise an id lookup outside
     * the session decides between an insert at version 0 and copying the stored version.
     */
    private void saveOrUpdateGratuity(Session session, Gratuity newGratuity) {
        if (newGratuity == null || StringUtils.isEmpty(newGratuity.getId())) {
            return;
        }

        Gratuity gratuity = GratuityDAO.getInstance().get(newGratuity.getId());
        if (gratuity == null) {
            newGratuity.setVersion(0L);
            GratuityDAO.getInstance().save(newGratuity, session);
        } else {
            newGratuity.setVersion(gratuity.getVersion());
        }

    }

    /**
     * Returns without writing when there are no stored transactions. The only caller takes this
     * path only after checking that the stored list is non-empty.
     */
    private void saveOrUpdatePosTransaction(PosTransaction transaction, List<PosTransaction> originalTransactions, Session session) {
        PosTransactionDAO transactionDAO = new PosTransactionDAO();

        PosTransaction originalTransaction = null;

        if (originalTransactions == null || originalTransactions.size() == 0) {
            return;
        }

        // Matching uses PosTransaction.equals. An unmatched transaction is inserted at version 0,
        // and a matched one takes the stored version.
        int index = originalTransactions.indexOf(transaction);
        if (index == -1) {
            transaction.setVersion(0L);
            transactionDAO.save(transaction, session);
        } else {
            originalTransaction = originalTransactions.get(index);
            if (originalTransaction == null) {
                transaction.setVersion(0L);
                transactionDAO.save(transaction, session);
            } else {
                transaction.setVersion(originalTransaction.getVersion());
            }
        }
    }

    /**
     * Public entry for an inventory request. The "data" array is rebuilt from its own text before
     * conversion.
     */
    public void saveOrUpdateInventoryTransactions(String requestStr) throws Exception {
        JSONObject requestJSON = new JSONObject(requestStr);
        JSONArray dataArray = new JSONArray(requestJSON.getJSONArray(DATA).toString());
        saveOrUpdateInventoryTransactions(dataArray);
    }

    /**
     * Each element is converted separately with Gson, and elements that convert to null are
     * dropped. Records are stored with the last-update flag false and the sync flag true.
     */
    private void saveOrUpdateInventoryTransactions(JSONArray dataArray) throws Exception {
        List<InventoryTransaction> inventoryTransactions = new ArrayList<>();

        if (dataArray.length() > 0) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jo = dataArray.getJSONObject(i);
                InventoryTransaction inventoryTransaction = BaseDataServiceDao.getGsonBuilder().setExclusionStrategies(new JsonBeanFieldExcluder(MenuShift.class, null)).create().fromJson(jo.toString(), InventoryTransaction.class);
                if (inventoryTransaction != null)
                    inventoryTransactions.add(inventoryTransaction);
            }
        }
        saveOrUpdateInventoryTransactions(inventoryTransactions, false, true);
    }

    /**
     * Writes only records that are not yet stored, all in one transaction. A record whose id is
     * already stored is skipped completely, so sending the same transaction twice does not adjust
     * stock twice. A record with an empty id is always inserted. Example: ids "A" (stored) and "B"
     * (new) lead to one insert and one stock adjustment, both for "B".
     */
    public void saveOrUpdateInventoryTransactions(List<InventoryTransaction> inventoryTransactions, boolean updatelastupdatetime, boolean updatesyncTime) throws Exception {
        if (inventoryTransactions == null || inventoryTransactions.isEmpty()) {
            return;
        }
        InventoryTransactionDAO inventoryTransactionDAO = new InventoryTransactionDAO();
        Transaction tx = null;
        Session session = null;

        try {
            session = inventoryTransactionDAO.createNewSession();
            tx = session.beginTransaction();

            for (InventoryTransaction inventoryTransaction : inventoryTransactions) {
                InventoryTransaction originalInventoryTransaction = null;
                if (StringUtils.isNotEmpty(inventoryTransaction.getId()))
                    originalInventoryTransaction = inventoryTransactionDAO.get(inventoryTransaction.getId(), session);
                if (originalInventoryTransaction == null) {
                    inventoryTransaction.setUpdateLastUpdateTime(updatelastupdatetime);
                    inventoryTransaction.setUpdateSyncTime(updatesyncTime);
                    inventoryTransactionDAO.save(inventoryTransaction, session);
                    // Stock is adjusted in the same session right after the insert, so a failure
                    // rolls back both the record and its adjustment.
                    inventoryTransactionDAO.adjustInventoryStock(inventoryTransaction, session);
                }
            }

            tx.commit();
            debug("Successfully inventory adjusted");
        } catch (Exception e) {
            if (tx != null)
                tx.rollback();
            throw e;
        } finally {
            inventoryTransactionDAO.closeSession(session);
        }
    }

    /**
     * Derives the outlet from the request's "deviceId" and then saves with it.
     */
    public void saveOrUpdateCashDrawers(String requestStr) {
        saveOrUpdateCashDrawers(requestStr, getOutletId(requestStr));
    }

    /**
     * A non-empty "deviceId" is treated as a terminal key, and the outlet comes from that
     * terminal. Without one, the store's default outlet is used.
     */
    private String getOutletId(String requestStr) {
        JSONObject requestJSON = new JSONObject(requestStr);
        String terminalKey = requestJSON.has("deviceId") ? requestJSON.getString("deviceId") : null;

        if (StringUtils.isNotEmpty(terminalKey)) {
            Terminal terminal = TerminalDAO.getInstance().getByTerminalKey(terminalKey);
            return terminal.getOutletId();
        }
        return StoreDAO.getRestaurant().getDefaultOutletId();
    }

    /**
     * Parses the "data" array into cash drawers, stamps each with the given outlet, and saves each
     * with overwrite on, one transaction per drawer. A "linkedData" object, when present, is read
     * as a terminal whose assigned user and current drawer are copied onto the stored terminal
     * with the same id. Any error is logged and rethrown; drawers saved before the error stay
     * saved.
     */
    public void saveOrUpdateCashDrawers(String requestStr, String outletId) {
        try {
            JSONObject requestJSON = new JSONObject(requestStr);
            JSONArray dataArray = requestJSON.getJSONArray(DATA);
            if (dataArray != null && dataArray.length() > 0) {
                List<CashDrawer> dataList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jo = dataArray.getJSONObject(i);
                    CashDrawer cashDrawer = BaseDataServiceDao.getGsonBuilder().setExclusionStrategies(new JsonBeanFieldExcluder(MenuShift.class)).create().fromJson(jo.toString(), CashDrawer.class);
                    if (cashDrawer != null)
                        dataList.add(cashDrawer);
                }
                for (CashDrawer cashDrawer : dataList) {
                    // The outlet passed in replaces whatever outlet the payload carried.
                    cashDrawer.setOutletId(outletId);
                    saveOrUpdateCashDrawer(cashDrawer, true);
                }
            }

            // In this request "linkedData" is a single object, unlike the ticket request where it
            // is an array.
            JSONObject jsonObject = requestJSON.has("linkedData") ? requestJSON.getJSONObject("linkedData") : null;
            if (jsonObject != null) {
                // Only two fields of this terminal are used; everything else comes from the stored
                // terminal.
                Terminal drawerTerminal = BaseDataServiceDao.getGsonBuilder().setExclusionStrategies(new JsonBeanFieldExcluder(MenuShift.class)).create().fromJson(jsonObject.toString(), Terminal.class);
                if (drawerTerminal != null) {
                    Terminal currentTerminal = TerminalDAO.getInstance().get(drawerTerminal.getId());
                    if (currentTerminal != null) {
                        currentTerminal.setAssignedUser(drawerTerminal.getAssignedUser());
                        currentTerminal.setCurrentCashDrawer(drawerTerminal.getCurrentCashDrawer());
                        TerminalDAO.getInstance().update(currentTerminal);
                    }
                }
            }
        } catch (Exception e) {
            PosLog.error(ServiceUtils.class, e);
            throw e;
        }
    }

    /**
     * Non-overwriting save, used by the ticket sync: an existing drawer keeps its stored fields.
     */
    private void saveOrUpdateCashDrawer(CashDrawer newCashDrawer) {
        saveOrUpdateCashDrawer(newCashDrawer, false);
    }

    /**
     * Stamps the drawer with the current store session, then inserts it if unknown. For a known
     * drawer, overwrite copies the stored version and updates the row, and in both cases the
     * drawer's terminal is updated through this session. A new drawer never touches a terminal
     * here. The drawer save and update calls are not given the session; only updateTerminal uses
     * it.
     */
    private void saveOrUpdateCashDrawer(CashDrawer newCashDrawer, boolean overwrite) {
        Session session = null;
        Transaction tx = null;

        CashDrawerDAO cashDrawerDAO = CashDrawerDAO.getInstance();
        try {
            session = cashDrawerDAO.createNewSession();
            tx = session.beginTransaction();

            // Set before the existence check, so both a new and an overwritten drawer carry the
            // current store session rather than the one in the payload.
            newCashDrawer.setStoreSession(StoreUtil.getCurrentStoreSession());
            CashDrawer originalCashDrawer = CashDrawerDAO.getInstance().get(newCashDrawer.getId());

            if (originalCashDrawer == null) {
                cashDrawerDAO.save(newCashDrawer);
                debug("New cash drawer " + newCashDrawer.getId() + ", asssignd user " + newCashDrawer.getAssignedUserId() + " has been created.");
            }
            else {
                if (overwrite) {
                    newCashDrawer.setVersion(originalCashDrawer.getVersion());
                    cashDrawerDAO.update(newCashDrawer);
                }
                updateTerminal(session, newCashDrawer.getTerminalId(), newCashDrawer.getAssignedUser(), newCashDrawer);
            }

            tx.commit();
        } catch (Exception e) {
            if (tx != null)
                tx.rollback();
            throw e;
        } finally {
            cashDrawerDAO.closeSession(session);
        }
    }

    /**
     * A missing terminal is ignored. When the drawer is closed and is the same drawer (by id) that
     * the terminal currently holds, the terminal's assigned user and drawer are cleared. In every
     * other case they are set to the given ones. Either way the terminal is marked active.
     * Example: terminal holds D1 and closed D1 arrives, so user and drawer become null; open D2
     * arrives, so D2 and its user are set.
     */
    private static void updateTerminal(Session session, Integer terminalId, User assignedUser, CashDrawer cashDrawer) {
        TerminalDAO terminalDAO = new TerminalDAO();

        Terminal terminal = terminalDAO.get(terminalId, session);
        if (terminal != null) {
            CashDrawer originalCashDrawer = terminal.getCurrentCashDrawer();
            if (cashDrawer.isClosed() && originalCashDrawer != null && originalCashDrawer.getId().equals(cashDrawer.getId())) {
                assignedUser = null;
                cashDrawer = null;
            }

            terminal.setAssignedUser(assignedUser);
            terminal.setCurrentCashDrawer(cashDrawer);
            terminal.setActive(true);
            terminalDAO.saveOrUpdate(terminal, session);
        }
    }

    /**
     * Alias of getInstance.
     */
    public static BaseDataServiceDao get() {
        return BaseDataServiceDao.getInstance();
    }

    /**
     * Menu items use their own per-item path instead of the generic reflection save.
     */
    public void saveOrUpdateMenuItems(String requestStr) throws Exception {
        saveOrUpdateMenuItemDataList(requestStr, MenuItem.class);
    }

    /**
     * Groups go through the generic id/version reflection path in one transaction.
     */
    public void saveOrUpdateMenuGroups(String requestStr) throws Exception {
        saveOrUpdateDataList(requestStr, MenuGroup.class);
    }

    public void saveOrUpdateMenuCategories(String requestStr) throws Exception {
        saveOrUpdateDataList(requestStr, MenuCategory.class);
    }

    /**
     * Each terminal is written through the DAO without a surrounding transaction here. An unknown
     * terminal is inserted as sent. For a known one, only name, active flag, department id and the
     * cash-drawer flag are copied onto the stored terminal, and all other incoming fields are
     * ignored.
     */
    public void saveOrUpdateTerminals(String requestStr) throws Exception {
        List<Terminal> terminals = getDataListFromJson(requestStr, Terminal.class);
        if (terminals != null && terminals.size() > 0) {
            TerminalDAO terminalDAO = TerminalDAO.getInstance();

            for (Terminal newTerminal : terminals) {
                final Terminal terminal = terminalDAO.get(newTerminal.getId());
                if (terminal == null) {
                    terminalDAO.save(newTerminal);
                } else {
                    terminal.setName(newTerminal.getName());
                    terminal.setActive(newTerminal.isActive());

                    terminal.setDepartmentId(newTerminal.getDepartmentId());
                    terminal.setHasCashDrawer(newTerminal.isHasCashDrawer());
                    terminalDAO.update(terminal);
                }
            }
        }
    }

    /**
     * Each item is saved in its own transaction with both update flags false, so when one item
     * fails, the items before it stay committed.
     */
    public void saveOrUpdateMenuItemDataList(String requestStr, Class dataClass) throws Exception {
        List<MenuItem> menuItems = getDataListFromJson(requestStr, dataClass);

        for (MenuItem menuItem : menuItems) {
            saveOrUpdateMenuItems(Arrays.asList(menuItem), false, false);
        }
    }

    /**
     * Wraps the generic save in one session and transaction. TerminalDAO is used only to open and
     * close the session. Returns the parsed objects.
     */
    public List saveOrUpdateDataList(String requestStr, Class dataClass) throws Exception {
        TerminalDAO terminalDAO = new TerminalDAO();

        Transaction tx = null;
        Session session = null;

        try {
            session = terminalDAO.createNewSession();
            tx = session.beginTransaction();

            List result = saveOrUpdateDataList(requestStr, dataClass, session);
            tx.commit();
            return result;
        } catch (Exception e) {
            if (tx != null)
                tx.rollback();
            throw e;
        } finally {
            terminalDAO.closeSession(session);
        }
    }

    /**
     * Works on any mapped class that has bean "id" and "version" properties, reached through
     * java.beans reflection. An object not yet stored is saved, and a stored one takes the stored
     * version and is updated. Example: stored version 5 is written onto the incoming object, then
     * session.update. The existence check runs in its own short session, not in the one passed in.
     */
    public List saveOrUpdateDataList(String requestStr, Class dataClass, Session session) throws Exception {
        List dataList = getDataListFromJson(requestStr, dataClass);

        for (Object data : dataList) {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("id", data.getClass());
            Object id = propertyDescriptor.getReadMethod().invoke(data);

            Object original = getExistingData(data.getClass(), id);
            if (original == null) {
                session.save(data);
            } else {
                PropertyDescriptor versionPropertyDescriptor = new PropertyDescriptor("version", data.getClass());
                // The stored version is read from the stored object and cast to Long, so the
                // version getter must return a Long.
                long version = (Long) versionPropertyDescriptor.getReadMethod().invoke(original);
                versionPropertyDescriptor.getWriteMethod().invoke(data, version);
                session.update(data);
            }
        }
        return dataList;
    }

    /**
     * Opens its own short session, queries by "id" with Criteria, and returns the unique result or
     * null. The session is closed in finally, so the object returned is detached from any session.
     */
    private Object getExistingData(Class<? extends Object> dataClass, Object id) {
        TerminalDAO terminalDAO = new TerminalDAO();

        Session session = null;

        try {
            session = terminalDAO.createNewSession();
            Criteria criteria = session.createCriteria(dataClass);
            criteria.add(Restrictions.eq("id", id));
            return criteria.uniqueResult();
        } finally {
            terminalDAO.closeSession(session);
        }
    }

    /**
     * An empty "data" array gives an empty list. Each element is converted by toObject in array
     * order.
     */
    public List getDataListFromJson(String requestStr, Class dataClass) throws Exception {
        JSONObject requestJSON = new JSONObject(requestStr);
        JSONArray dataArray = requestJSON.getJSONArray(DATA);

        if (dataArray == null || dataArray.length() == 0)
            return new ArrayList();

        List dataList = new ArrayList();

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jo = dataArray.getJSONObject(i);
            Object data = toObject(jo, dataClass);

            dataList.add(data);
        }

        return dataList;
    }

    /**
     * Builds a new Gson with the shared date format and the MenuShift field excluder, then
     * converts the given JSON object into the target class.
     */
    public Object toObject(JSONObject jsonObject, Class<?> targetDataClass) throws Exception {
        return BaseDataServiceDao.getGsonBuilder().setExclusionStrategies(new JsonBeanFieldExcluder(MenuShift.class)).create().fromJson(jsonObject.toString(), targetDataClass);
    }

    /**
     * Turns each element of the array into a Ticket. It collects each element's "orderType",
     * "terminal" and "owner" into id-keyed maps, groups the element's top-level
     * "ticketItemModifiers" by item id, stamps the current store session id, and rebuilds the
     * items so they carry their modifiers. After all tickets are parsed, the collected reference
     * objects that are missing are saved. Any failure is logged and rethrown wrapped in
     * RuntimeException.
     */
    private List<Ticket> populateTickets(String dataArrayStr) {

        try {
            if (dataArrayStr == null) {
                return null;
            }

            Map<String, OrderType> orderTypeMap = new HashMap<>();
            Map<String, User> userMap = new HashMap<>();
            Map<String, Terminal> terminalMap = new HashMap<>();

            List<Ticket> tickets = new ArrayList<>();

            JSONArray dataArray = new JSONArray(dataArrayStr);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jo = dataArray.getJSONObject(i);

                populateMap(jo, "orderType", orderTypeMap, OrderType.class);
                populateMap(jo, "terminal", terminalMap, Terminal.class);
                populateMap(jo, "owner", userMap, User.class);

                // A fresh map for each ticket, so modifiers are never attached to an item of
                // another ticket.
                Map<String, List<TicketItemModifier>> ticketItemsMap = new HashMap<>();
                populateTicketItemModifiers(jo, ticketItemsMap);

                Ticket ticket = BaseDataServiceDao.getGsonBuilder().setExclusionStrategies(new JsonBeanFieldExcluder(MenuShift.class, null)).create().fromJson(jo.toString(), Ticket.class);
                // Runs right after parsing so that the discount data is in list form before the
                // ticket is saved.
                ticket.convertDiscountPropertyToList();

                // Overrides the payload's store session id only when a current store session
                // exists.
                StoreSession currentStoreSession = StoreUtil.getCurrentStoreSession();
                if (currentStoreSession != null) {
                    ticket.setStoreSessionId(currentStoreSession.getId());
                }
                populateTicketItems(ticketItemsMap, ticket);
                tickets.add(ticket);
            }

            // The maps hold one object per id, so a terminal or user named by many tickets is
            // checked once. Each of these saves runs through its DAO outside the later ticket
            // transaction.
            saveOrderTypesIfNotExists(new ArrayList<>(orderTypeMap.values()));
            saveTerminalsIfNotExists(new ArrayList<>(terminalMap.values()));
            saveUserIfNotExists(new ArrayList<>(userMap.values()));

            return tickets;
        } catch (Exception e) {
            PosLog.error(ServiceUtils.class, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Existence is checked through DataProvider by id; a missing order type is saved through its
     * DAO and logged.
     */
    private void saveOrderTypesIfNotExists(List<OrderType> orderTypes) {
        if (orderTypes == null || orderTypes.isEmpty()) {
            return;
        }

        for (OrderType orderType : orderTypes) {
            OrderType existingOrderType = DataProvider.get().getOrderType(orderType.getId());
            if (existingOrderType == null) {
                OrderTypeDAO.getInstance().save(orderType);
                debug("New order type " + orderType.getId() + " " + orderType.getName() + " has been created.");
            }
        }
    }

    /**
     * Matched by terminal key, not by id. A new terminal is saved with its current cash drawer
     * cleared.
     */
    private void saveTerminalsIfNotExists(List<Terminal> terminals) {
        if (terminals == null || terminals.isEmpty()) {
            return;
        }

        for (Terminal terminal : terminals) {
            TerminalDAO terminalDAO = TerminalDAO.getInstance();
            Terminal existingTerminal = terminalDAO.getByTerminalKey(terminal.getTerminalKey());
            if (existingTerminal == null) {
                terminal.setCurrentCashDrawer(null);
                terminalDAO.save(terminal);

                debug("New terminal " + terminal.getId() + " " + terminal.getName() + " has been created.");
            }
        }
    }

    /**
     * Checked through DataProvider by user id, and missing users are saved through the DAO.
     */
    private void saveUserIfNotExists(List<User> users) {
        if (users == null || users.isEmpty())
            return;

        for (User user : users) {
            User existingUser = DataProvider.get().getUserById(user.getId());
            if (existingUser == null) {
                UserDAO.getInstance().save(user);
                debug("New user " + user.getId() + " " + user.getFirstName() + " has been created.");
            }
        }
    }

    /**
     * Debug logging through PosLog, tagged with this class.
     */
    private void debug(String msg) {
        PosLog.debug(getClass(), msg);
    }

    /**
     * Replaces each item that has grouped modifiers with a ModifiableTicketItem copy holding those
     * modifiers; items without modifiers are kept as they are, in their original order. Example:
     * item "I1" with two modifiers becomes a ModifiableTicketItem with those two, and item "I2"
     * with none stays a plain TicketItem. Nothing changes when the ticket has no items.
     */
    private void populateTicketItems(Map<String, List<TicketItemModifier>> ticketItemsMap, Ticket ticket) {
        List<TicketItem> ticketItemList = new ArrayList<>();
        if (ticket.getTicketItems() == null) {
            return;
        }

        for (TicketItem ticketItem : ticket.getTicketItems()) {
            List<TicketItemModifier> ticketItemModifiers = ticketItemsMap.get(ticketItem.getId());
            if (ticketItemModifiers != null && ticketItemModifiers.size() > 0) {
                ModifiableTicketItem modifiableTicketItem = new ModifiableTicketItem(ticketItem.getId());
                try {
                    // copyProperties copies the bean properties the two types share. Any exception
                    // is swallowed, so a partly copied item still goes on.
                    PropertyUtils.copyProperties(modifiableTicketItem, ticketItem);
                } catch (Exception e) {
                }
                // The id is set again after the copy so that the copied object keeps the source
                // item's id whatever copyProperties did.
                modifiableTicketItem.setId(ticketItem.getId());
                modifiableTicketItem.setTicketItemModifiers(ticketItemModifiers);

                ticketItemList.add(modifiableTicketItem);
            } else {
                ticketItemList.add(ticketItem);
            }
        }

        ticket.setTicketItems(ticketItemList);
    }

    /**
     * Groups the modifiers of a ticket's top-level "ticketItemModifiers" array by the id of the
     * ticket item each one names, keeping array order. Modifiers that name no ticket item are
     * skipped. Example: M1 and M2 for I1 and M3 for I2 give {I1: [M1, M2], I2: [M3]}. A ticket
     * without the key leaves the map unchanged.
     */
    public static void populateTicketItemModifiers(JSONObject jo, Map<String, List<TicketItemModifier>> ticketItemsMap) throws NoSuchFieldException, ClassNotFoundException {
        if (!jo.has("ticketItemModifiers")) {
            return;
        }

        JSONArray itemModifiers = jo.getJSONArray("ticketItemModifiers");
        for (int ii = 0; ii < itemModifiers.length(); ii++) {
            JSONObject modifierJson = itemModifiers.getJSONObject(ii);
            TicketItemModifier ticketItemModifier = BaseDataServiceDao.getGsonBuilder().setExclusionStrategies(new JsonBeanFieldExcluder(MenuShift.class, null)).create().fromJson(modifierJson.toString(), TicketItemModifier.class);

            if (ticketItemModifier.getTicketItem() == null) {
                continue;
            }

            List<TicketItemModifier> ticketItemModifiers = ticketItemsMap.get(ticketItemModifier.getTicketItem().getId());
            if (ticketItemModifiers == null) {
                ticketItemModifiers = new ArrayList<>();
                ticketItemsMap.put(ticketItemModifier.getTicketItem().getId(), ticketItemModifiers);
            }
            ticketItemModifiers.add(ticketItemModifier);
        }
    }

    /**
     * Converts the nested object under the key and stores it under its own "id" property, read by
     * reflection. A later ticket naming the same id replaces the earlier entry, so the last copy
     * wins. A missing key adds nothing.
     */
    private void populateMap(JSONObject jo, String mapKey, Map map, Class dataClass) throws Exception {
        if (!jo.has(mapKey)) {
            return;
        }

        JSONObject jsonObject = jo.getJSONObject(mapKey);
        Object data = convertJson(jsonObject.toString(), dataClass);
        if (data != null) {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("id", data.getClass());
            map.put(propertyDescriptor.getReadMethod().invoke(data), data);
        }
    }

    /**
     * Same Gson setup as toObject, but taking the JSON as a string.
     */
    private Object convertJson(String jsonObjectStr, Class dataClass) throws Exception {
        return BaseDataServiceDao.getGsonBuilder().setExclusionStrategies(new JsonBeanFieldExcluder(MenuShift.class)).create().fromJson(jsonObjectStr, dataClass);
    }

    /**
     * Saves menu modifiers in one transaction. For each one, the fully loaded stored modifier
     * decides inserts and versions for the modifier, its pizza modifier prices, its multiplier
     * prices and its groups. The three collections are detached during those steps and restored
     * before the final saveOrUpdate. Both flags are applied to the modifier and, further down, to
     * its groups.
     */
    public void saveOrUpdateMenuModifiers(List<MenuModifier> modifiers, boolean updatelastupdatetime, boolean updatesyncTime) throws Exception {
        if (modifiers == null || modifiers.isEmpty()) {
            return;
        }
        MenuModifierDAO menuModifierDAO = MenuModifierDAO.getInstance();

        Transaction tx = null;
        Session session = null;

        try {
            session = menuModifierDAO.createNewSession();
            tx = session.beginTransaction();

            for (MenuModifier menuModifier : modifiers) {
                // Loaded without this session. A null result means the modifier and all of its
                // children are treated as new.
                MenuModifier orMenuModifier = menuModifierDAO.loadFullModifier(menuModifier.getId());

                List<PizzaModifierPrice> pizzaModifierPriceList = menuModifier.getPizzaModifierPriceList();
                List<ModifierMultiplierPrice> multiplierPriceList = menuModifier.getMultiplierPriceList();
                List<ModifierGroup> modifierGroups = menuModifier.getModifierGroups();

                menuModifier.setUpdateLastUpdateTime(updatelastupdatetime);
                menuModifier.setUpdateSyncTime(updatesyncTime);

                menuModifier.setPizzaModifierPriceList(null);
                menuModifier.setMultiplierPriceList(null);
                menuModifier.setModifierGroups(null);

                // The modifier is inserted or versioned before its children, so their references
                // point at a modifier already saved in this session.
                saveOrUpdateVerMenuModifier(session, menuModifier, orMenuModifier);
                saveOrUpdatePizzaModifierPrice(session, orMenuModifier, pizzaModifierPriceList);
                saveOrUpdateModifierMultiplierPrice(session, menuModifier, orMenuModifier, multiplierPriceList);
                saveOrUpdateModifierGroup(session, orMenuModifier, modifierGroups, updatelastupdatetime, updatesyncTime);

                menuModifier.setPizzaModifierPriceList(pizzaModifierPriceList);
                menuModifier.setMultiplierPriceList(multiplierPriceList);
                menuModifier.setModifierGroups(modifierGroups);

                menuModifierDAO.saveOrUpdate(menuModifier, session);
            }
            tx.commit();
        } catch (Exception e) {
            if (tx != null)
                tx.rollback();
            throw e;
        } finally {
            menuModifierDAO.closeSession(session);
        }
    }

    /**
     * Groups are compared with the stored modifier's groups. A null incoming list leaves the
     * groups untouched.
     */
    private void saveOrUpdateModifierGroup(Session session, MenuModifier originalMenuModifier, List<ModifierGroup> modifierGroups, boolean updatelastupdatetime, boolean updatesyncTime) {
        if (modifierGroups == null) {
            return;
        }

        List<ModifierGroup> originalModifierGroups = null;

        if (originalMenuModifier != null) {
            originalModifierGroups = originalMenuModifier.getModifierGroups();
        }

        for (ModifierGroup group : modifierGroups) {
            saveOrUpdateModifierGroup(session, group, originalModifierGroups, updatelastupdatetime, updatesyncTime);
        }
    }

    /**
     * Sets both flags on the group, then matches it. With no stored groups, or no equal group
     * among them, the group falls back to an id lookup in the session, so a group stored under
     * another modifier still keeps its version. A group equal to a stored one takes that group's
     * version.
     */
    private void saveOrUpdateModifierGroup(Session session, ModifierGroup modifierGroup, List<ModifierGroup> originalModifierGroups, boolean updatelastupdatetime, boolean updatesyncTime) {
        ModifierGroupDAO modifierGroupDAO = new ModifierGroupDAO();
        ModifierGroup originalModifierGroup = null;
        modifierGroup.setUpdateLastUpdateTime(updatelastupdatetime);
        modifierGroup.setUpdateSyncTime(updatesyncTime);
        if (originalModifierGroups == null || originalModifierGroups.isEmpty()) {
            saveOrSetVersionModifierGroup(session, modifierGroup, modifierGroupDAO);
        } else {
            int index = originalModifierGroups.indexOf(modifierGroup);
            if (index == -1) {
                saveOrSetVersionModifierGroup(session, modifierGroup, modifierGroupDAO);
            } else {
                originalModifierGroup = originalModifierGroups.get(index);
                if (originalModifierGroup == null) {
                    modifierGroupDAO.save(modifierGroup, session);
                } else {
                    modifierGroup.setVersion(originalModifierGroup.getVersion());
                }
            }
        }


    }

    /**
     * Looks the group up by id inside the session: inserts it if absent, otherwise copies the
     * stored version.
     */
    private void saveOrSetVersionModifierGroup(Session session, ModifierGroup modifierGroup, ModifierGroupDAO modifierGroupDAO) {
        ModifierGroup originalModifierGroup = modifierGroupDAO.get(modifierGroup.getId(), session);
        if (originalModifierGroup == null) {
            modifierGroupDAO.save(modifierGroup, session);
        } else {
            modifierGroup.setVersion(originalModifierGroup.getVersion());
        }
    }

    /**
     * For each price, its stored copy is looked up by id outside the session and its multiplier
     * prices are set aside. The price is inserted or versioned, its multipliers are saved with its
     * id, and they are put back. Last, the price is matched against the stored modifier's price
     * list.
     */
    private void saveOrUpdatePizzaModifierPrice(Session session, MenuModifier originalMenuModifier, List<PizzaModifierPrice> pizzaModifierPriceList) {
        if (pizzaModifierPriceList == null) {
            return;
        }

        List<PizzaModifierPrice> originalPizzaModifierPriceList = null;

        if (originalMenuModifier != null) {
            originalPizzaModifierPriceList = originalMenuModifier.getPizzaModifierPriceList();
        }

        for (PizzaModifierPrice pizzaModifierPrice : pizzaModifierPriceList) {
            PizzaModifierPrice orPizzaModifierPrice = PizzaModifierPriceDAO.getInstance().get(pizzaModifierPrice.getId());
            List<ModifierMultiplierPrice> multiplierPriceList = pizzaModifierPrice.getMultiplierPriceList();
            pizzaModifierPrice.setMultiplierPriceList(null);
            saveOrUpdateVerPizzaModifierPrice(session, pizzaModifierPrice, orPizzaModifierPrice);
            if (multiplierPriceList != null) {
                // Multiplier prices under a pizza price are compared with that stored price's own
                // multipliers, not with the modifier's.
                saveOrUpdateModifierMultiplierPrice(session, pizzaModifierPrice, orPizzaModifierPrice, multiplierPriceList);
                pizzaModifierPrice.setMultiplierPriceList(multiplierPriceList);
            }
            saveOrUpdatePizzaModifierPrice(session, pizzaModifierPrice, originalPizzaModifierPriceList);
        }
    }

    private void saveOrUpdateVerPizzaModifierPrice(Session session, PizzaModifierPrice pizzaModifierPrice, PizzaModifierPrice originalPizzaModifierPrice) {
        if (originalPizzaModifierPrice == null) {
            PizzaModifierPriceDAO.getInstance().save(pizzaModifierPrice, session);
        } else {
            pizzaModifierPrice.setVersion(originalPizzaModifierPrice.getVersion());
        }
    }

    /**
     * Marks every multiplier with the owning pizza price's id before matching it against the
     * stored price's multipliers.
     */
    private void saveOrUpdateModifierMultiplierPrice(Session session, PizzaModifierPrice pizzaModifierPrice, PizzaModifierPrice originalPizzaModifierPrice, List<ModifierMultiplierPrice> multiplierPriceList) {
        List<ModifierMultiplierPrice> originalMultiplierPrices = null;
        if (originalPizzaModifierPrice != null) {
            originalMultiplierPrices = originalPizzaModifierPrice.getMultiplierPriceList();
        }

        for (ModifierMultiplierPrice modifierMultiplierPrice : multiplierPriceList) {
            modifierMultiplierPrice.setPizzaModifierPriceId(pizzaModifierPrice.getId());
            saveOrUpdateModifierMultiplierPrice(session, modifierMultiplierPrice, originalMultiplierPrices);
        }
    }

    /**
     * Multipliers attached directly to the modifier get the modifier's id and are matched against
     * the stored modifier's multipliers. A null list is skipped.
     */
    private void saveOrUpdateModifierMultiplierPrice(Session session, MenuModifier menuModifier, MenuModifier originalMenuModifier, List<ModifierMultiplierPrice> multiplierPriceList) {
        if (multiplierPriceList == null) {
            return;
        }

        List<ModifierMultiplierPrice> originalMultiplierPrices = null;
        if (originalMenuModifier != null) {
            originalMultiplierPrices = originalMenuModifier.getMultiplierPriceList();
        }

        for (ModifierMultiplierPrice modifierMultiplierPrice : multiplierPriceList) {
            modifierMultiplierPrice.setModifierId(menuModifier.getId());
            saveOrUpdateModifierMultiplierPrice(session, modifierMultiplierPrice, originalMultiplierPrices);
        }
    }

    /**
     * Inserts the price when there is no stored list or no equal element in it; otherwise the
     * price takes the matched price's version.
     */
    private void saveOrUpdatePizzaModifierPrice(Session session, PizzaModifierPrice pizzaModifierPrice, List<PizzaModifierPrice> originalPizzaModifierPriceList) {
        PizzaModifierPriceDAO pizzaModifierPriceDAO = new PizzaModifierPriceDAO();
        PizzaModifierPrice originalPizzaModifierPrice = null;
        if (originalPizzaModifierPriceList == null || originalPizzaModifierPriceList.isEmpty()) {
            pizzaModifierPriceDAO.save(pizzaModifierPrice, session);
        } else {
            int index = originalPizzaModifierPriceList.indexOf(pizzaModifierPrice);
            if (index == -1) {
                pizzaModifierPriceDAO.save(pizzaModifierPrice, session);
            } else {
                originalPizzaModifierPrice = originalPizzaModifierPriceList.get(index);
                if (originalPizzaModifierPrice == null) {
                    pizzaModifierPriceDAO.save(pizzaModifierPrice, session);
                } else {
                    pizzaModifierPrice.setVersion(originalPizzaModifierPrice.getVersion());
                }
            }
        }
    }

    /**
     * Only the no-stored-list insert resets the version to 0; an unmatched multiplier in a
     * non-empty list is inserted with the version it arrived with.
     */
    private void saveOrUpdateModifierMultiplierPrice(Session session, ModifierMultiplierPrice modifierMultiplierPrice, List<ModifierMultiplierPrice> originalMultiplierPrices) {
        ModifierMultiplierPriceDAO modifierMultiplierPriceDAO = new ModifierMultiplierPriceDAO();
        ModifierMultiplierPrice originalMultiplierPrice = null;
        if (originalMultiplierPrices == null || originalMultiplierPrices.isEmpty()) {
            modifierMultiplierPrice.setVersion(0L);
            modifierMultiplierPriceDAO.save(modifierMultiplierPrice, session);
        } else {
            int index = originalMultiplierPrices.indexOf(modifierMultiplierPrice);
            if (index == -1) {
                modifierMultiplierPriceDAO.save(modifierMultiplierPrice, session);
            } else {
                originalMultiplierPrice = originalMultiplierPrices.get(index);
                if (originalMultiplierPrice == null) {
                    modifierMultiplierPriceDAO.save(modifierMultiplierPrice, session);
                } else {
                    modifierMultiplierPrice.setVersion(originalMultiplierPrice.getVersion());
                }
            }
        }
    }

    /**
     * A new modifier is inserted; a stored one only takes the stored version here, and the final
     * saveOrUpdate writes its fields.
     */
    private void saveOrUpdateVerMenuModifier(Session session, MenuModifier menuModifier, MenuModifier orMenuModifier) {
        if (orMenuModifier == null) {
            MenuModifierDAO.getInstance().save(menuModifier, session);
        } else {
            menuModifier.setVersion(orMenuModifier.getVersion());
        }
    }

    /**
     * Splits the users into root and non-root users and saves the root group first, each group in
     * its own transaction. The root users are therefore committed before any other user is
     * processed, and a failure among the others does not undo them.
     */
    public void saveOrUpdateUsers(List<User> dataList, boolean updatelastupdatetime, boolean updatesyncTime) throws Exception {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        List<User> rootUsers = new ArrayList<>();
        List<User> users = new ArrayList<>();

        UserDAO userDAO = UserDAO.getInstance();

        for (User user : dataList) {
            if (user.isRoot()) {
                rootUsers.add(user);
            } else {
                users.add(user);
            }
        }

        saveUser(rootUsers, updatelastupdatetime, updatesyncTime, userDAO);
        saveUser(users, updatelastupdatetime, updatesyncTime, userDAO);
    }

    /**
     * For each user, a stored copy that is not older than the incoming user causes a skip with an
     * info log. Otherwise the user is inserted or versioned and then written by saveOrUpdate.
     * Example: incoming and stored both 10:00 is skipped; incoming 10:05 against stored 10:00 is
     * saved.
     */
    private void saveUser(List<User> users, boolean updatelastupdatetime, boolean updatesyncTime, UserDAO userDAO) {
        if (users == null || users.isEmpty()) {
            return;
        }

        Transaction tx = null;
        Session session = null;

        try {
            session = userDAO.createNewSession();
            tx = session.beginTransaction();

            for (User user : users) {
                // Looked up without the session, so the lookup sees only what was committed before
                // this transaction.
                User orUser = userDAO.get(user.getId());
                if (orUser != null && !shouldSave(user.getLastUpdateTime(), orUser.getLastUpdateTime())) {
                    LOGGER.info(user.getFullName() + " already updated");
                    continue;
                }

                saveOrSetVersionUsers(updatelastupdatetime, updatesyncTime, session, user, orUser, userDAO);

                userDAO.saveOrUpdate(user, session);
            }
            tx.commit();
        } catch (Exception e) {
            if (tx != null)
                tx.rollback();
            throw e;
        } finally {
            userDAO.closeSession(session);
        }
    }

    /**
     * Applies the flags and detaches the parent user only while the user is inserted or versioned.
     * The parent is put back afterwards so that the final saveOrUpdate writes the link.
     */
    private void saveOrSetVersionUsers(boolean updatelastupdatetime, boolean updatesyncTime, Session session, User user, User orUser, UserDAO userDAO) {
        User parentUser = user.getParentUser();
        user.setUpdateLastUpdateTime(updatelastupdatetime);
        user.setUpdateSyncTime(updatesyncTime);
        user.setParentUser(null);
        saveOrSetVersionUsers(session, user, orUser, userDAO);
        user.setParentUser(parentUser);
    }

    /**
     * Without a stored copy from the earlier lookup, the user is looked up again inside the
     * session before it is inserted. This catches a user saved earlier in the same transaction.
     */
    private void saveOrSetVersionUsers(Session session, User user, User orUser, UserDAO userDAO) {
        if (orUser == null) {
            User originalUser = userDAO.get(user.getId(), session);
            if (originalUser == null) {
                userDAO.save(user, session);
            } else {
                user.setVersion(originalUser.getVersion());
            }
        } else {
            user.setVersion(orUser.getVersion());
        }
    }

    /**
     * Saves items with no variants before items with variants, one transaction per item. When a
     * variant-holding item is saved, the plain items before it are already committed.
     */
    public void saveOrUpdateMenuItems(List<MenuItem> dataList, boolean updatelastupdatetime, boolean updatesyncTime) throws Exception {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        List<MenuItem> menuItemNoVariants = new ArrayList<>();
        List<MenuItem> menuItemHasVariants = new ArrayList<>();

        for (MenuItem item : dataList) {
            if (!item.getHasVariant()) {
                menuItemNoVariants.add(item);
            } else {
                menuItemHasVariants.add(item);
            }
        }

        for (MenuItem item : menuItemNoVariants) {
            saveMenuItem(item, updatelastupdatetime, updatesyncTime);
        }

        for (MenuItem item : menuItemHasVariants) {
            saveMenuItem(item, updatelastupdatetime, updatesyncTime);
        }
    }

    /**
     * A null item is ignored. Otherwise one session and transaction wrap the save of this single
     * item and its children.
     */
    private void saveMenuItem(MenuItem menuItem, boolean updatelastupdatetime, boolean updatesyncTime) throws Exception {
        if (menuItem == null) {
            return;
        }
        Transaction tx = null;
        Session session = null;
        try {
            session = MenuItemDAO.getInstance().createNewSession();
            tx = session.beginTransaction();

            saveMenuItem(updatelastupdatetime, updatesyncTime, session, menuItem);

            tx.commit();
        } catch (Exception e) {
            if (tx != null)
                tx.rollback();
            throw e;
        } finally {
            MenuItemDAO.getInstance().closeSession(session);
        }
    }

    /**
     * The caller supplies the session and commits. An item with a null id is treated as new, and
     * the stored copy is read without the session.
     */
    public void saveMenuItem(boolean updatelastupdatetime, boolean updatesyncTime, Session session, MenuItem menuItem) {
        String id = menuItem.getId();
        MenuItem orMenuItem = null;

        MenuItemDAO menuItemDAO = MenuItemDAO.getInstance();

        if (id != null) {
            orMenuItem = menuItemDAO.get(id);
        }

        saveOrSetVersionMenuItem(updatelastupdatetime, updatesyncTime, session, menuItem, orMenuItem);

        menuItemDAO.saveOrUpdate(menuItem, session);
    }

    /**
     * Detaches eight child collections, inserts or versions the item, then handles each collection
     * against the stored item's matching collection. The collections are restored so that the
     * caller's saveOrUpdate writes the full item. Variants go through this same method again with
     * both flags false.
     */
    private void saveOrSetVersionMenuItem(boolean updatelastupdatetime, boolean updatesyncTime, Session session, MenuItem menuItem, MenuItem menuItemOr) {
        // Runs before any of the stored item's child collections are read below.
        MenuItemDAO.getInstance().initialize(menuItemOr);

        List<Attribute> attributes = menuItem.getAttributes();
        List<Discount> discounts = menuItem.getDiscounts();
        List<MenuItemModifierSpec> menuItemModiferSpecs = menuItem.getMenuItemModiferSpecs();
        List<ComboGroup> comboGroups = menuItem.getComboGroups();
        List<ComboItem> comboItems = menuItem.getComboItems();
        List<InventoryStockUnit> stockUnits = menuItem.getStockUnits();
        List<PizzaPrice> pizzaPriceList = menuItem.getPizzaPriceList();
        List<MenuItem> variants = menuItem.getVariants();

        menuItem.setUpdateLastUpdateTime(updatelastupdatetime);
        menuItem.setUpdateSyncTime(updatesyncTime);

        menuItem.setAttributes(null);
        menuItem.setDiscounts(null);
        menuItem.setMenuItemModiferSpecs(null);
        menuItem.setComboGroups(null);
        menuItem.setComboItems(null);
        menuItem.setStockUnits(null);
        menuItem.setPizzaPriceList(null);
        menuItem.setVariants(null);

        saveOrSetVersionMenuItem(session, menuItem, menuItemOr);
        // Combo items alone receive this item's id and are compared with the stored item's combo
        // items; the other children are matched against the stored item only.
        saveOrSetVersionComboItems(session, menuItem, menuItemOr, comboItems);
        saveOrSetVersionAttributes(session, menuItemOr, attributes);
        saveOrSetVersionDiscounts(session, menuItemOr, discounts);
        saveOrSetVersionMenuItemModifierSpecs(session, menuItemOr, menuItemModiferSpecs, updatelastupdatetime, updatesyncTime);
        saveOrSetVersionComboGroups(session, menuItemOr, comboGroups);
        saveOrSetVersionInvStockUnits(session, menuItemOr, stockUnits);
        saveOrSetVersionPizzaPrices(session, menuItemOr, pizzaPriceList);
        saveOrSetVersionVariants(session, menuItemOr, variants);

        menuItem.setAttributes(attributes);
        menuItem.setDiscounts(discounts);
        menuItem.setMenuItemModiferSpecs(menuItemModiferSpecs);
        menuItem.setComboGroups(comboGroups);
        menuItem.setComboItems(comboItems);
        menuItem.setStockUnits(stockUnits);
        menuItem.setPizzaPriceList(pizzaPriceList);
        menuItem.setVariants(variants);
    }

    /**
     * Each variant is looked up by id and skipped when the stored copy is not older. Otherwise it
     * recurses through the full item step with both update flags false, whatever the caller
     * passed. A null list is skipped; an empty list only logs a count of 0.
     */
    private void saveOrSetVersionVariants(Session session, MenuItem menuItemOr, List<MenuItem> variants) {
        if (variants == null) {
            return;
        }

        LOGGER.info(variants.size() + " variants found");
        for (MenuItem variant : variants) {
            MenuItem orVariant = MenuItemDAO.getInstance().get(variant.getId());
            if (orVariant != null && !shouldSave(variant.getLastUpdateTime(), orVariant.getLastUpdateTime())) {
                LOGGER.info(variant.getDisplayName() + " already updated");
                continue;
            }
            saveOrSetVersionMenuItem(false, false, session, variant, orVariant);
        }
    }

    /**
     * Without a stored list to compare, each price is looked up by id in the session; with one, it
     * is matched by equals. Unmatched prices are inserted, and matched ones take the stored
     * version.
     */
    private void saveOrSetVersionPizzaPrices(Session session, MenuItem menuItemOr, List<PizzaPrice> pizzaPriceList) {
        if (pizzaPriceList == null) {
            return;
        }

        LOGGER.info(pizzaPriceList.size() + " PizzaPrices found");

        List<PizzaPrice> originalPizzaPriceList = null;

        if (menuItemOr != null) {
            originalPizzaPriceList = menuItemOr.getPizzaPriceList();
        }

        for (PizzaPrice pizzaPrice : pizzaPriceList) {
            PizzaPriceDAO pizzaPriceDAO = new PizzaPriceDAO();
            PizzaPrice originalPizzaPrice = null;

            if (originalPizzaPriceList == null || originalPizzaPriceList.isEmpty()) {
                originalPizzaPrice = pizzaPriceDAO.get(pizzaPrice.getId(), session);
                if (originalPizzaPrice == null) {
                    pizzaPriceDAO.save(pizzaPrice, session);
                } else {
                    // The stored copy is removed from the session so that the incoming object with
                    // the same id can later be attached by saveOrUpdate. Hibernate refuses two
                    // instances with one id in a session.
                    session.evict(originalPizzaPrice);
                    pizzaPrice.setVersion(originalPizzaPrice.getVersion());
                }
            } else {
                int index = originalPizzaPriceList.indexOf(pizzaPrice);
                if (index == -1) {
                    pizzaPriceDAO.save(pizzaPrice, session);
                } else {
                    originalPizzaPrice = originalPizzaPriceList.get(index);
                    if (originalPizzaPrice == null) {
                        pizzaPriceDAO.save(pizzaPrice, session);
                    } else {
                        pizzaPrice.setVersion(originalPizzaPrice.getVersion());
                    }
                }
            }
        }
    }

    /**
     * Same lookup-or-match rule as pizza prices, applied to stock units. Only a null list is
     * skipped, so an empty list just logs a count of 0.
     */
    private void saveOrSetVersionInvStockUnits(Session session, MenuItem menuItemOr, List<InventoryStockUnit> stockUnits) {
        if (stockUnits == null) {
            return;
        }
        LOGGER.info(stockUnits.size() + " stockUnits found");

        List<InventoryStockUnit> originalStockUnits = null;

        if (menuItemOr != null) {
            originalStockUnits = menuItemOr.getStockUnits();
        }

        for (InventoryStockUnit stockUnit : stockUnits) {
            InventoryStockUnitDAO inventoryStockUnitDAO = new InventoryStockUnitDAO();
            InventoryStockUnit originalStockUnit = null;

            if (originalStockUnits == null || originalStockUnits.isEmpty()) {
                originalStockUnit = inventoryStockUnitDAO.get(stockUnit.getId(), session);
                if (originalStockUnit == null) {
                    inventoryStockUnitDAO.save(stockUnit, session);
                } else {
                    // Evicted so that the incoming unit, carrying the same id, can be attached
                    // later in this session.
                    session.evict(originalStockUnit);
                    stockUnit.setVersion(originalStockUnit.getVersion());
                }
            } else {
                int index = originalStockUnits.indexOf(stockUnit);
                if (index == -1) {
                    inventoryStockUnitDAO.save(stockUnit, session);
                } else {
                    originalStockUnit = originalStockUnits.get(index);
                    if (originalStockUnit == null) {
                        inventoryStockUnitDAO.save(stockUnit, session);
                    } else {
                        stockUnit.setVersion(originalStockUnit.getVersion());
                    }
                }
            }
        }
    }

    /**
     * Every combo item is first stamped with the owning item's id. Each one is then matched by
     * equals against the stored combo items, or looked up by id when there are none. Null and
     * empty lists are both skipped.
     */
    private void saveOrSetVersionComboItems(Session session, MenuItem menuItem, MenuItem menuItemOr, List<ComboItem> comboItems) {
        if (comboItems == null || comboItems.isEmpty()) {
            return;
        }

        LOGGER.info(comboItems.size() + " comboItems found");
        List<ComboItem> originalComboItems = null;

        if (menuItemOr != null) {
            originalComboItems = menuItemOr.getComboItems();
        }

        for (ComboItem comboItem : comboItems) {
            comboItem.setMenuItemId(menuItem.getId());
            ComboItemDAO comboItemDAO = new ComboItemDAO();
            ComboItem originalComboItem = null;

            if (originalComboItems == null || originalComboItems.isEmpty()) {
                originalComboItem = comboItemDAO.get(comboItem.getId(), session);
                if (originalComboItem == null) {
                    comboItemDAO.save(comboItem, session);
                } else {
                    // Evicted so that the incoming combo item, which has the same id, can be
                    // written by the final saveOrUpdate without a duplicate instance in the
                    // session.
                    session.evict(originalComboItem);
                    comboItem.setVersion(originalComboItem.getVersion());
                }
            } else {
                int index = originalComboItems.indexOf(comboItem);
                if (index == -1) {
                    comboItemDAO.save(comboItem, session);
                } else {
                    originalComboItem = originalComboItems.get(index);
                    if (originalComboItem == null) {
                        comboItemDAO.save(comboItem, session);
                    } else {
                        comboItem.setVersion(originalComboItem.getVersion());
                    }
                }
            }
        }
    }

    /**
     * Same matching as combo items, but the groups are not stamped with the owning item's id.
     */
    private void saveOrSetVersionComboGroups(Session session, MenuItem menuItemOr, List<ComboGroup> comboGroups) {
        if (comboGroups == null || comboGroups.isEmpty()) {
            return;
        }

        LOGGER.info(comboGroups.size() + " comboGroup found");
        List<ComboGroup> originalComboGroups = null;

        if (menuItemOr != null) {
            originalComboGroups = menuItemOr.getComboGroups();
        }
        for (ComboGroup comboGroup : comboGroups) {
            ComboGroupDAO comboGroupDAO = new ComboGroupDAO();
            ComboGroup originalComboGroup = null;

            if (originalComboGroups == null || originalComboGroups.isEmpty()) {
                originalComboGroup = comboGroupDAO.get(comboGroup.getId(), session);
                if (originalComboGroup == null) {
                    comboGroupDAO.save(comboGroup, session);
                } else {
                    session.evict(originalComboGroup);
                    comboGroup.setVersion(originalComboGroup.getVersion());
                }
            } else {
                int index = originalComboGroups.indexOf(comboGroup);
                if (index == -1) {
                    comboGroupDAO.save(comboGroup, session);
                } else {
                    originalComboGroup = originalComboGroups.get(index);
                    if (originalComboGroup == null) {
                        comboGroupDAO.save(comboGroup, session);
                    } else {
                        comboGroup.setVersion(originalComboGroup.getVersion());
                    }
                }
            }
        }
    }

    /**
     * Each spec is handled with the stored item's specs as the list to compare against. Both
     * update flags are passed down to each spec.
     */
    private void saveOrSetVersionMenuItemModifierSpecs(Session session, MenuItem menuItemOr, List<MenuItemModifierSpec> menuItemModiferSpecs, boolean updatelastupdatetime, boolean updatesyncTime) {
        if (menuItemModiferSpecs == null || menuItemModiferSpecs.isEmpty()) {
            return;
        }

        LOGGER.info(menuItemModiferSpecs.size() + " menuItemModiferSpec found");

        List<MenuItemModifierSpec> originalmenuItemModiferSpecs = null;
        if (menuItemOr != null) {
            originalmenuItemModiferSpecs = menuItemOr.getMenuItemModiferSpecs();
        }

        for (MenuItemModifierSpec menuItemModifierSpec : menuItemModiferSpecs) {
            saveOrSetVersionMenuItemModifierSpecs(session, updatelastupdatetime, updatesyncTime, originalmenuItemModiferSpecs, menuItemModifierSpec);
        }
    }

    /**
     * Detaches the spec's pages, then inserts or versions the spec by an id lookup in the session.
     * The pages are restored and each one is saved with its page items. Last, the spec goes
     * through the list-matching step against the stored specs, or through another id lookup when
     * there are none.
     */
    public void saveOrSetVersionMenuItemModifierSpecs(Session session, boolean updatelastupdatetime, boolean updatesyncTime, List<MenuItemModifierSpec> originalmenuItemModiferSpecs, MenuItemModifierSpec menuItemModifierSpec) {
        Set<MenuItemModifierPage> modifierPages = menuItemModifierSpec.getModifierPages();
        menuItemModifierSpec.setUpdateLastUpdateTime(updatelastupdatetime);
        menuItemModifierSpec.setUpdateSyncTime(updatesyncTime);
        menuItemModifierSpec.setModifierPages(null);
        saveOrSetVersionMenuItemModifierSpec(session, menuItemModifierSpec);

        menuItemModifierSpec.setModifierPages(modifierPages);

        // The pages are handled after the spec's first insert-or-version step, so a new spec
        // exists in the session before its pages are written.
        if (modifierPages != null && !modifierPages.isEmpty()) {
            for (MenuItemModifierPage page : modifierPages) {
                saveOrSetVersionMenuItemModiPage(session, page);
            }
        }
        MenuItemModifierSpecDAO menuItemModifierSpecDAO = new MenuItemModifierSpecDAO();

        MenuItemModifierSpec originalMenuItemModiferSpec = null;
        if (originalmenuItemModiferSpecs == null || originalmenuItemModiferSpecs.isEmpty()) {
            originalMenuItemModiferSpec = menuItemModifierSpecDAO.get(menuItemModifierSpec.getId(), session);
            if (originalMenuItemModiferSpec == null) {
                menuItemModifierSpecDAO.save(menuItemModifierSpec, session);
            } else {
                // Evicted because the incoming spec with the same id will be written through this
                // session later.
                session.evict(originalMenuItemModiferSpec);
                menuItemModifierSpec.setVersion(originalMenuItemModiferSpec.getVersion());
            }
        } else {
            int index = originalmenuItemModiferSpecs.indexOf(menuItemModifierSpec);
            if (index == -1) {
                menuItemModifierSpecDAO.save(menuItemModifierSpec, session);
            } else {
                originalMenuItemModiferSpec = originalmenuItemModiferSpecs.get(index);
                if (originalMenuItemModiferSpec == null) {
                    menuItemModifierSpecDAO.save(menuItemModifierSpec, session);
                } else {
                    menuItemModifierSpec.setVersion(originalMenuItemModiferSpec.getVersion());
                }
            }
        }
    }

    /**
     * Sets the page items aside while the page is inserted or versioned, then saves the items with
     * the page's id and puts them back on the page.
     */
    public void saveOrSetVersionMenuItemModiPage(Session session, MenuItemModifierPage page) {
        List<MenuItemModifierPageItem> pageItems = page.getPageItems();
        page.setPageItems(null);
        saveOrSetVersionMenuItemModifierPage(session, page);
        saveOrSetVersionMenuItemModifierPageItem(session, page, pageItems);
        page.setPageItems(pageItems);
    }

    /**
     * Each page item is stamped with the page id and then looked up by id in the session. An
     * unknown item is inserted; a known one is evicted and takes the stored version. Null and
     * empty lists are skipped.
     */
    private void saveOrSetVersionMenuItemModifierPageItem(Session session, MenuItemModifierPage page, List<MenuItemModifierPageItem> pageItems) {
        if (pageItems == null || pageItems.isEmpty()) {
            return;
        }

        LOGGER.info(pageItems.size() + " page items found");

        MenuItemModifierPageItemDAO menuItemModifierPageItemDAO = new MenuItemModifierPageItemDAO();
        MenuItemModifierPageItem originalModifierPageItem = null;

        for (MenuItemModifierPageItem pageItem : pageItems) {
            originalModifierPageItem = menuItemModifierPageItemDAO.get(pageItem.getId(), session);
            // Set before the branch, so both a new item and a known one point at this page.
            pageItem.setParentPageId(page.getId());
            if (originalModifierPageItem == null) {
                menuItemModifierPageItemDAO.save(pageItem, session);
            } else {
                session.evict(originalModifierPageItem);
                pageItem.setVersion(originalModifierPageItem.getVersion());
            }
        }
    }

    /**
     * Inserts the spec when the session has no row for its id; otherwise it evicts the loaded copy
     * and copies the stored version.
     */
    private void saveOrSetVersionMenuItemModifierSpec(Session session, MenuItemModifierSpec menuItemModifierSpec) {
        MenuItemModifierSpecDAO menuItemModifierSpecDAO = MenuItemModifierSpecDAO.getInstance();
        MenuItemModifierSpec originalMenuItemModifierSpec = menuItemModifierSpecDAO.get(menuItemModifierSpec.getId(), session);
        if (originalMenuItemModifierSpec == null) {
            menuItemModifierSpecDAO.save(menuItemModifierSpec, session);
        } else {
            session.evict(originalMenuItemModifierSpec);
            menuItemModifierSpec.setVersion(originalMenuItemModifierSpec.getVersion());
        }
    }

    /**
     * Same id lookup, eviction and version copy as for specs, applied to one modifier page.
     */
    private void saveOrSetVersionMenuItemModifierPage(Session session, MenuItemModifierPage page) {
        MenuItemModifierPageDAO menuItemModifierPageDAO = MenuItemModifierPageDAO.getInstance();
        MenuItemModifierPage originalModifierPage = menuItemModifierPageDAO.get(page.getId(), session);
        if (originalModifierPage == null) {
            menuItemModifierPageDAO.save(page, session);
        } else {
            session.evict(originalModifierPage);
            page.setVersion(originalModifierPage.getVersion());
        }
    }

    /**
     * Discounts follow the shared rule: match by equals against the stored item's discounts, or
     * look up by id in the session when there are none. Unmatched discounts are inserted, and
     * matched ones take the stored version.
     */
    private void saveOrSetVersionDiscounts(Session session, MenuItem menuItemOr, List<Discount> discounts) {
        if (discounts == null || discounts.isEmpty()) {
            return;
        }
        LOGGER.info(discounts.size() + " discount found");

        List<Discount> originalDiscounts = null;

        if (menuItemOr != null) {
            originalDiscounts = menuItemOr.getDiscounts();
        }

        for (Discount discount : discounts) {
            DiscountDAO discountDAO = new DiscountDAO();
            Discount originalDiscount = null;
            if (originalDiscounts == null || originalDiscounts.isEmpty()) {
                originalDiscount = discountDAO.get(discount.getId(), session);
                if (originalDiscount == null) {
                    discountDAO.save(discount, session);
                } else {
                    session.evict(originalDiscount);
                    discount.setVersion(originalDiscount.getVersion());
                }
            } else {
                int index = originalDiscounts.indexOf(discount);
                if (index == -1) {
                    discountDAO.save(discount, session);
                } else {
                    originalDiscount = originalDiscounts.get(index);
                    if (originalDiscount == null) {
                        discountDAO.save(discount, session);
                    } else {
                        discount.setVersion(originalDiscount.getVersion());
                    }
                }
            }
        }
    }

    /**
     * Attributes follow the same rule as discounts, including eviction of a copy loaded by id so
     * that the incoming attribute can be attached later.
     */
    private void saveOrSetVersionAttributes(Session session, MenuItem menuItemOr, List<Attribute> attributes) {
        if (attributes == null || attributes.isEmpty()) {
            return;
        }

        LOGGER.info(attributes.size() + " attribute found");

        List<Attribute> originalAttributeList = null;

        if (menuItemOr != null) {
            originalAttributeList = menuItemOr.getAttributes();
        }

        for (Attribute attribute : attributes) {
            AttributeDAO attributeDAO = new AttributeDAO();
            Attribute originalAttribute = null;

            if (originalAttributeList == null || originalAttributeList.isEmpty()) {
                originalAttribute = attributeDAO.get(attribute.getId(), session);
                if (originalAttribute == null) {
                    attributeDAO.save(attribute, session);
                } else {
                    session.evict(originalAttribute);
                    attribute.setVersion(originalAttribute.getVersion());
                }
            } else {
                int index = originalAttributeList.indexOf(attribute);
                if (index == -1) {
                    attributeDAO.save(attribute, session);
                } else {
                    originalAttribute = originalAttributeList.get(index);
                    if (originalAttribute == null) {
                        attributeDAO.save(attribute, session);
                    } else {
                        attribute.setVersion(originalAttribute.getVersion());
                    }
                }
            }
        }
    }

    /**
     * A new item is inserted here; a stored one only takes the stored version, and its fields are
     * written later by saveOrUpdate.
     */
    private void saveOrSetVersionMenuItem(Session session, MenuItem menuItem, MenuItem menuItemOr) {
        if (menuItemOr == null) {
            MenuItemDAO.getInstance().save(menuItem, session);
        } else {
            menuItem.setVersion(menuItemOr.getVersion());
        }
    }

    /**
     * Returns true when either time is missing or the incoming time is strictly later. Equal times
     * return false. Example: 10:05 against 10:00 gives true, and 10:00 against 10:00 gives false.
     */
    public boolean shouldSave(Date updatedLastUpdateTime, Date originalLastUpdateTime) {
        if (updatedLastUpdateTime == null || originalLastUpdateTime == null) {
            return true;
        }
        if (updatedLastUpdateTime.after(originalLastUpdateTime)) {
            return true;
        }
        return false;
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static BaseDataServiceDao getInstance() {
        if (instance == null) {
            instance = new BaseDataServiceDao();
        }
        return instance;
    }

    /**
     * Stores kitchen tickets only on the master terminal, and only when the request came from a
     * different, known terminal. Without a "deviceId", or with an unknown sender, or when the
     * sender is this terminal, nothing is saved. Elements that fail to convert are logged and
     * skipped, and the rest are saved in one transaction. On a non-master terminal the request is
     * ignored, yet the success message is still logged.
     */
    public void saveOrUpdateKitchenTickets(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            // Read before the "deviceId" check, so a request without a "data" array fails even
            // when it would otherwise be ignored.
            JSONArray ticketsArr = json.getJSONArray(DATA);
            debug("Request received: " + payload);

            String terminalKey = json.has("deviceId") ? json.getString("deviceId") : null;
            if (StringUtils.isEmpty(terminalKey)) {    //terminalKey is not found, do nothing
                return;
            }

            Terminal senderTerminal = TerminalDAO.getInstance().getByTerminalKey(terminalKey);
            Terminal currentTerminal = DataProvider.get().getCurrentTerminal();

            if (senderTerminal == null || currentTerminal == null) {
                return;
            }

            if (currentTerminal.getId().equals(senderTerminal.getId())) {    //if sender is same as current terminal, do nothing
                return;
            }

            if (currentTerminal.isMasterTerminal()) {
                List<KitchenTicket> tickets = new ArrayList<>();

                if (ticketsArr != null && ticketsArr.length() > 0) {
                    for (int i = 0; i < ticketsArr.length(); i++) {
                        JSONObject jo = ticketsArr.getJSONObject(i);
                        try {
                            KitchenTicket kitchenTicket = BaseDataServiceDao.getGsonBuilder().setExclusionStrategies(new JsonBeanFieldExcluder(MenuShift.class)).create().fromJson(jo.toString(), KitchenTicket.class);
                            tickets.add(kitchenTicket);
                        } catch (Exception ex) {
                            PosLog.error(getClass(), ex);
                        }
                    }
                }
                saveOrUpdateKitTickets(tickets);
            }
            debug("Successfully saved kitchen tickets");
        } catch (Exception e) {
            PosLog.error(getClass(), e);
            throw e;
        }
    }

    /**
     * One transaction for the whole list. Null tickets and tickets without an id are skipped. A
     * ticket with DISPATCHED status removes the stored ticket, and any other status saves or
     * updates it. The session is closed directly rather than through a DAO.
     */
    public void saveOrUpdateKitTickets(List<KitchenTicket> tickets) {
        Session session = null;
        Transaction tx = null;

        try {
            KitchenTicketDAO kitchenTicketDAO = KitchenTicketDAO.getInstance();
            session = kitchenTicketDAO.createNewSession();
            tx = session.beginTransaction();

            for (KitchenTicket ticket : tickets) {
                if (ticket == null || ticket.getId() == null)
                    continue;

                KitchenStatus status = ticket.getKitchenStatusValue();
                if (status != null && status.equals(KitchenStatus.DISPATCHED)) {
                    doPerformDispatchKitchenTicket(session, kitchenTicketDAO, ticket);
                } else
                    doSaveOrUpdateKitchenTicket(session, kitchenTicketDAO, ticket);
            }
            tx.commit();
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            if (session != null)
                session.close();
        }
    }

    /**
     * A dispatched ticket is not stored. Its stored copy, found without the session, is deleted
     * through the session, and an id that is not stored is ignored.
     */
    private void doPerformDispatchKitchenTicket(Session session, KitchenTicketDAO kitchenTicketDAO, KitchenTicket ticket) {
        KitchenTicket savedTicket = kitchenTicketDAO.get(ticket.getId());
        if (savedTicket == null) {
            return;
        }
        kitchenTicketDAO.delete(savedTicket, session);
    }

    /**
     * Sets the items aside, inserts the ticket or copies the stored version, then matches each
     * item by equals against the stored items. A new item is inserted, and a known item takes the
     * stored version. The items are restored before the final saveOrUpdate writes the whole
     * ticket.
     */
    private void doSaveOrUpdateKitchenTicket(Session session, KitchenTicketDAO kitchenTicketDAO, KitchenTicket ticket) {
        List<KitchenTicketItem> kitchenTicketItems = ticket.getTicketItems();
        KitchenTicket savedTicket = kitchenTicketDAO.get(ticket.getId());
        ticket.setTicketItems(null);
        if (savedTicket == null) {
            kitchenTicketDAO.save(ticket, session);
        } else {
            ticket.setVersion(savedTicket.getVersion());
        }
        List<KitchenTicketItem> savedTicketItems = null;
        if (savedTicket != null)
            savedTicketItems = savedTicket.getTicketItems();
        if (kitchenTicketItems != null) {
            for (KitchenTicketItem item : kitchenTicketItems) {
                if (savedTicketItems == null || savedTicketItems.isEmpty()) {
                    KitchenTicketItemDAO.getInstance().save(item, session);
                } else {
                    int index = savedTicketItems.indexOf(item);
                    if (index != -1) {
                        KitchenTicketItem kitchenTicketItem = savedTicketItems.get(index);
                        item.setVersion(kitchenTicketItem.getVersion());
                    } else {
                        KitchenTicketItemDAO.getInstance().save(item, session);
                    }
                }
            }
        }
        ticket.setTicketItems(kitchenTicketItems);
        kitchenTicketDAO.saveOrUpdate(ticket, session);
    }

    /**
     * Converts the "data" elements to void items with a plain Gson that has no field excluder;
     * null results are dropped.
     */
    public void saveOrUpdateVoidItems(String payload) throws Exception {
        JSONObject json = new JSONObject(payload);
        JSONArray dataArr = json.getJSONArray(DATA);
        List<VoidItem> voidItems = new ArrayList<>();
        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject jo = dataArr.getJSONObject(i);
            VoidItem newVoidItem = BaseDataServiceDao.getGsonBuilder().create().fromJson(jo.toString(), VoidItem.class);
            if (newVoidItem != null)
                voidItems.add(newVoidItem);
        }
        saveOrUpdateVoidItems(voidItems);
    }

    /**
     * Inserts each unknown item, or copies the stored version onto a known one and updates it.
     * Every item, new or known, then goes through saveAndSentToKitchenIfNeeded in the same
     * session, and the list is committed as one transaction.
     */
    public void saveOrUpdateVoidItems(List<VoidItem> voidItems) {
        if (voidItems == null || voidItems.isEmpty())
            return;

        Session session = null;
        Transaction tx = null;

        try {
            VoidItemDAO voidItemDAO = VoidItemDAO.getInstance();
            session = voidItemDAO.createNewSession();
            tx = session.beginTransaction();

            for (VoidItem item : voidItems) {
                VoidItem savedItem = voidItemDAO.get(item.getId());
                if (savedItem == null) {
                    voidItemDAO.save(item, session);
                } else {
                    item.setVersion(savedItem.getVersion());
                    voidItemDAO.update(item, session);
                }
                VoidItemDAO.getInstance().saveAndSentToKitchenIfNeeded(item, session);
            }
            tx.commit();
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            if (session != null)
                session.close();
        }
    }

    /**
     * Converts the "data" elements with a plain Gson, drops null results, and saves the list.
     */
    public void saveOrUpdateAttendanceHistory(String payload) throws Exception {
        JSONObject json = new JSONObject(payload);
        JSONArray dataArr = json.getJSONArray(DATA);
        List<AttendenceHistory> attendenceHistories = new ArrayList<>();
        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject jo = dataArr.getJSONObject(i);
            AttendenceHistory attendenceHistory = BaseDataServiceDao.getGsonBuilder().create().fromJson(jo.toString(), AttendenceHistory.class);
            if (attendenceHistory != null)
                attendenceHistories.add(attendenceHistory);
        }
        saveOrUpdateAttendanceHistory(attendenceHistories);
    }

    /**
     * One transaction for the list. An unknown record is inserted; a known one takes the stored
     * version and is updated.
     */
    public void saveOrUpdateAttendanceHistory(List<AttendenceHistory> attendenceHistories) {
        if (attendenceHistories == null || attendenceHistories.isEmpty())
            return;

        Session session = null;
        Transaction tx = null;

        try {
            AttendenceHistoryDAO attendenceHistoryDAO = AttendenceHistoryDAO.getInstance();
            session = attendenceHistoryDAO.createNewSession();
            tx = session.beginTransaction();

            for (AttendenceHistory attendenceHistory : attendenceHistories) {
                AttendenceHistory savedItem = attendenceHistoryDAO.get(attendenceHistory.getId());
                if (savedItem == null) {
                    attendenceHistoryDAO.save(attendenceHistory, session);
                } else {
                    attendenceHistory.setVersion(savedItem.getVersion());
                    attendenceHistoryDAO.update(attendenceHistory, session);
                }
            }
            tx.commit();
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            if (session != null)
                session.close();
        }
    }

    /**
     * Updates only the clock-in flag and the last clock-in and clock-out times of users that are
     * already stored; users that are not stored are skipped, and all other incoming fields are
     * ignored. The payload is parsed before the session opens, so a parse error leaves no session
     * to close. The update call is not given this session.
     */
    public void saveOrUpdateUsersClockInOutTime(String payload) {
        JSONObject json = new JSONObject(payload);
        JSONArray dataArr = json.getJSONArray(DATA);
        List<User> users = new ArrayList<>();
        for (int i = 0; i < dataArr.length(); i++) {
            JSONObject jo = dataArr.getJSONObject(i);
            User newUser = BaseDataServiceDao.getGsonBuilder().create().fromJson(jo.toString(), User.class);
            if (newUser != null)
                users.add(newUser);
        }
        Session session = null;
        Transaction tx = null;

        try {
            UserDAO dao = UserDAO.getInstance();
            session = dao.createNewSession();
            tx = session.beginTransaction();

            for (User user : users) {
                User originalUser = dao.get(user.getId());
                if (originalUser == null) {
                    continue;
                }
                originalUser.setClockedIn(user.isClockedIn());
                originalUser.setLastClockInTime(user.getLastClockInTime());
                originalUser.setLastClockOutTime(user.getLastClockOutTime());
                dao.update(originalUser);
            }
            tx.commit();
        } catch (Exception e) {
            if (tx != null) {
                tx.rollback();
            }
            throw e;
        } finally {
            if (session != null)
                session.close();
        }
    }

    /**
     * Returns a new builder on each call, so a caller that adds an exclusion strategy affects only
     * the Gson it creates.
     */
    public static GsonBuilder getGsonBuilder() {
        return new GsonBuilder().setDateFormat(GSON_PARSING_DATE_FORMAT);
    }
}
