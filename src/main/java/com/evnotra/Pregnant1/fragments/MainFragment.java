/*
 * Base class for MainActivity's tab fragments. onCreate gives each subclass a preferences helper,
 * the application singleton and the record database manager. Subclasses must supply onRefresh and
 * onTabChanged, and they share helpers for advertisements, toasts and scrolling to the top.
 */
package com.evnotra.Pregnant1.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.Advertise;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.views.AutoScrollADDisplayer;

/**
 * 主活动碎片基类
 */
public abstract class MainFragment extends Fragment implements MainActivity.OnActivityFocusChanged {

    protected CrazyApplication application;		// 应用程序
    public SharedPreferencesUtil spfUtil;		// 偏好设置工具
    public RecordDbManager mDbUtils;			// 数据库操作工具类

    /**
     * The three fields are set here, so they are null before onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spfUtil = new SharedPreferencesUtil(getActivity());
        application = CrazyApplication.getInstance();
        mDbUtils = RecordDbManager.getInstance(getActivity());
    }

    /**
     * 刷新界面
     */
    public abstract void onRefresh();

    /**
     * tab改变
     */
    public abstract void onTabChanged();

    /**
     * 拉取广告
     *
     * @param advertiseFlowLayout 广告布局
     */
    public Advertise showAdvertise(AutoScrollADDisplayer advertiseFlowLayout, String onkey) {
        // Passes the displayer and key, for example "clinic" from HospitalsFragment, to the
        // application singleton with 0 as the third argument, and returns its result.
        return CrazyApplication.getInstance().showAdvertise(advertiseFlowLayout, onkey, 0);
    }

    /**
     * 显示短时间提示
     */
    public void showToast(String str) {
        // Uses the application context, so a toast does not need the fragment's activity.
        Toast.makeText(CrazyApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as above, but takes a string resource id.
     */
    public void showToast(int id) {
        Toast.makeText(CrazyApplication.getInstance(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing by default; fragments with scrollable content override it, as HospitalsFragment
     * does.
     */
    public void scrollToTop() {
    }

}
