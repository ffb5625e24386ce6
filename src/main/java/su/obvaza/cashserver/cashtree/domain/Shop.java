package su.obvaza.cashserver.cashtree.domain;

import javax.persistence.Entity;

@Entity
public class Shop extends TreeEntry implements Node {

	/**
	 * ParentType has no kind for a shop, so nothing is stored under one.
	 */
	@Override
	public boolean hasChildren() {
		return false;
	}
}
