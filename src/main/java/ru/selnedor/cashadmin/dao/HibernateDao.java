/*
 * Turns each DaoInterface call into a Session call, or an HQL string built from the entity class's
 * name, and hands it to SessionManager as a supplier; reads go through inSession and writes
 * through inTransaction.
 */
package ru.selnedor.cashadmin.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;

/**
 * The DAO of one entity class; each call runs in the session of the current thread, and each
 * write in a transaction of its own unless one is active.
 */
class HibernateDao<T> implements DaoInterface<T> {

    private final Class<T> entityClass;

    HibernateDao(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    @Override
    public T getById(Serializable id) {
        return SessionManager.inSession(entityClass,
                () -> SessionManager.getSession(entityClass).get(entityClass, id));
    }

    @Override
    public List<T> getAll() {
        return getByProperties(Map.of());
    }

    @Override
    public List<T> getByProperties(Map<String, ?> values) {
        // The always-true start lets every condition begin with "and", so an empty map, as getAll
        // passes, selects every row; for example {name: A, color: null} gives where 1 = 1 and
        // e.name = :name and e.color is null.
        StringBuilder hql = new StringBuilder("from " + entityClass.getName() + " e where 1 = 1");
        values.forEach((property, value) -> hql.append(" and e." + property
                + (value == null ? " is null" : " = :" + property)));
        return SessionManager.inSession(entityClass, () -> {
            Query<T> query = SessionManager.getSession(entityClass).createQuery(hql.toString(), entityClass);
            values.forEach((property, value) -> {
                // A null value became "is null" above, so it has no placeholder to bind.
                if (value != null) {
                    query.setParameter(property, value);
                }
            });
            return query.list();
        });
    }

    @Override
    public void saveOrUpdate(T entity) {
        SessionManager.inTransaction(entityClass, () -> {
            SessionManager.getSession(entityClass).saveOrUpdate(entity);
            return null;
        });
    }

    @Override
    public void delete(T entity) {
        SessionManager.inTransaction(entityClass, () -> {
            // Deletes the managed copy that merge returns, so an entity loaded in an earlier
            // session can be passed.
            SessionManager.getSession(entityClass).delete(SessionManager.getSession(entityClass).merge(entity));
            return null;
        });
    }

    @Override
    public Object getMaxId() {
        // The id property's name comes from the metamodel, such as actionpanelcode for
        // Actionpanel, and this needs only the factory, not a session.
        String idName = SessionManager.getSessionFactory().getMetamodel().entity(entityClass)
                .getId(Object.class).getName();
        return SessionManager.inSession(entityClass, () -> SessionManager.getSession(entityClass)
                .createQuery("select max(e." + idName + ") from " + entityClass.getName() + " e")
                .uniqueResult());
    }
}
