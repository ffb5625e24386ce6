package ru.selnedor.cashadmin.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the rows of one entity class in the session of the current thread.
 */
public interface DaoInterface<T> {

    T getById(Serializable id);

    List<T> getAll();

    /**
     * Rows whose properties equal the given values; a null value matches a null property.
     */
    List<T> getByProperties(Map<String, ?> values);

    void saveOrUpdate(T entity);

    void delete(T entity);

    /**
     * The highest identifier stored, or null for an empty table.
     */
    Object getMaxId();
}
