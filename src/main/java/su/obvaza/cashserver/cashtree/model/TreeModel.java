/*
 * Defines read access to a tree of groups, middle servers, shops and categories, plus change
 * notification. Top-level elements are selected by parCode. Lower levels are selected by a parent
 * code paired with a parent-type string.
 */
package su.obvaza.cashserver.cashtree.model;

import java.beans.PropertyChangeListener;
import java.util.List;

import su.obvaza.cashserver.cashtree.domain.Category;
import su.obvaza.cashserver.cashtree.domain.Group;
import su.obvaza.cashserver.cashtree.domain.MiddleServer;
import su.obvaza.cashserver.cashtree.domain.Node;
import su.obvaza.cashserver.cashtree.domain.Shop;

public interface TreeModel {
	/**
	 * 
	 * @param parCode - код канала организации
	 */
	public List<Node> getRoots(String parCode);
	
	public List<Group> getRootGroups(String parCode);

	public List<Shop> getRootShops(String parCode);
	
	public List<Group> getGroups();
	
	public List<MiddleServer> getMiddleServers();
	
	public List<Shop> getShops();
	
	/**
	 * parType is a plain String rather than a ParentType value.
	 */
	public List<Group> getGroupsByParentCode(String parentCode, String parType);
	
	public List<MiddleServer> getMiddleServersByParentCode(String parentCode, String parType);
	
	public List<Shop> getShopsByParentCode(String parentCode, String parType);
	
	/**
	 * Categories have no unfiltered getter, unlike groups, middle servers and shops.
	 */
	public List<Category> getCategoriesByParentCode(String parentCode, String parType);
	
	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
	
	public void firePropertyChange(TypeAction prop, Object oldObj, Object newObj);
	
	/**
	 * AbstractTreeModel implements this as a REFRESH event with no values.
	 */
	public void doRefresh();
}
