/*
 * A tree node that checks TreeEntry's children of kind ParentType.MIDDLE_SERVER.
 */
package su.obvaza.cashserver.cashtree.domain;

import javax.persistence.Entity;

@Entity
public class MiddleServer extends TreeEntry implements Node {

	@Override
	public boolean hasChildren() {
		return hasChildren(ParentType.MIDDLE_SERVER);
	}
}
