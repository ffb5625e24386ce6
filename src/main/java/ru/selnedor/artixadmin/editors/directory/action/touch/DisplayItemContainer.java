/*
 * Keeps an action panel's buttons in a grid of up to 20 by 20 cells indexed from 1, and fills
 * every free cell with a stub placeholder so each cell holds a DisplayItem. fillRect gives each
 * cell a pixel rectangle. find, findWithSpan, findNotStubWithSpan and intersects then map a point
 * or a dragged rectangle onto cells, widening an item's cell by its spans. move and
 * fillStubElement relocate an item and leave a stub behind, and getNormal returns the non-stub
 * items. Lookups skip cells without a rectangle, so fillRect has to run first.
 */
package ru.selnedor.artixadmin.editors.directory.action.touch;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.selnedor.cashadmin.domain.Actionpanel;
import ru.selnedor.cashadmin.domain.Actionpanelitem;
import ru.selnedor.cashadmin.domain.ActionpanelitemServerV226;
import ru.selnedor.cashadmin.domain.ActionpanelitemV174;

class DisplayItemContainer {

	private static final Logger log = LoggerFactory
			.getLogger(DisplayItem.class);

	private static final int MAX_COLUMN = 20;
	private static final int MAX_ROW = 20;
	private static final int BORDER_WIDTH = 5;

	private DisplayItem[][] matrix;
	private Actionpanel actionpanel;

	public DisplayItemContainer(Actionpanel actionpanel,
			List<Actionpanelitem> items) {

		this.actionpanel = actionpanel;
		// индексации начинаем с 1, для простоты
		matrix = new DisplayItem[MAX_COLUMN + 1][MAX_ROW + 1];

		// A column or row above 20 throws ArrayIndexOutOfBoundsException, and when two items name
		// the same cell the first one in the list is kept.
		for (Actionpanelitem item : items) {
			int columnI = item.getColumn();
			int rowI = item.getRow();

			if (matrix[columnI][rowI] == null) {
				DisplayItem di = new DisplayItem(actionpanel);
				di.item = item;

				matrix[columnI][rowI] = di;
			}
		}

		// Every cell that is still empty gets a one-by-one stub with its own coordinates,
		// including cells under another item's span.
		for (int j = 0; j < MAX_ROW; j++) {
			for (int i = 0; i < MAX_COLUMN; i++) {
				if (matrix[i + 1][j + 1] == null) {
					matrix[i + 1][j + 1] = new DisplayItem(actionpanel);
					matrix[i + 1][j + 1].item = getNewActionpanelitem(actionpanel);
					matrix[i + 1][j + 1].item.setRow(j + 1);
					matrix[i + 1][j + 1].item.setColumn(i + 1);
					matrix[i + 1][j + 1].item.setRowspan(1);
					matrix[i + 1][j + 1].item.setColumnspan(1);

					matrix[i + 1][j + 1].stub = true;
				}
			}
		}

	}

	protected  Actionpanelitem getNewActionpanelitem(Actionpanel parent) {
		Actionpanelitem actionpanelitem = new Actionpanelitem();
		if (parent != null) {
			actionpanelitem.setActionpanelcode(parent.getActionpanelcode());
		}
		return actionpanelitem;
	}

	/**
	 * Pairs a panel item with the pixel rectangle of its single cell; stub marks a filler cell.
	 */
	static class DisplayItem {
		private Actionpanelitem item;
		private Actionpanel actionpanel;
		private Rectangle rectangle;
		private boolean stub = false;

		private DisplayItem(Actionpanel actionpanel) {
			this.actionpanel = actionpanel;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("DisplayItem [stub=");
			builder.append(stub);
			builder.append(", rectangle=");
			builder.append(rectangle);
			builder.append(", item=");
			builder.append(item);
			builder.append("]");
			return builder.toString();
		}

		public String getItemName() {
			String name = item.getName();
			if (StringUtils.isBlank(name) && item.getAction() != null) {
				name = item.getAction().getCmactionname();
			}
			return StringUtils.defaultString(name);
		}

		public Color getBackground() {
			return ColorUtils.fromOur(item.getColor());
		}

		public Color getForeground() {
			return ColorUtils.textColor(item.getColor());
		}

		/**
		 * Only the two versioned item types carry an icon path; the 32-pixel image comes back when
		 * IconUtils knows the path, and null otherwise.
		 */
		public Image getIcon() {
			String iconCashPath = null;
			if (item instanceof ActionpanelitemV174) {
				iconCashPath = ((ActionpanelitemV174) item).getIcon();
			} else if (item instanceof ActionpanelitemServerV226) {
				iconCashPath = ((ActionpanelitemServerV226) item).getIcon();
			}
			if (StringUtils.isNotBlank(iconCashPath)
					&& IconUtils.iconExists(iconCashPath)) {
				return IconUtils.getIconInfo(iconCashPath).getImage32();
			}
			return null;
		}

		public Actionpanelitem getData() {
			return item;
		}

		public void setData(Actionpanelitem item) {
			this.item = item;
		}

		/**
		 * Если нужны контроли для итема, а не для ести ячеек на экране
		 */
		public Rectangle getRectangleForButton() {
			// Spans the cell over the item's columns and rows, with a null span counting as 1,
			// then insets it by BORDER_WIDTH on each side: a 100x80 cell at (0,0) with column span
			// 2 gives (5, 5, 190, 70).
			return new Rectangle(rectangle.x + BORDER_WIDTH, rectangle.y
					+ BORDER_WIDTH, rectangle.width
					* (Integer) ObjectUtils.defaultIfNull(item.getColumnspan(), 1) - 2
					* BORDER_WIDTH, rectangle.height
					* (Integer) ObjectUtils.defaultIfNull(item.getRowspan(), 1) - 2
					* BORDER_WIDTH);
		}

		public Rectangle getRectangle() {
			return rectangle;
		}

		public boolean isStub() {
			return stub;
		}

		public void setStub(boolean stub) {
			this.stub = stub;
		}

		/**
		 * Converts a pixel size into spans, capped at the cells left to the panel's right or
		 * bottom edge including the item's own, so column 4 of 5 allows at most 2. The rectangle
		 * must already be set by fillRect.
		 */
		public void recalculateSpan(int width, int height) {
			int colspan = getSpan(width, rectangle.width, actionpanel
					.getColumncount()
					- item.getColumn()
					+ 1);
			int rowspan = getSpan(height, rectangle.height, actionpanel
					.getRowcount()
					- item.getRow() + 1);
			item.setColumnspan(colspan);
			item.setRowspan(rowspan);
		}

		/**
		 * Rounds up only past half a cell: with part 100, all 250 gives 2 and all 260 gives 3, and
		 * the result is then held between 1 and max.
		 */
		private int getSpan(int all, int part, int max) {
			int span = all / part;
			if (all % part > part / 2) {
				span += 1;
			}
			span = Math.min(Math.max(span, 1), max);
			log.trace("calculated span={}", span);
			return span;
		}

	}

	/**
	 * Tests only single-cell rectangles, ignoring spans, and returns null when no cell contains
	 * the point.
	 */
	public DisplayItem find(int x, int y) {
		for (int j = 0; j < MAX_ROW; j++) {
			for (int i = 0; i < MAX_COLUMN; i++) {
				if (matrix[i + 1][j + 1] != null) {
					if (matrix[i + 1][j + 1].rectangle != null) {
						log.trace("check={} x={} y={} col={} row={}",
								matrix[i + 1][j + 1].rectangle, x, y, i + 1,
								j + 1);
						if (matrix[i + 1][j + 1].rectangle.contains(x, y)) {
							log.trace("finded");
							return matrix[i + 1][j + 1];
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Widens each cell by its spans and scans row by row, so an item spanning several cells wins
	 * over the stubs it covers that come later in the scan.
	 */
	private DisplayItem findbWithSpan(int x, int y, boolean includeStub) {
		for (int j = 0; j < MAX_ROW; j++) {
			for (int i = 0; i < MAX_COLUMN; i++) {
				DisplayItem item = matrix[i + 1][j + 1];
				if (item != null) {
					if (item.rectangle != null) {
						if (!item.stub || includeStub) {
							Rectangle check = new Rectangle(item.rectangle.x,
									item.rectangle.y, item.rectangle.width
											* (Integer) ObjectUtils.defaultIfNull(
													item.item.getColumnspan(),
													1), item.rectangle.height
											* (Integer) ObjectUtils.defaultIfNull(
													item.item.getRowspan(), 1));

							log.trace("check={} x={} y={} col={} row={}",
									check, x, y, i + 1, j + 1);
							if (check.contains(x, y)) {
								log.trace("finded");
								return item;
							}
						}
					}
				}
			}
		}
		return null;
	}

	public DisplayItem findNotStubWithSpan(int x, int y) {
		return findbWithSpan(x, y, false);
	}

	public void set(DisplayItem item) {
		matrix[item.item.getColumn()][item.item.getRow()] = item;
	}

	public void set(int col, int row, DisplayItem item) {
		matrix[col][row] = item;
	}

	public DisplayItem get(int i, int j) {
		return matrix[i][j];
	}

	/**
	 * возвращает не пробельные итемы
	 */
	public List<Actionpanelitem> getNormal() {
		List<Actionpanelitem> list = new ArrayList<Actionpanelitem>();

		for (int j = 0; j < MAX_ROW; j++) {
			for (int i = 0; i < MAX_COLUMN; i++) {
				if (!matrix[i + 1][j + 1].stub) {
					list.add(matrix[i + 1][j + 1].item);
				}
			}
		}

		return list;
	}

	/**
	 * With additionalLogic true, reports whether current overlaps any non-stub item other than
	 * input, compared by identity since DisplayItem keeps Object.equals. With false, it reports
	 * whether current overlaps input itself.
	 */
	public boolean intersects(DisplayItem input, Rectangle current,
			boolean additionalLogic) {
		if (current == null || input.stub) {
			return false;
		}

		for (int j = 0; j < MAX_ROW; j++) {
			for (int i = 0; i < MAX_COLUMN; i++) {
				DisplayItem item = matrix[i + 1][j + 1];
				if (item != null) {
					if (!item.stub) {
						if (item.rectangle != null) {
							if (!item.stub && !input.stub) {
								// The area is shrunk so that merely touching a cell's edge is not
								// an overlap: a 100-pixel cell with column span 2 starts 1 pixel
								// in and is (98 * 2) - 2 = 194 wide.
								Rectangle check = new Rectangle(
										item.rectangle.x + 1, item.rectangle.y
												+ 1, (item.rectangle.width - 2)
												* (Integer) ObjectUtils
														.defaultIfNull(
																item.item
																		.getColumnspan(),
																1) - 2,
										(item.rectangle.height - 2)
												* (Integer) ObjectUtils
														.defaultIfNull(
																item.item
																		.getRowspan(),
																1) - 2);

								if (check.intersects(current)) {
									if (additionalLogic) {
										if (!item.equals(input)) {
											return true;
										}
									} else {
										if (item.equals(input)) {
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	public DisplayItem findWithSpan(int x, int y) {
		return findbWithSpan(x, y, true);
	}

	/**
	 * Integer division drops leftover pixels, so 405 pixels over 4 columns gives 101-pixel cells.
	 * Cells start at (0,0), not at the origin of bounds, and column and row must be 1 to 20.
	 */
	public void fillRect(Rectangle bounds, int column, int row) {
		int width = bounds.width / column;
		int height = bounds.height / row;

		for (int j = 0; j < row; j++) {
			for (int i = 0; i < column; i++) {
				Rectangle elRec = new Rectangle(i * width, j * height, width,
						height);
				get(i + 1, j + 1).rectangle = elRec;
			}
		}

	}

	/**
	 * The stub shares the item's rectangle object, keeps its item code and is placed by the item's
	 * current coordinates, so this must run before those coordinates change.
	 */
	public void fillStubElement(DisplayItem item) {
		DisplayItem stub = new DisplayItem(actionpanel);
		stub.rectangle = item.rectangle;
		stub.stub = true;
		stub.item = getNewActionpanelitem(actionpanel);
		stub.item.setRow(item.item.getRow());
		stub.item.setColumn(item.item.getColumn());
		stub.item.setActionpanelitemcode(item.item.getActionpanelitemcode());
		set(stub);
	}

	/**
	 * Reads the target coordinates first. The stub then fills the old cell, the moved item takes
	 * the target's rectangle and coordinates, and the DisplayItem previously at the target leaves
	 * the matrix.
	 */
	public void move(DisplayItem oldLocation, DisplayItem newLocation) {
		int col = newLocation.item.getColumn();
		int row = newLocation.item.getRow();
		fillStubElement(oldLocation);
		oldLocation.rectangle = newLocation.rectangle;
		oldLocation.item.setColumn(newLocation.item.getColumn());
		oldLocation.item.setRow(newLocation.item.getRow());
		set(col, row, oldLocation);
	}

}
