/*
 * Names the change kinds models report; each constant's toString becomes the event name.
 */
package su.obvaza.cashserver.cashtree.model;

public enum TypeAction {
	SAVE, ADD, REMOVE, REFRESH;
}
