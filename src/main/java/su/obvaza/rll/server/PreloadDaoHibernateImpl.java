package su.obvaza.rll.server;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.hibernate.Hibernate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

import ru.selnedor.cashadmin.dao.DaoFactory;
import ru.selnedor.cashadmin.dao.DaoInterface;
import ru.selnedor.cashadmin.dao.DomainUtils;
import ru.selnedor.cashadmin.dao.SessionManager;

import su.obvaza.rll.core.PreloadDao;

/**
 * Loads an entity's collection, map or referenced entity by calling its getter inside a session
 * opened and closed on each call.
 */
public class PreloadDaoHibernateImpl implements PreloadDao {

    private static final Logger log = LoggerFactory.getLogger(PreloadDaoHibernateImpl.class);

    @Override
    public Object preloadCollection(Object entity, String getterToLoad) {
        return preload(entity, getterToLoad, false);
    }

    @Override
    public Object preloadBaseEntity(Object entity, String getterToLoad) {
        return preload(entity, getterToLoad, true);
    }

    private Object preload(Object entity, String getterToLoad, boolean baseEntity) {
        if (entity != null && getterToLoad != null) {
            try {
                SessionManager.openSession(entity.getClass());
                DaoInterface dao = DaoFactory.getDAO(entity.getClass());
                log.trace("refresh entity:{}", entity);
                // The getter runs on this instance, loaded by the argument's id, not on the
                // argument itself; if no row has that id, the result is null.
                Object daoEntity = dao.getById(DomainUtils.getIdValue(entity));
                if (daoEntity == null) {
                    return null;
                }
                // Only a public no-argument method is looked up; an unknown name fails here and is
                // rethrown wrapped.
                Method method = entity.getClass().getMethod(getterToLoad);
                Object iteratable = method.invoke(daoEntity);
                if (baseEntity) {
                    return Hibernate.unproxy(iteratable);
                } else if (iteratable instanceof Collection) {
                    return fetch((Collection) iteratable);
                } else if (iteratable instanceof Map) {
                    return fetch((Map) iteratable);
                } else {
                    // A result that is neither a Collection nor a Map is logged and ends in a null
                    // return.
                    log.error("Result is not a Collection!");
                }

            } catch (DataAccessException e) {
                log.error(e.getMessage(), e);
                throw e;
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new RuntimeException(e);
            } finally {
                // Runs on every exit, including the early null return, so each open has a matching
                // close.
                SessionManager.closeSession(entity.getClass());
            }
        } else {
            log.error("bad entity:{} or getter name:{}", entity, getterToLoad);
        }
        return null;
    }

    // Touches the map so that its contents are loaded while the session is open
    private Map fetch(Map map) {
        map.values();
        return map;
    }

    // Touches the collection so that its contents are loaded while the session is open
    private Collection fetch(Collection collection) {
        collection.iterator();
        return collection;
    }
}
