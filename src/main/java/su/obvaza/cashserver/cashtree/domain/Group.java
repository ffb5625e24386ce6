/*
 * A tree node stored in table tree_group, reporting children of kind ParentType.GROUP.
 */
package su.obvaza.cashserver.cashtree.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "tree_group")
public class Group extends TreeEntry implements Node {

	@Override
	public boolean hasChildren() {
		return hasChildren(ParentType.GROUP);
	}
}
