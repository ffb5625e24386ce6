package su.obvaza.cashserver.cashtree.domain;

import java.util.Map;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import ru.selnedor.cashadmin.dao.DaoFactory;

/**
 * What every entry of the cash tree holds: its code, its name, its parent's code and ParentType
 * name (empty for a root) and parCode, the code of its organisation channel.
 */
@MappedSuperclass
public abstract class TreeEntry {

	@Id
	private String code;

	private String name;

	private String parentCode;

	private String parentType;

	private String parCode;

	/**
	 * Whether any stored group, middle server, shop or category has this entry as its parent of
	 * the given type.
	 */
	protected boolean hasChildren(ParentType type) {
		Map<String, String> parent = Map.of("parentCode", code, "parentType", type.name());
		for (Class<?> kind : new Class<?>[] { Group.class, MiddleServer.class, Shop.class, Category.class }) {
			if (!DaoFactory.getDAO(kind).getByProperties(parent).isEmpty()) {
				return true;
			}
		}
		return false;
	}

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

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	public String getParCode() {
		return parCode;
	}

	public void setParCode(String parCode) {
		this.parCode = parCode;
	}
}
