/*
 * Holds one selectable icon: its path key, a display name, and 24- and 32-pixel images fetched
 * from the application's image registry at construction, where a null image name gives a null
 * image.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import org.eclipse.swt.graphics.Image;

import su.obvaza.yuki.images.ObvazaAdminImages;

public class IconInfo {
	private final String cashPath;
	private final String name; // какое-нибудь имя
	// изображения
	private final Image image24;
	private final Image image32;

	public IconInfo(String cashPath, String name, String image24, String image32) {
		super();
		this.cashPath = cashPath;
		this.name = name;
		this.image24 = image24 == null ? null : ObvazaAdminImages.getDefault()
				.getImage(image24);
		this.image32 = image32 == null ? null : ObvazaAdminImages.getDefault()
				.getImage(image32);
	}

	public String getName() {
		return name;
	}

	public String getCashPath() {
		return cashPath;
	}

	public Image getImage32() {
		return image32;
	}

	public Image getImage24() {
		return image24;
	}

	/**
	 * Equality and hash use only cashPath, matching the key IconUtils stores it under, so two
	 * entries with the same path are equal whatever their names.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cashPath == null) ? 0 : cashPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IconInfo other = (IconInfo) obj;
		if (cashPath == null) {
			if (other.cashPath != null)
				return false;
		} else if (!cashPath.equals(other.cashPath))
			return false;
		return true;
	}

	

}
