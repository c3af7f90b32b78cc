/*
 * Draws a ring-shaped progress chart. It paints a full ring in a background colour, then an arc
 * from 12 o'clock that runs clockwise for `angle` degrees, then a filled centre disc and optional
 * centred text, and finally an icon placed on the ring at `ovulateAngle`. A single `TextPaint`
 * does all of the drawing, so `onDraw` resets its style, width and colour before each shape, and
 * the order of the steps decides what overlaps. `setAngle` and `setCenterRadius` request a redraw.
 * The other setters only store values, which show on the next draw.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evnotra.Pregnant1.R;

/**
 * 自定义一个环形进展，可修改 : 1. 中间部分背景色 2. 段代码背景色 3 .中心文字字体大小 4. 中心文字颜色
 */
public class RingChart extends View {
    /**
     * 中间部分字符串
     */
    private String mCenterText;
    /**
     * 中间部分字符串颜色
     */
    private int mCenterTextColor = 0xFFFFFFFF;
    /**
     * 中间部分字符串大小
     */
    private float mCenterTextSize = 36;

    /**
     * Draw四个方向上的最大值
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Content box size, recomputed on every draw from the view size minus padding, where the
     * bottom padding may be enlarged to make room for the icon.
     */
    private int contentWidth;
    private int contentHeight;

    /**
     * Distance from the baseline to the lowest glyph point at the current text size. `onDraw` adds
     * it to the centre y to place the text baseline.
     */
    private float mBaseLineToBottomDistance;
    /**
     * Icon drawn on the ring. Its intrinsic size is read once in `init`, and it stays 0 when the
     * resource gives no drawable, so the padding and bounds maths then ignore the icon.
     */
    private Drawable ovluaDrawable;
    private int ovluaDrawableHeight = 0;
    private int ovluaDrawableWidth = 0;

    /**
     * Ring stroke width in px. A change through `setRingWidth` takes effect on the next draw.
     */
    float mRingWidth = 40;
    /**
     * Fixed at half of the initial width 40, i.e. 20. It is the least inset of the ring radius;
     * a wider ring is inset by half its own width, so the stroke stays inside the content box.
     */
    float mHalfRingWidth = mRingWidth / 2;
    /**
     * A negative value means unset: the first draw replaces it with half the ring radius and keeps
     * that value on later draws.
     */
    float mCenterRadius = -1;
    /**
     * Sweep of the progress arc in degrees, clockwise from 12 o'clock. The default of 120 reaches
     * 4 o'clock.
     */
    int angle = 120;
    int mCenterColor = Color.parseColor("#FFC926");
    int mArcColor = Color.parseColor("#FFB3C6");
    int mRingBackgroudColor = Color.parseColor("#A6E1FF");
    /**
     * Icon position in degrees, clockwise from 12 o'clock. The default of 180 puts the icon at the
     * bottom of the ring.
     */
    private int ovulateAngle = 180;

    /**
     * Textpaint 同事作为中心圆点的 paint
     */
    private TextPaint mTextPaint;

    /**
     * Reused bounds for `drawArc`. Its starting size is replaced on each draw by the ring's
     * bounding square.
     */
    private RectF arcRectF;

    public RingChart(Context context) {
        super(context);
        init(null, 0);
    }

    public RingChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RingChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RingChart, defStyle, 0);

        // Reads the styleable entries by index: 0 text, 1 text size, 2 text colour, 3 centre
        // radius, 4 ring width. The current field values serve as defaults, and `recycle` releases
        // the array once every entry has been read.
        mCenterText = a.getString(0);
        mCenterTextColor = a.getColor(2, mCenterTextColor);
        mCenterTextSize = a.getDimension(1, mCenterTextSize);
        mCenterRadius = a.getDimension(3, mCenterRadius);
        mRingWidth = a.getDimension(4, mRingWidth);
        a.recycle();

        // 设置文字生成paint
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Must come after the paint is created, because it writes size and colour into the paint
        // and caches the baseline offset.
        invalidateTextPaintAndMeasurements();

        arcRectF = new RectF(0, 0, 200, 200);

        // Loaded with the context theme. A null result leaves the icon size at 0 and skips the
        // icon when drawing.
        ovluaDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.mens_icon_eggforchart, getContext().getTheme());
        if (ovluaDrawable != null) {
            ovluaDrawableWidth = ovluaDrawable.getIntrinsicWidth();
            ovluaDrawableHeight = ovluaDrawable.getIntrinsicHeight();
        }
    }

    /**
     * Pushes text size and colour into the shared paint and refreshes the baseline offset, so the
     * offset follows a size change. `onDraw` later sets the paint colour again for each shape.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mCenterTextSize);
        mTextPaint.setColor(mCenterTextColor);
        mBaseLineToBottomDistance = mTextPaint.getFontMetrics().bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a dimension is `wrap_content` (`AT_MOST`), the size is replaced by 500 px, which
        // `super.onMeasure` then takes as that dimension's size. `EXACTLY` sizes pass through
        // unchanged.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mWidth = widthSize;
        if (widthMode == MeasureSpec.AT_MOST) {
            mWidth = 500;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int mHeight = heightSize;
        if (heightMode == MeasureSpec.AT_MOST) {
            mHeight = 500;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, widthMode), MeasureSpec.makeMeasureSpec(mHeight, heightMode));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        // Reserves room below the ring for the part of the icon that sticks out past the stroke.
        // Example: with a 60 px icon and a 40 px ring, the bottom padding becomes at least 30 - 20
        // = 10.
        paddingBottom = (int) Math.ceil(Math.max(paddingBottom, (ovluaDrawableHeight / 2 - mRingWidth / 2)));

        contentWidth = getWidth() - paddingLeft - paddingRight;
        contentHeight = getHeight() - paddingTop - paddingBottom;

        float cx = paddingLeft + contentWidth / 2f;
        float cy = paddingTop + contentHeight / 2f;
        // The ring is fitted into the smaller side of the content box, so a non-square view
        // centres a circle rather than drawing an ellipse.
        float max = Math.min(contentWidth, contentHeight);
        // The stroke is centred on the path, so the radius is inset by half the width, at least
        // 20. Example: content 500 → 250 - 20 = 230.
        float radius = max / 2 - Math.max(mHalfRingWidth, mRingWidth / 2);

        // The full ring is drawn first, in the background colour, so that the progress arc painted
        // after it sits on top.
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setStrokeWidth(mRingWidth);
        mTextPaint.setColor(mRingBackgroudColor);
        canvas.drawCircle(cx, cy, radius, mTextPaint);

        arcRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mTextPaint.setColor(mArcColor);
        // A start of -90 places the arc's start at 12 o'clock, and a positive sweep runs
        // clockwise. Passing `false` for `useCenter` keeps it an open stroke along the ring.
        canvas.drawArc(arcRectF, -90, angle, false, mTextPaint);

        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mCenterColor);
        // Only the first draw fills in the unset radius, which from then on stays fixed.
        if (mCenterRadius < 0) {
            mCenterRadius = radius / 2;
        }
        canvas.drawCircle(cx, cy, mCenterRadius, mTextPaint);

        if (null != mCenterText) {
            mTextPaint.setColor(mCenterTextColor);
            // `CENTER` alignment centres the text on `cx`, replacing the `LEFT` set in `init`. The
            // baseline sits below `cy` by the font's bottom metric.
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mCenterText, cx, cy + mBaseLineToBottomDistance, mTextPaint);
        }

        if (ovluaDrawable != null) {
            // Centres the icon on the ring's stroke line at `ovulateAngle`. The int casts truncate
            // the fractional pixel.
            PointF pointF = getPositionFromAngle(cx, cy, radius, ovulateAngle);
            int left = (int) (pointF.x - ovluaDrawableWidth / 2f);
            int top = (int) (pointF.y - ovluaDrawableHeight / 2f);
            ovluaDrawable.setBounds(left, top, left + ovluaDrawableWidth, top + ovluaDrawableHeight);
            ovluaDrawable.draw(canvas);
        }
    }

    /**
     * 根据角度计算各个坐标点
     * 
     * @param x
     * @param y
     * @param radius
     * @param rotation
     * @return
     */
    private PointF getPositionFromAngle(final float x, final float y, final float radius, final int rotation) {
        // Converts a clockwise-from-top angle to the trigonometric convention, where 0 points
        // right. Rotation 180 becomes 90°, with cos 0 and sin 1, giving (x, y + radius), the
        // bottom point because canvas y grows downward. Rotation 0 gives the top point.
        final int mAngle = rotation - 90;

        final float posx = (float) (x + radius * Math.cos(mAngle * Math.PI / 180D));
        final float posy = (float) (y + radius * Math.sin(mAngle * Math.PI / 180D));

        return new PointF(posx, posy);
    }

    public void setCenterRadius(int centerWidth) {
        // The argument is in dp and is stored in px. Setting it stops the first draw from deriving
        // the radius from the ring size.
        mCenterRadius = dp2px(centerWidth);
        postInvalidate();
    }

    private float dp2px(float f) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, this.getResources().getDisplayMetrics());
    }
    
    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this.getResources().getDisplayMetrics());
    }

    public void setAngle(int angle) {
        // `postInvalidate` lets the sweep be updated from any thread.
        this.angle = angle;
        postInvalidate();
    }

    public void setCenterColor(int color) {
        mCenterColor = color;
    }

    /**
     * 设置走完的颜色
     * 
     * @param color
     */
    public void setArcColor(int color) {
        mArcColor = color;
    }

    public void setRingBackgroundColor(int color) {
        mRingBackgroudColor = color;
    }

    /**
     * Gets the text to draw.
     *
     * @return The center text.
     */
    public String getCenterText() {
        return mCenterText;
    }

    /**
     * Sets the text to draw. 此处设置
     *
     * @param centerText The center text to use.
     */
    public void setCenterText(String centerText) {
        this.mCenterText = centerText;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the text color.
     *
     * @return The center text color.
     */
    public int getCenterTextColor() {
        return mCenterTextColor;
    }

    /**
     * Sets the text color.
     *
     * @param centerTextColor The center text color to use.
     */
    public void setCenterTextColor(int centerTextColor) {
        this.mCenterTextColor = centerTextColor;
        invalidateTextPaintAndMeasurements();
    }

    /**
     * Gets the center text size.
     *
     * @return The center text size.
     */
    public float getCenterTextSize() {
        return mCenterTextSize;
    }

    /**
     * Sets the center text size.
     *
     * @param centerTextSize The center text size to use.
     */
    public void setCenterTextSize(float centerTextSize) {
        this.mCenterTextSize = centerTextSize;
        invalidateTextPaintAndMeasurements();
    }

    public void setRingWidth(int width) {
        // The radius inset stays at least 20 because `mHalfRingWidth` does not follow this value,
        // so widths below 40 still inset by 20.
        mRingWidth = width;
    }

    public void setOvulateAngle(int angle) {
        this.ovulateAngle = angle;
    }
}
