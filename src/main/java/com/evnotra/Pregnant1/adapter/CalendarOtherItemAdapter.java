/*
 * Shows the "other records" part of a calendar day: weight, intercourse entries, folate,
 * discharge, mood and note, all read from one Calendar row. Each change the user makes is written
 * straight back through RecordDbManager. bindView inflates the layout once and caches the child
 * views in a ViewHolder stored as the view's tag. It also remembers the bound Calendar and its
 * date in fields, which onClick and the dialog callbacks then read and change, so bindView must
 * run before any click is handled. Saving a weight or deleting an intercourse entry is followed by
 * a reload broadcast, while switch and mood changes only save the row and update the visible
 * widgets.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.AboutActivity;
import com.evnotra.Pregnant1.activity.InitialMethodBaiDaiActivity;
import com.evnotra.Pregnant1.activity.RecordSexActivityNew;
import com.evnotra.Pregnant1.activity.RemarkActivity;
import com.evnotra.Pregnant1.activity.RemarkMainActivity;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.Sex;
import com.evnotra.Pregnant1.entity.RemarkEntity;
import com.evnotra.Pregnant1.entity.RemarkImg;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;
import com.evnotra.Pregnant1.fragments.dialog.WeightInputDialogFragment;
import com.evnotra.Pregnant1.fragments.dialog.onValueSetListener;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.PregnancyWeightWatcher;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.bury.StatisticsAgent;
import com.google.gson.Gson;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click listener for every child view it binds, so the handler tells widgets
 * apart by view id and by tags set when the view is inflated.
 */
public class CalendarOtherItemAdapter implements View.OnClickListener {

    /**
     * Cached child views of one inflated item, kept in the root view's tag so a recycled view
     * skips the findView lookups.
     */
    static class ViewHolder {
        TextView weightView;
        LinearLayout sexContainer;

        Switch folateSwitch;
        Switch baidaiSwitch;
        View baidaiContainer;
        Switch lasiSwitch;

        /**
         * The five mood check boxes; each box also carries this same list as a tag so that a click
         * can uncheck its siblings.
         */
        ArrayList<CheckBox> moodViews;

        View noteImage;
        View notePen;
    }

    private RecordDbManager recordDao;
    private SharedPreferencesUtil prefs;

    private FragmentActivity activity;
    /**
     * The Calendar row last passed to bindView; every click handler changes and saves this object,
     * so with several bound views the most recent bind is the one edited.
     */
    private Calendar calendar;
    /**
     * Date-only form of calendar.getDate(), used for the weight dialog title, day-start timestamps
     * and the today check for folate.
     */
    private DateTime selectedDate;

    public CalendarOtherItemAdapter(FragmentActivity activity) {
        this.activity = activity;
        recordDao = RecordDbManager.getInstance(activity);
        prefs = new SharedPreferencesUtil(activity);
    }

    /**
     * Returns the given view when it is non-null, otherwise a newly inflated item; a null calendar
     * leaves the widgets as they were and does not replace the stored calendar or date.
     */
    public View bindView(Calendar calendar, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.l_calendar_other_item, parent, false);

            //weight
            holder.weightView = (TextView) ViewUtil.findViewAndBindClick(view, R.id.tv_weight, this);
            //sex
            ViewUtil.findViewAndBindClick(view, R.id.ib_add_sex, this);
            holder.sexContainer = (LinearLayout) ViewUtil.findView(view, R.id.ll_sex);
            //folate
            holder.folateSwitch = (Switch) ViewUtil.findViewAndBindClick(view, R.id.cb_folate, this);
            //baidai
            holder.baidaiSwitch = (Switch) ViewUtil.findViewAndBindClick(view, R.id.cb_baidai, this);
            holder.baidaiContainer = ViewUtil.findView(view, R.id.ll_lasi);//根据白带Switch设置，来显示是否可以拉丝
            holder.lasiSwitch = (Switch) ViewUtil.findViewAndBindClick(view, R.id.cb_lasi, this);
            // The discharge switch keeps its stringy-discharge container as its tag, so onClick
            // can show or hide that row without a holder lookup.
            holder.baidaiSwitch.setTag(holder.baidaiContainer);
            ViewUtil.findViewAndBindClick(view, R.id.tv_how_to_see, this);
            //note
            ViewUtil.findViewAndBindClick(view, R.id.iv_note, this);
            ViewUtil.findViewAndBindClick(view, R.id.ll_note, this);
            holder.noteImage = ViewUtil.findView(view, R.id.iv_note_img);//设置显示
            holder.notePen = ViewUtil.findView(view, R.id.iv_note_pen);//设置显示
            //mood
            holder.moodViews = new ArrayList<>();

            CheckBox cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.rb_xs, this);
            // Tag tag_value holds the mood code stored in Calendar.mood (1 to 5, not in on-screen
            // order: this box is 1, the next 4, then 2, 5, 3), and tag_viewlist holds the shared
            // list used to keep only one box checked.
            cb.setTag(R.integer.tag_value, 1);
            cb.setTag(R.integer.tag_viewlist, holder.moodViews);
            holder.moodViews.add(cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.rb_bc, this);
            cb.setTag(R.integer.tag_value, 4);
            cb.setTag(R.integer.tag_viewlist, holder.moodViews);
            holder.moodViews.add(cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.rb_bkx, this);
            cb.setTag(R.integer.tag_value, 2);
            cb.setTag(R.integer.tag_viewlist, holder.moodViews);
            holder.moodViews.add(cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.rb_kx, this);
            cb.setTag(R.integer.tag_value, 5);
            cb.setTag(R.integer.tag_viewlist, holder.moodViews);
            holder.moodViews.add(cb);

            cb = (CheckBox) ViewUtil.findViewAndBindClick(view, R.id.rb_yb, this);
            cb.setTag(R.integer.tag_value, 3);
            cb.setTag(R.integer.tag_viewlist, holder.moodViews);
            holder.moodViews.add(cb);

            // Storing the holder lets the else branch reuse these lookups when a view is recycled.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (calendar != null) {
            this.calendar = calendar;
            // calendar.getDate() is in seconds; it is converted and cut down to a date so the
            // day-start arithmetic below does not depend on the time of day.
            selectedDate = DateUtils.toDateOnly(DateUtils.fromSeconds(calendar.getDate()));

            //weight
            String unit = CommonUtils.getWeightUnit();
            // A weight of 0 or less means none is recorded and shows empty text rather than a
            // zero.
            double weight = calendar.getWeight();
            if (weight > 0) {
                holder.weightView.setText(CommonUtils.formatWeight(weight) + unit);
            } else {
                holder.weightView.setText("");
            }

            //sex
            holder.sexContainer.removeAllViews();
            // The container was cleared because a recycled view keeps the previous day's rows;
            // entries are fetched from this day's start seconds, and each row is followed by a
            // divider, the last one included.
            final int dayStartTime = DateUtils.getDayStartSecondsOf(selectedDate);
            List<Sex> sexList = recordDao.getSexInRangeFrom(dayStartTime);
            for (Sex sex : sexList) {
                View v = createSexView(sex, holder.sexContainer);
                holder.sexContainer.addView(v);

                View itemView = createDivider();
                holder.sexContainer.addView(itemView);
            }

            //folate
            holder.folateSwitch.setChecked(calendar.getFolate() == 1);

            // The stringy-discharge row is shown only while the discharge switch is on.
            holder.baidaiSwitch.setChecked(calendar.getIsbaidai() == 1);
            holder.baidaiContainer.setVisibility(holder.baidaiSwitch.isChecked() ? View.VISIBLE : View.GONE);

            // A stored stringy value of 1 forces the discharge switch on and its row visible even
            // when isbaidai is 0, so stringy is never shown checked under a hidden row.
            holder.lasiSwitch.setChecked(calendar.getBaidai() == 1);
            if (calendar.getBaidai() == 1) {
                holder.baidaiSwitch.setChecked(true);
                holder.baidaiContainer.setVisibility(View.VISIBLE);
            }

            // Checks only the box whose tag_value equals the stored mood; a mood of 0 or any code
            // outside 1 to 5 leaves all five unchecked. For example mood 5 checks rb_kx.
            for (CheckBox cb : holder.moodViews) {
                boolean checked = calendar.getMood() == (Integer) cb.getTag(R.integer.tag_value);
                cb.setChecked(checked);
            }

            // note
            holder.notePen.setVisibility(View.GONE);
            // Both note icons are reset before deciding, since a recycled view may still show the
            // previous day's icons.
            holder.noteImage.setVisibility(View.GONE);

            String remarks = calendar.getRemarks();
            RemarkEntity remark = new RemarkEntity();
            // Remarks are either plain text or JSON: text without a quoted content key becomes the
            // entity's content as it is, otherwise Gson parses it; null remarks leave an empty
            // entity and so show no icons.
            if (remarks != null) {
                if (!remarks.contains("\"content\"")) {
                    remark.setContent(remarks);
                } else {
                    remark = new Gson().fromJson(TextFormatHelper.nullToEmpty(remarks), RemarkEntity.class);
                }
            }

            // The image icon appears only together with the pen, when there is text content and a
            // non-empty image list; images without text show neither icon.
            if (remark != null) {
                if (!TextUtils.isEmpty(remark.getContent())) {
                    holder.notePen.setVisibility(View.VISIBLE);
                    List<RemarkImg> remarkImg = remark.getRemarkImg();
                    if (remarkImg != null && !remarkImg.isEmpty()) {
                        holder.noteImage.setVisibility(View.VISIBLE);
                    }
                }
            }// end if
        }// end if
        return view;
    }//end method

    /**
     * Builds a full-width grey line, 1 pixel high, placed after each intercourse row.
     */
    private View createDivider() {
        View itemView = new View(activity);
        itemView.setBackgroundColor(Color.parseColor("#DCDCDC"));
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1));
        return itemView;
    }

    /**
     * Row text is the hour and minute, the position name and the place name, separated by two
     * spaces; a long press asks whether to delete that record.
     */
    private View createSexView(final Sex sex, LinearLayout container) {
        final TextView tv = (TextView) LayoutInflater.from(activity)
                .inflate(R.layout.l_calendar_simple_sex_item, container, false);
        final String iconStr = DateUtils.formatHourMinuteOf(DateUtils.fromSeconds(sex.getDate()));
        final String position = sex.getSexPostionName();
        final String place = sex.getSexPlaceName();
        tv.setText(iconStr + "  " + position + "  " + place);
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDeleteSex(sex);
                return false;
            }
        });
        return tv;
    }

    /**
     * Does nothing for a null record; on confirm it marks the row deleted by its id and then
     * broadcasts a reload so the list can be rebuilt from the database.
     */
    private void confirmDeleteSex(final Sex sex) {
        if (sex != null) {
            CommonDialogFragment df = new CommonDialogFragment();
            df.setTitle("提示");
            df.setMessage("是否删除该记录?");
            df.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                @Override
                public void onButtonClick(CommonDialogFragment dialog, boolean isCancel) {
                    if (!isCancel) {
                        recordDao.markSexDeleted(sex.getId());
                        sendReloadBroadcast();
                    }
                }
            });
            CommonUtils.showDialog(activity, df, "DeleteDialog");
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch that saves uses the calendar field set by the last bindView, so a click
        // only has a row to save after a bind.
        switch (v.getId()) {
            case R.id.tv_weight: // 体重
                trackEvent("体重");
                showWeightDialog(selectedDate);
                break;
            case R.id.iv_note:
            case R.id.ll_note: {// 备忘录
                trackEvent("备忘录");
                AnalyticsUtil.onEventWithParam("日历V2", "其他", "备忘录");
                Intent remarkIntent = new Intent();
                // An empty remark opens the editor directly, otherwise the remark overview opens;
                // both get the day-start seconds under timeStamp.
                if (TextUtils.isEmpty(calendar.getRemarks())) {
                    remarkIntent.setClass(activity, RemarkActivity.class);
                } else {
                    remarkIntent.setClass(activity, RemarkMainActivity.class);
                }
                remarkIntent.putExtra("timeStamp", DateUtils.getDayStartSecondsOf(selectedDate));
                activity.startActivity(remarkIntent);
            }
            break;
            case R.id.ib_add_sex: {// 同房
                trackEvent("同房");
                AnalyticsUtil.onEventWithParam("日历V2", "其他", "同房");
                Intent recordSexIntent = new Intent(activity, RecordSexActivityNew.class);
                recordSexIntent.putExtra("time", DateUtils.toEpochSeconds(selectedDate));
                activity.startActivity(recordSexIntent);
            }
            break;

            case R.id.cb_folate: {//叶酸
                trackEvent("吃叶酸");
                if (((Switch) v).isChecked()) {
                    AnalyticsUtil.onEventWithParam("日历V2", "打开记录", "吃叶酸");
                } else {
                    AnalyticsUtil.onEventWithParam("日历V2", "关闭记录", "吃叶酸");
                }
                // The switch has already toggled when onClick runs, so isChecked gives the new
                // state, saved as 1 for on and 0 for off.
                final int value = ((Switch) v).isChecked() ? 1 : 0;
                calendar.setFolate(value);
                recordDao.updateCalendarAndMark(calendar);

                // 只有对于今天来说才有，所以只有在今天的日历上才弹出网页Activity
                if (selectedDate.isSameDayAs(DateUtils.today()) && value == 1) {
                    if (!DeviceUtils.isNetworkAvailable(activity)) {
                        Toast.makeText(activity, "造造提醒，请检查您的网络!", Toast.LENGTH_SHORT).show();
                    } else {
                        // A pregnant stage adds the type=yunqi suffix to the folate page URL,
                        // otherwise the bare URL is used; the page starts with request code 1031
                        // for the host activity's onActivityResult.
                        boolean isShowYunQiAfter = PregnancyStageManager.getInstance().computeDayStatus().isPregnant();
                        Intent intent = new Intent(activity, AboutActivity.class);
                        String postfix = isShowYunQiAfter ? "type=yunqi" : "";
                        String requestURL = ApiUrls.FOLATE_PAGE_URL + postfix;
                        intent.putExtra("TITLE", "正在加载……");
                        intent.putExtra("URL", requestURL);
                        activity.startActivityForResult(intent, 1031);
                    }
                }
            }
            break;

            // 白带
            case R.id.cb_baidai: {
                trackEvent("白带");
                if (((Switch) v).isChecked()) {
                    AnalyticsUtil.onEventWithParam("日历V2", "打开记录", "白带");
                } else {
                    AnalyticsUtil.onEventWithParam("日历V2", "关闭记录", "白带");
                }
                int checkValue = ((Switch) v).isChecked() ? 1 : 0;
                calendar.setIsbaidai(checkValue);
                // Turning discharge off also clears the stringy value, so a stringy flag is not
                // saved under a hidden row.
                if (checkValue == 0) {
                    calendar.setBaidai(0);
                }
                recordDao.updateCalendarAndMark(calendar);
                // v.getTag() is the container set in bindView; changing its visibility here keeps
                // the item in step without a rebind.
                int visibility = checkValue == 1 ? View.VISIBLE : View.GONE;
                ((View) v.getTag()).setVisibility(visibility);
            }
            break;

            case R.id.tv_how_to_see: // 如何观察
                Intent i = new Intent(activity, InitialMethodBaiDaiActivity.class);
                activity.startActivity(i);
                break;

            // 拉丝
            case R.id.cb_lasi:
                trackEvent("白带拉丝");
                // Saves the stringy flag and, only when it is switched on, explains what it means
                // in a dialog.
                int checkValueLaSi = (((Switch) v).isChecked()) ? 1 : 0;
                calendar.setBaidai(checkValueLaSi);
                recordDao.updateCalendarAndMark(calendar);
                if (checkValueLaSi == 1)
                    showBaiDaiDialog();
                break;

            case R.id.rb_xs: // 心塞
            case R.id.rb_bkx: // 不开心
            case R.id.rb_yb: // 一般般
            case R.id.rb_bc: // 不错
            case R.id.rb_kx: //开心
                trackEvent("心情");
                AnalyticsUtil.onEventWithParam("日历V2", "其他", "心情");
                CheckBox cb = (CheckBox) v;
                // Unchecking the current mood stores 0; checking one unchecks the other four
                // through the shared list before storing its code. For example tapping rb_bkx
                // stores 2 and shows the text for mood 2.
                if (!cb.isChecked()) {
                    calendar.setMood(0);
                } else {
                    ArrayList<CheckBox> moods = (ArrayList<CheckBox>) v.getTag(R.integer.tag_viewlist);
                    for (CheckBox cbBox : moods) {
                        if (cbBox != cb) cbBox.setChecked(false);
                    }
                    int mood = (Integer) v.getTag(R.integer.tag_value);
                    calendar.setMood(mood);
                    showToast(moodText(mood));
                }
                recordDao.updateCalendarAndMark(calendar);
                break;
            default:
                break;
        }// end switch
    }

    /**
     * A button click that is not a cancel opens the guide on how to observe; a cancel just closes
     * the dialog.
     */
    private void showBaiDaiDialog() {
        CommonDialogFragment df = new CommonDialogFragment();
        df.setTitle("白带拉丝");
        df.setMessage("当白带清亮透明且可以拉成丝时,预示着3天后可能排卵。");
        df.setLeftButtonText("明白");
        df.setRightButtonText("如何观察");
        df.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialogFragment dialog, boolean isCancel) {
                if (!isCancel) {
                    Intent i = new Intent(activity, InitialMethodBaiDaiActivity.class);
                    activity.startActivity(i);
                }
            }
        });
        CommonUtils.showDialog(activity, df, "BaiDaiDialog");
    }

    /**
     * Maps mood codes 1 to 5 to the toast text; any other code gives an empty string.
     */
    private String moodText(int moodInt) {
        String msgMood = "";
        switch (moodInt) {
            case 1:
                msgMood = "好心塞(T_T)";
                break;
            case 2:
                msgMood = "不开心(╯﹏╰)";
                break;
            case 3:
                msgMood = "一般般(⊙_⊙)";
                break;
            case 4:
                msgMood = "心情不错(^_^)";
                break;
            case 5:
                msgMood = "好嗨森\\(^o^)/";
                break;
            default:
                break;
        }
        return msgMood;
    }

    private void showToast(String msg) {
        Toast msgToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        // Shows the toast in the middle of the screen rather than at the default position.
        msgToast.setGravity(Gravity.CENTER, 0, 0);
        msgToast.show();
    }

    /**
     * The dialog opens filled with the current weight as formatted by CommonUtils, titled with the
     * selected date, and checks input with PregnancyWeightWatcher.
     */
    private void showWeightDialog(DateTime selectedDate) {
        AnalyticsUtil.onEventWithParam("日历V2", "其他", "体重");
        double w = calendar.getWeight();
        CommonUtils.showDialog(activity,
                WeightInputDialogFragment.newInstance()
                        .setTitle(DateUtils.formatYmdOf(selectedDate))//标题
                        .setInitContent(CommonUtils.formatWeight(w))  //初始值
                        .setTextWatcher(new PregnancyWeightWatcher())//输入格式校验
                        .setOnValueSetListener(new onValueSetListener() {
                            @Override
                            public void onValueSet(DialogFragment dialog, String content) {
                                // Empty input clears the weight to 0, which bindView then shows as
                                // blank. Otherwise the text is parsed (-1 if it cannot be parsed),
                                // converted from pounds when the unit preference is not kilograms,
                                // passed through roundTo(1, …) and stored; the row is then saved
                                // and a reload is broadcast.
                                if (TextUtils.isEmpty(content)) {
                                    calendar.setWeight(0);
                                } else {
                                    double num = CommonUtils.parseDoubleOrDefault(content, -1);
                                    if (!prefs.isWeightUnitKg()) {// 将磅转化为公斤
                                        num = CommonUtils.lbToKg(num);
                                    }
                                    num = CommonUtils.roundTo(1, num);
                                    calendar.setWeight(num);
                                }
                                recordDao.updateCalendarAndMark(calendar);
                                sendReloadBroadcast();
                            }
                        }),
                "WeightDialog");
    }

    /**
     * Sends a broadcast with this fixed action string; a receiver must register exactly this
     * string to be told that stored records changed.
     */
    public void sendReloadBroadcast() {
        activity.sendBroadcast(new Intent("com.evnotra.Pregnant1.activity.CalendarNewActivity.ReloadData"));
    }

    /**
     * Skips the event when the name is empty or there is no activity.
     */
    private void trackEvent(String eventName) {
        if (!TextUtils.isEmpty(eventName) && activity != null) {
            StatisticsAgent.addEvent(activity, "日历", eventName);
        }
    }
}
