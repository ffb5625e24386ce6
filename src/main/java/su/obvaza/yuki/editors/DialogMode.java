package su.obvaza.yuki.editors;

/**
 * Whether an edit dialog adds a new entry or edits a stored one.
 */
public enum DialogMode {
	CREATE, UPDATE
}
