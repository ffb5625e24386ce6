package ru.selnedor.cashadmin.dao;

import java.util.function.Supplier;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;

/**
 * Holds the one SessionFactory, built from hibernate.cfg.xml on first use, and the session of the
 * current thread in which every DAO works. Opens nest: the session closes with the last close.
 * The system property cashadmin.db.url overrides the configured JDBC URL.
 */
public final class SessionManager {

    public static final String DB_URL_PROPERTY = "cashadmin.db.url";

    private static SessionFactory sessionFactory;

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);

    private SessionManager() {
    }

    public static synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            Configuration configuration = new Configuration().configure();
            String url = System.getProperty(DB_URL_PROPERTY);
            if (url != null) {
                configuration.setProperty(AvailableSettings.URL, url);
            }
            sessionFactory = configuration.buildSessionFactory();
        }
        return sessionFactory;
    }

    public static void openSession(Class<?> entityClass) {
        if (DEPTH.get() == 0) {
            SESSION.set(getSessionFactory().openSession());
        }
        DEPTH.set(DEPTH.get() + 1);
    }

    public static void closeSession(Class<?> entityClass) {
        DEPTH.set(DEPTH.get() - 1);
        if (DEPTH.get() == 0) {
            SESSION.get().close();
            SESSION.remove();
        }
    }

    public static Session getSession(Class<?> entityClass) {
        return SESSION.get();
    }

    /**
     * Runs work in the session of the current thread, opened for the call if there is none.
     */
    public static <R> R inSession(Class<?> entityClass, Supplier<R> work) {
        openSession(entityClass);
        try {
            return work.get();
        } finally {
            closeSession(entityClass);
        }
    }

    /**
     * Runs work in one transaction, or joins the one already active in this thread's session.
     */
    public static <R> R inTransaction(Class<?> entityClass, Supplier<R> work) {
        return inSession(entityClass, () -> {
            Transaction transaction = getSession(entityClass).getTransaction();
            if (transaction.isActive()) {
                return work.get();
            }
            transaction.begin();
            try {
                R result = work.get();
                transaction.commit();
                return result;
            } catch (RuntimeException e) {
                transaction.rollback();
                throw e;
            }
        });
    }
}
