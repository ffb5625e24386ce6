/*
 * Checks TagModelImpl's add, edit and delete of tag types and tags. Each test builds tag types and
 * tags by code, drives the model through a fixed order of calls and reads back existence checks
 * and per-type tag lists. A listener registered in the instance initializer records each property
 * change it receives as "NAME old -> new", so the first test can compare the whole event sequence.
 */
package su.obvaza.cashserver.cashtree.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import su.obvaza.cashserver.cashtree.domain.Tag;
import su.obvaza.cashserver.cashtree.domain.TagType;

class TagModelImplTest {

	private final TagModel model = new TagModelImpl();
	/**
	 * JUnit makes a new test instance for each test method, so each test starts with an empty
	 * event list.
	 */
	private final List<String> events = new ArrayList<String>();

	{
		model.addPropertyChangeListener(event -> events.add(event.getPropertyName() + " " + event.getOldValue()
				+ " -> " + event.getNewValue()));
	}

	private static TagType tagType(String code) {
		TagType type = new TagType();
		type.setCode(code);
		type.setName("Тип " + code);
		return type;
	}

	private static Tag tag(String code, TagType type) {
		Tag tag = new Tag();
		tag.setCode(code);
		tag.setName("Тег " + code);
		tag.setTagType(type);
		return tag;
	}

	@Test
	void addEditAndDeleteAreStoredAndFired() {
		TagType type = tagType("T1");
		Tag tag = tag("A1", type);
		model.addTagType(type);
		model.addTag(tag);
		assertTrue(model.isExistTagType("T1"));
		assertTrue(model.isExistTag(tag));
		assertEquals(List.of(tag), model.getTagsByType(type));

		Tag renamed = tag("A1", type);
		renamed.setName("Другое имя");
		// Same code and type but a different name is reported as not existing, so isExistTag
		// compares more than the code.
		assertFalse(model.isExistTag(renamed));
		model.editTag(tag, renamed);
		assertEquals(List.of(renamed), model.getTagsByType(type));

		model.delTag(renamed);
		model.delTagType(type);
		assertFalse(model.isExistTagType("T1"));
		assertFalse(model.getTags().contains(renamed));
		// The order is checked too: one event per add, edit and delete call, with null on the side
		// that has no value.
		assertEquals(List.of("ADD null -> " + type, "ADD null -> " + tag, "SAVE " + tag + " -> " + renamed,
				"REMOVE " + renamed + " -> null", "REMOVE " + type + " -> null"), events);
	}

	@Test
	void editsReplaceEntriesWhoseCodeChanges() {
		TagType type = tagType("T2");
		Tag tag = tag("B1", type);
		model.addTagType(type);
		model.addTag(tag);

		TagType recoded = tagType("T3");
		model.editTagType(type, recoded);
		assertFalse(model.isExistTagType("T2"));
		// After the type is recoded from T2 to T3, tag B1 is listed under T3 and T2 no longer
		// exists, so the type edit carries its tags along.
		assertEquals(List.of(tag("B1", recoded)), model.getTagsByType(recoded));

		Tag retagged = tag("B2", recoded);
		// The tag to replace is given as B1 under T3, matching the entry as it stands after the
		// type edit.
		model.editTag(tag("B1", recoded), retagged);
		assertEquals(List.of(retagged), model.getTagsByType(recoded));
		model.delTag(retagged);
		model.delTagType(recoded);
	}
}
