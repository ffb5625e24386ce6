/*
 * Checks that an entity and a getter name starting with "get" are given, then hands the load to
 * the injected PreloadDao inside a read-only transaction that joins any running one. A failed
 * check logs and returns null without calling the DAO.
 */
package su.obvaza.rll.server;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import su.obvaza.rll.core.PreloadDao;
import su.obvaza.rll.core.PreloadService;

public class PreloadServiceImpl implements PreloadService {

    private static final Logger log = LoggerFactory.getLogger(PreloadServiceImpl.class);

    /**
     * Must be set through setPreloadDao before either preload method runs.
     */
    private PreloadDao preloadDao;

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Object preloadCollection(Object entity, String getterToLoad) {
        // Only the prefix is checked, so "getter" passes too; the DAO decides whether that method
        // exists.
        if (entity != null && getterToLoad != null && getterToLoad.startsWith("get")) {
            return preloadDao.preloadCollection(entity, getterToLoad);
        } else {
            // Also reached when entity is null, though only the getter name is logged.
            log.error("bad getter name:{}", getterToLoad);
        }
        return null;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Object preloadBaseEntity(Object entity, String getterToLoad) {
        if (entity != null && getterToLoad != null && getterToLoad.startsWith("get")) {
            return preloadDao.preloadBaseEntity(entity, getterToLoad);
        } else {
            log.error("bad getter name:{}", getterToLoad);
        }
        return null;
    }


    public PreloadDao getPreloadDao() {
        return preloadDao;
    }

    public void setPreloadDao(PreloadDao preloadDao) {
        this.preloadDao = preloadDao;
    }
}
