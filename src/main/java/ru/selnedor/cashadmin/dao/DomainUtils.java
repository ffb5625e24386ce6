/*
 * Reads and writes an entity's identifier through the shared SessionFactory's metadata instead of
 * its getters, so one call serves every mapped class, whatever its id property is named.
 */
package ru.selnedor.cashadmin.dao;

import java.io.Serializable;

/**
 * Reads entity values through their Hibernate mapping.
 */
public final class DomainUtils {

    private DomainUtils() {
    }

    public static Serializable getIdValue(Object entity) {
        return (Serializable) SessionManager.getSessionFactory().getPersistenceUnitUtil().getIdentifier(entity);
    }

    public static void setIdValue(Object entity, Serializable id) {
        SessionManager.getSessionFactory().getClassMetadata(entity.getClass()).setIdentifier(entity, id, null);
    }
}
