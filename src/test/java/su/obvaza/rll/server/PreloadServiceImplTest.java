/*
 * Checks PreloadServiceImpl, backed by PreloadDaoHibernateImpl, loading lazy collections and
 * referenced entities for objects read outside a session. Before all tests an action panel and one
 * item, both with code 1000, are saved, the item pointing to the stored action with id 2. The
 * tests compare direct lazy access, which fails, with the service's results, check which inputs
 * give null, and check that no Actionpanel session is left open afterwards.
 */
package su.obvaza.rll.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.hibernate.LazyInitializationException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.selnedor.cashadmin.dao.DaoFactory;
import ru.selnedor.cashadmin.dao.SessionManager;
import ru.selnedor.cashadmin.domain.Actionpanel;
import ru.selnedor.cashadmin.domain.Actionpanelitem;
import ru.selnedor.cashadmin.domain.ActionpanelitemV174;
import ru.selnedor.cashadmin.domain.Cmaction;

/**
 * PreloadServiceImpl with a PreloadDaoHibernateImpl, as the program joins them, on rows stored
 * through the DAO layer.
 */
class PreloadServiceImplTest {

	/**
	 * Shared key of the stored panel and item; -1 serves as a code with no row.
	 */
	private static final int CODE = 1000;

	private final PreloadServiceImpl service = new PreloadServiceImpl();

	{
		service.setPreloadDao(new PreloadDaoHibernateImpl());
	}

	@BeforeAll
	static void store() {
		Actionpanel panel = new Actionpanel();
		panel.setActionpanelcode(CODE);
		panel.setName("Предзагрузка");
		DaoFactory.getDAO(Actionpanel.class).saveOrUpdate(panel);
		ActionpanelitemV174 item = new ActionpanelitemV174();
		item.setActionpanelitemcode(CODE);
		item.setActionpanelcode(CODE);
		item.setName("Кнопка");
		// The action is read from rows already present; preloadBaseEntityGivesTheReferencedEntity
		// expects its name.
		item.setAction(DaoFactory.getDAO(Cmaction.class).getById(2));
		DaoFactory.getDAO(Actionpanelitem.class).saveOrUpdate(item);
	}

	/**
	 * Builds a panel carrying only its key, which the tests pass to the service in place of a
	 * loaded row.
	 */
	private static Actionpanel panel(int code) {
		Actionpanel panel = new Actionpanel();
		panel.setActionpanelcode(code);
		return panel;
	}

	@Test
	void preloadCollectionGivesLazyItemsReadableAfterTheSessionCloses() {
		Actionpanel stored = DaoFactory.getDAO(Actionpanel.class).getById(CODE);
		// The collection of a panel read outside an open session cannot be initialized, which is
		// the case preloadCollection must handle.
		assertThrows(LazyInitializationException.class, () -> stored.getItemCollection().size());

		// The getter is named as a string and the result comes back untyped, hence the cast.
		List<?> items = (List<?>) service.preloadCollection(stored, "getItemCollection");
		assertEquals(1, items.size());
		assertEquals("Кнопка", ((Actionpanelitem) items.get(0)).getName());
		assertNull(SessionManager.getSession(Actionpanel.class));
	}

	@Test
	void preloadBaseEntityGivesTheReferencedEntity() {
		Actionpanelitem item = new Actionpanelitem();
		item.setActionpanelitemcode(CODE);
		Cmaction action = (Cmaction) service.preloadBaseEntity(item, "getAction");
		assertEquals("Оплата картой", action.getCmactionname());
		// An item code with no row gives null rather than an exception.
		item.setActionpanelitemcode(-1);
		assertNull(service.preloadBaseEntity(item, "getAction"));
	}

	@Test
	void badArgumentsMissingRowsAndNonCollectionsGiveNull() {
		// Null is returned for a null entity or getter name, a name that is not a getter, a
		// missing row (-1) and a getter whose result is not a collection (getName).
		assertNull(service.preloadCollection(null, "getItemCollection"));
		assertNull(service.preloadCollection(panel(CODE), null));
		assertNull(service.preloadCollection(panel(CODE), "itemCollection"));
		assertNull(service.preloadBaseEntity(panel(CODE), "name"));
		assertNull(service.preloadCollection(panel(-1), "getItemCollection"));
		assertNull(service.preloadCollection(panel(CODE), "getName"));
	}

	@Test
	void unknownGetterThrowsAndClosesTheSession() {
		// Unlike the cases above, an unknown getter name starting with "get" ends in a
		// RuntimeException, and the next check shows the session was still closed.
		assertThrows(RuntimeException.class, () -> service.preloadCollection(panel(CODE), "getNothing"));
		assertNull(SessionManager.getSession(Actionpanel.class));
	}
}
