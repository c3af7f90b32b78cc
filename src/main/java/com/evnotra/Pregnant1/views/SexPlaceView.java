/*
 * Draws one place tile from bitmaps. The background for the item index is taken from the selected
 * or the normal table, depending on state, and a done mark goes in its bottom-right corner when
 * selected. The index and initial state come from the XML attributes `whichitem` and `stateable`.
 * `setState` switches tables and redraws.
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

public class SexPlaceView extends View {

  private static final String TAG = "SexPlaceView";
  private int whichitem = 0;
  private boolean state = false;
  private Paint paint;

  /**
   * Both tables hold thirteen entries in the same order, so an index from 0 to 12 names the same
   * place in either state.
   */
  public static final int[] BACK_RES_SELECTED = {
      R.drawable.itcrc_btn_bedroom_selected,
      R.drawable.itcrc_btn_livingroom_selected,
      R.drawable.itcrc_btn_bathroom_selected,
      R.drawable.itcrc_btn_kitchen_selected,
      R.drawable.itcrc_btn_study_selected,
      R.drawable.itcrc_btn_car_selected,
      R.drawable.itcrc_btn_ship_selected,
      R.drawable.itcrc_btn_subway_selected,
      R.drawable.itcrc_btn_aircraft_selected,
      R.drawable.itcrc_btn_bicycle_selected,
      R.drawable.itcrc_btn_hotel_selected,
      R.drawable.itcrc_btn_office_selected,
      R.drawable.itcrc_btn_field_selected,
  };
  public static final int[] BACK_RES_NORMAL = {
      R.drawable.itcrc_btn_bedroom_normal,
      R.drawable.itcrc_btn_livingroom_normal,
      R.drawable.itcrc_btn_bathroom_normal,
      R.drawable.itcrc_btn_kitchen_normal,
      R.drawable.itcrc_btn_study_normal,
      R.drawable.itcrc_btn_car_normal,
      R.drawable.itcrc_btn_ship_normal,
      R.drawable.itcrc_btn_subway_normal,
      R.drawable.itcrc_btn_aircraft_normal,
      R.drawable.itcrc_btn_bicycle_normal,
      R.drawable.itcrc_btn_hotel_normal,
      R.drawable.itcrc_btn_office_normal,
      R.drawable.itcrc_btn_field_normal,
  };

  public SexPlaceView(Context context) {
    super(context);
  }

  public SexPlaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes and the paint are set only in this two-argument constructor, the one layout
    // inflation calls. The other constructors keep item 0 and unselected, and leave the paint
    // field unset.
    whichitem = attrs.getAttributeIntValue(null, "whichitem", 0);
    state = attrs.getAttributeBooleanValue(null, "stateable", false);
    paint = new Paint();
  }

  public SexPlaceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public boolean isState() {
    return state;
  }

  public void setState(boolean state) {
    this.state = state;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), getBackRes(whichitem, state));
    canvas.drawBitmap(backBitmap, 0, 0, paint);
    int h = backBitmap.getHeight();
    int w = backBitmap.getWidth();
    if (state) {
      Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.home_todolist_icon_done);
      // Aligns the mark's right and bottom edges with the background bitmap's, whatever the view's
      // own size.
      canvas.drawBitmap(b, w - b.getWidth(), h - b.getHeight(), paint);
    }
    super.onDraw(canvas);
  }

  /**
   * The state picks the table and `whichItem` picks the entry.
   */
  private int getBackRes(int whichItem, boolean isSelected) {
    if (isSelected) {
      return BACK_RES_SELECTED[whichItem];
    } else {
      return BACK_RES_NORMAL[whichItem];
    }
  }
}
