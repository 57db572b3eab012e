package com.telvelix.util.datamigrate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import com.telvelix.Database;

/**
 * The settings of one database and, once opened, its connection (auto-commit off). Two infos are
 * equal when they reach the same database.
 */
public class DbConnectionInfo {
	private final Database selectedDatabase;
	private final String host;
	private final String port;
	private final String databaseName;
	private final String userName;
	private final String password;
	private Connection connection;

	public DbConnectionInfo(Database selectedDatabase, String host, String port, String databaseName, String userName, String password) {
		this.selectedDatabase = selectedDatabase;
		this.host = host;
		this.port = port;
		this.databaseName = databaseName;
		this.userName = userName;
		this.password = password;
	}

	/** Opens the connection unless it is open already. */
	public void openConnection() throws SQLException {
		// An open connection is reused; a closed one is replaced by a new one.
		if (connection == null || connection.isClosed()) {
			connection = DriverManager.getConnection(getConnectionString(), userName, password);
			// Nothing written becomes permanent until the caller commits.
			connection.setAutoCommit(false);
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public Database getSelectedDatabase() {
		return selectedDatabase;
	}

	/** The migration's databases exist already, so a Derby database is never created here. */
	public String getConnectionString() {
		return selectedDatabase.getConnectString(host, port, databaseName).replace(";create=true", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the connection strings are compared, so two user names on one database count as
		// equal.
		return obj instanceof DbConnectionInfo && getConnectionString().equals(((DbConnectionInfo) obj).getConnectionString());
	}
}
