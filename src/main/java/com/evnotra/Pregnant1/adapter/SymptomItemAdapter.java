/*
 * Shows a day's symptom check boxes and keeps them in step with the Calendar row's comma-separated
 * symptom codes. bindView inflates the layout once and stores a SparseArray that maps each code to
 * its box as the view's tag, and each box's own tag holds the same code. A click adds the box's
 * code to the stored string or removes it, then saves the row. It uses the Calendar remembered by
 * the last bindView, so a bind must come first.
 */
package com.evnotra.Pregnant1.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.bury.StatisticsAgent;

class SymptomItemAdapter implements View.OnClickListener {

    private Activity activity;
    private RecordDbManager recordDao;
    /**
     * Calendar row from the last bindView; onClick edits and saves this object.
     */
    private Calendar calendar;

    SymptomItemAdapter(Activity activity) {
        this.activity = activity;
        recordDao = RecordDbManager.getInstance(activity);
    }

    View bindView(Calendar calendar, View view, ViewGroup parent) {
        SparseArray<CheckBox> cbs;
        if (view == null) {
            // Capacity 13 matches the thirteen boxes; keys are the symptom codes 1 to 13 rather
            // than layout order, and each box's tag carries the same code for onClick.
            cbs = new SparseArray<>(13);
            view = LayoutInflater.from(activity).inflate(R.layout.l_calendar_ill_item, parent, false);
            CheckBox cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_smbz, this);
            cb.setTag(12);
            cbs.put(12, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_sb, this);
            cb.setTag(11);
            cbs.put(11, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_ystt, this);
            cb.setTag(1);
            cbs.put(1, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_fr, this);
            cb.setTag(2);
            cbs.put(2, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_tt, this);
            cb.setTag(3);
            cbs.put(3, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_xy, this);
            cb.setTag(4);
            cbs.put(4, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_xfzt, this);
            cb.setTag(7);
            cbs.put(7, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_ot, this);
            cb.setTag(5);
            cbs.put(5, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_sm, this);
            cb.setTag(6);
            cbs.put(6, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_ft, this);
            cb.setTag(8);
            cbs.put(8, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_rfzt, this);
            cb.setTag(10);
            cbs.put(10, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_yt, this);
            cb.setTag(9);
            cbs.put(9, cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.cb_fjqcx, this);
            cb.setTag(13);
            cbs.put(13, cb);

            view.setTag(cbs);
        } else {
            cbs = (SparseArray<CheckBox>) view.getTag();
        }
        if (calendar != null) {
            this.calendar = calendar;

            // All boxes are cleared first so a recycled view does not keep the previous day's
            // checks.
            int count = cbs.size();
            for (int i = 0; i < count; i++) {
                cbs.valueAt(i).setChecked(false);
            }

            final String zzs = calendar.getZhengzhuang();
            if (!TextUtils.isEmpty(zzs)) {
                // Each comma-separated part is parsed as a code; a part that cannot be parsed
                // becomes 0 and, like any unknown code, matches no box. For example "2,5" checks
                // cb_fr and cb_ot.
                final String[] ss = zzs.split(",");

                for (String s : ss) {
                    int zz = CommonUtils.parseIntOrDefault(s, 0);
                    CheckBox cb = cbs.get(zz);
                    if (cb != null) {
                        cb.setChecked(true);
                    }
                }
            }

            // The separate night and drug flags also check codes 12 and 11, even when those codes
            // are missing from the symptom string.
            if (calendar.getNight() == 1) {
                cbs.get(12).setChecked(true);
            }// end if

            if (calendar.getDrug() == 1) {
                cbs.get(11).setChecked(true);
            }// end if
        }// end if
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_smbz:
            case R.id.cb_sb:
            case R.id.cb_ystt:
            case R.id.cb_fr:
            case R.id.cb_tt:
            case R.id.cb_xy:
            case R.id.cb_xfzt:
            case R.id.cb_ot:
            case R.id.cb_sm:
            case R.id.cb_ft:
            case R.id.cb_rfzt:
            case R.id.cb_yt:
            case R.id.cb_fjqcx: {
                StatisticsAgent.addEvent(activity, "日历", "症状");
                AnalyticsUtil.onEventWithParam("日历V2", "其他", "症状");
                final String zzs = calendar.getZhengzhuang();
                final String news;
                // The box has already toggled, so isChecked is the new state: its tag code is
                // added to the string if absent, or its segment is removed. Only the symptom
                // string is written here, not the night or drug fields.
                if (((CheckBox) v).isChecked()) {
                    news = TextFormatHelper.appendIfAbsent(zzs, ",", v.getTag().toString());
                } else {
                    news = TextFormatHelper.removeSegment(zzs, ",", v.getTag().toString());
                }
                calendar.setZhengzhuang(news);
                recordDao.updateCalendarAndMark(calendar);
            }
            break;
            default:
                break;
        }// end switch
    }
}
