/*
 * A temperature chart as wide as its day range plus one screen, meant to sit inside
 * ScrollListenableHorizontalScrollView. onScroll stores the scroll position, repaints, and reports
 * the day under the fixed indicator. onScrollStoped nudges the scroll so that day's centre sits
 * under the indicator. All horizontal math uses the display width: xToPixel and pixelToX map days
 * to pixels, and valueToPixel maps temperatures to height. onDraw paints only a window slightly
 * wider than the visible part. It paints phase bands, the grid and day labels, each visible
 * series, then the indicator and the y labels pinned at the left. Series and bands live in two
 * lists that callers fill through addLineData and setBgData.
 */
package com.evnotra.Pregnant1.views.bbtchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.evnotra.Pregnant1.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 基础体温曲线图。x为距1970-01-01的天数，从minX到maxX每天一格；y为温度，范围由setYvalueRange给出。
 * 放在ScrollListenableHorizontalScrollView中横向滚动，屏幕上固定位置的指示线所对的那一天通过onPanListener报告。
 */
public class BBTChartView extends View implements ScrollListenableHorizontalScrollView.HorizontalScrollListener {

	private static final int GRID_COLOR = Color.parseColor("#E6E6E6");
	private static final int LABEL_COLOR = Color.parseColor("#999999");

	/**
	 * Days per screen width; the pixel width of one day is screenWidth divided by this, for
	 * example 1080 / 28 ≈ 38.6px.
	 */
	private int xPointNumInOneScreen = 28;
	private float xGridWidth = 1f;
	private float yGridWidth = 1f;
	private boolean showXGrid = true;
	private boolean showYGrid = true;
	private boolean showXLabel = true;

	private float indicateLineWidth = 2f;
	private int indicateColor = Color.parseColor("#FF6186");
	private int indicateIconRes = 0;
	/** 指示线在可见宽度上的位置，百分比 */
	private int idecateX = 50;

	private float yMin = 35f;
	private float yMax = 38f;
	/**
	 * Number of horizontal grid intervals over yMin..yMax. The default of 30 over 35–38 gives 0.1
	 * per line, with a text label every 5th line.
	 */
	private int yLabels = 30;
	private String yUnit = "";

	private int minX = 0;
	private int maxX = 0;

	private final ArrayList<TempSeries> lines = new ArrayList<TempSeries>();
	private final ArrayList<CyclePhase> bgData = new ArrayList<CyclePhase>();

	private onPanListener panListener;
	/**
	 * The latest scroll position reported by the host, used to place the drawing window, the
	 * indicator and the pinned y labels.
	 */
	private int scrollX = 0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Drawables cached by resource id, so each is loaded once and reused in every frame.
	 */
	private final SparseArray<Drawable> iconCache = new SparseArray<Drawable>();
	/**
	 * The display width, not this view's width, drives the day width and the indicator offset.
	 */
	private int screenWidth;
	/**
	 * Space kept above the chart for band labels and the unit, and below it for day labels.
	 */
	private int topSpace;
	private int bottomSpace;

	public BBTChartView(Context context) {
		super(context);
		init();
	}

	public BBTChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BBTChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		topSpace = dip2px(24);
		bottomSpace = dip2px(20);
	}

	public void setXPointNumInOneScreen(int num) {
		this.xPointNumInOneScreen = num;
		// The measured width depends on the day width, so the view must be measured again.
		requestLayout();
	}

	/**
	 * @param xWidth 竖直网格线（每天一条）的线宽
	 * @param yWidth 水平网格线的线宽
	 */
	public void setGridWidth(float xWidth, float yWidth) {
		// Like the other style setters without invalidate, this takes effect at the next draw.
		this.xGridWidth = xWidth;
		this.yGridWidth = yWidth;
	}

	public void setShowGrid(boolean showX, boolean showY) {
		this.showXGrid = showX;
		this.showYGrid = showY;
	}

	public void setShowXLabel(boolean showXLabel) {
		this.showXLabel = showXLabel;
	}

	public void setIndicateLine(float width, int color, int iconRes) {
		this.indicateLineWidth = width;
		this.indicateColor = color;
		this.indicateIconRes = iconRes;
	}

	/**
	 * @param percent 指示线在可见宽度上的位置，50为正中
	 */
	public void setIdecateX(int percent) {
		this.idecateX = percent;
		requestLayout();
	}

	public void setIndicateIcon(int iconRes) {
		this.indicateIconRes = iconRes;
		invalidate();
	}

	public void setOnPanListener(onPanListener listener) {
		this.panListener = listener;
	}

	public void cleanAllData() {
		lines.clear();
		bgData.clear();
		invalidate();
	}

	public void setYvalueRange(float min, float max) {
		this.yMin = min;
		this.yMax = max;
	}

	/**
	 * @param count y范围分成的格数
	 */
	public void setyLabels(int count) {
		this.yLabels = count;
	}

	public void setYUnit(String unit) {
		// A null unit is stored as an empty string, so drawText never gets null.
		this.yUnit = unit == null ? "" : unit;
	}

	public void setMinX(int minX) {
		this.minX = minX;
		requestLayout();
	}

	public void setMaxX(int maxX) {
		this.maxX = maxX;
		requestLayout();
	}

	public void addLineData(TempSeries series) {
		lines.add(series);
		invalidate();
	}

	public void setBgData(ArrayList<CyclePhase> phases) {
		bgData.clear();
		if (phases != null) {
			bgData.addAll(phases);
		}
		invalidate();
	}

	private float getXStep() {
		return screenWidth / (float) xPointNumInOneScreen;
	}

	private float getIndicatorOffset() {
		// For example, 1080 × 50 / 100 = 540px from the left edge of the visible area.
		return screenWidth * idecateX / 100f;
	}

	/** 某天的中心在本View中的横坐标 */
	float xToPixel(int x) {
		// minX is centred at the indicator offset, so at scrollX 0 the indicator points at minX.
		// For example, with an offset of 540 and a step of 38.6, minX+2 maps to 617.2.
		return getIndicatorOffset() + (x - minX) * getXStep();
	}

	/** 横坐标所在的那一天，限制在minX与maxX之间 */
	int pixelToX(float pixel) {
		// Rounds to the nearest day centre and then clamps to minX..maxX, so pixels left of the
		// content give minX and pixels past it give maxX.
		int x = minX + Math.round((pixel - getIndicatorOffset()) / getXStep());
		return Math.max(minX, Math.min(maxX, x));
	}

	private float valueToPixel(float value) {
		// yMax maps to topSpace and yMin to the chart bottom. For example, 36.5 on a 35–38 range
		// falls halfway down the chart.
		float chartHeight = getHeight() - topSpace - bottomSpace;
		return topSpace + (yMax - value) / (yMax - yMin) * chartHeight;
	}

	/**
	 * 指示线所对的那一天在可见曲线中的点，没有则为null
	 */
	TempPoint findPoint(int x) {
		// Series are searched in the order they were added, and the first visible point on day x
		// wins.
		for (TempSeries series : lines) {
			if (series.visible && series.points != null) {
				for (TempPoint point : series.points) {
					if (point.x == x) {
						return point;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The indicator can reach both the first and the last day: the content is one screen
		// wider than the days themselves.
		int width = (int) (Math.max(0, maxX - minX) * getXStep()) + screenWidth;
		// For example, 56 days at a 38.57px step give 2160 + 1080 = 3240px of width. An
		// UNSPECIFIED height, as inside a horizontal scroll view, falls back to 300dp.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? dip2px(300) : MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void onScroll(ScrollListenableHorizontalScrollView v, int l) {
		scrollX = l;
		invalidate();
		if (panListener != null) {
			// Scroll position plus the indicator offset is the content pixel under the indicator,
			// turned back into a day.
			int x = pixelToX(l + getIndicatorOffset());
			panListener.onPaning(x, findPoint(x));
		}
	}

	@Override
	public void onScrollStoped(ScrollListenableHorizontalScrollView v) {
		// Snaps the indicated day's centre under the indicator.
		float indicator = scrollX + getIndicatorOffset();
		// For example, an indicator at 600 with the nearest day centre at 617.2 scrolls 17px
		// right. That scroll schedules another stop check, which ends once the distance rounds to
		// 0.
		int distance = Math.round(xToPixel(pixelToX(indicator)) - indicator);
		if (distance != 0) {
			v.smoothScrollBy(distance, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float step = getXStep();
		// Drawing covers the screen plus one day on each side, so partly visible days are not cut
		// off.
		float left = scrollX - step;
		float right = scrollX + screenWidth + step;
		float chartBottom = getHeight() - bottomSpace;

		// 背景色带
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		for (CyclePhase phase : bgData) {
			// The edges lie half a day before the centres of startX and endX, so the band covers
			// startX through endX−1.
			float bandLeft = xToPixel(phase.startX) - step / 2;
			float bandRight = xToPixel(phase.endX) - step / 2;
			if (bandRight < left || bandLeft > right) {
				continue;
			}
			paint.setColor(phase.bandColor);
			canvas.drawRect(bandLeft, topSpace, bandRight, chartBottom, paint);
			if (phase.label != null) {
				paint.setColor(phase.labelColor);
				paint.setTextSize(sp2px(phase.textSize));
				canvas.drawText(phase.label, (bandLeft + bandRight) / 2, topSpace - dip2px(4), paint);
			}
		}

		// 网格
		paint.setColor(GRID_COLOR);
		if (showYGrid && yLabels > 0) {
			paint.setStrokeWidth(yGridWidth);
			for (int i = 0; i <= yLabels; i++) {
				// Runs from 0 to yLabels inclusive, giving yLabels+1 lines from yMin up to yMax.
				float y = valueToPixel(yMin + i * (yMax - yMin) / yLabels);
				canvas.drawLine(Math.max(0, left), y, right, y, paint);
			}
		}
		// The days whose centres fall in the drawing window, clamped to the chart's day range.
		int firstX = pixelToX(left);
		int lastX = pixelToX(right);
		if (showXGrid) {
			paint.setStrokeWidth(xGridWidth);
			for (int x = firstX; x <= lastX; x++) {
				float px = xToPixel(x);
				canvas.drawLine(px, topSpace, px, chartBottom, paint);
			}
		}
		if (showXLabel) {
			paint.setColor(LABEL_COLOR);
			paint.setTextSize(sp2px(10));
			for (int x = firstX; x <= lastX; x++) {
				canvas.drawText(String.valueOf(DateUtils.plusDaysFromEpoch(x).getDay()), xToPixel(x),
						getHeight() - dip2px(6), paint);
			}
		}

		// 温度曲线
		RectF visible = new RectF(left, 0, right, getHeight());
		for (TempSeries series : lines) {
			if (series.visible && series.points != null && !series.points.isEmpty()) {
				drawSeries(canvas, series, visible);
			}
		}

		// 指示线
		float indicator = scrollX + getIndicatorOffset();
		paint.setColor(indicateColor);
		paint.setStrokeWidth(indicateLineWidth);
		canvas.drawLine(indicator, topSpace, indicator, chartBottom, paint);
		Drawable icon = getIcon(indicateIconRes);
		if (icon != null) {
			// The icon snaps to the nearest day centre and that day's temperature, or to mid-chart
			// when the day has no point.
			TempPoint point = findPoint(pixelToX(indicator));
			float cy = point != null ? valueToPixel(point.value) : (topSpace + chartBottom) / 2;
			drawCentered(canvas, icon, xToPixel(pixelToX(indicator)), cy);
		}

		// y轴刻度，固定在可见区域左侧
		paint.setColor(LABEL_COLOR);
		paint.setTextSize(sp2px(10));
		paint.setTextAlign(Paint.Align.LEFT);
		// Labels every 5th grid line; with yLabels 30 on 35–38 they read 35.0, 35.5 … 38.0.
		for (int i = 0; i <= yLabels; i += 5) {
			float value = yMin + i * (yMax - yMin) / yLabels;
			// Drawn at scrollX, so the labels stay at the left edge of the visible area while the
			// chart scrolls.
			canvas.drawText(String.format("%.1f", value), scrollX + dip2px(2), valueToPixel(value), paint);
		}
		canvas.drawText(yUnit, scrollX + dip2px(2), topSpace - dip2px(4), paint);
	}

	private void drawSeries(Canvas canvas, TempSeries series, RectF visible) {
		// A sorted copy joins points in day order without reordering the caller's list.
		List<TempPoint> points = new ArrayList<TempPoint>(series.points);
		Collections.sort(points, new Comparator<TempPoint>() {
			@Override
			public int compare(TempPoint a, TempPoint b) {
				return a.x - b.x;
			}
		});
		paint.setColor(series.color);
		paint.setStrokeWidth(series.lineWidth);
		for (int i = 1; i < points.size(); i++) {
			TempPoint a = points.get(i - 1);
			TempPoint b = points.get(i);
			Segment segment = new Segment(new PointF(xToPixel(a.x), valueToPixel(a.value)),
					new PointF(xToPixel(b.x), valueToPixel(b.value)), 0, 0);
			// A segment between neighbouring points is drawn only when its bounds from Segment
			// meet the visible window.
			if (RectF.intersects(segment.getBounds(), visible)) {
				canvas.drawLine(segment.startX, segment.startY, segment.endX, segment.endY, paint);
			}
		}
		for (TempPoint point : points) {
			float px = xToPixel(point.x);
			if (px < visible.left || px > visible.right) {
				continue;
			}
			float py = valueToPixel(point.value);
			// A point with its own icon resource shows that icon instead of a dot.
			Drawable icon = getIcon(point.iconRes);
			if (icon != null) {
				drawCentered(canvas, icon, px, py);
			} else {
				canvas.drawCircle(px, py, series.dotRadius, paint);
			}
		}
	}

	private void drawCentered(Canvas canvas, Drawable icon, float cx, float cy) {
		// Drawables without an intrinsic size are drawn 12dp square.
		int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : dip2px(12);
		int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : dip2px(12);
		icon.setBounds((int) (cx - w / 2f), (int) (cy - h / 2f), (int) (cx + w / 2f), (int) (cy + h / 2f));
		icon.draw(canvas);
	}

	private Drawable getIcon(int res) {
		// Resource id 0 means no icon, and nothing is looked up.
		if (res == 0) {
			return null;
		}
		Drawable icon = iconCache.get(res);
		if (icon == null) {
			icon = getContext().getDrawable(res);
			iconCache.put(res, icon);
		}
		return icon;
	}

	private int dip2px(float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private float sp2px(float sp) {
		return sp * getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Called from onScroll on every scroll change, not only when scrolling stops.
	 */
	public interface onPanListener {
		/**
		 * @param x     指示线所对的那一天（距1970-01-01的天数）
		 * @param point 那一天在曲线上的点，没有记录时为null
		 */
		void onPaning(int x, TempPoint point);
	}
}
