package com.fendenor.commons.logging;

/** Stand-in for the maker's logger factory. */
public class LoggerFactory {

    public static Logger getLogger(Class<?> p_class) {
        return new Logger(java.util.logging.Logger.getLogger(p_class.getName()));
    }
}
