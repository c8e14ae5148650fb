package com.tallenia.gms3.mdm.utils;

import static org.junit.Assert.assertTrue;

import com.tallenia.gms3.mdm.TestDatabase;

import java.sql.Connection;

import org.junit.Test;

public class DBConnectionHelperTest {

	@Test
	public void connectsDirectlyWithTheConfiguredSettings() throws Exception {
		TestDatabase.prepare();
		try (Connection conn = DBConnectionHelper.getConnection_SQL()) {
			assertTrue(conn.createStatement().executeQuery("SELECT 1").next());
		}
	}
}
