package su.obvaza.yuki.images;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * The program's images: icons/&lt;key&gt;.png from the classpath, loaded once and kept.
 */
public class ObvazaAdminImages {

	private static ObvazaAdminImages instance;

	private final ImageRegistry registry = new ImageRegistry();

	public static synchronized ObvazaAdminImages getDefault() {
		if (instance == null) {
			instance = new ObvazaAdminImages();
		}
		return instance;
	}

	/**
	 * Null when no such image is on the classpath.
	 */
	public Image getImage(String key) {
		if (registry.getDescriptor(key) == null) {
			URL url = ObvazaAdminImages.class.getResource("/icons/" + key + ".png");
			if (url == null) {
				return null;
			}
			registry.put(key, ImageDescriptor.createFromURL(url));
		}
		return registry.get(key);
	}
}
