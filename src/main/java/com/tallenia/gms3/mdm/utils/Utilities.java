/*
 * Static helpers used by the DAOs: one turns an exception's stack trace into a single log entry,
 * the other builds the fixed flag options for a combo box.
 */
package com.tallenia.gms3.mdm.utils;

import com.tallenia.gms3.mdm.logging.LogManager;
import com.tallenia.gms3.mdm.logging.Logger;
import com.tallenia.gms3.mdm.vo.SelectItemDetails;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class Utilities {

	static Logger logger = LogManager.getLogger(Utilities.class);

	/**
	 * The whole trace is rendered into a string first, so it lands in one info entry prefixed by
	 * class and method name.
	 */
	public static void printStackTraceToLogs(String className, String methodName, Exception e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		logger.info(className + " :: " + methodName + " :: " + trace.toString());
	}

	/**
	 * Builds four options in the order active, sleep, draft, deprecated; for sleep the value comes
	 * from flag.value.sleep and the label from flag.label.sleep. The delete value is not among
	 * them.
	 */
	public static ArrayList<SelectItemDetails> prepareFlagsList(MessageProperties msgProps) {
		ArrayList<SelectItemDetails> flagList = new ArrayList<SelectItemDetails>();
		String[] flags = { "active", "sleep", "draft", "deprecated" };
		for (int i = 0; i < flags.length; i++) {
			SelectItemDetails si = new SelectItemDetails();
			si.setValue(ApplicationProperties.getProperty("flag.value." + flags[i]));
			si.setLabel(msgProps.getProperty("flag.label." + flags[i]));
			flagList.add(si);
		}
		return flagList;
	}
}
