/*
 * Lazily builds and serves a fixed registry of action panel icons keyed by path string. Each
 * public method fills the map on first use, so callers need no setup step. DisplayItem looks up
 * items' icon paths here, and the selection dialog lists every entry. Entries are created once and
 * the map is never cleared afterwards.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IconUtils {
	/**
	 * Keyed by the same path string that is stored on panel items and held as IconInfo's cashPath;
	 * putIcon keeps the two equal.
	 */
	private static Map<String, IconInfo> icons = new HashMap<String, IconInfo>();

	public static Collection<IconInfo> getIcons() {
		fillIcons();
		// Returns the map's live values view, not a copy.
		return icons.values();
	}

	/**
	 * Also true for the custom-path entry, which has no images, so callers must still handle a
	 * null image.
	 */
	public static boolean iconExists(String iconPath) {
		fillIcons();
		return icons.containsKey(iconPath);
	}

	public static IconInfo getIconInfo(String iconPath) {
		fillIcons();
		return icons.get(iconPath);
	}

	private static void fillIcons() {
		// A non-empty map means the set was already loaded, so repeated calls return immediately.
		if (!icons.isEmpty()) {
			return;
		}
		
		// Each entry pairs a key with a Russian display name and the registry names of its 24- and
		// 32-pixel images. Names may repeat across keys, as with the two check icons and the two
		// discount icons.
		putIcon("icon.actionPanel.arrow", "Вперёд", "actionpanelitem/24x24/arrow", "actionpanelitem/32x32/arrow");
		putIcon("icon.actionPanel.arrowBack", "Назад", "actionpanelitem/24x24/arrow_back", "actionpanelitem/32x32/arrow_back");
		putIcon("icon.actionPanel.basket", "Корзина", "actionpanelitem/24x24/basket", "actionpanelitem/32x32/basket");
		putIcon("icon.actionPanel.byn", "BYN", "actionpanelitem/24x24/byn", "actionpanelitem/32x32/byn");
		putIcon("icon.actionPanel.card", "Карта", "actionpanelitem/24x24/card", "actionpanelitem/32x32/card");
		putIcon("icon.actionPanel.catalog", "Каталог", "actionpanelitem/24x24/catalog", "actionpanelitem/32x32/catalog");
		putIcon("icon.actionPanel.check", "Чек", "actionpanelitem/24x24/check", "actionpanelitem/32x32/check");
		putIcon("icon.actionPanel.check2", "Чек", "actionpanelitem/24x24/check2", "actionpanelitem/32x32/check2");
		putIcon("icon.actionPanel.department", "Отдел", "actionpanelitem/24x24/department", "actionpanelitem/32x32/department");
		putIcon("icon.actionPanel.discount", "Скидка", "actionpanelitem/24x24/discount", "actionpanelitem/32x32/discount");
		putIcon("icon.actionPanel.discount2", "Скидка", "actionpanelitem/24x24/discount2", "actionpanelitem/32x32/discount2");
		putIcon("icon.actionPanel.error", "Внимание", "actionpanelitem/24x24/error", "actionpanelitem/32x32/error");
		putIcon("icon.actionPanel.gift", "Подарок", "actionpanelitem/24x24/gift", "actionpanelitem/32x32/gift");
		putIcon("icon.actionPanel.help", "Справка", "actionpanelitem/24x24/help", "actionpanelitem/32x32/help");
		putIcon("icon.actionPanel.info", "Информация", "actionpanelitem/24x24/info", "actionpanelitem/32x32/info");
		putIcon("icon.actionPanel.kupon", "Купон", "actionpanelitem/24x24/kupon", "actionpanelitem/32x32/kupon");
		putIcon("icon.actionPanel.kzt", "KZT", "actionpanelitem/24x24/kzt", "actionpanelitem/32x32/kzt");
		putIcon("icon.actionPanel.lm", "Лояльность", "actionpanelitem/24x24/lm", "actionpanelitem/32x32/lm");
		putIcon("icon.actionPanel.max", "MAX", "actionpanelitem/24x24/max", "actionpanelitem/32x32/max");
		putIcon("icon.actionPanel.message", "Сообщение", "actionpanelitem/24x24/message", "actionpanelitem/32x32/message");
		putIcon("icon.actionPanel.pay", "Кошелёк", "actionpanelitem/24x24/pay", "actionpanelitem/32x32/pay");
		putIcon("icon.actionPanel.qrCode", "QR-код", "actionpanelitem/24x24/qr_code", "actionpanelitem/32x32/qr_code");
		putIcon("icon.actionPanel.quantity", "Количество", "actionpanelitem/24x24/quantity", "actionpanelitem/32x32/quantity");
		putIcon("icon.actionPanel.rub", "RUB", "actionpanelitem/24x24/rub", "actionpanelitem/32x32/rub");
		putIcon("icon.actionPanel.search", "Поиск", "actionpanelitem/24x24/search", "actionpanelitem/32x32/search");
		putIcon("icon.actionPanel.sertificat", "Сертификат", "actionpanelitem/24x24/sertificat", "actionpanelitem/32x32/sertificat");
		putIcon("icon.actionPanel.setting", "Сервис", "actionpanelitem/24x24/setting", "actionpanelitem/32x32/setting");
		putIcon("icon.actionPanel.success", "Выполнено", "actionpanelitem/24x24/success", "actionpanelitem/32x32/success");
		putIcon("icon.actionPanel.update", "Обновить", "actionpanelitem/24x24/update", "actionpanelitem/32x32/update");
		putIcon("icon.actionPanel.user", "Пользователь", "actionpanelitem/24x24/user", "actionpanelitem/32x32/user");
		putIcon("icon.actionPanel.userJob", "Пользователь", "actionpanelitem/24x24/user_job", "actionpanelitem/32x32/user_job");
		putIcon("icon.actionPanel.visual", "Просмотр", "actionpanelitem/24x24/visual", "actionpanelitem/32x32/visual");
		putIcon("icon.actionPanel.weight", "Взвесить", "actionpanelitem/24x24/weight", "actionpanelitem/32x32/weight");
		// This entry's key is a prompt text rather than a path, and its name breaks over two
		// lines. With null image names, its button shows that text in the dialog.
		putIcon("Укажите полный путь до иконки", "Своя\r\nиконка", null, null);
	}

	private static void putIcon(String cashPath, String name,
			String img24, String img32) {
		// A repeated key would replace the earlier entry, since put overwrites.
		icons.put(cashPath, new IconInfo(cashPath, name, img24, img32));
	}
}
