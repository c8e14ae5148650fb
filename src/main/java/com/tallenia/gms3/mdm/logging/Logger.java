/*
 * Wraps a log4j logger obtained by name and forwards each level-specific call to it. The
 * constructor fetches the delegate from log4j's LogManager. Each overridden method first asks
 * isLoggingAvailable whether a delegate exists, prints "className : message" to standard output
 * when it does not, and otherwise forwards, mostly after checking that the level is enabled. The
 * inherited state set up by super(name) is not used by the overridden methods.
 */
package com.tallenia.gms3.mdm.logging;

public class Logger extends org.apache.log4j.Logger {

	/**
	 * Delegate that receives all output; a null value switches every overridden method to the
	 * console fallback.
	 */
	private org.apache.log4j.Logger log;
	
	private String className;

	/**
	 * super(name) is required because the log4j Logger offers only a name constructor; the
	 * delegate is then looked up under the same name.
	 */
	public Logger(String name) {
		super(name);
		log = org.apache.log4j.LogManager.getLogger(name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#debug(java.lang.Object)
	 */
	@Override
	public void debug(Object message) {
		// Unlike the other overrides, this one forwards without a level check, leaving filtering
		// to the delegate's own debug call.
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			log.debug(message);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#warn(java.lang.Object)
	 */
	@Override
	public void warn(Object message) {
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			// Checking WARN first skips the delegate call when the level is disabled; the same
			// guard pattern is used for error, fatal and info.
			if (log.isEnabledFor(org.apache.log4j.Level.WARN)) {
				log.warn(message);
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#error(java.lang.Object)
	 */
	@Override
	public void error(Object message) {
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			if (log.isEnabledFor(org.apache.log4j.Level.ERROR)) {
				log.error(message);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#fatal(java.lang.Object)
	 */
	@Override
	public void fatal(Object message) {
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			if (log.isEnabledFor(org.apache.log4j.Level.FATAL)) {
				log.fatal(message);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#info(java.lang.Object)
	 */
	@Override
	public void info(Object message) {
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			if (log.isInfoEnabled()) {
				log.info(message);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#debug(java.lang.Object,
	 * java.lang.Throwable)
	 */
	@Override
	public void debug(Object message, Throwable t) {
		if (!isLoggingAvailable()) {
			// In the fallback path the throwable is dropped and only the message is printed; the
			// same holds for every two-argument method.
			System.out.println(className + " : " + message);
		} else {
			if (log.isDebugEnabled()) {
				log.debug(message, t);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#warn(java.lang.Object,
	 * java.lang.Throwable)
	 */
	@Override
	public void warn(Object message, Throwable t) {
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			if (log.isEnabledFor(org.apache.log4j.Level.WARN)) {
				log.warn(message, t);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#error(java.lang.Object,
	 * java.lang.Throwable)
	 */
	@Override
	public void error(Object message, Throwable t) {
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			if (log.isEnabledFor(org.apache.log4j.Level.ERROR)) {
				log.error(message, t);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#fatal(java.lang.Object,
	 * java.lang.Throwable)
	 */
	@Override
	public void fatal(Object message, Throwable t) {
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			if (log.isEnabledFor(org.apache.log4j.Level.FATAL)) {
				log.fatal(message, t);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.Category#info(java.lang.Object,
	 * java.lang.Throwable)
	 */
	@Override
	public void info(Object message, Throwable t) {
		if (!isLoggingAvailable()) {
			System.out.println(className + " : " + message);
		} else {
			if (log.isInfoEnabled()) {
				log.info(message, t);
			}
		}
	}

	/**
	 * True exactly when a delegate is set; this is the single switch between console output and
	 * log4j.
	 */
	private boolean isLoggingAvailable() {
		if (log == null) {
			return false;
		}
		return true;
	}

	/**
	 * Reports false without a delegate, even though the fallback path prints regardless of level.
	 */
	@Override
	public boolean isDebugEnabled() {
		if (log != null) {
			return log.isDebugEnabled();
		}
		return false;
	}

	@Override
	public boolean isInfoEnabled() {
		if (log != null) {
			return log.isInfoEnabled();
		}
		return false;
	}

}
