package com.fenrevio.basementorservice.service;

import com.fenrevio.basementorlogger.TLogger;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base of the services: the reads and saves of the entity E that the subclass names, each in a
 * transaction.
 */
@Transactional
public class ServiceGenericImpl<E> {

    @Autowired
    private SessionFactory sessionFactory;

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    @SuppressWarnings("unchecked")
    protected Class<E> getEntityClass() {
        return (Class<E>) GenericTypeResolver.resolveTypeArgument(getClass(), ServiceGenericImpl.class);
    }

    /**
     * The entity with that identifier, a Long or its text; null for a null, blank or non-numeric
     * id and for an id that does not exist.
     */
    public E get(Serializable id) {
        if (id instanceof String) {
            String s = ((String) id).trim();
            id = s.matches("\\d+") ? Long.valueOf(s) : null;
        }
        return id == null ? null : getSession().get(getEntityClass(), id);
    }

    /**
     * The row of the entity with the lowest identifier, or null when there is none.
     */
    public E getFirst() {
        List<E> l = getSession().createQuery("from " + getEntityClass().getName() + " e order by e.identificador", getEntityClass())
                .setMaxResults(1).list();
        return l.isEmpty() ? null : l.get(0);
    }

    public <T> T saveOrUpdate(T entity) {
        getSession().saveOrUpdate(entity);
        return entity;
    }

    public <T> T saveOrUpdateFlush(T entity) {
        saveOrUpdate(entity);
        getSession().flush();
        return entity;
    }

    protected void logError(Throwable e) {
        TLogger.get(getClass()).error(e);
    }
}
