/*
 * Home screen with a bottom RadioGroup of three tabs. Each tab is a MainFragment created lazily,
 * cached in a SparseArray, added under the tag "tab" plus its number, and then shown or hidden on
 * later switches. selectTab maps the Tab extra to a button, both from onCreate and from
 * onNewIntent, and hands a message request to openPushMessage first. onCheckedChanged performs the
 * switch, while onClick uses tabJustSwitched to tell a fresh switch from a second tap, which
 * scrolls to the top. onCreate also starts two background jobs and reschedules the daily
 * reminders.
 */
package com.evnotra.Pregnant1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.CrazyIntentService;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.communitys.CommunityHomePage2Fragment;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.CrazyPushMessage;
import com.evnotra.Pregnant1.fragments.HospitalsFragment;
import com.evnotra.Pregnant1.fragments.MainFragment;
import com.evnotra.Pregnant1.fragments.WifeFragment;
import com.evnotra.Pregnant1.openim.ConversationListActivity;
import com.evnotra.Pregnant1.utils.ReminderAlarmUtil;

/**
 * 主界面：首页、社区、诊所三个tab。extra "Tab"选择tab（1首页，2社区，4诊所，其余为首页），"SubTab"为社区的子tab；
 * 3为消息：在首页上打开推送消息（CrazyApplication.pushMsg）所指的回复列表或会话列表
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    public interface OnActivityFocusChanged {
        void onActivityFocusChanged(boolean isFocused);
    }

    public static final int TAB_HOME = 1;
    public static final int TAB_BBS = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_CLINIC = 4;

    public RadioButton rbHome;
    public RadioButton rbBBS;
    private RadioButton rbClinic;
    public ImageView ibWiten;
    private ImageView ibHuoDong;
    /**
     * 是否显示首页浮动活动按钮
     */
    public boolean needShowHuoDong = false;

    /**
     * Keyed by TAB_HOME, TAB_BBS or TAB_CLINIC; a null entry means the tab has been neither
     * created nor recovered yet.
     */
    private final SparseArray<MainFragment> tabs = new SparseArray<MainFragment>();
    private MainFragment currentFragment;
    private String subTab;
    /**
     * 刚切换了tab，接下来的点击不算再次点击
     */
    private boolean tabJustSwitched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        rbHome = (RadioButton) findViewById(R.id.rb_home);
        rbBBS = (RadioButton) findViewById(R.id.rb_bbs);
        rbClinic = (RadioButton) findViewById(R.id.rb_clinic);
        ibWiten = (ImageView) findViewById(R.id.iv_witen);
        ibHuoDong = (ImageView) findViewById(R.id.ib_huodong);
        rbHome.setOnClickListener(this);
        rbBBS.setOnClickListener(this);
        rbClinic.setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_main_tab)).setOnCheckedChangeListener(this);
        // Views and listeners must exist before selectTab, which checks a button and so triggers
        // onCheckedChanged.
        selectTab(getIntent());
        CrazyIntentService.startGroupStatistics(this);
        CrazyIntentService.startReportErrLogs(this);
        // 按设置重设每日的体温（及追加）、体重和签到提醒；试纸、B超提醒由首页按周期任务设定
        ReminderAlarmUtil.scheduleAlarm(this, 12003);
        ReminderAlarmUtil.scheduleAlarm(this, 12016);
        // The weight reminder is scheduled only when repeat weekdays are stored; an empty value
        // means there are none.
        if (!TextUtils.isEmpty(spfUtil.getRepeatWeekDays())) {
            ReminderAlarmUtil.setWeightAlarm(this, false);
        }
        if (spfUtil.isSignInReminderEnabled()) {
            ReminderAlarmUtil.setSignInAlarm(this, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复选中的tab不是点击，接下来的点击仍算再次点击
        tabJustSwitched = false;
    }

    private void selectTab(Intent intent) {
        int tab = intent.getIntExtra("Tab", TAB_HOME);
        subTab = intent.getStringExtra("SubTab");
        // Messages have no tab of their own: the push target opens on top, and the home tab is
        // selected beneath it.
        if (tab == TAB_MESSAGE) {
            openPushMessage();
        }
        RadioButton button = tab == TAB_BBS ? rbBBS : tab == TAB_CLINIC ? rbClinic : rbHome;
        // Checking a button that is already checked fires no change event, so the handler is
        // called directly to still show the tab and apply SubTab.
        if (button.isChecked()) {
            onCheckedChanged(null, button.getId());
        } else {
            button.setChecked(true);
        }
        // A switch made from an intent is not followed by a click, so the flag is reset and the
        // next tap on the checked tab counts as a second tap.
        tabJustSwitched = false;
    }

    /**
     * 取走等着的推送消息：回复类打开我的回复，其余打开会话列表；没有消息时不打开
     */
    private void openPushMessage() {
        CrazyPushMessage msg = CrazyApplication.getInstance().pushMsg;
        // Cleared before use, so the same message is not opened again if selectTab runs once more.
        CrazyApplication.getInstance().pushMsg = null;
        if (msg == null) {
            return;
        }
        if (msg.shouldGoToReplyList()) {
            startActivity(new Intent(this, MyPostOrReplyActivity.class).putExtra("isPost", false));
        } else {
            startActivity(new Intent(this, ConversationListActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tab = checkedId == R.id.rb_bbs ? TAB_BBS : checkedId == R.id.rb_clinic ? TAB_CLINIC : TAB_HOME;
        // After recreation the SparseArray is empty while FragmentManager has already restored the
        // fragments; looking them up by tag avoids adding a second copy.
        if (tabs.get(tab) == null) {
            // 重建（旋转、进程恢复）后沿用 FragmentManager 恢复的该 tab
            tabs.put(tab, (MainFragment) getSupportFragmentManager().findFragmentByTag("tab" + tab));
        }
        MainFragment fragment = tabs.get(tab);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The previous tab is hidden rather than removed, so each tab keeps its state between
        // switches.
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        // A new community tab receives subTab through newInstance; an existing one gets it through
        // setCurrentTab instead.
        if (fragment == null) {
            fragment = createTab(tab);
            tabs.put(tab, fragment);
            transaction.add(R.id.fl_main_content, fragment, "tab" + tab);
        } else {
            transaction.show(fragment);
            if (tab == TAB_BBS && subTab != null) {
                ((CommunityHomePage2Fragment) fragment).setCurrentTab(subTab, false);
            }
        }
        // The synchronous commit attaches the fragment before onTabChanged and onRefresh run.
        // Allowing state loss means a switch that arrives after the state was saved does not
        // throw.
        transaction.commitNowAllowingStateLoss();
        // Consumed here, so a later tap on the community tab does not apply an old sub tab again.
        subTab = null;
        tabJustSwitched = true;
        currentFragment = fragment;
        fragment.onTabChanged();
        fragment.onRefresh();
    }

    private MainFragment createTab(int tab) {
        switch (tab) {
            case TAB_BBS:
                return CommunityHomePage2Fragment.newInstance(subTab);
            case TAB_CLINIC:
                return new HospitalsFragment();
            default:
                return new WifeFragment();
        }
    }

    /**
     * 再次点击当前tab回到顶部
     */
    @Override
    public void onClick(View v) {
        // Example: tapping community from home runs onCheckedChanged, which sets the flag, and
        // then onClick reads true and does nothing. A second tap fires no change event, so onClick
        // reads false and scrolls to the top.
        boolean reTap = !tabJustSwitched;
        tabJustSwitched = false;
        // The current fragment must be the one cached for the tapped button, so a button whose tab
        // was never created cannot scroll anything.
        if (reTap && currentFragment != null && ((RadioButton) v).isChecked() && currentFragment == tabs.get(
                v == rbBBS ? TAB_BBS : v == rbClinic ? TAB_CLINIC : TAB_HOME)) {
            currentFragment.scrollToTop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (currentFragment != null) {
            currentFragment.onActivityFocusChanged(hasFocus);
        }
    }

    public void setMiui6Color(View view, int color) {
        if (CrazyApplication.getInstance().isMiui6()) {
            view.setBackgroundColor(color);
        }
    }

    public View getIbHuoDong() {
        return ibHuoDong;
    }

    /**
     * 主界面没有引导层
     */
    public boolean isGuideShowing() {
        return false;
    }

    public boolean isFromLogin() {
        return getIntent().getBooleanExtra("isFromLogin", false);
    }

    /**
     * 没有初始个人资料时提示并返回true
     */
    public boolean notifyIfNoInitPersonalData() {
        if (RecordDbManager.getInstance(this).getValidInitPersonal() == null) {
            Toast.makeText(this, R.string.no_init_personal_data, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public void setWindowDark(boolean dark) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 0.7 dims the whole window to 70% opacity, and 1 restores it.
        params.alpha = dark ? 0.7f : 1f;
        getWindow().setAttributes(params);
    }
}
