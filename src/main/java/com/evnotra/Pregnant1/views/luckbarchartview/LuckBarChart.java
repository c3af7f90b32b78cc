/*
 * Draws a horizontally scrolling bar chart meant to sit inside a
 * ScrollListenableHorizontalScrollView. setDataList stores the bars by their index, derives the
 * average and the y maximum, and sets the view width so every index fits; onDraw then paints only
 * the bars near the visible window. Scroll callbacks move viewPort, a band from half a screen left
 * of the scroll offset to half a screen past the right edge, whose centre point marks the bar
 * under the middle of the screen. When selection is off, a stopped scroll snaps the nearest bar to
 * the centre and onPan reports it; when it is on, taps picked by performClick set the highlighted
 * bar instead. The pixels per y unit are cached and reset whenever height, yMax or data change.
 */
package com.evnotra.Pregnant1.views.luckbarchartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.evnotra.Pregnant1.views.bbtchart.ScrollListenableHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars sit at x = fixLength + index × (barWidth + barSpace), so bar items are placed by their own
 * index, not by their order in the list.
 */
public class LuckBarChart extends View implements ScrollListenableHorizontalScrollView.HorizontalScrollListener {
	private static final int BAR_SPACE_DEFAULT = 2;
	private static final int BAR_WIDTH_DEFAULT = 48;
	private ArrayList<BarItem> dataList;// 保存所有的Xvalue
	/**
	 * Same items as dataList keyed by BarItem.index, for lookup from a pixel position; with
	 * duplicate indexes only the last item is kept here.
	 */
	private SparseArray<BarItem> dataSparseArray;// 保存所有的Xvalue
	private int avgYvalue;// 所有BarItem的平均值

	private int barWidth;// Xvalue的宽度
	private int barSpace;// xvalue之间的距离

	private int halfBarWidth;// Xvalue的一半宽度
	private int fixLength;// 一个由于不足一个以一个bar宽度所占空间的补充宽度

	private Paint mPaint = null;
	private int yMax = 0;// y轴最大值
	private final static int LABEL_SIZE_DEFAULT = 14;
	private final static int AXIS_COLOR_DEFAULT = Color.WHITE;

	private int yLabelSize;// y轴label的值
	private int yLabelHeight;// y轴label的高度

	private int axisColor = AXIS_COLOR_DEFAULT;// 轴的颜色

	private int xLabelSize;// x轴小label的值, 即月份
	private int xLabelHeight;// x轴小label的高度
	/**
	 * Pixel distance from the screen centre to the centre of the bar under it, set on each scroll
	 * and used to snap when scrolling stops.
	 */
	private int discens;

	private Rect viewPort;// 一个窗口 ，绘制的数据在这个区域大小
	private int screenWidth;
	private int mWidth, mHeight; // 尺寸
	private int yAxisLabelcolor = Color.parseColor("#333333");
	private int yImageHeight;// bar上方图片的最大高度
	boolean showYAxis = false;
	private SparseArray<String> yAxisLabels = new SparseArray<String>();//y轴label
	private String maxWidthYLabel = "";//用于计算y轴的宽度
	
	private int xLabelSecSize= 0;// x轴的小小的label， 用于右侧那里最小的一半月份label。
	private int avgLineColor = Color.parseColor("#F46F5A");// 平均线颜色

	private boolean showAvgLine = false;
	/**
	 * Cached pixels per y unit; 0 means it must be recomputed on next use.
	 */
	private double piexPerY = 0;

	private OnPanListener onPanListener;
	private OnItemClickListener onItemClickListener;

	private PathEffect dashPathEffect;
	private int halfScreenWidth;
	private boolean selectable = false;
	/**
	 * Bar index highlighted when selectable is true.
	 */
	private int selectedxValue = 0;//被选中的item位置

	public LuckBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LuckBarChart(Context context) {
		super(context);
		init();
	}

	public LuckBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LuckBarChart(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	/**
	 * 初始化设置一些成员变量
	 */
	private void init() {
		dataList = new ArrayList<BarItem>();
		dataSparseArray = new SparseArray<BarItem>();
		barWidth = dip2px(BAR_WIDTH_DEFAULT);
		// Label sizes must be set before the paint is made because they set xLabelHeight, which
		// only ever grows.
		halfBarWidth = (int) (barWidth / 2.0f);
		barSpace = dip2px(BAR_SPACE_DEFAULT);// 左右分别占用了1dp
		setXLabelTextSize(LABEL_SIZE_DEFAULT);
		setXLabelSecTextSize(7);// x轴右侧的小label字体大小
		setYlabelTextSize(LABEL_SIZE_DEFAULT);
		mPaint = new Paint();
		mPaint.setColor(axisColor);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);

		// 水平居中
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		halfScreenWidth = screenWidth / 2;
		// The remainder lets the first bar's centre line up with the screen centre on a whole-bar
		// scroll step; e.g. on a 1080 px wide screen at density 3, bars are 144 wide plus 6 apart,
		// so (540 - 72) % 150 = 18.
		fixLength = (halfScreenWidth - halfBarWidth) % (barWidth + barSpace);// 右侧fill数据的宽度，filldata
		// The viewport starts as if scrolled to 0: the screen plus half a screen on the right.
		viewPort = new Rect(0, 0, screenWidth + halfScreenWidth, mHeight);
		dashPathEffect = new DashPathEffect(new float[] { 16, 8 }, 1);

	}

	/**
	 * bar距离
	 * 
	 * @param fixLength
	 */
	public void setFixLength(int fixLength) {
		// Takes dp and replaces the computed remainder; the view width uses it only at the next
		// setDataList, so call this first.
		this.fixLength = dip2px(fixLength);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(axisColor);
		// The x axis runs along the top of the x label strip at the bottom of the view.
		int yZero = mHeight - xLabelHeight;// y=0的位置

		// 绘制X轴
		canvas.drawLine(viewPort.left, mHeight - xLabelHeight, viewPort.right, mHeight - xLabelHeight, mPaint);
		// 绘制x轴所有的值

		int indecatedValue = selectable ? selectedxValue : getXValueBypiex(getIndecatedValue());
		for (int i = 0, size = dataList.size(); i < size; i++) {
			BarItem item = dataList.get(i);
			int left = getBarLeft(item.index);
			// Only the left edge is checked, so a bar starting just before viewPort.left is
			// skipped, but viewPort reaches half a screen past each side of the visible area.
			if (left >= viewPort.left && left <= viewPort.right) {// 如果在绘图区间内，就绘图
				drawBar(canvas, item, indecatedValue == item.index);
			}
		}

		if (!selectable) {
			drawSj(canvas);// 上面的三角形,先划线，在涂白色
		}

		if (showAvgLine)
			drawAvgLine(canvas);

		// Drawn last so its white backing covers any bars scrolled under the y axis.
		if (showYAxis)
			drawYAxisAndLabel(canvas, yZero);

		super.onDraw(canvas);

	}

	/**
	 * 划平均线
	 * 
	 * @param canvas
	 */
	private void drawAvgLine(Canvas canvas) {
		// The average uses the same scale as the bars, so the line crosses the bars at that
		// height.
		int y = getBarTop(avgYvalue);// 线的y轴位置
		mPaint.setColor(avgLineColor);
		mPaint.setPathEffect(dashPathEffect);
		Path dash = new Path();
		dash.moveTo(viewPort.left, y);
		dash.lineTo(viewPort.right, y);
		canvas.drawPath(dash, mPaint);
		// The path effect is cleared so later bars and text are drawn solid.
		mPaint.setPathEffect(null);

	}

	/**
	 * 画Y轴，y轴上的刻度， 以及刻度label
	 */
	private void drawYAxisAndLabel(Canvas canvas, int yZero) {
		// Equals the scroll offset, so the axis stays fixed at the left edge of the screen while
		// the content scrolls.
		int yAxisLeft = viewPort.right - screenWidth - halfScreenWidth;
		
		if(TextUtils.isEmpty(maxWidthYLabel)){//如果没有添加任何y轴标签
			maxWidthYLabel= String.valueOf(yMax);
		}
		// Axis width is the widest label plus 10 dp of gap.
		float yAxisRight = yAxisLeft + mPaint.measureText(maxWidthYLabel) + dip2px(10);//y轴刻度尺有空隙
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(yAxisLeft, 0, yAxisRight, mHeight, mPaint);// 覆盖y轴上的那些bar
		mPaint.setColor(axisColor);

		canvas.drawLine(yAxisRight, 0, yAxisRight, yZero, mPaint);// y
		Paint.Align preAlgin = mPaint.getTextAlign();
		mPaint.setTextAlign(Paint.Align.RIGHT);
		// Default ticks run 0, 5, 10 up to but not including yMax.
		if(yAxisLabels.size()==0){//如果没有设置任何y轴标签label，就是每隔5个yValue一个label。  如果添加的有，就直接使用添加的。
			for (int i = 0; i < yMax; i += 5) {// 分段
				drawYAxisLabel(canvas, yAxisRight, i, String.valueOf(i));
			}
		}else{
			for(int i=0,size=yAxisLabels.size();i<size;i++){
				drawYAxisLabel(canvas, yAxisRight, yAxisLabels.keyAt(i), yAxisLabels.valueAt(i));
			}
		}
		mPaint.setTextAlign(preAlgin);// 恢复

	}

	/**
	 * 绘制y轴上的label，包括刻度，字。
	 */
	private void drawYAxisLabel(Canvas canvas, float yAxisRight, int i, String label) {
		int y = getBarTop(i);// 线的y轴位置
		mPaint.setColor(yAxisLabelcolor);
		// Text is right-aligned 3 dp left of the axis line with its baseline on the tick height.
		canvas.drawText((label), yAxisRight - dip2px(3), y, mPaint);
		mPaint.setColor(axisColor);
		canvas.drawLine(yAxisRight, y, yAxisRight - dip2px(2), y, mPaint);// y轴上的刻度

	}
	
	

	/**
	 * 设置是否显示Y轴
	 * @param showYAxis
	 */
	public void setShowYAxis(boolean showYAxis) {
		this.showYAxis = showYAxis;
	}

	/**
	 * 添加Y轴的标签和值
	 */
	public void addYAxisLabel(int value, String label) {
		yAxisLabels.put(value, label);
		// Keeps the longest label by character count to size the y axis; a repeated value replaces
		// the earlier label but the width stays from the longest seen.
		maxWidthYLabel = maxWidthYLabel.length()>label.length()?maxWidthYLabel:label;
	}

	/**
	 * 绘制x轴上的那个刻度
	 */
	private void drawSj(Canvas canvas) {
		// 划三角形
		Path path = new Path();

		int indecatedValue = getIndecatedValue();//画布中心位置
		
		// The apex sits 6 dp above the x axis at the screen centre and the base is 12 dp wide on
		// the axis, so the triangle points up at the centre bar.
		path.moveTo(indecatedValue, mHeight - xLabelHeight - dip2px(6));
		path.rLineTo(-dip2px(6), dip2px(6));
		path.rLineTo(dip2px(12), 0);
		path.close();

		mPaint.setColor(Color.WHITE);
		
		canvas.drawPath(path, mPaint);
	}

	/**
	 * 绘制整个bar
	 * 
	 * @param item
	 * @param isSelected
	 */
	private void drawBar(Canvas canvas, BarItem item, boolean isSelected) {
		int left = getBarLeft(item.index);

		mPaint.setColor(item.getLabelColor());
		// 画底部月份label
		drawXlabel(canvas, left, item, isSelected);

		int top = getBarTop(item.value);// bar的顶部
		// 画bar
		
		if(isSelected){
			mPaint.setColor(item.selectedColor);
		}else{
			mPaint.setColor(item.color);
		}
		// The bar runs from its value height down to the x axis.
		canvas.drawRect(left, top,left + barWidth,
				mHeight - xLabelHeight, mPaint);
		mPaint.setColor(item.getValueColor());
		mPaint.setTextSize(yLabelSize);
		// 画bar上面的值
		canvas.drawText(item.valueText, left+halfBarWidth, top - yLabelHeight + yLabelSize,
				mPaint);

		if (item.icon != null) {

			if (item.iconAboveBar) {//如果显示在柱状图的上方
				// Placed above the value text; setDataList reserved yImageHeight for the tallest
				// such icon when scaling bars.
				canvas.drawBitmap(item.icon, left + halfBarWidth - item.icon.getWidth() / 2,
						top - yLabelHeight - yImageHeight, mPaint);
			} else {// 柱状图的横坐标那里。
				canvas.drawBitmap(item.icon, left + halfBarWidth - item.icon.getWidth() / 2,
						mHeight - xLabelHeight - item.icon.getHeight() - 20, mPaint);
			}

		}

		if (item.badge != null) {// 有icon时，badge画在icon上面
			float left2 = left + halfBarWidth - item.badge.getWidth() / 2;
			// The badge rests 20 px above the x axis and moves up by the icon height plus 10 px
			// when the item has an icon, whichever place that icon is drawn in.
			float top2 = mHeight - xLabelHeight - item.badge.getHeight() - 20;
			if (item.icon != null) {
				top2 -= item.icon.getHeight() + 10;
			}
			canvas.drawBitmap(item.badge, left2, top2, mPaint);
		}
	}

	/**
	 * 画bar下侧x轴label， 如果设置了传入了subLabel 就小一点画看第二个
	 */
	private void drawXlabel(Canvas canvas, int left, BarItem item, boolean isSelected) {
		int color = isSelected ? item.getSelectedLabelColor() : item.getLabelColor() ;
		if (item.hasSubLabel()) {
			mPaint.setColor(color);
			mPaint.setTextSize(xLabelSecSize);
			// With a sub label the strip is split in two halves and each line is centred in its
			// half; e.g. a 66 px strip and 21 px sub text give a 6 px gap, so the label baseline
			// is 39 px above the bottom and the sub label 6 px above it.
			int hiddenWidth = (xLabelHeight / 2 - xLabelSecSize) / 2;//  上下居中， 中间的高度一半。
			int l = xLabelHeight/2 + hiddenWidth;//隐藏区域上下一样， l是从底部画。
			// 分两端绘制，一个是上面，2个是下面
			canvas.drawText(item.label, left+halfBarWidth, mHeight-l , mPaint);//从这里开始画，画上

			// 画月份的数据
			int subColor = isSelected ?item.getSelectedSubLabelColor() : item.getSubLabelColor();
			
			mPaint.setColor(subColor);
			canvas.drawText(item.subLabel, left+halfBarWidth,
					mHeight - hiddenWidth, mPaint);
		} else {
			mPaint.setColor(color);
			mPaint.setTextSize(xLabelSize);
			// The baseline sits half the spare height above the bottom, e.g. (66 - 42) / 2 = 12
			// px.
			canvas.drawText(item.label, left+halfBarWidth, mHeight
					- (xLabelHeight - xLabelSize) / 2, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// 没有指定确切尺寸时使用400
		if (widthMode == MeasureSpec.EXACTLY) {
			mWidth = widthSize;
		} else {
			mWidth = 400;
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			mHeight = heightSize;
		} else {
			mHeight = 400;
		}
		// Height may have changed, so the cached y scale is dropped.
		piexPerY = 0;
		setMeasuredDimension(mWidth, mHeight);
	}

	/**
	 * 设置x轴label文字大小
	 */
	public void setXLabelTextSize(int spValue) {
		xLabelSize = sp2px(spValue);
		int labelSize = xLabelSize + dip2px(4);
		// The strip height never shrinks, so it fits the larger of the single label and the
		// two-line layout.
		xLabelHeight = Math.max(xLabelHeight, labelSize);

	}
	
	/**
	 * 设置x轴副标签文字大小
	 */
	public void setXLabelSecTextSize(int spValue) {
		xLabelSecSize = sp2px(spValue);
		int labelSize = (xLabelSecSize+dip2px(4))*2;  // 包括上下有一点间隙！
		xLabelHeight = Math.max(xLabelHeight, labelSize);

	}

	/**
	 * 设置y轴label文字大小
	 */
	public void setYlabelTextSize(int spValue) {
		yLabelSize = sp2px(spValue);
		yLabelHeight = yLabelSize + dip2px(4);
	}

	/**
	 * 设置轴的颜色
	 */
	public void setAxisColor(int color) {
		this.axisColor = color;

	}

	/**
	 * 获取x轴上指示当前bar的位置
	 */
	private int getIndecatedValue() {
		// viewPort.right is the scroll offset plus one and a half screens, so this gives the
		// screen centre in content coordinates, e.g. 300 + 540 = 840.
		return viewPort.right - screenWidth;
	}

	/**
	 * 设置是否显示平均线
	 */
	public void setShowAvgLine(boolean showAvgLine) {
		this.showAvgLine = showAvgLine;
	}

	/**
	 * Convert sp to px
	 */
	private int sp2px(float spValue) {
		final float scale = getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to the nearest pixel.
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * 设置y最大值
	 */
	public void setyMax(int yMax) {
		this.yMax = yMax;
		// The scale depends on yMax, so the cache is cleared.
		piexPerY = 0;
	}

	/**
	 * 设置bar的间距
	 */
	public void setBarSpace(int barSpaceDP) {
		barSpace = dip2px(barSpaceDP);
	}

	/**
	 * 设置bar的宽度
	 */
	public void setBarWidth(int barWidthDP) {
		this.barWidth = dip2px(barWidthDP);
		// fixLength is not recomputed here.
		halfBarWidth = (int) (barWidth / 2.0f);
	}

	/**
	 * 设置BarItem
	 */
	public void setDataList(List<BarItem> barItems) {
		dataList.clear();
		dataSparseArray.clear();

		int yMaxValue = 0;// 数据中的y最大值
		int barIndex = 0;// bar的数量的下标
		int imageHeight = 0;// bar上面的image的高度
		// Sum of values as an int; the average below uses integer division.
		int total = 0;// 所有值的和。

		for (int i = 0, size = barItems.size(); i < size; i++) {
			BarItem item = barItems.get(i);
			dataList.add(item);
			dataSparseArray.put(item.index, item);
			yMaxValue = Math.max(item.value, yMaxValue);
			barIndex = Math.max(barIndex, item.index);// 获取最大的index

			if (item.icon != null && item.iconAboveBar) {
				imageHeight = Math.max(imageHeight, item.icon.getHeight());
			}

			total += item.value;
		}

		// 取平均值
		avgYvalue = barItems.isEmpty() ? 0 : (int) (total / barItems.size());
		// yMax is raised to the data's maximum whenever it is below it (0 until set), so no bar
		// rises above the top; a larger yMax set through setyMax stays.
		if (yMax < yMaxValue) {// 没有设置，就使用最大值。
			setyMax(yMaxValue);
		}

		yImageHeight = imageHeight;
		piexPerY = 0;

		// 获取控件宽度
		mWidth = getBarLeft(barIndex) + barWidth + fixLength;
		if (mWidth < screenWidth) {// 如果宽度太小，就设置为屏幕宽度。
			mWidth = screenWidth;
		}

		// The width is fixed in pixels and the height fills the parent.
		setLayoutParams(new FrameLayout.LayoutParams(mWidth, FrameLayout.LayoutParams.MATCH_PARENT));

		postInvalidate();
	}

	/**
	 * 获取bar柱最顶上的那个点的y轴坐标
	 */
	private int getBarTop(int src) {
		double piexPerY = getpiexPerY();// 每单位y值对应的像素数
		int top = (int) (piexPerY * src);// 获取bar的高度。
		// Screen y grows downward, so a larger value gives a smaller top; e.g. at 4.8 px per unit,
		// value 50 on a 600 px view with a 66 px strip gives 600 - 240 - 66 = 294.
		int barTop = mHeight - top - xLabelHeight;
		return barTop;
	}

	/**
	 * 根据x轴像素，获取x轴BarItem的index
	 */
	private int getXValueBypiex(int piex) {
		int left = (piex - fixLength);// 获取left
		// Integer division by one bar step; e.g. 890 gives (890 - 18) / 150 = 5. Pixels just left
		// of fixLength also give 0 since the division truncates toward zero.
		return left / (barWidth + barSpace);
	}

	/**
	 * 获取每单位y值对应的像素数，根据控件大小计算一次后缓存。
	 */
	private double getpiexPerY() {
		// Computed on the first non-zero result and cached until the height, yMax or data change.
		// Example: height 600, labels 66 + 54, no images, yMax 100
		// gives 4.8 px per unit.
		if (piexPerY == 0) {// 控件的高度- 月份label高度，y轴 label高度， y轴图片高度。

			// The division is in floating point, so a yMax of 0 throws no exception.
			piexPerY = (double) (mHeight - xLabelHeight - yLabelHeight - yImageHeight) / (yMax * 1.0);
		}
		return piexPerY;
	}

	/**
	 * 根据bar的index 获取 bar的left位置
	 * 
	 * @param index
	 *            , 从0开始 , 这里获取的是bar的左边位置
	 */
	private int getBarLeft(int index) {
		return (int) (fixLength + index * barWidth + index * barSpace);
	}

	@Override
	public void onScroll(ScrollListenableHorizontalScrollView v, int l) {
		// The left edge never goes below 0; the extra half screen on each side lets bars partly on
		// screen still be drawn.
		viewPort.left = l - halfScreenWidth > 0 ? l - halfScreenWidth : 0;
		viewPort.right = l + screenWidth + halfScreenWidth;

		invalidate();

		int indecatedValue = getIndecatedValue();
		int indexBypiex = getXValueBypiex(indecatedValue);
		if (onPanListener != null) {
			// The item may be null when no bar has the index under the centre.
			onPanListener.onPan(dataSparseArray.get(indexBypiex));
		}

		int left = getBarLeft(indexBypiex);
		int centerLeft = left + halfBarWidth;
		// E.g. scrolled to 350, the centre is 890, bar 5 has its centre at 840, so discens is -50
		// and the snap moves back 50 px.
		discens = centerLeft - indecatedValue;
	}

	@Override
	public void onScrollStoped(final ScrollListenableHorizontalScrollView scrollView) {
		if (!selectable) {
			// The snap is posted after 100 ms and uses the discens from the last scroll event.
			postDelayed(new Runnable() {

				@Override
				public void run() {
					scrollView.smoothScrollBy(discens, 0);
				}
			}, 100);
		}

	}

	/**
	 * 滑动到 BarItem
	 */
	public void panTo(ScrollListenableHorizontalScrollView scrollView, int index, boolean animated) {
		int left = getBarLeft(index);
		int centerLeft = left + halfBarWidth;

		// scrollTo is absolute, so the chosen bar lands at the centre from any scroll position.
		int scrollx = centerLeft - halfScreenWidth;
		// E.g. bar 5 centres at 840, giving scroll 300; the result is capped at the view width
		// less half a screen.
		if (scrollx > mWidth - halfScreenWidth) {// 到达最大宽度
			scrollx = mWidth - halfScreenWidth;
		}
		if (animated) {
			scrollView.smoothScrollTo(scrollx, 0);
		} else {
			scrollView.scrollTo(scrollx, 0);
		}
	}

	/**
	 * dip means dp
	 * 
	 */
	private int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int getBarCountPerScreen() {
		// E.g. 1080 / 150 = 7 whole bars.
		return screenWidth / (barWidth + barSpace);
	}

	/** 设置可选择 */
	public void setSelectAble(boolean selectable) {
		this.selectable = selectable;
	}

	/** 设置当前选择的item的position, 可以在设置了选择状态时再使用 */
	public void setSelectedxValue(int position) {
		selectedxValue = position;
	}

	public void performClick(float x, float y) {
		// x is relative to the screen; adding the scroll offset turns it into content coordinates.
		int left = (int) (viewPort.right - screenWidth - halfScreenWidth + x);// 忽略左侧那块。可视边界。

		int xValueBypiex = getXValueBypiex(left);
		BarItem barItem = dataSparseArray.get(xValueBypiex);
		// 当且仅当 Touch在bar中 ， 并且y轴在barTop下面的时候。
		if (onItemClickListener != null && barItem != null && left >= getBarLeft(xValueBypiex)
				&& left < getBarLeft(xValueBypiex) + barWidth && getBarTop(barItem.value) <= y) {
			selectedxValue = xValueBypiex;
			postInvalidate();
			onItemClickListener.onItemClick(barItem);
		}

	}

	public void setOnPanListener(OnPanListener onPanListener) {
		this.onPanListener = onPanListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 滑动监听
	 */
	public static interface OnPanListener {
		void onPan(BarItem item);
	}

	public static interface OnItemClickListener {
		void onItemClick(BarItem item);
	}

}
