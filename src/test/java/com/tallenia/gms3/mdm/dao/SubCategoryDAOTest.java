/*
 * Checks that deleteSubCategoryDetails returns false instead of throwing when the JNDI context
 * factory property is cleared, and then puts that property back.
 */
package com.tallenia.gms3.mdm.dao;

import static org.junit.Assert.assertFalse;

import com.tallenia.gms3.mdm.TestDatabase;

import javax.naming.Context;

import org.junit.Test;

public class SubCategoryDAOTest {

	@Test
	public void deleteFailsWithoutAConnection() throws Exception {
		// Called first so that the factory property has a value to save and restore.
		TestDatabase.prepare();
		String factory = System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		try {
			assertFalse(SubCategoryDAO.deleteSubCategoryDetails("1"));
		} finally {
			// Restores the value that clearProperty returned, so later tests in the same JVM still
			// reach the database.
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, factory);
		}
	}
}
