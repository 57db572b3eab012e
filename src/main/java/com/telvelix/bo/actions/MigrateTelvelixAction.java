/*
 * Copies the rows of a fixed set of recognised tables from one database into another, both chosen
 * in a configuration dialog, and then updates the destination and restarts the process. After the
 * user confirms, a progress dialog opens both connections, prints table and column differences to
 * standard output, empties the destination, pairs source and destination tables and columns by
 * name (ignoring case, with a few hand-mapped renames), copies every row, and calls
 * DatabaseUtil.updateDatabase. The two DbConnectionInfo fields are set by promptConnectionInfo and
 * read by every later step, so the prompt has to succeed before any database work starts.
 */
package com.telvelix.bo.actions;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.PosLog;
import com.telvelix.actions.PosAction;
import com.telvelix.bo.ui.BackOfficeWindow;
import com.telvelix.main.ProcessUtil;
import com.telvelix.model.UserPermission;
import com.telvelix.swing.PosUIManager;
import com.telvelix.swing.ProgressDialog;
import com.telvelix.swing.ProgressObserver;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.AESencrp;
import com.telvelix.util.DatabaseUtil;
import com.telvelix.util.POSUtil;
import com.telvelix.util.datamigrate.DbConnectionInfo;
import com.telvelix.util.datamigrate.DbTable;
import com.telvelix.util.datamigrate.DbTableColumn;
import com.telvelix.util.datamigrate.MigrateDatabaseConfigurationDialog;
import com.pelbeno.common.util.GlobalIdGenerator;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.hibernate.dialect.Dialect;

/**
 * Back-office action guarded by the administrative-task permission, which the constructor marks as
 * mandatory.
 */
public class MigrateTelvelixAction extends PosAction {
	/**
	 * Column labels of the result sets returned by JDBC DatabaseMetaData getTables, getColumns,
	 * getImportedKeys, getExportedKeys and getPrimaryKeys; they are fixed by the JDBC
	 * specification, not by either schema.
	 */
	private static final String FK_NAME_COLUMN = "FK_NAME";

	private static final String FK_TABLE_NAME_COLUMN = "FKTABLE_NAME";

	private static final String TABLE_NAME_COLUMN = "TABLE_NAME";

	private static final String TYPE_NAME_COLUMN = "TYPE_NAME";

	private static final String COLUMN_NAME_COLUMN = "COLUMN_NAME";

	/**
	 * Passed as the only type filter to getTables, so views and system tables are not listed,
	 * copied or cleared.
	 */
	private static final String TABLE_TYPE = "TABLE";

	/**
	 * Both are null until promptConnectionInfo returns true; the progress task, the copy and the
	 * clearing all read them from here.
	 */
	private DbConnectionInfo sourceConnectionInfo;
	private DbConnectionInfo destinationConnectionInfo;
	private MigrateDatabaseConfigurationDialog configurationDialog;

	public MigrateTelvelixAction() {
		super(Messages.getString("MigrateDatabase.1"), UserPermission.PERFORM_ADMINISTRATIVE_TASK);
		this.setMandatoryPermission(true);
	}

	@Override
	public void execute() {
		migrateDatabase();
	}

	private boolean promptConnectionInfo() {
		configurationDialog = new MigrateDatabaseConfigurationDialog();
		configurationDialog.setTitle(Messages.getString("MigrateTelvelixAction.6")); //$NON-NLS-1$
		configurationDialog.setSize(PosUIManager.getSize(830, 430));
		configurationDialog.open();

		// The cancel check follows open directly, so the dialog's result is read once open
		// returns; on cancel the connection fields keep whatever values they held before.
		if (configurationDialog.isCanceled()) {
			return false;
		}

		sourceConnectionInfo = configurationDialog.getSourceConnectionInfo();
		destinationConnectionInfo = configurationDialog.getDestinationConnectionInfo();
		return true;
	}

	private void migrateDatabase() {
		if (!promptConnectionInfo()) {
			return;
		}

		// Source and destination must differ: the destination is emptied before the copy starts,
		// so identical settings would delete the source rows before they are read.
		if (sourceConnectionInfo.equals(destinationConnectionInfo)) {
			POSMessageDialog.showError(BackOfficeWindow.getInstance(), Messages.getString("MigrateTelvelixAction.7")); //$NON-NLS-1$
			return;
		}

		String message = Messages.getString("MigrateTelvelixAction.8"); //$NON-NLS-1$
		// Any answer other than Yes, including closing the dialog, stops here before a connection
		// is opened.
		int option = JOptionPane.showConfirmDialog(POSUtil.getBackOfficeWindow(), message, Messages.getString("MigrateTelvelixAction.9"), JOptionPane.YES_NO_OPTION); //$NON-NLS-1$
		if (option != JOptionPane.YES_OPTION) {
			return;
		}

		ProgressDialog dialog = new ProgressDialog() {

			@Override
			public void execute(final ProgressObserver observer) {
				// The order of steps matters: clearing drops the destination's foreign keys and
				// rows before anything is inserted, so copied rows neither clash with existing
				// keys nor depend on the order in which tables are filled.
				try {
					sourceConnectionInfo.openConnection();
					destinationConnectionInfo.openConnection();

					// Diagnostic only: it writes differences to standard output and changes no
					// data.
					printTableDifferences(sourceConnectionInfo,destinationConnectionInfo);

					clearDestinationDatabase(destinationConnectionInfo);
					loadSourceDBToDestinationDB(sourceConnectionInfo,destinationConnectionInfo);

					Database selectedDatabase = destinationConnectionInfo.getSelectedDatabase();
					// The destination is updated only after all rows are copied, using the
					// connection string, Hibernate dialect, driver class and credentials of the
					// destination settings.
					DatabaseUtil.updateDatabase(destinationConnectionInfo.getConnectionString(), selectedDatabase.getHibernateDialect(),
							selectedDatabase.getHibernateConnectionDriverClass(), destinationConnectionInfo.getUserName(),
							destinationConnectionInfo.getPassword());
					POSMessageDialog.showMessage(Messages.getString("MigrateTelvelixAction.10")); //$NON-NLS-1$
					// The process restarts only after a successful run; on failure the catch block
					// shows the error and the application keeps running.
					ProcessUtil.restart();

				} catch (Exception e) {
					// Any exception from any step ends up here. The clearing is committed before
					// the copy, and rows are then committed one at a time, so a failure part way
					// leaves the destination emptied and partly filled.
					String header = Messages.getString("MigrateTelvelixAction.11"); //$NON-NLS-1$
					String message = header + Messages.getString("MigrateTelvelixAction.12") + e.getMessage(); //$NON-NLS-1$
					POSMessageDialog.showError(BackOfficeWindow.getInstance(), message, e);
				} finally {
					// Both connections are closed whether or not the run succeeded; a SQLException
					// while closing is only printed, so it does not replace the outcome already
					// shown.
					try {
						sourceConnectionInfo.getConnection().close();
						destinationConnectionInfo.getConnection().close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};
		dialog.setTitle(Messages.getString("MigrateTelvelixAction.13")); //$NON-NLS-1$
		dialog.setProgressLabelText(Messages.getString("MigrateTelvelixAction.14")); //$NON-NLS-1$
		dialog.setSize(PosUIManager.getSize(500, 150));
		// The bar shows no measured progress, and the run cannot be cancelled once it starts.
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.open();
	}

	/**
	 * reads all the data from the source database tables and inserts it into
	 * the destination database tables.  If a table exists in the source database but not
	 * in the destination database, it is skipped
	 * @param sourceConnInfo the source database
	 * @param destConnInfo the destination database
	 * @throws SQLException
	 */
	protected void loadSourceDBToDestinationDB(DbConnectionInfo sourceConnInfo, DbConnectionInfo destConnInfo) throws SQLException {

		// Connections and their metadata are taken from the instance fields filled by
		// promptConnectionInfo.
		Connection sourceConnection = sourceConnectionInfo.getConnection();
		DatabaseMetaData sourceMetaData = sourceConnection.getMetaData();

		Connection destConn = destinationConnectionInfo.getConnection();
		DatabaseMetaData destMetaData = destConn.getMetaData();

		ResultSet sourceTables = null;
		Database sourceDatabase = sourceConnectionInfo.getSelectedDatabase();
		// For Derby the table list is limited to the schema named after the upper-cased user name,
		// which is Derby's default schema for that user; other databases are queried without a
		// schema filter, so tables in every visible schema are listed.
		if (sourceDatabase != Database.DERBY_SERVER && sourceDatabase != Database.DERBY_SINGLE) {
			sourceTables = sourceMetaData.getTables(null, null, null, new String[] { TABLE_TYPE });
		}
		else {
			sourceTables = sourceMetaData.getTables(null, sourceConnectionInfo.getUserName().toUpperCase(), null, new String[] { TABLE_TYPE });
		}

		ResultSet destTables = null;
		Database destinationDatabase = destinationConnectionInfo.getSelectedDatabase();
		if (destinationDatabase != Database.DERBY_SERVER && destinationDatabase != Database.DERBY_SINGLE) {
			destTables = destMetaData.getTables(null, null, null, new String[] { TABLE_TYPE });
		}
		else {
			destTables = destMetaData.getTables(null, destinationConnectionInfo.getUserName().toUpperCase(), null, new String[] { TABLE_TYPE });
		}
		// findMatchingTables returns the paired tables in destination metadata order, which is the
		// order they are copied in below.
		ArrayList<DbTable> commonTables = findMatchingTables(sourceTables, destTables);

		for (DbTable table : commonTables) {
			PosLog.debug(getClass(), table.getSourceTableName() + " -> " + table.getDestTableName());
			// Columns are worked out for each table from metadata before any row of that table is
			// read.
			ArrayList<DbTableColumn> matchingColumns = getMatchingColumns(table, sourceMetaData, destMetaData);
			copyTableData(destConn, sourceConnection, table, matchingColumns);
		}
	}

	/** Copies all the rows of the source table into the destination table, using the columns specified in columns.
	 * @param destinationConnection - connection the rows are inserted into
	 * @param sourceConnection - connection the rows are read from
	 * @param table - common table name to be copied from source to destination
	 * @param columns - common columns name and column type to be copied from source to destination
	 * @throws SQLException 
	 */
	private void copyTableData(Connection destinationConnection, Connection sourceConnection, DbTable table, ArrayList<DbTableColumn> columns) throws SQLException {
		// Reads every source row with select * and, for each row, fills a value into each
		// DbTableColumn, builds an insert over all the columns in list order, binds the values and
		// commits. The column objects are reused row after row, so a column holds whatever was
		// last assigned to it.
		String query = "select * from " + table.getSourceTableName(); //$NON-NLS-1$
		Statement statement = sourceConnection.createStatement();
		ResultSet resultSet = statement.executeQuery(query);
		while (resultSet.next()) {
			for (DbTableColumn dbColumn : columns) {
				// For ORDER_TYPE the PROPERTIES column is given no value from the source row,
				// though it still appears in the insert column list built below.
				if (table.getDestTableName().equalsIgnoreCase("ORDER_TYPE")) { //$NON-NLS-1$
					if (dbColumn.getDestColumnName().equalsIgnoreCase("PROPERTIES")) {
						continue;
					}
				}
				// MULTIPLIER rows get a lower-cased copy of the source NAME as ID (NAME "Half"
				// becomes "half", a NULL NAME becomes the text "null"), VERSION_NO 1, a freshly
				// generated GLOBAL_ID per row, and every other column copied by its source name;
				// the trailing continue keeps the general rules below from running.
				if (table.getDestTableName().equalsIgnoreCase("MULTIPLIER")) {
					if (dbColumn.getDestColumnName().equalsIgnoreCase("ID") && dbColumn.getSourceColumnName().equalsIgnoreCase("NAME")) { //$NON-NLS-1$
						dbColumn.setColumnValue(String.valueOf(resultSet.getObject("NAME")).toLowerCase());
						continue;
					}
					else if (dbColumn.getDestColumnName().equalsIgnoreCase("VERSION_NO")) { //$NON-NLS-1$
						dbColumn.setColumnValue(1);
					}
					else if (dbColumn.getDestColumnName().equalsIgnoreCase("GLOBAL_ID")) { //$NON-NLS-1$
						dbColumn.setColumnValue(GlobalIdGenerator.generate());
					}
					else {
						dbColumn.setColumnValue(resultSet.getObject(dbColumn.getSourceColumnName()));
					}
					continue;
				}

				// MODIFIER_GROUP rows get ID and NAME both set to the lower-cased source NAME, so
				// "Extras" fills both with "extras", and VERSION_NO 1; every other column is given
				// no value here, and the continue skips the general rules.
				if (table.getDestTableName().equalsIgnoreCase("MODIFIER_GROUP")) {
					if (dbColumn.getDestColumnName().equalsIgnoreCase("ID")) {
						dbColumn.setColumnValue(String.valueOf(resultSet.getObject("NAME")).toLowerCase());
						continue;
					}
					if (dbColumn.getDestColumnName().equalsIgnoreCase("NAME")) {
						dbColumn.setColumnValue(String.valueOf(resultSet.getObject("NAME")).toLowerCase());
						continue;
					}
					if (dbColumn.getDestColumnName().equalsIgnoreCase("VERSION_NO")) { //$NON-NLS-1$	
						dbColumn.setColumnValue(1);
					}
					continue;
				}

				// getMatchingColumns creates source-less columns only for VERSION_NO, GLOBAL_ID
				// and ROOT, which get 1, a new generated id and true; these source-less checks
				// come before the final branch, so that branch always has a source column name to
				// read.
				if (dbColumn.getSourceColumnName() == null && dbColumn.getDestColumnName().equalsIgnoreCase("VERSION_NO")) { //$NON-NLS-1$
					dbColumn.setColumnValue(1);
				}
				else if (dbColumn.getSourceColumnName() != null && dbColumn.getSourceColumnName().equalsIgnoreCase("USER_PASS")) { //$NON-NLS-1$	
					encryptUserPassword(resultSet, dbColumn);
				}
				else if (dbColumn.getSourceColumnName() == null && dbColumn.getDestColumnName().equalsIgnoreCase("GLOBAL_ID")) { //$NON-NLS-1$
					dbColumn.setColumnValue(GlobalIdGenerator.generate());
				}
				else if (dbColumn.getSourceColumnName() == null && dbColumn.getDestColumnName().equalsIgnoreCase("ROOT")) {//$NON-NLS-1$
					dbColumn.setColumnValue(true);
				}
				else if (dbColumn.getDestColumnName().equalsIgnoreCase("CLOCKED_IN")) { //$NON-NLS-1$ 
					dbColumn.setColumnValue(false);
				}
				else {
					dbColumn.setColumnValue(resultSet.getObject(dbColumn.getSourceColumnName()));

				}
			}

			// The statement text is the same for every row of a table: with columns ID and NAME
			// for TAX it is "insert into TAX (ID,NAME) values (?,?)", one placeholder per column
			// in the same order as the names.
			String tableName = table.getDestTableName();
			String insertSql = "insert into " + tableName + " ("; //$NON-NLS-1$ //$NON-NLS-2$
			Iterator<DbTableColumn> iterator = columns.iterator();
			while (iterator.hasNext()) {
				insertSql += iterator.next().getDestColumnName();
				if (iterator.hasNext()) {
					insertSql += ","; //$NON-NLS-1$
				}
			}

			insertSql += ") values ("; //$NON-NLS-1$

			Iterator<DbTableColumn> placeholderIterator = columns.iterator();
			while (placeholderIterator.hasNext()) {
				insertSql += "?"; //$NON-NLS-1$
				placeholderIterator.next();
				if (placeholderIterator.hasNext()) {
					insertSql += ","; //$NON-NLS-1$
				}
			}
			insertSql += ")"; //$NON-NLS-1$
			// Each statement is echoed to standard output.
			System.out.println(insertSql);

			PreparedStatement insertStatement = destinationConnection.prepareStatement(insertSql);
			// Placeholder i+1 gets the value of the i-th column, the same order in which the
			// column names were written.
			for (DbTableColumn dbColumn : columns) {
				for (int i = 0; i < columns.size(); i++) {
					insertStatement.setObject(i + 1, columns.get(i).getColumnValue());
				}
			}
			insertStatement.executeUpdate();
			insertStatement.close();
			// Each row is committed on its own, so rows inserted before a failure stay in the
			// destination.
			destinationConnection.commit();
		}
		resultSet.close();
		statement.close();
	}

	/**
	 * Keeps a password that AESencrp can already decrypt, encrypts one it cannot, and falls back
	 * to the raw value if encryption also throws. If decrypting 1234 throws, encrypt("1234") is
	 * stored; if encrypting throws too, 1234 is stored unchanged.
	 */
	private void encryptUserPassword(ResultSet resultSet, DbTableColumn dbColumn) throws SQLException {
		Object password = resultSet.getObject(dbColumn.getSourceColumnName());
		String passwordText = password.toString();
		try {
			// a password that already decrypts is kept as it is
			AESencrp.decrypt(passwordText);
			dbColumn.setColumnValue(password);
		} catch (Exception e2) {
			try {
				dbColumn.setColumnValue(AESencrp.encrypt(passwordText));
			} catch (Exception e1) {
				dbColumn.setColumnValue(password);
			}
		}
	}

	/**
	 * Lists destination table names, keeps only those source tables whose names are in a fixed
	 * allow-list, then pairs the two. The if chain only filters: kept names stay in the order the
	 * source metadata returned them, not in the order of the branches, and a source table outside
	 * the list is never copied.
	 */
	private ArrayList<DbTable> findMatchingTables(ResultSet sourceDbNames, ResultSet destDbNames) throws SQLException {
		ArrayList<String> orderedSourceTableNames = new ArrayList<String>();
		ArrayList<String> destTableNames = new ArrayList<String>();
		ArrayList<DbTable> commonTableNames = new ArrayList<DbTable>();
		while (destDbNames.next()) {
			destTableNames.add(destDbNames.getString(TABLE_NAME_COLUMN));
		}
		while (sourceDbNames.next()) {
			String sourceTableName = sourceDbNames.getString(TABLE_NAME_COLUMN);
			PosLog.debug(getClass(), sourceTableName);
			if (sourceTableName.equalsIgnoreCase("RESTAURANT")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("STORE")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("STORE_PROPERTIES")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("USERS")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("USER_PERMISSION")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("MENU_ITEM")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("MENU_GROUP")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("MENU_CATEGORY")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("CURRENCY")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("CUSTOMER")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("CUSTOM_PAYMENT")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("DELIVERY_ADDRESS")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("DELIVERY_CONFIGURATION")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("SHIFT")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("SHOP_FLOOR")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("SHOP_TABLE")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("TAX")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("TAX_GROUP")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("ZIP_CODE_VS_DELIVERY_CHARGE")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("USER_TYPE")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("USER_USER_PERMISSION")) { //$NON-NLS-1$
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("ORDER_TYPE")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("MULTIPLIER")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("PACKAGING_UNIT")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("COOKING_INSTRUCTION")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("COUPON_AND_DISCOUNT")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("INVENTORY_LOCATION")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("INVENTORY_UNIT")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("MENU_MODIFIER")) {
				orderedSourceTableNames.add(sourceTableName);
			}
			else if (sourceTableName.equalsIgnoreCase("MENU_MODIFIER_GROUP")) {
				orderedSourceTableNames.add(sourceTableName);
			}
		}

		// Destination names drive the outer loop, so the result follows destination order, and
		// each destination table takes the first source table that matches: same name ignoring
		// case, or STORE from RESTAURANT, or MODIFIER_GROUP from MENU_MODIFIER_GROUP. If the
		// source lists RESTAURANT before STORE, destination STORE pairs with RESTAURANT; in the
		// reverse order it pairs with STORE. A destination table with no match is left out, and
		// one source table can feed two destinations, such as MENU_MODIFIER_GROUP feeding both
		// that table and MODIFIER_GROUP.
		for (String destTableName : destTableNames) {
			for (String sourceTableName : orderedSourceTableNames) {
				if (destTableName.equalsIgnoreCase(sourceTableName)) {
					commonTableNames.add(new DbTable(sourceTableName, destTableName));
					break;
				}
				else if (destTableName.equalsIgnoreCase("STORE")) {
					if (sourceTableName.equalsIgnoreCase("RESTAURANT")) {
						commonTableNames.add(new DbTable(sourceTableName, destTableName));
						break;
					}
				}
				else if (destTableName.equalsIgnoreCase("MODIFIER_GROUP")) {
					if (sourceTableName.equalsIgnoreCase("MENU_MODIFIER_GROUP")) {
						commonTableNames.add(new DbTable(sourceTableName, destTableName));
						break;
					}
				}
			}
		}

		return commonTableNames;
	}

	/** Returns a list of column names and column types that are common to tableName in sourceMetaData and tableName in destMetadata
	 * 
	 * @param table - table with common names in source and destination databases
	 * @param sourceMetaData - metadata containing table info for source database being copied from
	 * @param destMetaData - metadata containing table info for destination database being copied to
	 * @return - matching table columns titles and types for table, tableName common to both source and destination
	 * @throws SQLException
	 */
	private ArrayList<DbTableColumn> getMatchingColumns(DbTable table, DatabaseMetaData sourceMetaData, DatabaseMetaData destMetaData) throws SQLException {
		// Collects both tables' column names, using the same Derby schema rule as the table
		// lookup, then walks destination columns in order and pairs each with the first fitting
		// source column. The result decides both which columns are inserted and their order; a
		// destination column that pairs with nothing is left out of the insert.
		ArrayList<String> sourceColumnNames = new ArrayList<String>();
		ArrayList<String> destColumnNames = new ArrayList<String>();
		ResultSet sourceColResults = null;
		Database sourceDatabase = sourceConnectionInfo.getSelectedDatabase();
		if (sourceDatabase != Database.DERBY_SERVER && sourceDatabase != Database.DERBY_SINGLE) {
			sourceColResults = sourceMetaData.getColumns(null, null, table.getSourceTableName(), null);
		}
		else {
			sourceColResults = sourceMetaData.getColumns(null, sourceConnectionInfo.getUserName().toUpperCase(), table.getSourceTableName(), null);
		}
		while (sourceColResults.next()) {
			sourceColumnNames.add(sourceColResults.getString(COLUMN_NAME_COLUMN));
		}

		ResultSet destColResults = null;
		Database destinationDatabase = destinationConnectionInfo.getSelectedDatabase();
		if (destinationDatabase != Database.DERBY_SERVER && destinationDatabase != Database.DERBY_SINGLE) {
			destColResults = destMetaData.getColumns(null, null, table.getDestTableName(), null);
		}
		else {
			destColResults = destMetaData.getColumns(null, destinationConnectionInfo.getUserName().toUpperCase(), table.getDestTableName(), null);
		}
		while (destColResults.next()) {
			destColumnNames.add(destColResults.getString(COLUMN_NAME_COLUMN));
		}

		ArrayList<DbTableColumn> commonColumns = new ArrayList<DbTableColumn>();
		for (String destColName : destColumnNames) {
			// A destination VERSION_NO, GLOBAL_ID or ROOT whose name the source lacks in all-upper
			// or all-lower spelling gets a source-less entry, which copyTableData fills with a
			// default.
			if (destColName.equalsIgnoreCase("VERSION_NO") && (!sourceColumnNames.contains("VERSION_NO") && !sourceColumnNames.contains("VERSION_NO".toLowerCase()))) { //$NON-NLS-1$	
				commonColumns.add(new DbTableColumn(null, destColName));
			}
			else if (destColName.equalsIgnoreCase("GLOBAL_ID") && (!sourceColumnNames.contains("GLOBAL_ID") && !sourceColumnNames.contains("GLOBAL_ID".toLowerCase()))) { //$NON-NLS-1$
				commonColumns.add(new DbTableColumn(null, destColName));
			}
			else if (destColName.equalsIgnoreCase("ROOT") && (!sourceColumnNames.contains("ROOT") && !sourceColumnNames.contains("ROOT".toLowerCase()))) { //$NON-NLS-1$
				commonColumns.add(new DbTableColumn(null, destColName));
			}
			// Outside USERS a source column pairs when the names match ignoring case, or when
			// destination ID meets source auto_id; MULTIPLIER also lets destination ID take source
			// NAME; USERS lets destination ID take source user_id and otherwise needs equal names.
			// Source columns are tried in metadata order and the first fit wins, so for MULTIPLIER
			// with source columns NAME then ID, destination ID pairs with NAME.
			for (String sourceColName : sourceColumnNames) {

				if (!table.getDestTableName().equalsIgnoreCase("USERS")) {
					if (destColName.equalsIgnoreCase(sourceColName) || (destColName.equalsIgnoreCase("ID") && sourceColName.equalsIgnoreCase("auto_id"))) {
						commonColumns.add(new DbTableColumn(sourceColName, destColName));
						break;
					}
				}
				if (table.getDestTableName().equalsIgnoreCase("MULTIPLIER")) {
					if (destColName.equalsIgnoreCase("ID")) {
						if (sourceColName.equalsIgnoreCase("NAME")) {
							commonColumns.add(new DbTableColumn(sourceColName, destColName));
							break;
						}
					}
				}
				else if (table.getDestTableName().equalsIgnoreCase("USERS")) {
					if (destColName.equalsIgnoreCase("ID")) {
						if (sourceColName.equalsIgnoreCase("user_id")) {
							commonColumns.add(new DbTableColumn(sourceColName, destColName));
							break;
						}
					}
					if (destColName.equalsIgnoreCase(sourceColName)) {
						commonColumns.add(new DbTableColumn(sourceColName, destColName));
						break;
					}
				}
			}
		}

		//set the column types in the ArrayList so that we can pass the column type to when setting the column values
		//in copyTableData, using the destMetaData if possible
		for (DbTableColumn dbColumn : commonColumns) {
			// The type is read from the destination column; if the lookup finds no row the column
			// keeps no type.
			ResultSet columnType = destMetaData.getColumns(null, null, table.getDestTableName(), dbColumn.getDestColumnName()); //search in the destination database
			if (columnType.next()) {
				dbColumn.setColumnType(columnType.getString(TYPE_NAME_COLUMN));
			}

		}

		return commonColumns;
	}

	/**
	 * Writes to standard output the table names found in only one of the two databases and then,
	 * through printColumnDifferences, the column differences of tables they share. Names are
	 * compared exactly, case included, and with no schema filter, unlike the pairing used for the
	 * copy, so this listing can differ from what is actually copied.
	 */
	private void printTableDifferences(DbConnectionInfo sourceConnInfo, DbConnectionInfo destConnInfo) throws Exception {
		sourceConnInfo.openConnection();
		destConnInfo.openConnection();

		Connection sourceConnection = sourceConnInfo.getConnection();
		DatabaseMetaData sourceMetaData = sourceConnection.getMetaData();
		Connection destConnection = destConnInfo.getConnection();
		DatabaseMetaData destMetaData = destConnection.getMetaData();

		ResultSet sourceTables = sourceMetaData.getTables(null, null, null, new String[] { TABLE_TYPE });
		ResultSet destTables = destMetaData.getTables(null, null, null, new String[] { TABLE_TYPE });

		ArrayList<String> sourceTableNames = new ArrayList<String>();
		ArrayList<String> destTableNames = new ArrayList<String>();
		while (sourceTables.next()) {
			sourceTableNames.add(sourceTables.getString("TABLE_NAME")); //$NON-NLS-1$
		}
		while (destTables.next()) {
			destTableNames.add(destTables.getString("TABLE_NAME"));//$NON-NLS-1$
		}

		// With source [A, B] and destination [B, C], the first call gives [A] (source only) and
		// the second gives [C] (destination only).
		ArrayList<String> diffSource = diffTableNames(sourceTableNames, destTableNames, true);
		ArrayList<String> diffDest = diffTableNames(sourceTableNames, destTableNames, false);

		System.out.println("Tables Not in OroPos: ");
		for (String tableName : diffSource) {
			System.out.println(tableName);
		}

		System.out.println("\n\n\n\nTables Not in TelveLix: ");
		for (String tableName : diffDest) {
			System.out.println(tableName);
		}

		printColumnDifferences(sourceTableNames, destTableNames, sourceConnInfo, destConnInfo);
	}

	private void printColumnDifferences(ArrayList<String> sourceTables, ArrayList<String> destTables, DbConnectionInfo sourceConnInfo, DbConnectionInfo destConnInfo) {
		ArrayList<String> tables = new ArrayList<String>();
		// Only tables present in both lists under exactly the same name are compared.
		tables.addAll(destTables);
		tables.retainAll(sourceTables);

		Connection sourceConnection = sourceConnInfo.getConnection();
		Connection destConnection = destConnInfo.getConnection();

		try {
			DatabaseMetaData sourceMetaData = sourceConnection.getMetaData();
			DatabaseMetaData destMetaData = destConnection.getMetaData();
			for (String table : tables) {
				ArrayList<String> sourceColumns = new ArrayList<String>();
				ArrayList<String> destColumns = new ArrayList<String>();
				ArrayList<String> destColumnsAll = new ArrayList<String>();

				ResultSet sourceColumnResults = sourceMetaData.getColumns(null, null, table, null);
				while (sourceColumnResults.next()) {
					sourceColumns.add(sourceColumnResults.getString(COLUMN_NAME_COLUMN));
				}

				ResultSet destColumnResults = destMetaData.getColumns(null, null, table, null);
				while (destColumnResults.next()) {
					destColumns.add(destColumnResults.getString(COLUMN_NAME_COLUMN));
				}

				// destColumnsAll keeps the full destination list because destColumns is trimmed to
				// destination-only columns before the source-only columns are worked out. With
				// source [ID, NAME, OLD] and destination [ID, NAME, GLOBAL_ID] the output lists
				// GLOBAL_ID, then OLD, each followed by a comma.
				destColumnsAll.addAll(destColumns);
				destColumns.removeAll(sourceColumns);

				System.out.println(Messages.getString("MigrateTelvelixAction.93") + table); //$NON-NLS-1$
				System.out.print(Messages.getString("MigrateTelvelixAction.94")); //$NON-NLS-1$
				for (String column : destColumns) {
					System.out.print(column + ","); //$NON-NLS-1$
				}

				sourceColumns.removeAll(destColumnsAll);
				System.out.print(Messages.getString("MigrateTelvelixAction.96")); //$NON-NLS-1$
				for (String column : sourceColumns) {
					System.out.print(column + ","); //$NON-NLS-1$
				}

				System.out.println();
			}
		} catch (SQLException e) {
			// A metadata failure here is only printed, so the migration goes on after it.
			e.printStackTrace();
		}

	}

	/**
	 * leftDiffRight true returns set1 minus set2 and false returns set2 minus set1; removeAll
	 * drops every copy of a name, and both inputs are left unchanged.
	 */
	private ArrayList<String> diffTableNames(ArrayList<String> set1, ArrayList<String> set2, boolean leftDiffRight) {
		ArrayList<String> sub = new ArrayList<String>();
		if (leftDiffRight) {
			sub.addAll(set1);
			sub.removeAll(set2);
		}
		else {
			sub.addAll(set2);
			sub.removeAll(set1);
		}

		return sub;
	}

	/**
	 * Empties the destination in two passes over its tables. The first drops every foreign key
	 * each table imports or exports, using the Hibernate dialect's drop clause, and may issue
	 * ALTER COLUMN ... null for non-key columns that pass a nullability check; the second deletes
	 * all rows. With the keys gone, neither the deletes nor the later inserts depend on table
	 * order.
	 */
	private void clearDestinationDatabase(DbConnectionInfo dbConnInfo) throws Exception {
		Statement stmt = null;
		try {
			Connection connection = dbConnInfo.getConnection();
			DatabaseMetaData metaData = connection.getMetaData();
			// The dialect class named by the selected database is loaded reflectively; newInstance
			// needs a public no-argument constructor and throws if the class is missing or cannot
			// be built.
			Class<?> dialectClass = Class.forName(dbConnInfo.getSelectedDatabase().getHibernateDialect());

			Dialect dialect = (Dialect) dialectClass.newInstance();

			String dropForeignKeyString = dialect.getDropForeignKeyString();
			stmt = connection.createStatement();
			ResultSet tables = metaData.getTables(null, null, null, new String[] { TABLE_TYPE });

			while (tables.next()) {
				String tableName = tables.getString(TABLE_NAME_COLUMN);
				ResultSet importedKeys = metaData.getImportedKeys(null, null, tableName);
				while (importedKeys.next()) {
					// The statement is "alter table" plus the table, the dialect's drop clause and
					// the key name; with a clause of " drop constraint ", table ORDERS and key FK1
					// give "alter table ORDERS drop constraint FK1".
					String alterQuery = "alter table " + tableName + dropForeignKeyString + importedKeys.getString(FK_NAME_COLUMN); //$NON-NLS-1$
					stmt.execute(alterQuery);
				}
				importedKeys.close();

				ResultSet exportedKeys = metaData.getExportedKeys(null, null, tableName);
				while (exportedKeys.next()) {
					// Exported keys are dropped on the referencing table named in FKTABLE_NAME,
					// because the constraint belongs to that table rather than to the one being
					// scanned.
					String alterQuery = "alter table " + exportedKeys.getString(FK_TABLE_NAME_COLUMN) + dropForeignKeyString + exportedKeys.getString(FK_NAME_COLUMN); //$NON-NLS-1$
					stmt.execute(alterQuery);
				}
				exportedKeys.close();

				// Primary-key columns are gathered first so they are never altered to accept
				// nulls.
				ArrayList<String> primaryKeyColumns = new ArrayList<String>();
				ResultSet columns = metaData.getColumns(null, null, tableName, null);
				ResultSet primaryKeys = metaData.getPrimaryKeys(null, null, tableName);
				while (primaryKeys.next()) {
					primaryKeyColumns.add(primaryKeys.getString(COLUMN_NAME_COLUMN));
				}
				primaryKeys.close();
				ResultSetMetaData columnsMetaData = columns.getMetaData();
				int i = 1;
				while (columns.next()) {
					String columnName = columns.getString(COLUMN_NAME_COLUMN);
					if (i < columnsMetaData.getColumnCount()) {
						int nullable = columnsMetaData.isNullable(i);
						if (nullable == ResultSetMetaData.columnNoNulls && !primaryKeyColumns.contains(columnName)) {
							// The ALTER COLUMN ... null text is sent unchanged to the destination,
							// whatever the dialect.
							String alterQuery = "ALTER TABLE " + tableName + " ALTER COLUMN " + columnName + " null"; //$NON-NLS-1$ //$NON-NLS-2$
							stmt.execute(alterQuery);
						}
					}
					i++;
				}
				columns.close();
			}
			tables.close();

			// A fresh getTables call is needed because the first listing was read to the end and
			// closed; rows are deleted only after every key has been dropped.
			ResultSet resultSet = metaData.getTables(null, null, null, new String[] { TABLE_TYPE });
			while (resultSet.next()) {
				String tableName = resultSet.getString(TABLE_NAME_COLUMN);
				String clearTableSql = "DELETE from " + tableName; //$NON-NLS-1$
				stmt.execute(clearTableSql);
			}
			resultSet.close();
			// The deletes are committed here, before the copy starts inserting.
			connection.commit();
		} finally {
			// Only the shared statement is closed here; it is null only if the failure came before
			// it was created.
			if (stmt != null) {
				stmt.close();
			}
		}
	}
}
