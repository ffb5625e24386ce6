package org.eclipse.nebula.visualization.widgets.figures;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.nebula.visualization.widgets.datadefinition.IManualValueChangeListener;

/**
 * Stand-in for the Nebula visualization ScaledSliderFigure, which no registry serves, with only
 * what its callers use: a horizontal or vertical track (minimum at the left or top) with its major
 * ticks and a thumb at the value. A click or a drag on the track moves the value to the nearest
 * step and tells the manual listeners, as manualSetValue does.
 */
public class ScaledSliderFigure extends Figure {

	private static final int MARGIN = 15;

	private final Scale scale = new Scale();
	private final List<IManualValueChangeListener> listeners = new ArrayList<IManualValueChangeListener>();
	private double min = 0;
	private double max = 100;
	private double value;
	private boolean horizontal;

	public ScaledSliderFigure() {
		addMouseListener(new MouseListener.Stub() {
			@Override
			public void mousePressed(MouseEvent me) {
				moveTo(me.getLocation());
				me.consume();
			}
		});
		addMouseMotionListener(new MouseMotionListener.Stub() {
			@Override
			public void mouseDragged(MouseEvent me) {
				moveTo(me.getLocation());
			}
		});
	}

	public void setRange(double min, double max) {
		this.min = min;
		this.max = max;
		repaint();
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		repaint();
	}

	public void setShowLolo(boolean showLolo) {
		// no alarm levels are drawn
	}

	public void setShowMinorTicks(boolean showMinorTicks) {
		// no minor ticks are drawn
	}

	public Scale getScale() {
		return scale;
	}

	public void addManualValueChangeListener(IManualValueChangeListener listener) {
		listeners.add(listener);
	}

	public void manualSetValue(double newValue) {
		value = Math.max(min, Math.min(max, newValue));
		repaint();
		for (IManualValueChangeListener listener : listeners) {
			listener.manualValueChanged(value);
		}
	}

	private void moveTo(Point point) {
		Rectangle track = getBounds().getCropped(new org.eclipse.draw2d.geometry.Insets(MARGIN));
		double ratio = horizontal ? (point.x - track.x) / (double) track.width
				: (point.y - track.y) / (double) track.height;
		double step = scale.majorGridStep;
		double newValue = min + Math.round(ratio * (max - min) / step) * step;
		newValue = Math.max(min, Math.min(max, newValue));
		if (newValue != value) {
			manualSetValue(newValue);
		}
	}

	/** Pixel offset of a value along the track. */
	private int offset(double v, int length) {
		return max == min ? 0 : (int) Math.round((v - min) / (max - min) * length);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle track = getBounds().getCropped(new org.eclipse.draw2d.geometry.Insets(MARGIN));
		graphics.setForegroundColor(ColorConstants.black);
		graphics.setBackgroundColor(ColorConstants.gray);
		int length = horizontal ? track.width : track.height;
		int middleX = track.x + track.width / 2;
		int middleY = track.y + track.height / 2;
		if (horizontal) {
			graphics.fillRectangle(track.x, middleY - 2, track.width, 4);
		} else {
			graphics.fillRectangle(middleX - 2, track.y, 4, track.height);
		}
		for (double v = min; v <= max && scale.majorGridStep > 0; v += scale.majorGridStep) {
			int at = offset(v, length);
			String label = v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
			if (horizontal) {
				graphics.drawLine(track.x + at, middleY + 6, track.x + at, middleY + 12);
				graphics.drawText(label, track.x + at - 3, middleY + 14);
			} else {
				graphics.drawLine(middleX + 6, track.y + at, middleX + 12, track.y + at);
				graphics.drawText(label, middleX + 15, track.y + at - 7);
			}
		}
		graphics.setBackgroundColor(ColorConstants.darkBlue);
		int at = offset(value, length);
		if (horizontal) {
			graphics.fillRectangle(track.x + at - 5, middleY - 10, 10, 20);
		} else {
			graphics.fillRectangle(middleX - 10, track.y + at - 5, 20, 10);
		}
	}

	/** The scale of the slider: only its major step is set by callers. */
	public static class Scale {

		private double majorGridStep = 1;

		public void setMajorGridStep(double majorGridStep) {
			this.majorGridStep = majorGridStep;
		}
	}
}
