package su.obvaza.yuki.model.directory;

import java.io.Serializable;
import java.util.List;

import ru.selnedor.cashadmin.dao.DaoFactory;
import ru.selnedor.cashadmin.dao.DaoInterface;
import ru.selnedor.cashadmin.dao.DomainUtils;
import ru.selnedor.cashadmin.dao.SessionManager;

/**
 * The stored entries of one entity class. Each call runs in a session of its own, and its writes
 * in one transaction.
 */
public class DirectoryEditModel<T> {

	private final Class<T> entityClass;
	private final DaoInterface<T> dao;

	public DirectoryEditModel(Class<T> entityClass) {
		this.entityClass = entityClass;
		this.dao = DaoFactory.getDAO(entityClass);
	}

	/**
	 * The highest stored code plus one; 1 for an empty table.
	 */
	public Integer getNextId() {
		Number max = (Number) dao.getMaxId();
		return max == null ? 1 : max.intValue() + 1;
	}

	public List<T> getAll() {
		return dao.getAll();
	}

	public T getById(Serializable id) {
		return dao.getById(id);
	}

	/**
	 * Stores a new entry, with the next code when its code is empty.
	 */
	public void create(T entity) {
		if (DomainUtils.getIdValue(entity) == null) {
			DomainUtils.setIdValue(entity, getNextId());
		}
		dao.saveOrUpdate(entity);
	}

	public void doUpdate(T entity) {
		dao.saveOrUpdate(entity);
	}

	public void doRemoveAll(List<T> entities) {
		SessionManager.inTransaction(entityClass, () -> {
			entities.forEach(dao::delete);
			return null;
		});
	}

	/**
	 * Stores the new entries and updates the stored ones; their codes are already assigned.
	 */
	public void saveCollection(List<T> entities) {
		SessionManager.inTransaction(entityClass, () -> {
			entities.forEach(dao::saveOrUpdate);
			return null;
		});
	}
}
