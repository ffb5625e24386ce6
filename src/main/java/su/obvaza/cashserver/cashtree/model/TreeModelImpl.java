/*
 * Answers tree queries by filtering stored groups, middle servers, shops and categories on their
 * parent fields. Roots are fetched per organisation channel (parCode) and filtered in memory,
 * while children are matched on both parent code and parent type in the query itself.
 */
package su.obvaza.cashserver.cashtree.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

import ru.selnedor.cashadmin.dao.DaoFactory;
import su.obvaza.cashserver.cashtree.domain.Category;
import su.obvaza.cashserver.cashtree.domain.Group;
import su.obvaza.cashserver.cashtree.domain.MiddleServer;
import su.obvaza.cashserver.cashtree.domain.Node;
import su.obvaza.cashserver.cashtree.domain.Shop;
import su.obvaza.cashserver.cashtree.domain.TreeEntry;

/**
 * The cash tree as stored; a root is an entry with no parent code.
 */
public class TreeModelImpl extends AbstractTreeModel {

	@Override
	public List<Node> getRoots(String parCode) {
		// Groups come first, then shops; middle servers and categories are not included among the
		// roots.
		List<Node> roots = new ArrayList<Node>(getRootGroups(parCode));
		roots.addAll(getRootShops(parCode));
		return roots;
	}

	@Override
	public List<Group> getRootGroups(String parCode) {
		return getRoots(Group.class, parCode);
	}

	@Override
	public List<Shop> getRootShops(String parCode) {
		return getRoots(Shop.class, parCode);
	}

	@Override
	public List<Group> getGroups() {
		return DaoFactory.getDAO(Group.class).getAll();
	}

	@Override
	public List<MiddleServer> getMiddleServers() {
		return DaoFactory.getDAO(MiddleServer.class).getAll();
	}

	@Override
	public List<Shop> getShops() {
		return DaoFactory.getDAO(Shop.class).getAll();
	}

	@Override
	public List<Group> getGroupsByParentCode(String parentCode, String parType) {
		return getChildren(Group.class, parentCode, parType);
	}

	@Override
	public List<MiddleServer> getMiddleServersByParentCode(String parentCode, String parType) {
		return getChildren(MiddleServer.class, parentCode, parType);
	}

	@Override
	public List<Shop> getShopsByParentCode(String parentCode, String parType) {
		return getChildren(Shop.class, parentCode, parType);
	}

	@Override
	public List<Category> getCategoriesByParentCode(String parentCode, String parType) {
		return getChildren(Category.class, parentCode, parType);
	}

	private <T extends TreeEntry> List<T> getRoots(Class<T> kind, String parCode) {
		// parCode must not be null, since Map.of rejects null values; an entry counts as a root
		// when its parent code is null or "", so both are treated alike.
		return DaoFactory.getDAO(kind).getByProperties(Map.of("parCode", parCode)).stream()
				.filter(entry -> StringUtils.isEmpty(entry.getParentCode())).collect(Collectors.toList());
	}

	private <T> List<T> getChildren(Class<T> kind, String parentCode, String parType) {
		// parentCode and parType must both be non-null for Map.of; an entry with the same parent
		// code but another parent type is not returned.
		return DaoFactory.getDAO(kind).getByProperties(Map.of("parentCode", parentCode, "parentType", parType));
	}
}
