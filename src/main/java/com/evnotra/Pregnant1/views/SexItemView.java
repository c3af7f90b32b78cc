/*
 * Draws one selectable tile from bitmaps. It chooses a background by item index and selected
 * state, draws an icon from `SRC_RES` over it, and adds a done mark in the background's
 * bottom-right corner when selected. The index and initial state come from the XML attributes
 * `whichitem` and `stateable`, and `setState` changes the state and redraws. All positions come
 * from the background bitmap's size rather than the view's size.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evnotra.Pregnant1.R;

public class SexItemView extends View {

  private static final String TAG = "SexItemView";
  private Paint backPaint;
  private Paint srcPaint;
  private int whichitem = 0;
  private boolean state = false;
  /**
   * Icons indexed by `whichitem`. There are twelve entries, so valid indices run from 0 to 11.
   */
  public static final int[] SRC_RES = {
      R.drawable.itcrc_icon_m01,
      R.drawable.itcrc_icon_m02,
      R.drawable.itcrc_icon_m03,
      R.drawable.itcrc_icon_m04,
      R.drawable.itcrc_icon_m05,
      R.drawable.itcrc_icon_m06,
      R.drawable.itcrc_icon_m07,
      R.drawable.itcrc_icon_m08,
      R.drawable.itcrc_icon_m09,
      R.drawable.itcrc_icon_m10,
      R.drawable.itcrc_icon_m11,
      R.drawable.itcrc_icon_m12
  };

  public SexItemView(Context context) {
    super(context);
    init(null);
  }

  public SexItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public SexItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  protected void init(AttributeSet attrs) {
    if (attrs != null) {
      // Read with a null namespace, so the attribute names appear without a prefix in the layout
      // tag. The defaults are item 0 and unselected.
      whichitem = attrs.getAttributeIntValue(null, "whichitem", 0);
      state = attrs.getAttributeBooleanValue(null, "stateable", false);
    }

    backPaint = new Paint();
    srcPaint = new Paint();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The background is drawn at its pixel size from the top-left corner, and its width and height
    // place the other bitmaps.
    Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), getBackGround(whichitem, state));
    canvas.drawBitmap(backBitmap, 0, 0, backPaint);
    int h = backBitmap.getHeight();
    int w = backBitmap.getWidth();
    if (state) {
      Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.home_todolist_icon_done);
      // Aligns the mark's right and bottom edges with the background's. Example: a 40 px mark on a
      // 200 px background lands at 160, 160.
      canvas.drawBitmap(b, w - b.getWidth(), h - b.getHeight(), backPaint);
      srcPaint.setAlpha(255);
    } else {
      // An unselected icon is drawn at alpha 0x50 (80 of 255), so it looks faded. A selected icon
      // is fully opaque.
      srcPaint.setAlpha(0x50);
    }
    Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), getSrcRes(whichitem));
    // Centred horizontally, with its top at a tenth of the height. Example: an 80 px icon on a 200
    // px background sits at x 60, y 20.
    canvas.drawBitmap(srcBitmap, (w - srcBitmap.getWidth()) / 2, h / 10, srcPaint);

    super.onDraw(canvas);
  }

  private int getBackGround(int which, boolean isState) {

    int result = R.drawable.itcrc_bg_rcmposture_slted;//默认

    // Items 0 and 1 use the rcmposture backgrounds and every other index uses the recordposture
    // ones. The state picks the selected or normal variant.
    if (isState) {
      switch (which) {
        case 0:
        case 1: {
          result = R.drawable.itcrc_bg_rcmposture_slted;
        }
        break;
        default: {
          result = R.drawable.itcrc_bg_recordposture_slted;
        }
      }
    } else {
      switch (which) {
        case 0: {
          result = R.drawable.itcrc_bg_rcmposture_nor;
        }
        break;
        case 1: {
          result = R.drawable.itcrc_bg_rcmposture_nor;
        }
        break;
        default: {
          result = R.drawable.itcrc_bg_recordposture_nor;
        }
      }
    }
    return result;
  }

  private int getSrcRes(int which) {
    return SRC_RES[which];
  }

  public boolean isState() {
    return state;
  }

  public void setState(boolean state) {
    this.state = state;
    invalidate();
  }
}
