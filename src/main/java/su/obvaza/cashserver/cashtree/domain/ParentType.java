/*
 * Enumerates two parent kinds as fixed constants.
 */
package su.obvaza.cashserver.cashtree.domain;

public enum ParentType {
	GROUP, 
	MIDDLE_SERVER
}
