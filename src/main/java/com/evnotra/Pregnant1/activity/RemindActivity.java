/*
 * Screen that turns reminders on and off and edits their times. IDS, SWITCHES and TIMES are
 * parallel arrays, so index i names one reminder. initUI reads the stored state into each checkbox
 * and time field and only then attaches the listeners. Every later change of a switch or a time
 * field goes through save(i). save stores the setting through spfUtil and then schedules or
 * cancels the alarm through ReminderAlarmUtil.
 */
package com.evnotra.Pregnant1.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.utils.ReminderAlarmUtil;
import com.evnotra.Pregnant1.utils.ToDoHelper;

/**
 * 提醒：extra "is_temperature"
 * 体温（及每隔5分钟追加）、试纸、B超、体重、签到提醒的开关和时间（HH:mm），每次改动存入设置并设定或取消闹钟
 */
public class RemindActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener, TextWatcher {

    /** 闹钟id，与开关、时间输入框（无时间为0）一一对应 */
    private static final int[] IDS = {12003, 12016, 12004, 12005, 12100, 13033};
    /**
     * Must stay in the same order as IDS, since save(i) pairs each checkbox with IDS[i].
     */
    private static final int[] SWITCHES = {R.id.cb_temperature, R.id.cb_temperature_repeat, R.id.cb_dipstick,
            R.id.cb_bscan, R.id.cb_weight, R.id.cb_sign_in};
    /**
     * A 0 marks a reminder that has no time field; save skips the time check for it and time(i)
     * must not be called.
     */
    private static final int[] TIMES = {R.id.et_temperature_time, 0, R.id.et_dipstick_time, R.id.et_bscan_time, 0, 0};

    private final CheckBox[] switches = new CheckBox[IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_remind);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("提醒");
        // The on and times arrays follow the order of IDS; the weight reminder counts as on
        // whenever any repeat weekdays are stored.
        boolean[] on = {spfUtil.isTemperatureRemindOn(), spfUtil.isTemperatureRepeatAlarmOn(), spfUtil.isDipstickRemindOn(),
                spfUtil.isBscanReminderEnabled(), !TextUtils.isEmpty(spfUtil.getRepeatWeekDays()), spfUtil.isSignInReminderEnabled()};
        String[] times = {spfUtil.getTemperatureRemindTime(), null, spfUtil.getDipstickRemindTime(), spfUtil.getBscanRemindTime(), null, null};
        for (int i = 0; i < IDS.length; i++) {
            switches[i] = (CheckBox) findViewById(SWITCHES[i]);
            // The state is set before the listener is attached, so filling the screen does not
            // trigger save; the same holds for setText before addTextChangedListener.
            switches[i].setChecked(on[i]);
            switches[i].setOnCheckedChangeListener(this);
            if (TIMES[i] != 0) {
                time(i).setText(times[i]);
                time(i).addTextChangedListener(this);
            }
        }
    }

    private EditText time(int i) {
        return (EditText) findViewById(TIMES[i]);
    }

    /** 输入框里完整的时间（HH:mm），否则为已存的时间 */
    private String time(int i, String stored) {
        String t = time(i).getText().toString();
        // Accepts only a full 24-hour time: "07:30" and "23:59" pass, while "7:30", "24:00" and
        // "12:6" fall back to stored.
        return t.matches("([01]\\d|2[0-3]):[0-5]\\d") ? t : stored;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Finds the index of the toggled checkbox by identity and saves only that reminder.
        for (int i = 0; i < IDS.length; i++) {
            if (switches[i] == button) save(i);
        }
    }

    /** 时间改动后重设开着的提醒 */
    @Override
    public void afterTextChanged(Editable s) {
        // The watcher does not know which field changed, so every reminder that is switched on is
        // saved again, including those without a time field.
        for (int i = 0; i < IDS.length; i++) {
            if (switches[i].isChecked()) save(i);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void save(int i) {
        boolean on = switches[i].isChecked();
        // 开着的提醒只在时间输入完整（HH:mm）时存入并设定闹钟
        if (on && TIMES[i] != 0 && time(i, null) == null) return;
        switch (IDS[i]) {
            case 12003:
                // When switching off, a complete typed time is still stored; otherwise the stored
                // time is kept unchanged.
                spfUtil.setTemperatureRemind(on, time(i, spfUtil.getTemperatureRemindTime()));
                break;
            case 12016:
                // This switch has no time of its own; it only stores the on/off flag before the
                // shared schedule/cancel step below.
                spfUtil.setTemperatureRepeatAlarmOn(on);
                break;
            case 12004:
                spfUtil.setDipstickRemind(on, time(i, spfUtil.getDipstickRemindTime()));
                break;
            case 12005:
                spfUtil.setBscanRemind(on, time(i, spfUtil.getBscanRemindTime()));
                break;
            case 12100:
                // 体重提醒：每天（星期数字1-7）
                spfUtil.setRepeatWeekDays(on ? "1234567" : "");
                // The weight and sign-in reminders hand the inverted switch state to their own
                // ReminderAlarmUtil methods and return early, skipping the shared schedule/cancel
                // step.
                ReminderAlarmUtil.setWeightAlarm(this, !on);
                return;
            case 13033:
                spfUtil.setSignInReminderEnabled(on);
                ReminderAlarmUtil.setSignInAlarm(this, !on);
                return;
        }
        if (on) {
            ReminderAlarmUtil.scheduleAlarm(this, IDS[i]);
        } else {
            for (int taskId : IDS[i] == 12016 ? ToDoHelper.taskIds : new int[]{IDS[i]}) {
                ReminderAlarmUtil.cancelAlarm(taskId);
            }
        }
    }
}
