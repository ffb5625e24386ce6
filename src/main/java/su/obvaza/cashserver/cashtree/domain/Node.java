/*
 * Declares the one query a tree element answers: whether it has children.
 */
package su.obvaza.cashserver.cashtree.domain;

public interface Node {
	boolean hasChildren();
}
