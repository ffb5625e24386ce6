/*
 * Keeps one HibernateDao per entity class in a concurrent map. computeIfAbsent creates it on the
 * first request and returns the same instance after that, so the unchecked cast always matches its
 * key.
 */
package ru.selnedor.cashadmin.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the DAO of each entity class.
 */
public final class DaoFactory {

    private static final Map<Class<?>, DaoInterface<?>> DAOS = new ConcurrentHashMap<Class<?>, DaoInterface<?>>();

    private DaoFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> DaoInterface<T> getDAO(Class<T> entityClass) {
        return (DaoInterface<T>) DAOS.computeIfAbsent(entityClass, HibernateDao::new);
    }
}
