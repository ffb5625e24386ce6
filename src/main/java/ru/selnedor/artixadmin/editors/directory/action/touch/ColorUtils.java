package ru.selnedor.artixadmin.editors.directory.action.touch;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Button colors, stored as six lowercase hex digits without '#', such as "ff8000".
 */
public class ColorUtils {

	private static final double PRESSED_SHADE = 0.75;

	/**
	 * Null for a blank value, so the default background stays.
	 */
	public static Color fromOur(String hex) {
		return StringUtils.isBlank(hex) ? null : new Color(Display.getDefault(), toRGB(hex));
	}

	/**
	 * Black or white, whichever reads on the color; black on the default background.
	 */
	public static Color textColor(String hex) {
		RGB rgb = StringUtils.isBlank(hex) ? new RGB(255, 255, 255) : toRGB(hex);
		double luminance = 0.299 * rgb.red + 0.587 * rgb.green + 0.114 * rgb.blue;
		return Display.getDefault().getSystemColor(luminance < 128 ? SWT.COLOR_WHITE : SWT.COLOR_BLACK);
	}

	/**
	 * A darker shade of the color, in the same format.
	 */
	public static String createPressedHex(String hex) {
		RGB rgb = toRGB(hex);
		return String.format("%02x%02x%02x", (int) (rgb.red * PRESSED_SHADE), (int) (rgb.green * PRESSED_SHADE),
				(int) (rgb.blue * PRESSED_SHADE));
	}

	public static Color createPressedColor(String hex) {
		return fromOur(createPressedHex(hex));
	}

	private static RGB toRGB(String hex) {
		int value = Integer.parseInt(hex.trim(), 16);
		return new RGB(value >> 16 & 0xff, value >> 8 & 0xff, value & 0xff);
	}
}
