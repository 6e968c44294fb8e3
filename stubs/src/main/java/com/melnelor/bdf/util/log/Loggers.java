// Stand-in for the maker's base framework (bdf), which can't be had: logging, handed on to slf4j.
package com.melnelor.bdf.util.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Loggers {

	public static void error(Object message) {
		error(Loggers.class, message);
	}

	public static void error(Object owner, Object message) {
		if (message instanceof Throwable) {
			logger(owner).error(((Throwable) message).getMessage(), (Throwable) message);
		} else {
			logger(owner).error(String.valueOf(message));
		}
	}

	public static void info(Object owner, String message) {
		logger(owner).info(message);
	}

	private static Logger logger(Object owner) {
		return LoggerFactory.getLogger(owner instanceof Class ? (Class<?>) owner : owner.getClass());
	}
}
