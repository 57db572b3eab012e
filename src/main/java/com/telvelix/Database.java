/*
 * Each constant pairs a display name with the settings Hibernate needs and a connect-string
 * template; getConnectString fills in the template's placeholders, and toString returns the
 * display name, so anything that prints a constant shows that name.
 */
package com.telvelix;

/**
 * The kinds of database this program runs on, with the Hibernate dialect, JDBC driver and
 * connect string of each.
 */
public enum Database {
	/**
	 * The embedded Derby template has no <host> or <port>, so getConnectString ignores those two
	 * arguments here and its default port is the empty string.
	 */
	DERBY_SINGLE("Derby Single", "org.hibernate.dialect.DerbyTenSevenDialect", "org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:<db>;create=true", ""), //$NON-NLS-1$
	DERBY_SERVER("Derby Server", "org.hibernate.dialect.DerbyTenSevenDialect", "org.apache.derby.jdbc.ClientDriver", "jdbc:derby://<host>:<port>/<db>;create=true", "1527"), //$NON-NLS-1$
	POSTGRES("PostgreSQL", "org.hibernate.dialect.PostgreSQL95Dialect", "org.postgresql.Driver", "jdbc:postgresql://<host>:<port>/<db>", "5432"), //$NON-NLS-1$
	MYSQL("MySQL/MariaDB", "org.hibernate.dialect.MySQL57Dialect", "org.mariadb.jdbc.Driver", "jdbc:mariadb://<host>:<port>/<db>", "3306"); //$NON-NLS-1$

	private final String providerName;
	private final String hibernateDialect;
	private final String hibernateConnectionDriverClass;
	private final String connectStringTemplate;
	private final String defaultPort;

	Database(String providerName, String hibernateDialect, String driverClass, String connectStringTemplate, String defaultPort) {
		this.providerName = providerName;
		this.hibernateDialect = hibernateDialect;
		this.hibernateConnectionDriverClass = driverClass;
		this.connectStringTemplate = connectStringTemplate;
		this.defaultPort = defaultPort;
	}

	public String getHibernateDialect() {
		return hibernateDialect;
	}

	public String getHibernateConnectionDriverClass() {
		return hibernateConnectionDriverClass;
	}

	public String getDefaultPort() {
		return defaultPort;
	}

	public String getConnectString(String host, String port, String databaseName) {
		return connectStringTemplate.replace("<host>", host).replace("<port>", port).replace("<db>", databaseName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public String toString() {
		return providerName;
	}
}
