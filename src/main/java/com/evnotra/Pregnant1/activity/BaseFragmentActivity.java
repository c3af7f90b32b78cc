/*
 * Shared base for screens. On creation it fills the static preferences helper if it is still
 * empty, takes the ImageLoader singleton and pushes the screen onto ActivityStack, and it removes
 * the screen again in onDestroy. Subclasses call setContentView and then initUI, where setTopBar
 * wires the back button and setTopBarTitle fills the title; both look views up by id and do
 * nothing when the layout lacks them. The back button can be switched to return home, and a
 * status-bar helper lets the header sit under a translucent status bar.
 */
package com.evnotra.Pregnant1.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.utils.ActivityStack;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 各界面的基类：顶部标题栏（layout/l_top_bar）、提示、偏好设置和图片加载
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /** 偏好设置，第一个界面创建时赋值 */
    public static SharedPreferencesUtil spfUtil;

    protected ImageLoader imageLoader;

    protected CrazyApplication application;

    /** 首页（按类名，同ActivityStack的启动页） */
    private static final String INDEX_ACTIVITY = "com.evnotra.Pregnant1.activity.MainActivity";

    /** 返回首页样式时，返回按钮打开首页 */
    private boolean backToIndex = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (spfUtil == null) {
            // Uses the application context because the helper lives in a static field that
            // outlasts this screen.
            spfUtil = new SharedPreferencesUtil(getApplicationContext());
        }
        imageLoader = ImageLoader.getInstance();
        // Paired with the remove in onDestroy, which keeps ActivityStack in step with the screens
        // that are created and destroyed.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * 子类在setContentView之后初始化界面
     */
    public void initUI() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 界面自带的标题栏：返回按钮关闭界面
     */
    public void setTopBar() {
        setTopBar(getWindow().getDecorView());
    }

    /**
     * view中的标题栏（fragment的标题栏）
     */
    public void setTopBar(View view) {
        // Layouts without a back button are left untouched.
        View back = view.findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // backToIndex is read at click time, so setBackBtnToIndexStyle may be called
                    // before or after setTopBar. CLEAR_TOP brings an existing home screen forward
                    // and closes the screens above it, and this screen then finishes as well.
                    if (backToIndex) {
                        Intent intent = new Intent().setClassName(BaseFragmentActivity.this, INDEX_ACTIVITY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        }
    }

    public void setTopBarTitle(String title) {
        // Searches the whole activity rather than a fragment view, and does nothing when the
        // layout has no title view.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 返回按钮显示为首页按钮，点击回到首页
     */
    public void setBackBtnToIndexStyle() {
        backToIndex = true;
        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        if (back != null) {
            back.setImageResource(R.drawable.top_bar_home);
        }
    }

    public void setBottomLineInvisible() {
        View line = findViewById(R.id.v_top_bar_line);
        if (line != null) {
            line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 沉浸式状态栏：状态栏透明，view（标题栏）顶部让出状态栏的高度
     */
    public void setStatuesBar(View view) {
        // Below KitKat, or with a null view, nothing changes.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Each call adds the status bar height on top of the current top padding. Example:
            // 10px of padding and a 24px bar give 34px, and a second call would give 58px.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DensityUtil.getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public FragmentActivity getContext() {
        return this;
    }

    /**
     * 应用缓存的周期数据
     */
    public PoMenses getAppPoMenses() {
        return CrazyApplication.getInstance().getPoMenses();
    }
}
