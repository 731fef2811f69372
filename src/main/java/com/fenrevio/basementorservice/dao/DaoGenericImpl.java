package com.fenrevio.basementorservice.dao;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base of the DAOs: HQL and SQL queries on the session of the current transaction.
 */
public class DaoGenericImpl implements DAOGeneric {

    @Autowired
    private SessionFactory sessionFactory;

    protected Session getSession() {
        return sessionFactory.getCurrentSession();
    }

    protected Query query(String hql) {
        return getSession().createQuery(hql);
    }

    protected Query sqlQuery(String sql) {
        return getSession().createSQLQuery(sql);
    }
}
