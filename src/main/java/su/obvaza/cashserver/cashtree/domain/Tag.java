/*
 * Maps a tag with a string code as id, a name, and a TagType joined on tagtypecode.
 */
package su.obvaza.cashserver.cashtree.domain;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Equal over all its values, its TagType's among them.
 */
@Entity
public class Tag {

	@Id
	private String code;

	private String name;

	@ManyToOne
	@JoinColumn(name = "tagtypecode")
	private TagType tagType;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TagType getTagType() {
		return tagType;
	}

	public void setTagType(TagType tagType) {
		this.tagType = tagType;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares tagType by TagType's value equality, so Tags whose types were loaded separately
		// still match.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		// Includes tagType, whose hash covers its code and name, so renaming a TagType changes the
		// hash of each Tag holding that instance.
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
