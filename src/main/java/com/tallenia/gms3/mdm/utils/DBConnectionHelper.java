/*
 * Supplies JDBC connections either from a container DataSource looked up through JNDI or directly
 * from the Oracle driver via DriverManager, both configured by keys read from
 * ApplicationProperties. Neither method rethrows: on any failure they print the stack trace, log
 * the message and return null, so callers must check for null.
 */
package com.tallenia.gms3.mdm.utils;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import oracle.jdbc.driver.OracleDriver;

/**
 * DB connection helper class.
 */
public class DBConnectionHelper {

	static Logger logger = LogManager.getLogger(DBConnectionHelper.class);

	/**
	 * One driver instance is created when the class loads and reused by every getConnection_SQL
	 * call.
	 */
	static Driver oracleDriver = new OracleDriver();

	/**
	 * The JNDI name comes from the jdbc.datasource property; failures here are logged at info
	 * level.
	 */
	public static Connection getConnection() throws Exception {
		Connection connection = null;
		try {
				Context ctx = new InitialContext();
				javax.sql.DataSource dataSource = (DataSource) ctx.lookup(ApplicationProperties.getProperty("jdbc.datasource"));
				connection = dataSource.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("getConnection() :: Exception :: >" + e.getMessage());
			connection = null;
		}
		return connection;
	}
	
public static Connection getConnection_SQL() throws Exception {
	Connection connection = null;
	try {
		String databaseURL = ApplicationProperties.getProperty("jdbc.databaseurl");
		String databaseUserName = ApplicationProperties.getProperty("jdbc.databaseUserName");
		String databasePassword = ApplicationProperties.getProperty("jdbc.databasePassword");
		
		Driver myDriver = oracleDriver;
		// Registration runs on each call before connecting with the URL, user name and password
		// properties; failures here are logged at error level.
		DriverManager.registerDriver( myDriver );
		connection = DriverManager.getConnection(databaseURL,databaseUserName,databasePassword);
		myDriver=null;
		databaseURL = null;
		databaseUserName = null;
		databasePassword=null;
	} catch (Exception e) {
		e.printStackTrace();
		logger.error("getConnection() :: Exception :: >" + e.getMessage());
		connection = null;
	}
	return connection;
}
	
}
