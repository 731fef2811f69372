package com.fenrevio.basementorspringcontext;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the application context for the classes that are not Spring beans (the Quartz jobs and
 * the helpers they create with new).
 */
@Component
public class ConfApplicationContext implements ApplicationContextAware {

    private static volatile ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> c) {
        return context.getBean(c);
    }
}
