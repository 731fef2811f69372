package com.fenrevio.basementorwebtasks.tasks;

import com.fenrevio.basementorlogger.TLogger;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the task scheduler once Spring's context is up (it is registered after
 * ContextLoaderListener in web.xml) and stops it with the web application.
 */
public class TaskSchedulerListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        try {
            TaskScheduler.getInstance().startIt();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex.getMessage(), ex);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        try {
            TaskScheduler.getInstance().contextDestroyed();
        } catch (Exception ex) {
            TLogger.get(getClass()).error(ex.getMessage(), ex);
        }
    }
}
