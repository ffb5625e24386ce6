/*
 * Caches one DirectoryEditModel per entity class, so callers asking for the same class share one
 * instance.
 */
package su.obvaza.yuki.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import su.obvaza.yuki.model.directory.DirectoryEditModel;

/**
 * Keeps one directory model for each entity class.
 */
public class ModelProvider {

	private final Map<Class<?>, DirectoryEditModel<?>> directoryModels = new ConcurrentHashMap<Class<?>, DirectoryEditModel<?>>();

	@SuppressWarnings("unchecked")
	public <T> DirectoryEditModel<T> getDirectoryModel(Class<T> entityClass) {
		// computeIfAbsent on the concurrent map builds a missing model only once, even when
		// callers race.
		return (DirectoryEditModel<T>) directoryModels.computeIfAbsent(entityClass, DirectoryEditModel::new);
	}
}
