/*
 * Checks TreeModelImpl's queries over a stored tree of groups, middle servers, shops and
 * categories. A @BeforeAll step saves seven entries through the DAO layer; the tests then ask for
 * the roots of each channel, all entries of a kind, children by parent code and parent type, and
 * whether an entry has children. Results are compared as sets of codes, so the order of the
 * returned lists does not matter.
 */
package su.obvaza.cashserver.cashtree.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.selnedor.cashadmin.dao.DaoFactory;
import su.obvaza.cashserver.cashtree.domain.Category;
import su.obvaza.cashserver.cashtree.domain.Group;
import su.obvaza.cashserver.cashtree.domain.MiddleServer;
import su.obvaza.cashserver.cashtree.domain.Shop;
import su.obvaza.cashserver.cashtree.domain.TreeEntry;

class TreeModelImplTest {

	/**
	 * The model is created per test, but it reads the rows stored once before all tests.
	 */
	private final TreeModel model = new TreeModelImpl();

	/**
	 * Channel P1: group G1 holding group G2 (with category C1) and middle server M1 (with shop
	 * S2), and root shop S1. Channel P2: root group G9.
	 */
	@BeforeAll
	static void store() {
		store(new Group(), "G1", null, null, "P1");
		store(new Group(), "G2", "G1", "GROUP", "P1");
		// G9 has an empty parent code rather than null, yet it is expected as the root of P2, so
		// both count as no parent.
		store(new Group(), "G9", "", null, "P2");
		store(new MiddleServer(), "M1", "G1", "GROUP", "P1");
		store(new Shop(), "S1", null, null, "P1");
		store(new Shop(), "S2", "M1", "MIDDLE_SERVER", "P1");
		store(new Category(), "C1", "G2", "GROUP", "P1");
	}

	@SuppressWarnings("unchecked")
	private static <T extends TreeEntry> void store(T entry, String code, String parentCode, String parentType,
			String parCode) {
		entry.setCode(code);
		entry.setName("Узел " + code);
		entry.setParentCode(parentCode);
		entry.setParentType(parentType);
		entry.setParCode(parCode);
		// The DAO is chosen by the entry's runtime class; getClass returns Class<? extends
		// TreeEntry>, hence the unchecked cast to Class<T>.
		DaoFactory.getDAO((Class<T>) entry.getClass()).saveOrUpdate(entry);
	}

	private static Set<String> codes(List<?> entries) {
		// Collecting into a set drops order and duplicates, so the checks compare membership only.
		return entries.stream().map(entry -> ((TreeEntry) entry).getCode()).collect(Collectors.toSet());
	}

	@Test
	void rootsAndAllOfEachKind() {
		assertEquals(Set.of("G1", "S1"), codes(model.getRoots("P1")));
		assertEquals(Set.of("G1"), codes(model.getRootGroups("P1")));
		assertEquals(Set.of("S1"), codes(model.getRootShops("P1")));
		assertEquals(Set.of("G9"), codes(model.getRoots("P2")));
		// containsAll rather than equality tolerates groups beyond the three stored here.
		assertTrue(codes(model.getGroups()).containsAll(Set.of("G1", "G2", "G9")));
		assertEquals(Set.of("M1"), codes(model.getMiddleServers()));
		assertEquals(Set.of("S1", "S2"), codes(model.getShops()));
	}

	@Test
	void childrenAreSelectedByParentCodeAndType() {
		assertEquals(Set.of("G2"), codes(model.getGroupsByParentCode("G1", "GROUP")));
		assertEquals(Set.of("M1"), codes(model.getMiddleServersByParentCode("G1", "GROUP")));
		assertEquals(Set.of("S2"), codes(model.getShopsByParentCode("M1", "MIDDLE_SERVER")));
		assertEquals(Set.of("C1"), codes(model.getCategoriesByParentCode("G2", "GROUP")));
		// The same parent code with the wrong parent type gives nothing, so both fields take part
		// in the match.
		assertEquals(Set.of(), codes(model.getShopsByParentCode("M1", "GROUP")));
	}

	@Test
	void hasChildrenLooksAtEveryKindOfChild() {
		List<Group> groups = model.getGroups();
		// G1 has a group and a middle server as children, G2 only category C1 and G9 none, so
		// hasChildren counts categories and middle servers as well as groups.
		assertTrue(groups.stream().filter(group -> group.getCode().equals("G1")).findFirst().get().hasChildren());
		assertTrue(groups.stream().filter(group -> group.getCode().equals("G2")).findFirst().get().hasChildren());
		assertFalse(groups.stream().filter(group -> group.getCode().equals("G9")).findFirst().get().hasChildren());
		// get(0) relies on M1 being the only middle server and S1 the only root shop of P1, as the
		// previous test asserts.
		assertTrue(model.getMiddleServers().get(0).hasChildren());
		assertFalse(model.getRootShops("P1").get(0).hasChildren());
	}
}
