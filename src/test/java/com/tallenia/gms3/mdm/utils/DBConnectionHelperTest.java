/*
 * Checks DBConnectionHelper.getConnection_SQL against the prepared test database: the connection
 * it returns answers a query, and calling it a second time leaves DriverManager's driver count
 * unchanged.
 */
package com.tallenia.gms3.mdm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallenia.gms3.mdm.TestDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import org.junit.Test;

public class DBConnectionHelperTest {

	@Test
	public void connectsDirectlyWithTheConfiguredSettings() throws Exception {
		TestDatabase.prepare();
		try (Connection conn = DBConnectionHelper.getConnection_SQL()) {
			assertTrue(conn.createStatement().executeQuery("SELECT 1").next());
		}
	}

	@Test
	public void registersTheDriverOnce() throws Exception {
		TestDatabase.prepare();
		DBConnectionHelper.getConnection_SQL().close();
		// Counted after the first call, so any driver that call registers is already included.
		int drivers = Collections.list(DriverManager.getDrivers()).size();
		DBConnectionHelper.getConnection_SQL().close();
		assertEquals(drivers, Collections.list(DriverManager.getDrivers()).size());
	}
}
