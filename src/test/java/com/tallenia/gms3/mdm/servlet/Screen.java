/*
 * Runs one servlet's doGet or doPost by reflection, with Mockito mocks for the request, session
 * and response, and keeps session attributes in a real map so the session bean survives from call
 * to call. The constructor prepares the test database before anything else. get and post send
 * whatever the user field holds at that moment, so a test can clear it between calls. The static
 * helpers read getters by reflection, build expected message texts, run SQL on the test database
 * and encode updated rows in the page's delimited form.
 */
package com.tallenia.gms3.mdm.servlet;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.tallenia.gms3.mdm.TestDatabase;
import com.tallenia.gms3.mdm.utils.MessageProperties;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Drives one screen's servlet as its page does: one session, each request with the sign-in proxy's
 * iv-user header (user; null sends none), against the test database.
 */
class Screen {

	static final MessageProperties MESSAGES = new MessageProperties(null);

	final HttpServlet servlet;
	final String beanName;
	/**
	 * Each call builds fresh mocks, so this map is the only state carried from one request to the
	 * next.
	 */
	final Map<String, Object> session = new HashMap<String, Object>();
	/**
	 * Replaced on every call, so verify sees only the last request's response.
	 */
	HttpServletResponse response;
	String user = "tester";

	Screen(HttpServlet servlet, String beanName) throws Exception {
		TestDatabase.prepare();
		this.servlet = servlet;
		this.beanName = beanName;
	}

	void get() throws Exception {
		call("doGet", user);
	}

	void post(String... params) throws Exception {
		call("doPost", user, params);
	}

	void call(String method, String user, String... params) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession httpSession = mock(HttpSession.class);
		// Stubbed even when user is null; getHeader then returns null, which is how a request
		// without the header is sent.
		when(request.getHeader("iv-user")).thenReturn(user);
		when(request.getContextPath()).thenReturn("/mdm");
		when(request.getSession()).thenReturn(httpSession);
		// Any path gets a mock dispatcher, so forwards and includes do nothing.
		when(request.getRequestDispatcher(anyString())).thenReturn(mock(RequestDispatcher.class));
		when(httpSession.getAttribute(anyString())).then(a -> session.get(a.getArgument(0)));
		doAnswer(a -> session.put(a.getArgument(0), a.getArgument(1))).when(httpSession).setAttribute(anyString(), any());
		// Params are name/value pairs; an odd count throws at params[i + 1]. Names not listed
		// return null. When a name appears twice, the later stubbing wins.
		for (int i = 0; i < params.length; i += 2) {
			when(request.getParameter(params[i])).thenReturn(params[i + 1]);
		}
		response = mock(HttpServletResponse.class);
		// getDeclaredMethod looks only at the servlet's own class, so that class must declare
		// doGet or doPost itself; setAccessible lets the call reach a protected method.
		Method m = servlet.getClass().getDeclaredMethod(method, HttpServletRequest.class, HttpServletResponse.class);
		m.setAccessible(true);
		m.invoke(servlet, request, response);
	}

	/** A getter of the session bean. */
	Object bean(String getter) throws Exception {
		return read(session.get(beanName), getter);
	}

	/** The row of a bean list whose id getter gives id, or null. */
	Object row(String listGetter, String idGetter, String id) throws Exception {
		List<?> list = (List<?>) bean(listGetter);
		// A null list is read as empty, so the result is null rather than an exception.
		for (Object row : list == null ? java.util.Collections.emptyList() : list) {
			// Ids are compared as text: a Long 42 matches "42".
			if (String.valueOf(read(row, idGetter)).equals(id)) {
				return row;
			}
		}
		return null;
	}

	static Object read(Object target, String getter) throws Exception {
		// getMethod finds only public getters, and a null target throws.
		return target.getClass().getMethod(getter).invoke(target);
	}

	static String message(String key, String... args) {
		// Without args the raw property is returned; with args addMessage fills them in.
		return args.length == 0 ? MESSAGES.getProperty(key) : MESSAGES.addMessage(key, args);
	}

	/** The first column of the first row, or null. */
	static String query(String sql) throws Exception {
		try (Connection conn = TestDatabase.connection(); ResultSet rs = conn.createStatement().executeQuery(sql)) {
			// Null both when there is no row and when the first column is SQL NULL, as with MAX
			// over no matching rows.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static void execute(String sql) throws Exception {
		try (Connection conn = TestDatabase.connection()) {
			conn.createStatement().execute(sql);
		}
	}

	/** The updated rows as the page sends them: fieldId<MDM_TS>value joined by <MDM_FS>. */
	static String rows(String... fields) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			// Example: rows("A", "1", "B", "2") gives "A<MDM_TS>1<MDM_FS>B<MDM_TS>2".
			rows.append(i > 0 ? "<MDM_FS>" : "").append(fields[i]).append("<MDM_TS>").append(fields[i + 1]);
		}
		return rows.toString();
	}
}
