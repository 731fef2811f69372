package com.fenrevio.basementorlogger;

import org.apache.log4j.Logger;

/**
 * Logger facade of the ERP's modules over log4j.
 */
public class TLogger {

    private final Logger logger;

    private TLogger(Class<?> c) {
        this.logger = Logger.getLogger(c);
    }

    public static TLogger get(Class<?> c) {
        return new TLogger(c);
    }

    public void error(Object msg, Throwable t) {
        logger.error(msg, t);
    }

    /**
     * A Throwable is logged with its stack trace.
     */
    public void error(Object msg) {
        if (msg instanceof Throwable) {
            logger.error(((Throwable) msg).getMessage(), (Throwable) msg);
        } else {
            logger.error(msg);
        }
    }

    public void info(Object msg) {
        logger.info(msg);
    }
}
