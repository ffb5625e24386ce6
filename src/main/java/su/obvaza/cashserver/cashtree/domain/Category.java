/*
 * An entity TreeEntry that adds nothing and does not implement Node.
 */
package su.obvaza.cashserver.cashtree.domain;

import javax.persistence.Entity;

@Entity
public class Category extends TreeEntry {
}
