package com.telvelix.util;

import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

import com.pelbeno.common.util.GlobalIdGenerator;
import com.telvelix.PosLog;
import com.telvelix.model.OrderType;
import com.telvelix.model.Store;
import com.telvelix.model.StoreSession;
import com.telvelix.model.User;
import com.telvelix.model.UserPermission;
import com.telvelix.model.UserType;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.dao._RootDAO;
import com.telvelix.versioning.VersionInfo;

public class DatabaseUtil {
	/** The schema version these mappings make; kept in the store property database.version. */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Must match the package of Store; inside a jar this folder is listed by path.
	 */
	private static final String MAPPING_FOLDER = "com/telvelix/model"; //$NON-NLS-1$

	/**
	 * A Hibernate configuration with every X.hbm.xml of the model package.
	 */
	public static Configuration createConfiguration(String connectString, String hibernateDialect, String driverClass, String user, String password) throws Exception {
		Configuration configuration = new Configuration();
		configuration.setProperty("hibernate.dialect", hibernateDialect); //$NON-NLS-1$
		configuration.setProperty("hibernate.connection.driver_class", driverClass); //$NON-NLS-1$
		configuration.setProperty("hibernate.connection.url", connectString); //$NON-NLS-1$
		configuration.setProperty("hibernate.connection.username", user == null ? "" : user); //$NON-NLS-1$ //$NON-NLS-2$
		configuration.setProperty("hibernate.connection.password", password == null ? "" : password); //$NON-NLS-1$ //$NON-NLS-2$
		// "update" creates missing tables and columns when the session factory is built; it drops
		// nothing.
		configuration.setProperty("hibernate.hbm2ddl.auto", "update"); //$NON-NLS-1$ //$NON-NLS-2$
		// Table and column names that are keywords of the dialect get quoted.
		configuration.setProperty("hibernate.auto_quote_keyword", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		for (String resource : findMappingResources()) {
			configuration.addResource(resource);
		}
		return configuration;
	}

	private static List<String> findMappingResources() throws Exception {
		// the folder beside the model classes, not a test folder of the same package
		URI uri = Store.class.getResource("").toURI(); //$NON-NLS-1$
		// Run from a jar, the folder is listed through a zip file system opened and closed here;
		// opening the same jar twice at once throws FileSystemAlreadyExistsException.
		if ("jar".equals(uri.getScheme())) { //$NON-NLS-1$
			try (FileSystem fileSystem = FileSystems.newFileSystem(uri, Collections.emptyMap())) {
				return listMappings(fileSystem.getPath(MAPPING_FOLDER));
			}
		}
		return listMappings(Paths.get(uri));
	}

	private static List<String> listMappings(Path folder) throws Exception {
		try (Stream<Path> files = Files.list(folder)) {
			// Sorted so the mappings are added in the same order on every run.
			return files.map(path -> MAPPING_FOLDER + "/" + path.getFileName()).filter(name -> name.endsWith(".hbm.xml")).sorted() //$NON-NLS-1$ //$NON-NLS-2$
					.collect(Collectors.toList());
		}
	}

	/**
	 * Opens the database for the DAOs, creating or updating the schema from the mappings.
	 */
	public static void initialize(String connectString, String hibernateDialect, String driverClass, String user, String password) throws Exception {
		SessionFactory factory = createConfiguration(connectString, hibernateDialect, driverClass, user, password).buildSessionFactory();
		_RootDAO.initialize(factory);
	}

	/**
	 * Creates the rows a new database needs, once: the store, an administrator type with every
	 * permission, an administrator with secret key 1111, an order type and an open store session.
	 */
	public static void createDefaultData() throws Exception {
		// An existing store means the defaults were made already, so a second call adds nothing.
		if (StoreDAO.getRestaurant() != null) {
			return;
		}
		GenericDAO dao = GenericDAO.getInstance();
		Store store = new Store();
		store.setName("My Store"); //$NON-NLS-1$
		store.setDefaultOutletId(GlobalIdGenerator.generate());
		store.setSoftwareVersion(VersionInfo.getVersion());
		store.setSoftwareNumericVersion(VersionInfo.getNumericVersion());
		store.setProperties(new HashMap<>());
		// A new database starts at the current schema version, so isDbUpdateNeeded is false for
		// it.
		store.getProperties().put("database.version", String.valueOf(DATABASE_VERSION)); //$NON-NLS-1$
		dao.save(store);

		UserType administrator = new UserType();
		administrator.setName("Administrator"); //$NON-NLS-1$
		// Each permission is saved before the type that refers to it.
		for (UserPermission permission : UserPermission.permissions) {
			dao.save(permission);
			administrator.addTopermissions(permission);
		}
		dao.save(administrator);

		User admin = new User();
		admin.setFirstName("Admin"); //$NON-NLS-1$
		admin.setLastName("System"); //$NON-NLS-1$
		// Stored through AESencrp, the same encoding as other users' secret keys.
		admin.setPassword(AESencrp.encrypt("1111")); //$NON-NLS-1$
		admin.setRoot(true);
		admin.setType(administrator);
		dao.save(admin);

		OrderType orderType = new OrderType();
		orderType.setName("DINE IN"); //$NON-NLS-1$
		dao.save(orderType);

		// It has no close time, so getCurrentStoreSession returns it until it is closed.
		StoreSession session = new StoreSession();
		session.setOpenTime(new java.util.Date());
		session.setOpenedBy(admin);
		dao.save(session);
	}

	/**
	 * Brings the schema of the given database to the current mappings and records DATABASE_VERSION
	 * as the store's database.version.
	 */
	public static boolean updateDatabase(String connectString, String hibernateDialect, String driverClass, String user, String password) {
		// Building the factory already runs the hbm2ddl update on this database; the loop below
		// only records the version.
		try (SessionFactory factory = createConfiguration(connectString, hibernateDialect, driverClass, user, password).buildSessionFactory();
				Session session = factory.openSession()) {
			Transaction tx = session.beginTransaction();
			// The commit writes the changed properties of the loaded stores; a store with null
			// properties throws, giving false.
			for (Object store : session.createCriteria(Store.class).list()) {
				((Store) store).getProperties().put("database.version", String.valueOf(DATABASE_VERSION)); //$NON-NLS-1$
			}
			tx.commit();
			return true;
		} catch (Exception e) {
			PosLog.error(DatabaseUtil.class, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * The store properties, read with plain JDBC before Hibernate opens; empty when the database
	 * has none yet. software.version and software.numeric.version come from the store row, where
	 * UpdateManager records the release that last upgraded it.
	 */
	public static Map getStoreProperties(String connectString, String driverClass, String user, String password) throws Exception {
		Map<String, String> properties = new HashMap<>();
		// Loads the driver class for drivers that do not register themselves.
		Class.forName(driverClass);
		try (Connection connection = DriverManager.getConnection(connectString, user, password); Statement statement = connection.createStatement()) {
			try (ResultSet resultSet = statement.executeQuery("SELECT PROPERTY_NAME, PROPERTY_VALUE FROM STORE_PROPERTIES")) { //$NON-NLS-1$
				while (resultSet.next()) {
					properties.put(resultSet.getString(1), resultSet.getString(2));
				}
			} catch (Exception e) {
				PosLog.debug(DatabaseUtil.class, "no store properties: " + e.getMessage()); //$NON-NLS-1$
			}
			try (ResultSet resultSet = statement.executeQuery("SELECT SOFTWARE_VERSION, SOFTWARE_NUMERIC_VERSION FROM STORE")) { //$NON-NLS-1$
				// Only the first store row is read, and only when it has a numeric version.
				if (resultSet.next() && resultSet.getString(2) != null) {
					properties.put("software.version", resultSet.getString(1)); //$NON-NLS-1$
					properties.put("software.numeric.version", resultSet.getString(2)); //$NON-NLS-1$
				}
			} catch (Exception e) {
				PosLog.debug(DatabaseUtil.class, "no store row: " + e.getMessage()); //$NON-NLS-1$
			}
		}
		return properties;
	}

	public static boolean isDbUpdateNeeded(Integer dbVersion) {
		// Null, an unknown version, never asks for an update; 0 against 1 does.
		return dbVersion != null && dbVersion < DATABASE_VERSION;
	}
}
