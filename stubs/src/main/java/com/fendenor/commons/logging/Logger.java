package com.fendenor.commons.logging;

/** Stand-in for the maker's logger, handed on to java.util.logging. */
public class Logger {

    private final java.util.logging.Logger logger;

    Logger(java.util.logging.Logger p_logger) {
        logger = p_logger;
    }

    public void error(String p_message) {
        logger.severe(p_message);
    }

    public void info(String p_message) {
        logger.info(p_message);
    }
}
