/*
 * Reads and writes tag types and tags through one DAO per entity, held for the life of the model.
 * Each add, edit or delete writes to storage first and then fires a change event whose old value
 * is null for an add and whose new value is null for a removal. Edits that can touch several rows
 * run inside one transaction, and their event is fired only after that call returns, so it is
 * skipped if the transaction throws.
 */
package su.obvaza.cashserver.cashtree.model;

import java.util.List;
import java.util.Map;

import ru.selnedor.cashadmin.dao.DaoFactory;
import ru.selnedor.cashadmin.dao.DaoInterface;
import ru.selnedor.cashadmin.dao.SessionManager;
import su.obvaza.cashserver.cashtree.domain.Tag;
import su.obvaza.cashserver.cashtree.domain.TagType;

/**
 * Tag types and tags as stored; each edit fires its TypeAction.
 */
public class TagModelImpl extends AbstractTagModel {

	private final DaoInterface<TagType> tagTypeDao = DaoFactory.getDAO(TagType.class);
	private final DaoInterface<Tag> tagDao = DaoFactory.getDAO(Tag.class);

	@Override
	public List<TagType> getTagTypes() {
		return tagTypeDao.getAll();
	}

	@Override
	public List<Tag> getTagsByType(TagType tagType) {
		// Map.of rejects null values, so tagType must not be null.
		return tagDao.getByProperties(Map.of("tagType", tagType));
	}

	@Override
	public List<Tag> getTags() {
		return tagDao.getAll();
	}

	@Override
	public void addTagType(TagType tagType) {
		tagTypeDao.saveOrUpdate(tagType);
		firePropertyChange(TypeAction.ADD, null, tagType);
	}

	/**
	 * Replaces the stored type, whose code may change; its tags then move to the new code.
	 */
	@Override
	public void editTagType(TagType oldTagType, TagType tagType) {
		// The new type is saved before its tags are repointed and the old type deleted, so the
		// tags have a stored type to refer to; with an unchanged code the save just updates the
		// existing row.
		SessionManager.inTransaction(TagType.class, () -> {
			tagTypeDao.saveOrUpdate(tagType);
			if (!oldTagType.getCode().equals(tagType.getCode())) {
				for (Tag tag : getTagsByType(oldTagType)) {
					tag.setTagType(tagType);
					tagDao.saveOrUpdate(tag);
				}
				tagTypeDao.delete(oldTagType);
			}
			return null;
		});
		firePropertyChange(TypeAction.SAVE, oldTagType, tagType);
	}

	@Override
	public void delTagType(TagType tagType) {
		tagTypeDao.delete(tagType);
		firePropertyChange(TypeAction.REMOVE, tagType, null);
	}

	@Override
	public void addTag(Tag tag) {
		tagDao.saveOrUpdate(tag);
		firePropertyChange(TypeAction.ADD, null, tag);
	}

	/**
	 * Replaces the stored tag, whose code may change.
	 */
	@Override
	public void editTag(Tag oldTag, Tag newTag) {
		SessionManager.inTransaction(Tag.class, () -> {
			tagDao.saveOrUpdate(newTag);
			// With the same code the save above already updated the row; with a new code the tag
			// now sits under that code and the old row is removed.
			if (!oldTag.getCode().equals(newTag.getCode())) {
				tagDao.delete(oldTag);
			}
			return null;
		});
		firePropertyChange(TypeAction.SAVE, oldTag, newTag);
	}

	@Override
	public void delTag(Tag tag) {
		tagDao.delete(tag);
		firePropertyChange(TypeAction.REMOVE, tag, null);
	}

	@Override
	public boolean isExistTagType(String codeTagType) {
		return tagTypeDao.getById(codeTagType) != null;
	}

	@Override
	public boolean isExistTag(Tag tag) {
		// Loads every tag and relies on Tag.equals, not on a lookup by code.
		return getTags().contains(tag);
	}
}
