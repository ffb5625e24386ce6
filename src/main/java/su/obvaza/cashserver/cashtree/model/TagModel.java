/*
 * Defines the tag contract. It covers reading tag types and tags, filtering tags by type, adding,
 * editing and deleting either kind, existence checks, and listeners notified with TypeAction-named
 * events.
 */
package su.obvaza.cashserver.cashtree.model;

import java.beans.PropertyChangeListener;
import java.util.List;

import su.obvaza.cashserver.cashtree.domain.Tag;
import su.obvaza.cashserver.cashtree.domain.TagType;

public interface TagModel {

	public List<TagType> getTagTypes();
	
	public List<Tag> getTagsByType(TagType tagType);
	
	public List<Tag> getTags();
	
	public void addTagType(TagType tagType);
	
	/**
	 * Edits receive both the previous and the replacement value, like the old/new pair passed to
	 * firePropertyChange.
	 */
	public void editTagType(TagType oldTagType, TagType tagType);
	
	public void delTagType(TagType tagType);
	
	public void addTag(Tag tag);
	
	public void editTag(Tag oldTag, Tag newTag);
	
	public void delTag(Tag tag);
	
	/**
	 * Tag types are checked by their code string, while tags are checked by passing the whole
	 * object.
	 */
	public boolean isExistTagType(String codeTagType);
	
	public boolean isExistTag(Tag tag);
	
	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
	
	public void firePropertyChange(TypeAction prop, Object oldObj, Object newObj);	
	
}
