/*
 * prepare does its work once per JVM. It drops and recreates the test database, creates mdm only
 * if it is absent, runs the schema script over a direct connection, and only then builds the
 * DataSource and installs JndiFactory. From then on, every JNDI InitialContext in the run hands
 * back that one DataSource.
 */
package com.tallenia.gms3.mdm;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * The tests' database: mdm_test, made anew from src/main/sql/schema.sql once a run, and bound as the
 * JNDI DataSource that DBConnectionHelper.getConnection() looks up. The configured database (mdm) is
 * created empty when it is missing, so that the direct connection has one to reach.
 */
public class TestDatabase {

	public static final String URL = "jdbc:postgresql://localhost:5432/mdm_test";

	private static PGSimpleDataSource dataSource;

	public static synchronized void prepare() throws Exception {
		// dataSource doubles as the done flag and is assigned only after the schema has loaded. If
		// an earlier step throws, the next call starts again from the drop.
		if (dataSource != null) {
			return;
		}
		try (Connection conn = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "postgres", "");
				Statement stmt = conn.createStatement()) {
			// FORCE ends other sessions still connected to mdm_test, which would otherwise block
			// the drop.
			stmt.execute("DROP DATABASE IF EXISTS mdm_test WITH (FORCE)");
			stmt.execute("CREATE DATABASE mdm_test");
			// PostgreSQL has no CREATE DATABASE IF NOT EXISTS, so pg_database is queried first;
			// without the check a second run would fail when mdm already exists.
			if (!stmt.executeQuery("SELECT 1 FROM pg_database WHERE datname = 'mdm'").next()) {
				stmt.execute("CREATE DATABASE mdm");
			}
		}
		try (Connection conn = connection(); Statement stmt = conn.createStatement()) {
			// The whole schema file is sent as one statement string, which the PostgreSQL driver
			// runs as several semicolon-separated statements. Without a basedir property, the path
			// resolves from the working directory.
			stmt.execute(new String(Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "src/main/sql/schema.sql")), "UTF-8"));
		}
		dataSource = new PGSimpleDataSource();
		dataSource.setUrl(URL);
		dataSource.setUser("postgres");
		// Set last, after dataSource exists, so no lookup can return a null DataSource.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, JndiFactory.class.getName());
	}

	public static Connection connection() throws SQLException {
		return DriverManager.getConnection(URL, "postgres", "");
	}

	/**
	 * Each new InitialContext gets a fresh Mockito mock whose lookup of any name returns the
	 * shared dataSource. Other Context methods return Mockito's defaults.
	 */
	public static class JndiFactory implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> environment) {
			Context context = mock(Context.class);
			try {
				// Stubbing calls lookup, which is declared to throw NamingException, hence the
				// wrapper.
				when(context.lookup(anyString())).thenReturn(dataSource);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return context;
		}
	}
}
