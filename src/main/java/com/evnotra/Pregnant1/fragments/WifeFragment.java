/*
 * Runs the home screen. It is a feed list whose header holds a stage-dependent top area (a
 * fertility-rate carousel, or a pregnancy panel with a native baby animation), a strip of function
 * shortcuts and a to-do row. onCreateView binds the views, computes the cached stage through
 * preparPeriodInformation, shows cached JSON first, then starts the network loads, the sync
 * service and the sync alarm. onResume and onRefresh both go through reflashUI. reflashUI
 * recomputes the stage, redraws the header, and reloads the feed when the stage changed or the
 * feed cache is at least an hour old. Feed pages are appended to dataList, which the adapter
 * shares, with ad slots inserted by position and content rows numbered for statistics. Each popup
 * shown is kept in popupWindows for onDestroy, and the animation library download runs on a worker
 * thread that reports back through mDownloadBabyHandler.
 */
package com.evnotra.Pregnant1.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.anim.RotationAnimation;
import com.evnotra.Pregnant1.activity.BaiBaoBoxActivity;
import com.evnotra.Pregnant1.activity.BscanActivityNew;
import com.evnotra.Pregnant1.activity.HormoneIndexActivity;
import com.evnotra.Pregnant1.activity.LuckPregnancyActivity;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.OvulationMainActivity;
import com.evnotra.Pregnant1.activity.PeriodManagerNewActivity;
import com.evnotra.Pregnant1.activity.PersonActivity;
import com.evnotra.Pregnant1.activity.PregnancyDietListActivity;
import com.evnotra.Pregnant1.activity.RecodeActivityNew;
import com.evnotra.Pregnant1.activity.SignInActivity;
import com.evnotra.Pregnant1.activity.TemperatureChartActivity;
import com.evnotra.Pregnant1.activity.WeightChartActivity;
import com.evnotra.Pregnant1.adapter.FeedFlowAdapter;
import com.evnotra.Pregnant1.cache.CacheDaoProvider;
import com.evnotra.Pregnant1.communitys.CommunitySendPostNewActivity;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.AccumulateWallAd;
import com.evnotra.Pregnant1.entity.AppflowsEntity;
import com.evnotra.Pregnant1.entity.BBSUserInfo;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.BindInfo;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.entity.DaySexPlans;
import com.evnotra.Pregnant1.entity.FeedFlowEntity;
import com.evnotra.Pregnant1.entity.FeedFlowType;
import com.evnotra.Pregnant1.entity.HomeEnter;
import com.evnotra.Pregnant1.entity.IFeedFlowData;
import com.evnotra.Pregnant1.entity.OvulationAd;
import com.evnotra.Pregnant1.entity.PeriodInfo;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.entity.ProStage;
import com.evnotra.Pregnant1.entity.ToDoTask;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.Pregnant1.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.Pregnant1.fragments.dialog.OvulationAdFragment;
import com.evnotra.Pregnant1.https.AbstractRequestCallBack;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.openim.ChatHelper;
import com.evnotra.Pregnant1.openim.LoginHelper;
import com.evnotra.Pregnant1.push.PushHelper;
import com.evnotra.Pregnant1.sync.NewSyncService;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.Constant;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.DirectionOnScrollListener;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.OnImageViewReadied;
import com.evnotra.Pregnant1.utils.PoMensesUtil;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.PromptArrowDrawables;
import com.evnotra.Pregnant1.utils.ReminderAlarmUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.ThirdBindHelper;
import com.evnotra.Pregnant1.utils.ToDoHelper;
import com.evnotra.Pregnant1.utils.ViewFlipHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.views.ArcScrollView;
import com.evnotra.Pregnant1.views.AutoScrollADDisplayer;
import com.evnotra.Pregnant1.views.CalLuckPregnacyView;
import com.evnotra.Pregnant1.views.CustomTodoView;
import com.evnotra.Pregnant1.views.PregnacyChangeView;
import com.evnotra.Pregnant1.views.ViewPagerListView;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;
import com.evnotra.bury.StatisticsAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.cocos2dx.cpp.JniHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class WifeFragment extends MainFragment implements OnClickListener, FeedFlowAdapter.CommunityIndexClickListener, FeedFlowAdapter.StatisticsClickListener, OnImageViewReadied {
    /**
     * Base width in dp of the baby animation cell. getBabyViewSize converts it to pixels and
     * multiplies it by the per-week scale that the native helper returns.
     */
    private final static int CELL_WIDTH = 160;
    /**
     * When a result returns with this request code, onActivityResult starts NewSyncService again
     * so the new records get synced.
     */
    public static final int EAT_FOLATE_REQUEST_CODE = 6;

    /**
     * Bound by ButterKnife in onCreateView and released by unbinder.unbind() in onDestroy. The
     * header and footer views are added to this list before its adapter is set.
     */
    @BindView(R.id.lv_feed_flow)
    ViewPagerListView lv_feed_flow;

    /**
     * Mirrors the last value passed to onActivityFocusChanged. The delayed popup runnables check
     * it when they run, not when they are posted, so a popup is dropped if focus was lost in the
     * meantime.
     */
    private boolean hasActivityFocused = false;
    private HorizontalScrollView hsv_todo;
    /**
     * Lets arc_scrollView.animateMenus run only on the first focus gain of this fragment instance.
     */
    private boolean isFirstIn = true;
    /**
     * Lets hideAutoADDelay delay its first hide by one second; after that it hides immediately.
     */
    private boolean isFirstInForAd = true;
    /**
     * The same one-time delay flag, used by hideAutoADDelayForPrg for its first show.
     */
    private boolean isFirstInForPrgAd = true;
    /**
     * Set to true in onPause. handleAccumulateWall opens the guide page only while this is still
     * false, so a response that arrives after the page was paused is ignored.
     */
    private boolean isPageSwitch;
    /**
     * Loaded lazily from resource arrays in setBabyBodyData and indexed by mPregnantDay (0..280),
     * so each array needs at least 281 entries.
     */
    private String[] babyHeights;
    private String[] babyWeights;
    /**
     * The most recent carousel page built by onAddCustomViewListener. onPageScrolled uses it as a
     * non-null guard before it cross-fades the titles.
     */
    private CalLuckPregnacyView mCalLuckPregnacyView;
    /**
     * 缓存的阶段
     */
    private ProStage cachedProStage;
    /**
     * 缓存上一次阶段，阶段变化时重新加载信息流
     */
    private ProStage oldCachedProStage;
    /**
     * 是否是怀孕状态
     */
    private boolean cachedIsPregenacy;

    /**
     * Serializes the statistics objects for the click, text-ad and scroll-to-bottom events into
     * JSON for StatisticsAgent.
     */
    private Gson mGson;
    private View mRootView = null;
    private RelativeLayout rlBabyDownloadAll;
    private LinearLayout llBabyDownloading;
    private LinearLayout llBabyDownload;
    private TextView tvDownloadBabyPb;
    private ProgressBar pbDownloadBaby;
    private Button btnBabyDownload;
    private FrameLayout flBabyAnimation;
    private View babyAnimationPlaceHolder;
    private ImageView ivBabyDefaultImg;
    private RelativeLayout llPregnant;
    private TextView tvCalPregRate;
    private TextView tvYunchanNodata;
    private TextView tvPregTitleNodata;
    private TextView tv_pre_title;
    private RelativeLayout rlBabyData;
    private RelativeLayout rl_title_other;
    private RelativeLayout rlTitle;
    private PregnacyChangeView pcv_view;
    /**
     * Vertical offset last given to the arc view by setBabyAnimation. The baby click handler
     * applies it again.
     */
    private int mArcViewSize = 0;

    /* 瀑布流*/
    private FeedFlowAdapter mAdapter;
    /* 瀑布流头部控件*/
    private View headerView;
    private View footerView;
    private RelativeLayout rl_arc_content;
    /**
     * Every popup that this fragment shows is added here so that onDestroy can dismiss any that
     * are still showing. A HashSet keeps a window that is added twice as one entry.
     */
    private HashSet<PopupWindow> popupWindows = new HashSet<>();
    private SyncReceiver syncReceiver;
    private CustomTodoView ctvDiet;
    private CustomTodoView ctvTemp;
    private CustomTodoView ctv_temp_another;
    private CustomTodoView ctvPaper;
    private CustomTodoView ctvBscan;
    private CustomTodoView ctvTable;
    private CustomTodoView ctvSexRecord;
    private CustomTodoView ctvIvf;
    private CustomTodoView ctvAllFuncs;
    private CustomTodoView ctv_diet_another;
    private CustomTodoView ctv_baibao_box;
    private CustomTodoView ctvWeight;
    private CustomTodoView ctv_weight_another;
    private CustomTodoView ctv_testreport;
    private TextView tv_luck_pregnancy;
    private LinearLayout ll_todo_container;
    private View llCalNew;
    private View llCalNodataNew;
    private ImageView ivHead;
    private View ivPersonPoint;
    private ImageView ivSignIn;
    private DefineProgressDialog pDialog2;
    /**
     * Yesterday's share count from handlerShareNums. It is only overwritten with positive values,
     * and showYestodayNumPopup shows nothing while it is 0.
     */
    private int yestodayPrenNum = 0;
    /**
     * Child fragment that hosts the native baby animation. It stays null until initBabyAnimation
     * runs, and setBabyAnimation does nothing while it is null.
     */
    private AnimationFragment animationFragment = null;
    private View v_arc_bottom;
    /**
     * Days since the pregnancy start, clamped to 0..280 in setBabyBodyData. It indexes babyHeights
     * and babyWeights and is passed to pcv_view.
     */
    private int mPregnantDay = 0;
    /**
     * Starts as today and is replaced by the due date when a pregnancy start date exists.
     * setBabyBodyData counts the days remaining up to it.
     */
    private DateTime birthDay = null;
    /**
     * Pixel size of the square animation view for the current week, computed in setBabyAnimation.
     */
    private int mBabySize = 0;
    private ArcScrollView arc_scrollView = null;
    private ToDoHelper toDoHelperNew;
    /**
     * The same list instance is handed to FeedFlowAdapter in initData. It is only mutated in place
     * (clear, add, insert), so the adapter always sees the current rows after
     * notifyDataSetChanged.
     */
    private List<IFeedFlowData> dataList;
    private AutoScrollADDisplayer wife_luck_pregnacy_add = null;
    /**
     * Receives messages from the download worker thread on the thread that created the fragment. A
     * message with what 1 carries a percent in arg1, 2 means the library loaded and 3 means the
     * download or the load failed. Any exception thrown while touching the views is caught and
     * ignored.
     */
    private Handler mDownloadBabyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1: // 下载进度
                        int progress = msg.arg1;
                        // The progress bar max is set to 100 in initUI, so arg1 is used directly
                        // as a percentage.
                        tvDownloadBabyPb.setText(getString(R.string.baby_download_pb_str, String.valueOf(progress)));
                        pbDownloadBaby.setProgress(progress);
                        break;
                    case 2: // 下载成功
                        // Clearing the flag lets setBabyAnimationLayout run again. For a pregnant
                        // user, setPregnacyDateLine then finds the library on disk and builds the
                        // animation.
                        isDownloadingBabySo = false;
                        setBabyDownloadedLayout();
                        if (cachedIsPregenacy) {
                            setPregnacyDateLine();
                        }
                        break;
                    case 3: // 下载失败
                        showToast("下载失败，请重新下载");
                        isDownloadingBabySo = false;
                        // Shows the download button again so the user can retry by hand.
                        setBabyDownloadLayout();
                        break;
                }
            } catch (Exception e) {
            }
        }
    };
    /*  collection_url */
    private String mCollectionUrl;
    /**
     * Built in reflashToDo as the to-do list URL, with a start_day offset appended for pregnant
     * users.
     */
    private String mToDoUrl;
    /**
     * The carousel asks for a view for each custom template position. Only position 1 yields a
     * view; any other position returns null. Each call builds a new CalLuckPregnacyView and
     * appends it to mCalLuckPregnacyViews, so reflashDateLine and setSexPlan refresh every copy
     * the carousel holds.
     */
    private AutoScrollADDisplayer.OnAddCustomViewListener onAddCustomViewListener = new AutoScrollADDisplayer.OnAddCustomViewListener() {
        @Override
        public View onAddCustomView(int position) {
            View view = null;
            switch (position) {
                case 1:
                    //template 1：CalLuckPregnacyView
                    if (mCalLuckPregnacyViews == null) {
                        mCalLuckPregnacyViews = new ArrayList<>();
                    }

                    mCalLuckPregnacyView = new CalLuckPregnacyView(getActivity());

                    mCalLuckPregnacyView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the rate page only if a period exists; otherwise
                            // notifyIfEmptyPeriod shows the no-period dialog.
                            if (!notifyIfEmptyPeriod()) {
                                startActivity(new Intent(getActivity(), LuckPregnancyActivity.class));
                                AnalyticsUtil.onEventWithParam("首页V3", "首页", "好孕率");
                            }
                        }
                    });
                    mCalLuckPregnacyView.setOnReflashUIFinishedLister(new CalLuckPregnacyView.OnReflashUIFinishedLister() {

                        @Override
                        public void onReflashUIFinish(ProStage proStage, String luckPregnancyRate,
                                                      String ovulationStatus, boolean showLeaveIcon) {
                            // The stage UNKNOW gets a fixed "no cycle data" label. Every other
                            // stage shows the rate and the ovulation status, e.g. "好孕率:35%  "
                            // followed by the status text.
                            String lastStatus = "";
                            switch (proStage) {
                                case UNKNOW:
                                    lastStatus = "无周期数据";
                                    break;

                                default:
                                    lastStatus = "好孕率:" + luckPregnancyRate + "%  " + ovulationStatus;
                                    break;
                            }
                            // The secondary title text follows whatever the carousel view last
                            // rendered, so the two always show the same rate.
                            tv_luck_pregnancy.setText(lastStatus);

                            // To control the leave icon
                            tv_luck_pregnancy.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, showLeaveIcon ? R.drawable.bbt_icon_itcrcm : 0, 0);
                        }
                    });
                    // Kept in the list so later stage refreshes reach this copy as well.
                    mCalLuckPregnacyViews.add(mCalLuckPregnacyView);

                    view = mCalLuckPregnacyView;
                    break;
                default:
                    break;
            }
            return view;
        }
    };

    /**
     * Date of the feed page requested last. A refresh resets it to today (or to yesterday before
     * 7:00), and each scroll to the bottom moves it back one day.
     */
    private DateTime curFeedFlowDate;
    /**
     * Ads waiting for feed slots. insertDataIntoFeedFlow removes each ad as it places it, and only
     * a refresh replaces the list.
     */
    private List<FeedFlowType.FeedFlowAdvertise> mAdvertiseList;
    /**
     * One-based number of the next ad slot. Slot 2 is reserved for the flash-deal row. The counter
     * survives across pages, so the slots keep their spacing as older pages are appended.
     */
    private int mCurAdvertise;
    private Unbinder unbinder;

    /**
     * The fields start with slot 1, an empty ad queue and today as the feed date. initData
     * replaces the ad list again before the first load.
     */
    public WifeFragment() {
        super();
        mCurAdvertise = 1;
        mAdvertiseList = new ArrayList<>();
        curFeedFlowDate = DateUtils.getToday();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.f_wife_index, container, false);
        unbinder = ButterKnife.bind(this, mRootView);

        // Inflated with the list as parent only to get the right layout params. It is attached
        // later with addHeaderView in initUI.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.f_wife_index_header, lv_feed_flow, false);

        loadBindInfo();
        preparPeriodInformation();

        initData();
        initUI(headerView);

        // First load: shows the cached feed at once, then requests today's page.
        loadFeedFlowData(true);

        // Fetches the personal init data and stores it in the local database.
        doGetInitData();
        // Queues the period reminder text, which onActivityFocusChanged shows later.
        checkNeedInput();
        // Loads the shares and to-do block, cached copy first.
        loadData();
        // Starts syncing now and arms the repeating sync alarm.
        getActivity().startService(new Intent(getActivity(), NewSyncService.class));
        ReminderAlarmUtil.setSyncAlarm(getActivity(), Constant.SYNC_TIME_RUNNING);
        showPopAd();
        loadAccumulateWallAd();//在线引导

        // 发起在线登录
        LoginHelper.getInstance().login();

        umengstatics();

        getWelfareRedPoint();

        return mRootView;
    }

    // 个人入口红点检查
    private void getWelfareRedPoint() {
        new HttpRequestTask(null).execute(getActivity(), new DefaultStringCallBack() {

            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(getActivity()).doGet(ApiUrls.WELFARE_RED_POINT, null);
            }

            @Override
            public boolean onError(int state, String result) {
                return true;
            }

            @Override
            public void onSuccess(String response) {
                // An empty data part skips the flag, even if the error code is 0.
                String data = JsonHelper.getData(response);
                if (!TextUtils.isEmpty(data)) {
                    int error = JsonHelper.getErrorCode(response);
                    if (error == 0) {
                        spfUtil.setWelfareRedPoint(true);
                        setPersonIconRedPoint();
                    }
                }
                super.onSuccess(response);
            }
        });
    }

    /**
     * Posted to the root view so the request starts after the current layout pass. The WeChat bind
     * info is saved only when the response has a data object, and every error state is reported as
     * handled.
     */
    private void loadBindInfo() {
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                new HttpRequestTask(null).execute(getActivity(), new AbstractRequestCallBack<BaseFiled<BindInfo>>() {
                    @Override
                    public void onSuccess(BaseFiled<BindInfo> bindInfo) {
                        handleBindInfo(bindInfo);
                    }

                    @Override
                    public String requestHttp() {
                        ArrayMap<String, String> params = new ArrayMap<>(1);
                        params.put("type", "1");// 微信
                        return HttpClientProvider.getClient(getActivity()).doPost(ApiUrls.BIND_INFO, params);
                    }

                    public void handleBindInfo(BaseFiled<BindInfo> bindInfo) {
                        if (bindInfo != null && bindInfo.data != null) {
                            spfUtil.saveBindInfo(bindInfo.data);
                        }
                    }

                    @NonNull
                    @Override
                    public Type getResultType() {
                        return new TypeToken<BaseFiled<BindInfo>>() {
                        }.getType();
                    }

                    @Override
                    public boolean onError(int state, String result) {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Reads today's stage from PregnancyStageManager and derives the pregnant flag from it.
     * oldCachedProStage is only seeded on the initial pass, so reflashUI can later detect a stage
     * change by comparing the two.
     */
    private void preparPeriodInformation() {
        cachedProStage = PregnancyStageManager.getInstance().computeDayStatus().todayStage;
        cachedIsPregenacy = cachedProStage == ProStage.HuaiYun ? true : false;
        if (isInitReflash) {
            oldCachedProStage = cachedProStage;
        }
    }

    // 统计
    private void umengstatics() {
        // Reports the user state once per install. The flag is saved before the event is sent.
        if (!spfUtil.isUserStateReported()) {
            spfUtil.setUserStateReported();
            AnalyticsUtil.onEventWithParam("首页V3", "用户状态",
                    cachedIsPregenacy ? "怀孕用户" : "备孕用户");
        }
    }

    /**
     * Multiplies the pixel width of CELL_WIDTH by the native scale for the week. For example, if
     * 160dp comes to 320px and the scale is 0.5, the view is 160px.
     */
    private int getBabyViewSize(int week) {
        float s = JniHelper.GetCellScale(String.valueOf(week));

        int baseSize = DensityUtil.dip2px(getActivity(), CELL_WIDTH);

        return (int) (s * baseSize);
    }

    @SuppressWarnings("deprecation")
    private void setBabyAnimation(final int week) {
        if (animationFragment != null) {
            // GL View
            mBabySize = getBabyViewSize(week);

            // The placeholder height is the baby size minus the title height, but it is not
            // allowed below baby_min_height minus the title height. With a baby size of 500, a
            // minimum of 400 and a title of 100, it is 400. With a baby size of 300, the minimum
            // applies and it is 300.
            int t = mBabySize - DensityUtil.getViewHeight(rlTitle);
            int size = mBabySize < (int) getResources().getDimension(R.dimen.baby_min_height)
                    ? (int) getResources().getDimension(R.dimen.baby_min_height) - DensityUtil.getViewHeight(rlTitle) : t;
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(mBabySize, size);
            babyAnimationPlaceHolder.setLayoutParams(rl);

            // A tap plays the native click for this week and hides the data labels for one second.
            // It only acts while the labels are visible, so repeated taps inside that second are
            // ignored.
            llPregnant.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsUtil.onEventWithParam("首页V3", "首页", "宝宝图");
                    JniHelper.ClickBaby(String.valueOf(week));
                    if (rlBabyData.getVisibility() == View.VISIBLE) {
                        rlBabyData.setVisibility(View.INVISIBLE);
                        tv_pre_title.setVisibility(View.INVISIBLE);
                        arc_scrollView.setCenterVertOffset(mArcViewSize);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rlBabyData.setVisibility(View.VISIBLE);
                                tv_pre_title.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    }
                }
            });

            // The arc offset uses a larger floor: baby_min_height plus 40dp. The offset is
            // whichever is larger, that floor or the baby size, minus the title height.
            int minBabySize = (int) getResources().getDimension(R.dimen.baby_min_height)
                    + DensityUtil.dip2px(getActivity(), 40);
            mArcViewSize = 0;
            if (mBabySize <= minBabySize) {
                mArcViewSize = minBabySize - DensityUtil.getViewHeight(rlTitle);
            } else {
                mArcViewSize = mBabySize - DensityUtil.getViewHeight(rlTitle);
            }

            reflashArcView(mArcViewSize);
            // Keeps the animation view square at the computed size.
            resizeFragment(animationFragment, mBabySize, mBabySize);
            JniHelper.SendInfo(String.valueOf(week));// 进入页面时调用
        }
    }

    /**
     * Replaces the layout params of the child fragment's view with FrameLayout params. The parent,
     * baby_animation_new, is a FrameLayout, as the cast in initUI shows. Nothing happens if the
     * fragment has no view yet.
     */
    private void resizeFragment(Fragment f, int newWidth, int newHeight) {
        if (f != null) {
            View view = f.getView();
            if (view != null) {
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(newWidth, newHeight);
                view.setLayoutParams(params);

                view.requestLayout();
            }
        }
    }

    /**
     * Creates and attaches the animation fragment only once. commitAllowingStateLoss avoids an
     * exception when the state is already saved. The transaction runs later, which is why
     * setBabyAnimationLayout waits 50ms before it sizes a newly created fragment.
     */
    private void initBabyAnimation() {
        if (animationFragment == null) {
            Logger2.error("baby:initBabyAnimation");
            animationFragment = new AnimationFragment();

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.baby_animation_new, animationFragment, "Animation")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 根据孕周设置宝宝动画
     */
    private void showBabyAnimation() {
        flBabyAnimation.setVisibility(View.INVISIBLE);// View.GONE会导致动画不走
        // After 500ms the week is clamped to 0..40: week 43 becomes 40 and -2 becomes 0. Then the
        // views are sized.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int pregnantWeek = PoMensesUtil.getPregnantWeek();
                if (pregnantWeek > 40) {
                    pregnantWeek = 40;
                }
                if (pregnantWeek < 0) {
                    pregnantWeek = 0;
                }

                setBabyAnimation(pregnantWeek);
            }
        }, 500);

        // The frame is revealed at 1000ms, after the 500ms sizing step has run, so the animation
        // does not appear at its old size.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flBabyAnimation.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * Unless tips are disabled, it asks for the ovulation ad at most once per cycle. The ad is
     * requested only when the stored first day differs from the current cycle's first_day and
     * today falls inside the ovulation stage.
     */
    private void showPopAd() {
        if (!spfUtil.isTipsDisabled()) {
            // 记录上次弹出排卵广告时周期的first_day，与当前周期不同且今天处于排卵期内时才加载广告

            PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
            if (poMenses != null) {
                //如果不同
                if (!spfUtil.getLastOvulationAdFirstDay().equals(poMenses.first_day)) {
                    if (isTodayInOvulateStage()) {
                        loadOvulationAd();
                    }
                }
            }
        }
    }

    //判断今天是否是处于排卵期内
    private boolean isTodayInOvulateStage() {
        // Finds the first day of the period that contains today and asks whether that period's
        // ovulation stage includes today.
        DateTime poMensesFirstDay =PoMensesUtil.getPeriodFirstDay(DateUtils.toDateInt(DateUtils.getToday()));
       return PoMensesUtil.isInOvulateStage(poMensesFirstDay);
    }

    /**
     * Requests the ovulation ad. A null response shows nothing, and every error state is reported
     * as handled.
     */
    private void loadOvulationAd() {
        //排卵期广告位
        new HttpRequestTask(null).execute(getActivity(), new AbstractRequestCallBack<BaseFiled<OvulationAd>>() {
            @Override
            public void onSuccess(BaseFiled<OvulationAd> ovulationAd) {
                handleOvulationAd(ovulationAd);
            }

            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(getActivity()).doGet(ApiUrls.OVULATION_AD, null);
            }

            public void handleOvulationAd(BaseFiled<OvulationAd> ad) {
                if (ad != null) {
                    showOvulationAdFragment(ad.data);
                }
            }

            @NonNull
            @Override
            public Type getResultType() {
                return new TypeToken<BaseFiled<OvulationAd>>() {
                }.getType();
            }

            @Override
            public boolean onError(int state, String result) {
                return true;
            }
        });
    }

    /**
     * The cycle is recorded only after show() returns without throwing. If showing fails, for
     * example because the fragment manager state is already saved, the ad can be offered again on
     * a later visit in the same cycle.
     */
    private void showOvulationAdFragment(OvulationAd ad) {
        if (ad != null) {
            try {
                new OvulationAdFragment().setAdData(ad).show(getActivity().getSupportFragmentManager(), "ovulationAdDialog");
                // 记录最后一次显示排卵广告的周期
                PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
                if (poMenses != null)
                    spfUtil.setLastOvulationAdFirstDay(poMenses.first_day);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests a guide banner for the install channel, lower-cased. The channel is appended
     * straight after ACCUMULATE_WALL_AD, so that constant has to end ready for a query parameter.
     * A type of 3 opens val as a web page; any other type parses val as a decimal post id.
     */
    private void loadAccumulateWallAd() {
        //累计墙引导广告条
        new HttpRequestTask(null).execute(getActivity(), new AbstractRequestCallBack<BaseFiled<AccumulateWallAd>>() {
            @Override
            public void onSuccess(BaseFiled<AccumulateWallAd> wallAd) {
                handleAccumulateWall(wallAd);
            }

            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(getActivity()).doGet(ApiUrls.ACCUMULATE_WALL_AD +
                        "qudao=" + DeviceUtils.getUmengChannel(getActivity()).toLowerCase(), null);
            }

            public void handleAccumulateWall(BaseFiled<AccumulateWallAd> wallAd) {
                if (wallAd != null && wallAd.data != null) {
                    if (!isPageSwitch) {
                        if (wallAd.data.types == 3) {
                            ActivityLauncher.openWebViewLoading(getActivity(), wallAd.data.val);
                        } else {
                            ActivityLauncher.openPostDetail(getActivity(), Integer.valueOf(wallAd.data.val));
                        }
                    }
                }
            }

            @NonNull
            @Override
            public Type getResultType() {
                return new TypeToken<BaseFiled<AccumulateWallAd>>() {
                }.getType();
            }

            @Override
            public boolean onError(int state, String result) {
                return true;
            }
        });
    }

    /**
     * Resets the session's record-changed flag and builds the helpers, the adapter and the shared
     * lists. The adapter registers this fragment for image-ready, community and statistics
     * callbacks.
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        CrazyApplication.getInstance().hasRecordChangedThisTime = false;
        PushHelper.updateRegionTopic();
        birthDay = DateUtils.getToday();
        dbUtils = RecordDbManager.getInstance(application);
        toDoHelperNew = new ToDoHelper(getActivity());
        dataList = new ArrayList<>();
        mAdvertiseList = new ArrayList<>();
        mAdapter = new FeedFlowAdapter(getActivity(), dataList);
        mAdapter.setOnImageViewReadied(this);
        mAdapter.setOnCommunityIndexClickListener(this);
        mAdapter.setmStatisticsClickListener(this);
        mGson = new Gson();

    }

    /**
     * Finds and wires every header view. initData must already have run. The feed list gets its
     * header and footer here before the adapter is set, and the receiver registered here is
     * unregistered in onDestroy.
     */
    private void initUI(View view) {
        ((MainActivity) getActivity()).setMiui6Color(view, getResources().getColor(R.color.home_bg_wife));
        toDoHelperNew.fragment = this;
        hsv_todo = (HorizontalScrollView) ViewUtil.findView(view, R.id.hsv_todo);
        // Delayed 100ms so the strip has been laid out before it is scrolled 76dp to the right.
        hsv_todo.postDelayed(new Runnable() {
            @Override
            public void run() {
                hsv_todo.scrollTo(DensityUtil.dip2px(getActivity(), 76.0F), 0);
            }
        }, 100);

        arc_scrollView = (ArcScrollView) ViewUtil.findView(view, R.id.arc_scrollView);
        rl_arc_content = (RelativeLayout) ViewUtil.findView(view, R.id.rl_arc_content);
        // Touch events the arc view hands over are sent on to rl_arc_content, so the views under
        // the arc still receive taps.
        arc_scrollView.setDispatchListener(new ArcScrollView.DispatchListener() {

            @Override
            public boolean onDispath(MotionEvent e) {
                return rl_arc_content.dispatchTouchEvent(e);
            }
        });

        registerSyncReceiver();
        pDialog2 = DialogUtil.createProgressDialog(getActivity(), null);

        rlTitle = (RelativeLayout) ViewUtil.findView(view, R.id.rl_title);
        rl_title_other = (RelativeLayout) ViewUtil.findView(view, R.id.rl_title_other);
        rl_title_other.setVisibility(View.GONE);

        ViewUtil.findViewAndBindClick(view, R.id.ll_sign_in, this);
        ivSignIn = (ImageView) ViewUtil.findView(view, R.id.iv_sign_in);
        initSignInRotation();

        ViewUtil.findViewAndBindClick(view, R.id.ll_home_person, this);
        ViewUtil.findViewAndBindClick(view, R.id.tv_home_person_2, this);
        llCalNodataNew = ViewUtil.findViewAndBindClick(view, R.id.ll_cal_nodata_new, this);
        llCalNew = ViewUtil.findViewAndBindClick(view, R.id.ll_cal_new, this);
        // When getFate() returns null, the no-data entry is shown. reflashDateLine and
        // setDefaultHeadUI apply the same rule again on every refresh.
        boolean canShowCal = dbUtils.getFate() != null;
        llCalNew.setVisibility(View.VISIBLE);
        llCalNodataNew.setVisibility(canShowCal ? View.GONE : View.VISIBLE);
        v_arc_bottom = ViewUtil.findView(view, R.id.v_arc_bottom);
        //preg_special
        tv_pre_title = (TextView) ViewUtil.findView(view, R.id.tv_pre_title);

        rlBabyData = (RelativeLayout) ViewUtil.findView(view, R.id.rl_baby_data);
        llPregnant = (RelativeLayout) ViewUtil.findView(view, R.id.ll_wife_pregnant);
        llPregnant.setVisibility(View.GONE);
        flBabyAnimation = (FrameLayout) ViewUtil.findView(view, R.id.baby_animation_new);

        // 宝宝动画下载
        rlBabyDownloadAll = (RelativeLayout) ViewUtil.findView(view, R.id.rl_baby_download_all);
        llBabyDownloading = (LinearLayout) ViewUtil.findView(view, R.id.ll_baby_downloading);
        tvDownloadBabyPb = (TextView) ViewUtil.findView(view, R.id.tv_download_baby_pb);
        llBabyDownload = (LinearLayout) ViewUtil.findView(view, R.id.ll_baby_download);
        pbDownloadBaby = (ProgressBar) ViewUtil.findView(view, R.id.pb_download_baby);
        // Matches the percent values that arrive in arg1 of message 1.
        pbDownloadBaby.setMax(100);
        btnBabyDownload = (Button) ViewUtil.findViewAndBindClick(view, R.id.btn_baby_download, this);

        // Hidden until setBabyAnimationLayout decides that the animation can be shown.
        flBabyAnimation.setVisibility(View.GONE);
        babyAnimationPlaceHolder = ViewUtil.findView(view, R.id.baby_animation);
        ivBabyDefaultImg = (ImageView) ViewUtil.findView(view, R.id.iv_default_baby_img);
        ivBabyDefaultImg.setImageResource(R.drawable.home_img_fetus_default);

        tvYunchanNodata = (TextView) ViewUtil.findView(view, R.id.tv_yunchan_nodata);
        tvPregTitleNodata = (TextView) ViewUtil.findView(view, R.id.tv_preg_title_nodata);
        tvCalPregRate = (TextView) ViewUtil.findView(view, R.id.tv_cal_preg_rate);

        ivPersonPoint = ViewUtil.findView(view, R.id.iv_point);
        pcv_view = (PregnacyChangeView) ViewUtil.findView(view, R.id.pcv_view);
        pcv_view.setVisibility(View.GONE);

        ll_todo_container = (LinearLayout) ViewUtil.findView(view, R.id.ll_todo_container);

        ctvDiet = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_diet, this);
        ctvTemp = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_temp, this);
        ctv_temp_another = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_temp_another, this);
        ctvPaper = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_paper, this);
        ctvBscan = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_bscan, this);
        ctvTable = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_table, this);
        ctvSexRecord = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_sexrecord, this);
        ctvIvf = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_ivf, this);
        ctv_diet_another = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_diet_another, this);
        ctvAllFuncs = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_all_functions, this);
        ctv_baibao_box = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_baibao_box, this);

        ctvWeight = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_weight, this);
        ctv_weight_another = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_weight_another, this);
        ctv_testreport = (CustomTodoView) ViewUtil.findViewAndBindClick(view, R.id.ctv_testreport, this);

        tv_luck_pregnancy = (TextView) ViewUtil.findViewAndBindClick(view, R.id.tv_luck_pregnancy, this);

        ViewUtil.findViewAndBindClick(view, R.id.ll_feedback, this);

        wife_luck_pregnacy_add = (AutoScrollADDisplayer) ViewUtil.findView(view, R.id.wife_luck_pregnacy_add);
        // Pins the carousel page indicator to the bottom with a 20dp margin.
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 20));
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Registers template position 1, which onAddCustomViewListener turns into a
        // CalLuckPregnacyView.
        wife_luck_pregnacy_add.addCustomeView(1);//for template 1
        wife_luck_pregnacy_add.setCpiLayoutParam(tvParams);
        wife_luck_pregnacy_add.setDelayTime(5000);
        wife_luck_pregnacy_add.setOnAddCustomViewListener(onAddCustomViewListener);
        // Cross-fades the two titles while the carousel moves, using real = position + 1 + offset.
        // Position 0 with offset 0.3 gives 1.3, so rlTitle is at 0.3 and the other title at 0.7.
        // Position 1 with offset 0.4 gives 2.4, so rlTitle is at 0.6. Exactly 2 gives rlTitle full
        // opacity. Exactly 1 or 3, or more than 3, leaves only the other title visible.
        wife_luck_pregnacy_add.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mCalLuckPregnacyView != null && llCalNew.getVisibility() == View.VISIBLE) {
                    float real = position + 1 + positionOffset;
                    if (real > 1 && real < 2) {
                        rlTitle.setAlpha(positionOffset);
                        rl_title_other.setAlpha(1 - positionOffset);
                    } else if (real > 2 && real < 3) {
                        rlTitle.setAlpha(1 - positionOffset);
                        rl_title_other.setAlpha(positionOffset);
                    } else if (real > 3) {
                        rlTitle.setAlpha(0);
                        rl_title_other.setAlpha(1);
                    } else if (real == 2) {
                        rlTitle.setAlpha(1);
                        rl_title_other.setAlpha(0);
                    } else {
                        rlTitle.setAlpha(0);
                        rl_title_other.setAlpha(1);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Loads the advertisement slot for this carousel.
        showAdvertise(wife_luck_pregnacy_add, "home_topPregnancy");//首页顶部怀孕TA

        setHomeEntrance();

        // The footer shows the loading or end text that loadFeedFlowData updates. The header and
        // footer are added before setAdapter, which older ListView versions require.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.l_feedflow_upgradepaper_footer, lv_feed_flow, false);
        lv_feed_flow.addHeaderView(headerView);
        lv_feed_flow.addFooterView(footerView);
        lv_feed_flow.setAdapter(mAdapter);
        // When scrolling stops with the last row visible, the feed date moves back one day and
        // that day's page is requested. No request is made when the new date equals the date of
        // the cached feed. The date still moves back either way.
        lv_feed_flow.setOnScrollListener(new DirectionOnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 拉至最底端
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    curFeedFlowDate = curFeedFlowDate.minusDays(1);
                    if (!curFeedFlowDate.equals(DateUtils.parseDate(DateUtils.formatDate(spfUtil.getFeedFlowCacheTime())))) {
                        loadFeedFlowData(false);
                        feedFlowScrollToBottom();
                    }

                    // 滚动到瀑布流底部展示悬浮框
                    showScrollToTopPopWindow();
                }
            }

            // Flips the floating activity button with the scroll direction, but only when
            // MainActivity says it should be shown.
            @Override
            public void onScrollDirectionChange(int direction) {
                //选择是否显示首页浮动活动按钮
                if (((MainActivity) getActivity()).needShowHuoDong) {
                    ViewFlipHelper.flip(((MainActivity) getActivity()).getIbHuoDong(), direction);
                }
            }
        });

        ivHead = (ImageView) ViewUtil.findView(view, R.id.iv_head);

        // 加载用户信息，并设置头像
        loadUserInfoAndSetHeadImg(ivHead);
    }

    /**
     * Posted to the avatar view, then fetches the user info. The response is cached only if it
     * parses into a user. The avatar image is loaded only while the activity is alive.
     */
    private void loadUserInfoAndSetHeadImg(final ImageView ivHead) {
        ivHead.post(new Runnable() {
            @Override
            public void run() {
                new HttpRequestTask(null).execute(getActivity(), new
                        DefaultStringCallBack() {

                            @Override
                            public String requestHttp() {
                                return HttpClientProvider.getClient(getActivity()).doGet(ApiUrls.BBS_USER_INFO, null);
                            }

                            @Override
                            public boolean onError(int state, String result) {
                                return true;
                            }

                            @Override
                            public void onSuccess(String response) {
                                BBSUserInfo bbsUserInfo = BBSUserInfo.formJson(JsonHelper.getData(response));
                                if (bbsUserInfo != null) {
                                    //加入缓存
                                    CacheDaoProvider.getCacheDao().saveJson(ApiUrls.BBS_USER_INFO, response);
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ImageRequestBuilder.create(getActivity())
                                                .url(bbsUserInfo.getBavatar())
                                                .loadingImage(R.drawable.home_btn_psn_normal)
                                                .into(ivHead);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * @param refresh 是否刷新本地缓存
     */
    private void loadFeedFlowData(final boolean refresh) {
        if (refresh) {
            curFeedFlowDate = DateUtils.getToday();
            //展示缓存
            String jsonData = CacheDaoProvider.getCacheDao().getJson(ApiUrls.FEED_FLOW);
            if (!TextUtils.isEmpty(jsonData)) {
                handlerJsonResult(refresh, true, jsonData);
            }
        }

        // 规则:7:00之前加载昨天的数据
        if (refresh && isBeforeSevenColock()) {
            if (!isCacheBeforeYesterday()) {
                return;
            }
            curFeedFlowDate = curFeedFlowDate.minusDays(1);
        }

        ((TextView) footerView.findViewById(R.id.tv_footer)).setText("努力加载中");
        ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.VISIBLE);
        new HttpRequestTask(null).execute(getActivity(), new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> map = new ArrayMap<>(3);
                // The date is sent as the DateUtils.toDateInt value of the page date.
                map.put("date", "" + DateUtils.toDateInt(curFeedFlowDate));
                map.put("status", cachedIsPregenacy ? "2" : "1");// 1：备孕 2：孕产
                return HttpClientProvider.getClient(getActivity()).doGet(ApiUrls.FEED_FLOW, map);
            }

            @Override
            public void onSuccess(String response) {
                handlerJsonResult(refresh, false, response);
            }

            @Override
            public boolean onError(int state, String result) {
                return true;
            }

            @Override
            public void onFinally() {
                super.onFinally();
                ((TextView) footerView.findViewById(R.id.tv_footer)).setText("我们是有底线的");
                ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.INVISIBLE);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void handlerJsonResult(boolean refresh, boolean cache, String response) {
        FeedFlowEntity.FeedFlow feedFlow = null;
        List<FeedFlowEntity.FlipText> texts = null;
        if (!TextUtils.isEmpty(response)) {
            BaseFiled<FeedFlowEntity> feedFlowEntity = (BaseFiled<FeedFlowEntity>) JsonUtil.fromJsonWithType(response, new TypeToken<BaseFiled<FeedFlowEntity>>() {
            }.getType());
            if (feedFlowEntity != null && feedFlowEntity.data != null) {
                feedFlow = feedFlowEntity.data.feedflow;
                texts = feedFlowEntity.data.optList();
            }
            if (feedFlow != null) {
                if (!CommonUtils.isNotEmpty(feedFlow.time_7)
                        && !CommonUtils.isNotEmpty(feedFlow.time_12)
                        && !CommonUtils.isNotEmpty(feedFlow.time_18)
                        && !CommonUtils.isNotEmpty(feedFlow.ad)
                        && !CommonUtils.isNotEmpty(feedFlow.ad_list)) {
                    return;
                }

                if (refresh) {
                    if (!cache) {
                        CacheDaoProvider.getCacheDao().saveJson(ApiUrls.FEED_FLOW, response);
                        spfUtil.setFeedFlowCacheTime(DateUtils.getNowSeconds());
                    }
                    dataList.clear();
                    mCurAdvertise = 1;
                    mAdapter.setmExtraItemCount(0);
                    mAdapter.setRealItemCount(0);
                    mAdvertiseList.clear();
                }
                // The adapter count before this page is added. Real positions are numbered only
                // from here on, so earlier pages keep their numbers.
                int startPos = mAdapter.getCount();

                FeedFlowType.TodayRecommond todayRecommond = new FeedFlowType.TodayRecommond();
                // The header date comes from the cache timestamp for a cached page and from the
                // requested date for a network page. isFeedFlowNeedShow then compares the time
                // sections against it.
                todayRecommond.dateTime = cache ? DateUtils.fromSeconds(spfUtil.getFeedFlowCacheTime()) : curFeedFlowDate;
                todayRecommond.textad = texts;
                dataList.add(todayRecommond);
                // The header, the ad image and the community row each raise the extra-item count.
                // insertDataIntoFeedFlow adds that count to its slot positions.
                mAdapter.plusExtraItemCount();

                //广告图片
                if (CommonUtils.isNotEmpty(feedFlow.ad)) {
                    FeedFlowType.FeedFlowAdvertise advertise = feedFlow.ad.get(0);
                    dataList.add(advertise);
                    mAdapter.plusExtraItemCount();
                }

                if (feedFlow.time_18 != null) {
                    // Sections are added newest first (18:00, 12:00, then 7:00), each only if
                    // isFeedFlowNeedShow allows it.
                    if (isFeedFlowNeedShow(DateUtils.atHour(DateUtils.getToday(), 18), todayRecommond)) {
                        dataList.addAll(feedFlow.time_18);
                    }
                }

                if (feedFlow.time_12 != null) {
                    if (isFeedFlowNeedShow(DateUtils.atHour(DateUtils.getToday(), 12), todayRecommond)) {
                        dataList.addAll(feedFlow.time_12);
                    }
                }

                if (feedFlow.time_7 != null) {
                    if (isFeedFlowNeedShow(DateUtils.atHour(DateUtils.getToday(), 7), todayRecommond)) {
                        dataList.addAll(feedFlow.time_7);
                    }
                }

                if (feedFlow.ad_list != null && refresh) {
                    // The ad queue is replaced only on a refresh. Pages appended later keep using
                    // whatever ads the last refresh left in the queue.
                    mAdvertiseList = feedFlow.ad_list;
                }

                // 加入广告并设置广告在瀑布流中的位置
                insertDataIntoFeedFlow(dataList);

                if (refresh) {
                    dataList.add(new FeedFlowType.CommunityPageIndex());
                    mAdapter.plusExtraItemCount();
                }

                int endPos = mAdapter.getCount();
                addRealPosition(dataList, startPos, endPos);

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True when the feed cache was written before the start of yesterday.
     */
    private boolean isCacheBeforeYesterday() {
        DateTime yesterday = DateUtils.getToday().minusDays(1);
        return spfUtil.getFeedFlowCacheTime() < DateUtils.toSeconds(yesterday);
    }

    /**
     * True while the current time is earlier than 7:00 today.
     */
    private boolean isBeforeSevenColock() {
        DateTime dateTimeNow = DateUtils.now();
        DateTime colock = DateUtils.atHour(dateTimeNow, 7);

        return colock.gt(dateTimeNow);
    }

    /**
     * A section is shown if its slot falls on a later day than the page date, for example today
     * 18:00 against a page for yesterday. Otherwise it is shown only once the current time has
     * reached the slot hour. On today's page at 10:00, the 7:00 section shows and the 12:00 and
     * 18:00 sections do not.
     */
    private boolean isFeedFlowNeedShow(DateTime dateTime, FeedFlowType.TodayRecommond todayRecommond) {
        if (todayRecommond.dateTime.numDaysFrom(dateTime) > 0) {
            return true;
        } else {
            return DateUtils.now().gteq(dateTime);
        }
    }

    /**
     * Places ads at position 5n - 3 + extraCount for slot n. With 2 extra rows, slots 1, 2 and 3
     * fall at 4, 9 and 14. Slot 1 is skipped when no ads are queued. Slot 2 always gets a
     * flash-deal row, and the other slots take the next queued ad. It recurses while ads remain
     * and the position is within the list size. For example, with 12 rows and ads A and B: A goes
     * to 4, the flash deal to 9, and B to 14 at the end.
     */
    private void insertDataIntoFeedFlow(List<IFeedFlowData> data) {

        if (mCurAdvertise == 1 && !CommonUtils.isNotEmpty(mAdvertiseList)) {
            mCurAdvertise++;
        }

        // The extra count is read again on each recursive call. Inserted ads do not raise it, so
        // the slots stay five rows apart.
        int advertisePos = 5 * mCurAdvertise - 3 + mAdapter.getmExtraItemCount();//广告位的序号

        if (advertisePos <= data.size()) {
            if (mCurAdvertise == 2) {
                FeedFlowType.StoreFlashDeal flashDeal = new FeedFlowType.StoreFlashDeal();
                data.add(advertisePos, flashDeal);
                mCurAdvertise++;

                if (CommonUtils.isNotEmpty(mAdvertiseList)) {
                    insertDataIntoFeedFlow(data);
                }
            } else {
                if (CommonUtils.isNotEmpty(mAdvertiseList)) {
                    FeedFlowType.FeedFlowAdvertise advertise = mAdvertiseList.get(0);
                    if (advertise != null) {
                        data.add(advertisePos, advertise);
                        mAdvertiseList.remove(advertise);
                        mCurAdvertise++;

                        if (CommonUtils.isNotEmpty(mAdvertiseList)) {
                            insertDataIntoFeedFlow(data);
                        }
                    }

                }
            }
        }
    }

    /**
     * Gives each row the adapter marks as content a running 1-based number across all pages. The
     * cast assumes needAddRealPosition is true only for FeedFlowItem rows. This number becomes the
     * location sent in the click statistics.
     */
    private void addRealPosition(List<IFeedFlowData> data, int startPos, int endPos) {
        if (!CommonUtils.isNotEmpty(data) || startPos == endPos) return;
        FeedFlowEntity.FeedFlowItem item;

        for (int i = startPos; i < endPos; i++) {
            if (mAdapter.needAddRealPosition(i)) {
                item = (FeedFlowEntity.FeedFlowItem) data.get(i);

                mAdapter.setRealItemCount(mAdapter.getRealItemCount() + 1);
                item.realPosition = mAdapter.getRealItemCount();
            }
        }
    }

    /**
     * Switches the shortcut set by pregnancy state. A pregnant user sees diet, all functions, the
     * alternate temperature entry and the alternate weight entry. Other users see the temperature,
     * diet-alternate, paper, B-scan, table, IVF and weight entries. This runs on every refresh and
     * overrides the IVF visibility set by setHomeEntrance.
     */
    private void setFunctionUI() {
        ctvDiet.setVisibility(cachedIsPregenacy ? View.VISIBLE : View.GONE);
        ctvAllFuncs.setVisibility(cachedIsPregenacy ? View.VISIBLE : View.GONE);
        ctvTemp.setVisibility(cachedIsPregenacy ? View.GONE : View.VISIBLE);
        ctv_temp_another.setVisibility(cachedIsPregenacy ? View.VISIBLE : View.GONE);
        ctv_diet_another.setVisibility(cachedIsPregenacy ? View.GONE : View.VISIBLE);
        ctvPaper.setVisibility(cachedIsPregenacy ? View.GONE : View.VISIBLE);
        ctvBscan.setVisibility(cachedIsPregenacy ? View.GONE : View.VISIBLE);
        ctvTable.setVisibility(cachedIsPregenacy ? View.GONE : View.VISIBLE);
        ctvIvf.setVisibility(cachedIsPregenacy ? View.GONE : View.VISIBLE);
        ctvWeight.setVisibility(cachedIsPregenacy ? View.GONE : View.VISIBLE);
        ctv_weight_another.setVisibility(cachedIsPregenacy ? View.VISIBLE : View.GONE);

        arc_scrollView.setStartAngleDefault();
    }

    /**
     * Created once in initUI. reflashUI starts it on the sign-in icon and onPause clears it.
     */
    private RotationAnimation signInRotation;

    /**
     * Builds an endless 0-to-359 degree spin around the centre of the icon. Each turn takes
     * 1500ms, after a 1500ms start offset, with an accelerate interpolator.
     */
    private void initSignInRotation() {
        float cX = DensityUtil.getViewWidth(ivSignIn) / 2.F;
        float cY = DensityUtil.getViewHeight(ivSignIn) / 2.F;
        signInRotation = new RotationAnimation(getActivity(), 0, 359, cX, cY, 1, true);
        signInRotation.setDuration(1500);
        signInRotation.setRepeatCount(RotationAnimation.INFINITE);
        signInRotation.setStartOffset(1500);
        signInRotation.setFillAfter(true);
        signInRotation.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Listens for the sync broadcast action named here. onDestroy unregisters the same receiver.
     */
    private void registerSyncReceiver() {
        syncReceiver = new SyncReceiver();

        IntentFilter filter = new IntentFilter("com.evnotra.Pregnant1.activity.SyncActivity");
        getActivity().registerReceiver(syncReceiver, filter);
    }

    private void unRegisterSyncReceiver() {
        getActivity().unregisterReceiver(syncReceiver);
    }

    private void setHomeEntrance() {
        new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.home_img_entrancedefault)
                .showImageForEmptyUri(R.drawable.home_img_entrancedefault)
                .showImageOnFail(R.drawable.home_img_entrancedefault)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        // Shows the IVF shortcut only when the config has a non-empty assistant URL. When there is
        // no config or no home entry, the current visibility is left as it is.
        ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
        if (config != null && config.getHome_enter() != null) {
            HomeEnter enter = config.getHome_enter();
            if (!TextUtils.isEmpty(enter.getAssistant())) {
                ctvIvf.setVisibility(View.VISIBLE);
            } else {
                ctvIvf.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches the personal init data through the application context. On success the stored copy
     * is cleared and replaced. State -9998 is reported as handled, and other states are passed to
     * the default handling.
     */
    private void doGetInitData() {
        new HttpRequestTask(null).execute(getActivity(), new DefaultStringCallBack() {

            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(application).doGet(ApiUrls.INIT_PERSONAL, null);
            }


            @Override
            public boolean onError(int state, String result) {
                return state == -9998 || super.onError(state, result);
            }

            @Override
            public void onSuccess(String response) {
                JSONObject json = JsonHelper.getDataObject(response);
                if (json != null) {
                    InitPersonal initPP = InitPersonal.fromJson(json);
                    dbUtils.clearInitPersonal();
                    dbUtils.saveInitPersonal(initPP);
                }
            }
        });
    }

    /**
     * Runs only for a wife-role user who is not pregnant, and only checks the latest period in the
     * list. It never shows anything itself: it queues a message through showPeriodAlertPop(String)
     * for the focus handler. The stored alert dates limit each message to once per day.
     */
    private void checkNeedInput() {
        if (spfUtil.getUserRole() == SharedPreferencesUtil.ROLE_WIFE && !cachedIsPregenacy) {
            DateTime today = DateUtils.getToday();
            PeriodInfo latestPeriod = null;
            PoMenses poMenses = application.getPoMenses();
            if (poMenses != null && !poMenses.periodInfoList.isEmpty()) {
                latestPeriod = poMenses.periodInfoList.get(poMenses.periodInfoList.size() - 1);
            }
            if (latestPeriod != null) {
                // When the latest period has no bleeding record, the user is prompted between day
                // 6 and day 14 after its first date. Eight days after the first date, the queued
                // text is "姨妈已经来了8天". If the guide is showing, the date is not stored, so the
                // check runs again later that day.
                if (!hasRealBloodEndDate(latestPeriod)) {
                    boolean isNotified = spfUtil.getPeriodComeAlertDate().equals(DateUtils.formatDay(today));// 今天是否已经提示过该信息
                    int delay = latestPeriod.firstDate.numDaysFrom(today);
                    if (delay >= 6 && delay <= 14 && !isNotified) {
                        if (!((MainActivity) getActivity()).isGuideShowing()) {
                            showPeriodAlertPop("姨妈已经来了" + delay + "天");
                            spfUtil.setPeriodComeAlertDate(DateUtils.formatDay(today));
                        }
                    }
                } else {
                    // When bleeding is recorded, a positive mensesDelay is reported instead, and a
                    // showing guide skips the check entirely.
                    if (((MainActivity) getActivity()).isGuideShowing())
                        return;
                    boolean isNotified = spfUtil.getPeriodLateAlertDate().equals(DateUtils.formatDay(today));
                    int mensesDelay = poMenses.mensesDelay;
                    if (mensesDelay > 0 && !isNotified) {
                        showPeriodAlertPop("姨妈已晚" + mensesDelay + "天");
                        spfUtil.setPeriodLateAlertDate(DateUtils.formatDay(today));
                    }
                }
            }
        }
    }

    /**
     * Returns true when any calendar record from the period's first date to its end date (today if
     * there is no end) has status 2. It returns false for a null period or a null first date. The
     * dates are converted to epoch seconds in the default time zone before the database query.
     */
    private boolean hasRealBloodEndDate(PeriodInfo period) {
        boolean hasBloodRecord = false;
        if (period != null) {
            DateTime firstDate = period.firstDate;
            DateTime endDate = period.endDate;
            if (firstDate != null) {
                if (endDate == null) endDate = DateUtils.getToday();

                int startDateInteger = (int) (firstDate.getMilliseconds(TimeZone.getDefault()) / 1000);
                int endDateInteger = (int) (endDate.getMilliseconds(TimeZone.getDefault()) / 1000);

                ArrayList<Calendar> recs = dbUtils.getCalendarsBetween(startDateInteger, endDateInteger);
                for (Calendar rec : recs) {
                    // 状态2表示来血
                    if (rec.getStatus() == 2) {
                        hasBloodRecord = true;
                        break;
                    }
                }
            }
        }
        return hasBloodRecord;
    }

    /**
     * Set while a period alert is pending or showing. The other tip popups check it and stay
     * hidden until the alert is dismissed.
     */
    private boolean showPeriodAlertPop = false;
    private String periodAlertPopStr = "";

    /**
     * Only stores the text. The no-argument overload shows it when the activity gains focus.
     */
    private void showPeriodAlertPop(String str) {
        showPeriodAlertPop = true;
        periodAlertPopStr = str;
    }

    /**
     * Shows the stored alert above MainActivity's ibWiten icon and does nothing without pending
     * text. Dismissing it clears the flag and chains to the share tip for pregnant users, or to
     * the yesterday tip for others. The x offset is the 12sp width times half the text length,
     * minus 40: with 7 characters at 36px, 36 * 3 - 40 = 68px left of the icon.
     */
    private void showPeriodAlertPop() {
        if (TextUtils.isEmpty(periodAlertPopStr) || !showPeriodAlertPop)
            return;

        TextView txtLog = new TextView(getActivity());
        txtLog.setTextColor(Color.WHITE);
        txtLog.setTextSize(12);
        txtLog.setGravity(Gravity.CENTER);
        txtLog.setText(periodAlertPopStr);
        txtLog.setBackgroundResource(R.drawable.bbt_img_tipspink);

        final PopupWindow popupWindow = new PopupWindow(txtLog,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        txtLog.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showPeriodAlertPop = false;
                if (cachedIsPregenacy) {//怀孕用户展示分享弹窗
                    showSharePopWindow();
                } else { //备孕用户展示昨天xx人分享好孕
                    showYestodayNumPopup();
                }
            }
        });

        ImageView tv = ((MainActivity) getActivity()).ibWiten;
        int location[] = new int[2];
        tv.getLocationOnScreen(location);
        int w = DensityUtil.sp2px(getActivity(), 12);
        popupWindow.showAtLocation(tv, Gravity.NO_GRAVITY,
                location[0]
                        - ((w * (periodAlertPopStr.length() / 2)) - 40),
                location[1] - 120);// 适配小手机
        popupWindow.update();
        popupWindows.add(popupWindow);
    }

    /**
     * Shows the cached collection block first, then requests it again. The URL is rebuilt from the
     * base constant on each call, so start_day is not appended twice. The progress dialog is used
     * only on the initial load.
     */
    private void loadData() {
        mCollectionUrl = ApiUrls.HOME_COLLECTION;
        //展示缓存
        String cacheJson = CacheDaoProvider.getCacheDao().getJson(ApiUrls.HOME_COLLECTION);
        if (!TextUtils.isEmpty(cacheJson)) handlerResult(cacheJson);

        if (cachedIsPregenacy) {
            DateTime nowTime = DateUtils.getToday();
            DateTime startTime = PoMensesUtil.getPregnancyStartDate();
            if (startTime != null) {
                int offset = PoMensesUtil.adjustDayOffset(startTime.numDaysFrom(nowTime));
                mCollectionUrl += "start_day=" + offset;
            }
        }
        new HttpRequestTask(isInitReflash ? pDialog2 : null).execute(getActivity(), new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(getActivity()).doGet(mCollectionUrl +
                        "&qudao=" + DeviceUtils.getUmengChannel(getActivity()), null);
            }

            @Override
            public void onSuccess(String response) {
                // The response is cached before it is handled, so the next launch shows it at
                // once.
                CacheDaoProvider.getCacheDao().saveJson(ApiUrls.HOME_COLLECTION, response);
                super.onSuccess(response);
                handlerResult(response);
            }

            @Override
            public boolean onError(int state, String result) {
                return state == -9998 || super.onError(state, result);
            }
        });
    }

    private void handlerResult(String response) {
        JSONObject dataJson = JsonHelper.getDataObject(response);
        if (dataJson != null) {
            if (dataJson.has("shares")) {
                JSONObject childShare = dataJson.optJSONObject("shares");// 分享数
                handlerShareNums(childShare);
            }
            if (dataJson.has("todo")) {
                JSONArray childTodo = dataJson.optJSONArray("todo"); // 待办
                handlerTodo(childTodo);
            }
        }
    }

    // 获取最后一次分享时间
    private void handlerLastShareResult(String response) {
        String string = JsonHelper.getData(response);
        try {
            JSONObject object = new JSONObject(string);
            long timc = object.optLong("last_time");
            Logger2.debug("WifeFragment","上次分享时间："+timc);
            spfUtil.setLastShareTime(timc);
            if (!PregnancyStageManager.getInstance().isPregnant((int) timc)) {
                showSharePopWindow();
            }else{
                showYestodayNumPopup();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the share total. When yesterday's count is positive, it is stored and, for
     * non-pregnant users, the yesterday tip is shown. The application label is "撒好孕棒" for pregnant
     * users. For others it is the yesterday text, or empty when the count is 0.
     */
    private void handlerShareNums(JSONObject childShare) {
        int share_nums = childShare.optInt("total");// 分享数
        int yesterday_nums = childShare.optInt("yt_total");// 昨天人分享数
        spfUtil.setShareTotal(share_nums);
        if (yesterday_nums > 0) {
            yestodayPrenNum = yesterday_nums;
            if (!cachedIsPregenacy)
                showYestodayNumPopup();
        }

        application.lastPregPeoples = "";
        if (cachedIsPregenacy) {// 怀孕中
            application.lastPregPeoples = "撒好孕棒";
        } else {
            application.lastPregPeoples = yestodayPrenNum <= 0 ? "" : "昨天" + yestodayPrenNum + "人分享好孕!";
        }
    }

    /**
     * The stage is set before parsing, so the helper uses the current stage when it fills the row.
     */
    private void handlerTodo(JSONArray childTodo) {
        toDoHelperNew.stage = cachedProStage;
        toDoHelperNew.parseTodoJson(childTodo.toString());
        toDoHelperNew.fillView(ll_todo_container);
    }

    /**
     * Also handles clicks from the full-function popup, which binds the same ids to this listener.
     * That is why most shortcut branches call dismissFunctionPopWindow first. Most entries check
     * for personal data first, and the cycle-based ones also require a period.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_feedback:
                AnalyticsUtil.onEventWithParam("首页V3", "首页", "我有建议");
                ActivityLauncher.openWebViewLoading(getActivity(), ApiUrls.FEEDBACK);
                break;
            case R.id.tv_luck_pregnancy:
            case R.id.ll_cal_new:
                if (!notifyIfEmptyPeriod()) {
                    startActivity(new Intent(getActivity(), LuckPregnancyActivity.class));
                    AnalyticsUtil.onEventWithParam("首页V3", "首页", "好孕率");
                }
                break;
            case R.id.btn_baby_download:
                onDownloadBabyClicked();
                break;
            case R.id.ll_sign_in:
                startActivity(new Intent(getActivity(), SignInActivity.class));
                break;

            case R.id.ll_home_person:
            case R.id.tv_home_person_2:
                //v3统计
                AnalyticsUtil.onEventWithParam("首页V3plus", "个人", "入口");
                startActivity(new Intent(getActivity(), PersonActivity.class));
                break;
            case R.id.ll_cal_nodata_new:
                // The stored share time is narrowed to int to match the isPregnant parameter.
                long lastShareTime = spfUtil.getLastShareTime();
                int shareTime = (int) lastShareTime;
                PregnancyStageManager pregnancyStageManager = PregnancyStageManager.getInstance();
                // A pregnant user for whom isPregnant returns false on the last share time goes to
                // third-party binding if WeChat is followed. Otherwise that user goes to the post
                // composer with post type 3. Everyone else only gets the personal-data check.
                if (cachedIsPregenacy && !pregnancyStageManager.isPregnant(shareTime)) {
                    if (spfUtil.isWechatFollowed()) {
                        ThirdBindHelper.openThirdBind(getActivity(), true);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("extra_boolean", false);
                        intent.setClass(getActivity(), CommunitySendPostNewActivity.class);
                        intent.putExtra("post_type", 3);
                        startActivity(intent);
                    }
                } else {
                    if (((MainActivity) getActivity()).notifyIfNoInitPersonalData())
                        break;
                }
                break;
            case R.id.ctv_diet:
            case R.id.ctv_diet_another:
                dismissFunctionPopWindow();
                intentToPregnancyDietListActivity();
                break;
            case R.id.ctv_weight_another:
            case R.id.ctv_weight://体重入口
                dismissFunctionPopWindow();
                if (!((MainActivity) getActivity()).notifyIfNoInitPersonalData()) {
                    startActivity(new Intent(getActivity(), WeightChartActivity.class));
                }
                break;
            case R.id.ctv_temp:
            case R.id.ctv_temp_another:
                dismissFunctionPopWindow();
                if (!((MainActivity) getActivity()).notifyIfNoInitPersonalData() && !notifyIfEmptyPeriod()) {
                    AnalyticsUtil.onEventWithParam("首页V3", "首页", "基础体温");
                    startActivity(new Intent(getActivity(), TemperatureChartActivity.class));
                }
                break;
            case R.id.ctv_paper:
                dismissFunctionPopWindow();
                if (!((MainActivity) getActivity()).notifyIfNoInitPersonalData() && !notifyIfEmptyPeriod()) {
                    AnalyticsUtil.onEventWithParam("首页V3", "首页", "排卵试纸");
                    startActivity(new Intent(getActivity(), OvulationMainActivity.class));
                }
                break;
            case R.id.ctv_bscan:
                dismissFunctionPopWindow();
                if (!((MainActivity) getActivity()).notifyIfNoInitPersonalData() && !notifyIfEmptyPeriod()) {
                    AnalyticsUtil.onEventWithParam("首页V3", "首页", "B超测排");
                    startActivity(new Intent(getActivity(), BscanActivityNew.class));
                }
                break;
            case R.id.ctv_sexrecord:
                dismissFunctionPopWindow();
                if (!((MainActivity) getActivity()).notifyIfNoInitPersonalData()) {
                    AnalyticsUtil.onEventWithParam("首页V3", "首页", "同房记录");
                    startActivity(new Intent(getActivity(), RecodeActivityNew.class));
                }
                break;
            case R.id.ctv_testreport:
                startActivity(new Intent(getActivity(), HormoneIndexActivity.class));
                break;
            case R.id.ctv_table:
                dismissFunctionPopWindow();
                if (!((MainActivity) getActivity()).notifyIfNoInitPersonalData()) {
                    AnalyticsUtil.onEventWithParam("首页V3", "首页", "经期管理");
                    startActivity(new Intent(getActivity(), PeriodManagerNewActivity.class));
                }
                break;
            case R.id.ctv_ivf:
                AnalyticsUtil.onEventWithParam("首页V3", "首页", "试管助手");
                onIvfClicked();
                break;
            case R.id.ctv_baibao_box:
                dismissFunctionPopWindow();
                AnalyticsUtil.onEventWithParam("首页V3", "首页", "百宝箱");
                startActivity(new Intent(getActivity(), BaiBaoBoxActivity.class));
                break;
            case R.id.ctv_all_functions:
                showAllFunctionPopWindow();
                StatisticsAgent.onPageStart(getActivity(), "全部功能");
                break;
            default:
                break;
        }
    }

    /**
     * 提示没有周期存在
     *
     * @return 没有周期时返回true
     */
    public boolean notifyIfEmptyPeriod() {
        if (PregnancyStageManager.getInstance().isPeriodInfoEmpty()) {
            showNoPeriodDialog();
            return true;
        }
        return false;
    }

    /**
     * 跳转至 PregnancyDietListActivity
     */
    private void intentToPregnancyDietListActivity() {
        AnalyticsUtil.onEventWithParam("首页V3", "首页", "饮食助手");
        Intent intent = new Intent();
        intent.setClass(getActivity(), PregnancyDietListActivity.class);
        startActivity(intent);
    }

    private void showNoPeriodDialog() {
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance();
        fragment.setDialogMessage("此功能以周期为依据，请在经期管理或日历添加周期后再进入");
        CommonUtils.showDialog(getChildFragmentManager(), fragment, "NoPeriodDialog");
    }

    /**
     * Opens the assistant page only when the config has a non-empty assistant URL; otherwise the
     * click does nothing.
     */
    private void onIvfClicked() {
        ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
        if (config != null && config.getHome_enter() != null) {
            HomeEnter enter = config.getHome_enter();
            if (!TextUtils.isEmpty(enter.getAssistant())) {
                ActivityLauncher.openWebPage(getActivity(), "试管助手", enter.getAssistant());
            }
        }
    }

    /**
     * @param hasFocus 是否在该页面
     */
    @Override
    public void onActivityFocusChanged(boolean hasFocus) {
        hasActivityFocused = hasFocus;
        if (hasActivityFocused) {
            if (isFirstIn && arc_scrollView != null) {
                arc_scrollView.animateMenus();
                isFirstIn = false;
            }
            if (!cachedIsPregenacy) {
                showYestodayNumPopup();
            }
            if (((MainActivity) getActivity()).isFromLogin() && spfUtil.getLoginCount() == 4 && !isFirstBindShowed) {//第四次登录后提示绑定信息
                isFirstBindShowed = true;
                getFirstBindInfo();
            }
            showPeriodAlertPop();
        }
    }

    /**
     * Requests the bind info with a GET and type=1 appended to the URL. The dialog is shown only
     * when the info says an account is bound and the activity is alive.
     */
    private void getFirstBindInfo() {
        new HttpRequestTask(null).execute(getActivity(), new AbstractRequestCallBack<BaseFiled<BindInfo>>() {
            @Override
            public void onSuccess(BaseFiled<BindInfo> bindInfo) {
                handleFirstBind(bindInfo);
            }

            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(getActivity()).doGet(ApiUrls.BIND_INFO + "type=1", null);
            }

            public void handleFirstBind(BaseFiled<BindInfo> bindInfo) {
                if (bindInfo != null && bindInfo.data != null && bindInfo.data.hasBinded()
                        && getActivity() != null && !getActivity().isFinishing()) {
                    showBindDialog(bindInfo.data.getMitao_head_img_url(), bindInfo.data.getMitao_nickname());
                }
            }

            // The dialog has an empty left-button text and an exit button. The default avatar is
            // used when the head image cannot be loaded.
            private void showBindDialog(String headImg, String pregGZHNickName) {
                CommonDialogStyle2Fragment fragment = new CommonDialogStyle2Fragment();
                fragment.setMessage("您已与微信账号" + pregGZHNickName + "进行绑定")
                        .setLeftButtonText("")
                        .setShowExitBtn(true)
                        .setHeadImgUrl(headImg, R.drawable.head_default_man);
                DialogUtil.addFragment(getChildFragmentManager(), fragment, "firstBindDialog");
            }

            @NonNull
            @Override
            public Type getResultType() {
                return new TypeToken<BaseFiled<BindInfo>>() {
                }.getType();
            }

            @Override
            public boolean onError(int state, String result) {
                return true;
            }
        });
    }

    /**
     * Keeps getFirstBindInfo to one call per fragment instance.
     */
    boolean isFirstBindShowed = false;
    /**
     * Limits the yesterday tip to one showing per fragment instance, on top of the once-per-day
     * date check.
     */
    private boolean hasYestodayNumPopupShowed = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EAT_FOLATE_REQUEST_CODE) {
            getActivity().startService(new Intent(application, NewSyncService.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posted to the decor view so reflashUI runs on the main thread after the current frame.
     */
    @Override
    public void onRefresh() {
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                reflashUI();
            }
        });
    }


    @Override
    public void onTabChanged() {
        Logger2.info("WifeFragment-onTabChanged()...");
        StatisticsAgent.onPageStart(getActivity(), "疯狂造人");
    }

    /**
     * The page-start event and the UI refresh run only while the fragment is not hidden. The
     * impression event and the clearing of chat conversations run on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isHidden()) {
            Logger2.info("WifeFragment-onResume()...");
            StatisticsAgent.onPageStart(getActivity(), "疯狂造人");
        }

        //v3统计
        AnalyticsUtil.onEventWithParam("首页V3", "首页", "展示次数");

        ChatHelper.clearConversations(getActivity());

        if (!isHidden()) {
            reflashUI();
        }

    }

    /**
     * Redraws everything that depends on the stage. The first call skips preparPeriodInformation
     * because onCreateView already ran it. The to-do row is reloaded locally when both helper
     * flags are set; otherwise it is fetched again through loadData. The feed reloads when the
     * stage changed or the cache is at least 3600s old. A cache written at 10:00 and a resume at
     * 11:05 gives 3900s, so the feed reloads.
     */
    private void reflashUI() {
        if (hotPostAnimation != null) {
            hotPostAnimation.start();
        }
        if (!isInitReflash) {
            preparPeriodInformation();
        }
        isInitReflash = false;

        if (toDoHelperNew.folateVisible && toDoHelperNew.packageVisible) {
            toDoHelperNew.stage = cachedProStage;
            toDoHelperNew.reload(ll_todo_container);
        } else {
            loadData();
        }

        setFunctionUI();
        reflashDateLine(cachedProStage);
        refreshTodoFunctions(cachedProStage);

        if (dbUtils.getFate() == null) {
            arc_scrollView.setCenterVertDefault();
        }

        reflashToDo();
        if (ivSignIn != null && signInRotation != null) {
            ivSignIn.startAnimation(signInRotation);
        }

        // The notification permission dialog appears only after a record changed in this session
        // and only while tips are enabled.
        if (application.hasRecordChangedThisTime && !spfUtil.isTipsDisabled()) {
            DialogUtil.showNotifyPermissionDialog(getActivity(), 2, cachedIsPregenacy);
        }

        setPersonIconRedPoint();
        //当状态切换或者超过一个小时，重新加载feedflow
        if (oldCachedProStage != cachedProStage || (DateUtils.getNowSeconds() - spfUtil.getFeedFlowCacheTime()) >= 3600) {
            oldCachedProStage = cachedProStage;
            loadFeedFlowData(true);
        }
    }

    /**
     * True until the first reflashUI. While true, preparPeriodInformation seeds oldCachedProStage
     * and loadData shows the progress dialog.
     */
    private boolean isInitReflash = true;

    /**
     * 个人按钮小红点检测
     */
    private void setPersonIconRedPoint() {
        boolean isShow = spfUtil.hasNewMessage() || spfUtil.hasNewReply() || spfUtil.hasNewNotice() || spfUtil.hasWelfareRedPoint() || CrazyApplication.getInstance().isHasNewVersion();
        ivPersonPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the badges of each shortcut for today.
     */
    private void refreshTodoFunctions(ProStage proStage) {
        // 更新体温
        refreshTodoTemp();
        // 更新排卵
        refreshTodoPaper(proStage);
        // 更新B超提醒
        refreshTodoBscan(proStage);
        // 更新同房提示
        refreshTodoSexRecord();
        refreshTodoReport();
    }

    /**
     * A badge shows when any report type exists in the local database. The finish icon is always
     * cleared.
     */
    private void refreshTodoReport() {
        boolean showTop;
        showTop = dbUtils.hasHormoneReport() || dbUtils.hasSemenReport() || dbUtils.hasTorchReport() ||
                dbUtils.hasThyroidReport() || dbUtils.hasImmuneReport() || dbUtils.hasOtherReport();
        ctv_testreport.setFinishIcon(0);
        ctv_testreport.setTopContent(false, showTop, "");
    }

    // 体温
    private void refreshTodoTemp() {
        boolean showTop = true;
        int finishIcon;

        int nowTime = DateUtils.toDateInt(DateUtils.getToday());
        String topTextTemp = "";
        if (spfUtil.isTempTipEnabled()) {
            topTextTemp = spfUtil.getTempTipText();

            finishIcon = (dbUtils.getTemperature(nowTime) > 0d) ? 1 : 0;
        } else {
            showTop = false;
            finishIcon = 0;
        }

        ctvTemp.setFinishIcon(finishIcon);
        ctvTemp.setTopContent(showTop, false, topTextTemp);

        ctv_temp_another.setFinishIcon(finishIcon);
        ctv_temp_another.setTopContent(showTop, false, topTextTemp);
    }

    // 排卵试纸
    private void refreshTodoPaper(ProStage proStage) {
        boolean showTop = false;
        int finishIcon = 0;

        int nowTime = DateUtils.toDateInt(DateUtils.getToday());
        String topPaperText = "";
        PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
        if (poMenses != null) {
            ArrayList<ToDoTask> dipstickTasks = poMenses.todoList;

            if (proStage != ProStage.HuaiYun && dipstickTasks != null) {
                for (ToDoTask task : dipstickTasks) {
                    if ("dipstick".equals(task.type)) {
                        if (!task.isExpired()) {
                            finishIcon = dbUtils.getLhRecords(nowTime).isEmpty() ? 0 : 1;

                            if (spfUtil.isPaperTipEnabled()) {
                                topPaperText = spfUtil.getPaperTipText();
                                showTop = true;
                            } else {
                                showTop = false;
                            }
                        } else {
                            showTop = false;
                        }
                    }
                    ReminderAlarmUtil.scheduleAlarmById(getActivity(), task.getTaskID(), task.isExpired());
                }
            }
        }
        ctvPaper.setFinishIcon(finishIcon);
        ctvPaper.setTopContent(showTop, false, topPaperText);
    }

    // B超测排
    private void refreshTodoBscan(ProStage proStage) {
        int nowTime = DateUtils.toDateInt(DateUtils.getToday());
        boolean showTop = false;
        int finishIcon = 0;
        PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
        if (poMenses != null) {
            ArrayList<ToDoTask> bchaoTasks = poMenses.todoList;
            if (proStage != ProStage.HuaiYun && bchaoTasks != null) {
                for (ToDoTask task : bchaoTasks) {
                    if ("bchao".equals(task.type)) {
                        if (!task.isExpired()) {
                            finishIcon = dbUtils.getBscan(nowTime) != null ? 1 : 0;

                            showTop = finishIcon != 1;
                        } else {
                            showTop = false;
                        }
                    }
                    ReminderAlarmUtil.scheduleAlarmById(getActivity(), task.getTaskID(), task.isExpired());
                }
            }
        }
        ctvBscan.setFinishIcon(finishIcon);
        ctvBscan.setTopContent(false, showTop, null);
    }

    // 同房记录
    private void refreshTodoSexRecord() {
        boolean showTop;
        int finishIcon;

        boolean canSex = PregnancyStageManager.getInstance().computeDayStatus().isSuggestSexDay;
        if (canSex) {
            int nowTime = DateUtils.toDateInt(DateUtils.getToday());
            finishIcon = (dbUtils.getSexRecords(nowTime).isEmpty()) ? 0 : 1;

            showTop = (finishIcon != 1);
        } else {
            showTop = false;
            finishIcon = 0;
        }
        ctvSexRecord.setFinishIcon(finishIcon);
        ctvSexRecord.setTopContent(false, showTop, null);
    }

    /**
     * Every CalLuckPregnacyView the carousel has created, refreshed together on each stage change.
     */
    private List<CalLuckPregnacyView> mCalLuckPregnacyViews;

    /**
     * Without getFate data, the no-data header shows and the carousel is hidden. With it, the
     * default header is set up first. A pregnant stage then switches to the pregnancy panel. Every
     * other stage shows the carousel, pauses it for 5s and refreshes each rate view.
     */
    private void reflashDateLine(ProStage proStage) {
        setTitleAphlaDelay();
        boolean canShowCal = dbUtils.getFate() != null;

        if (!canShowCal) {
            hideAutoADDelayForPrg(true);
            resetArcBottom(false);
        } else {
            setDefaultHeadUI();
            switch (proStage) {
                case HuaiYun:
                    setPregnacy();
                    break;
                default:
                    resetArcBottom(true);
                    hideAutoADDelayForPrg(false);
                    delayScrollForLuckyAd();

                    String luckyRate = PoMensesUtil.getLuckRateLevel((double)
                            PregnancyStageManager.getInstance().computeDayStatus().ovulationChance);

                    // The high-rate time is computed only in the PaiLuan stage at the "高" rate
                    // level; otherwise 0 is passed.
                    double hightTime = 0;
                    if (proStage == ProStage.PaiLuan && "高".equals(luckyRate)) {
                        PeriodInfo periodInfo = PregnancyStageManager.getInstance().computeDayStatus().todayBelongPeriod;
                        hightTime = PoMensesUtil.calcOvulationHighTime(periodInfo.getOvlDate(), periodInfo.firstDate,
                                periodInfo.bloodDays, periodInfo.periodDays);
                    }
                    // The stages UNKNOW and YueJin get no sex plan.
                    if (proStage != ProStage.UNKNOW && proStage != ProStage.YueJin) {
                        setSexPlan();
                    }
                    if (mCalLuckPregnacyViews != null && mCalLuckPregnacyViews.size() != 0) {
                        Logger2.debug("GrilLife", "size: " + mCalLuckPregnacyViews.size());
                        for (CalLuckPregnacyView calLuckPregnacyView : mCalLuckPregnacyViews) {
                            calLuckPregnacyView.refreshView(proStage, hightTime);
                        }
                        // The arc offset is the screen width / 1.8, minus the title height, minus
                        // 20dp. On a 1080px screen with a 150px title at 3x density: 600 - 150 -
                        // 60 = 390.
                        reflashArcView((int) (DensityUtil.getScreenWidth((Context) getActivity()) / 1.8F)
                                - DensityUtil.getViewHeight(rlTitle) - DensityUtil.dip2px(getActivity(), 20));
                    }
                    break;
            }
        }
    }

    /**
     * Looks up today's plan, keyed by the formatted day, off the main thread, and hands it to
     * every rate view on the main thread. A missing plan leaves the views unchanged.
     */
    private void setSexPlan() {
        new AsyncTask<Void, Void, DaySexPlans>() {

            @Override
            protected DaySexPlans doInBackground(Void... params) {
                DateTime getDayTime = DateUtils.getToday();
                String key = DateUtils.formatDay(getDayTime);

                return (DaySexPlans) PoMensesUtil.getSexPlans(PregnancyStageManager.getInstance().getPoMenses(), mDbUtils).get(key);
            }

            @Override
            protected void onPostExecute(DaySexPlans result) {
                if (result == null) {
                    return;
                }

                if (mCalLuckPregnacyViews != null && mCalLuckPregnacyViews.size() != 0) {
                    for (CalLuckPregnacyView calLuckPregnacyView : mCalLuckPregnacyViews) {
                        calLuckPregnacyView.setSexPlan(result);
                    }
                }
            }
        }.execute();
    }

    /**
     * Pulls the arc bottom up under rl_top_content: by 60dp in the carousel layout and by 40dp
     * otherwise.
     */
    private void resetArcBottom(boolean isPregWife) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (isPregWife) {
            params.setMargins(0, -DensityUtil.dip2px(getActivity(), 60), 0, 0);
        } else {
            params.setMargins(0, -DensityUtil.dip2px(getActivity(), 40), 0, 0);
        }
        params.addRule(RelativeLayout.BELOW, R.id.rl_top_content);
        v_arc_bottom.setLayoutParams(params);
    }

    /**
     * 轮播数量不少于两条时，先暂停轮播5秒
     */
    private void delayScrollForLuckyAd() {
        if (wife_luck_pregnacy_add.getRealCount() >= 2) {
            wife_luck_pregnacy_add.setPause(true);
            wife_luck_pregnacy_add.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wife_luck_pregnacy_add.setPause(false);
                }
            }, 5000);
        }
    }

    // 刷新待办事项
    private void reflashToDo() {
        mToDoUrl = ApiUrls.TODO_LIST;
        if (cachedProStage == ProStage.HuaiYun) {
            DateTime nowTime = DateUtils.getToday();
            DateTime startTime = PoMensesUtil.getPregnancyStartDate();
            if (startTime != null) {
                int offset = startTime.numDaysFrom(nowTime);
                mToDoUrl += "start_day=" + offset;
            }

        }
        new HttpRequestTask(null).execute(getActivity(), new DefaultStringCallBack() {

            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(getActivity()).doGet(mToDoUrl, null);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONArray todo = JsonHelper.getDataArray(response);
                    handlerTodo(todo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(int state, String result) {
                return true;
            }
        });
    }

    private void reflashArcView(int height) {
        arc_scrollView.setCenterVertOffset(height);
    }

    /**
     * Sets the header back to the non-pregnant state: calculator or no-data entry by getFate, the
     * pregnancy panel and baby views hidden, and placeholder titles.
     */
    private void setDefaultHeadUI() {
        boolean canShowCal = dbUtils.getFate() != null;
        rl_title_other.setVisibility(View.VISIBLE);
        llCalNew.setVisibility(canShowCal ? View.VISIBLE : View.GONE);
        llCalNodataNew.setVisibility(canShowCal ? View.GONE : View.VISIBLE);
        llPregnant.setVisibility(View.GONE);
        pcv_view.setVisibility(View.GONE);
        tvPregTitleNodata.setText("今天好运率");
        tvCalPregRate.setVisibility(View.VISIBLE);
        tvYunchanNodata.setText("周期第？天？期");
        tv_pre_title.setVisibility(View.GONE);
        flBabyAnimation.setVisibility(View.GONE);
    }

    /**
     * setPregnacyDateLine must come first, because it computes mPregnantDay through
     * setBabyBodyData before the day is passed to pcv_view.
     */
    private void setPregnacy() {
        setPregnacyDateLine();
        pcv_view.setPregnacyChange(mPregnantDay);
    }

    /**
     * Switches the header to pregnancy mode: it hides the calculator, shows the pregnancy title,
     * prepares the baby animation and body data, and fetches the last share time to choose the
     * tip.
     */
    private void setPregnacyDateLine() {
        llCalNodataNew.setVisibility(View.GONE);
        resetArcBottom(false);
        hideAutoADDelay();
        llPregnant.setVisibility(View.VISIBLE);
        tv_pre_title.setVisibility(View.VISIBLE);
        String lastTime = PoMensesUtil.getPregnancyText(DateUtils.getToday(), false);
        tv_pre_title.setText(lastTime);
        setBabyAnimationLayout();
        setPregDateLineByTime();

        // 获取最后一次分享时间
        new HttpRequestTask(null).execute(getActivity(), new DefaultStringCallBack() {

            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(getActivity()).doGet(ApiUrls.LAST_SHARE_TIME, null);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                handlerLastShareResult(response);
            }
        });
    }

    private void setTitleAphlaDelay() {
        // Resets any partial cross-fade left by the carousel scroll listener to full rlTitle
        // opacity.
        mRootView.postDelayed(new Runnable() {

            @Override
            public void run() {
                rlTitle.setAlpha(1);
                rl_title_other.setAlpha(0);
            }
        }, 200);// 解决偶然会变成半透明
    }

    /**
     * The first call hides the calculator after a one-second delay; later calls hide it at once.
     */
    private void hideAutoADDelay() {
        if (isFirstInForAd) {
            llCalNew.postDelayed(new Runnable() {

                @Override
                public void run() {
                    llCalNew.setVisibility(View.GONE);
                    isFirstInForAd = false;
                }
            }, 1000);
        } else {
            llCalNew.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the calculator and shows the carousel unless the stage is leave or empty. The first
     * call does this after a one-second delay, later calls at once.
     */
    private void hideAutoADDelayForPrg(final boolean isLeaveOrEmpty) {
        if (isFirstInForPrgAd) {
            llCalNew.postDelayed(new Runnable() {

                @Override
                public void run() {
                    llCalNew.setVisibility(View.VISIBLE);
                    if (isLeaveOrEmpty) {
                        wife_luck_pregnacy_add.setVisibility(View.GONE);
                    } else {
                        wife_luck_pregnacy_add.setVisibility(View.VISIBLE);
                    }
                    isFirstInForPrgAd = false;
                }
            }, 1000);
        } else {
            if (isLeaveOrEmpty) {
                wife_luck_pregnacy_add.setVisibility(View.GONE);
            } else {
                wife_luck_pregnacy_add.setVisibility(View.VISIBLE);
            }
            llCalNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 宝宝身体信息
     */
    private void setPregDateLineByTime() {
        DateTime now = DateUtils.getToday();
        tvYunchanNodata.setText(PoMensesUtil.getPregnancyText(now, true));
        setBabyBodyData();
    }

    /**
     * Hides the data for non-pregnant users. Otherwise mPregnantDay is clamped: day 300 becomes
     * 280 and day -3 becomes 0. It then indexes the height and weight arrays. The day count shown
     * is the adjusted number of days from today to the due date.
     */
    private void setBabyBodyData() {
        if (babyHeights == null)
            babyHeights = getResources().getStringArray(R.array.homepage_baby_height);
        if (babyWeights == null)
            babyWeights = getResources().getStringArray(R.array.homepage_baby_weight);

        DateTime now = DateUtils.getToday();
        if (!cachedIsPregenacy) {
            rlBabyData.setVisibility(View.GONE);
        } else {
            rlBabyData.setVisibility(View.VISIBLE);
            DateTime startTime = PoMensesUtil.getPregnancyStartDate();
            if (startTime != null) {
                mPregnantDay = startTime.numDaysFrom(now);
                birthDay = PoMensesUtil.getDueDate(startTime);
            }
            if (mPregnantDay < 0) {
                mPregnantDay = 0;
            } else if (mPregnantDay > 280) {
                mPregnantDay = 280;
            }

            int babyDay = PoMensesUtil.adjustDayOffset(now.numDaysFrom(birthDay));
            TextView tv_baby_day = (TextView) ViewUtil.findView(llPregnant, R.id.tv_baby_day);
            TextView tv_baby_height = (TextView) ViewUtil.findView(llPregnant, R.id.tv_baby_height);
            TextView tv_baby_weight = (TextView) ViewUtil.findView(llPregnant, R.id.tv_baby_weight);
            tv_baby_day.setText(String.valueOf(babyDay));
            tv_baby_height.setText(babyHeights[mPregnantDay]);
            tv_baby_weight.setText(babyWeights[mPregnantDay]);
        }
    }

    /**
     * 展示“昨天xx人分享好孕”的提示
     */
    public void showYestodayNumPopup() {
        if (!DateUtils.getTodayString().equals(spfUtil.getYesterdayNumPopShownDate()) && CrazyApplication.getInstance().pushMsg == null
                && !((MainActivity) getActivity()).isGuideShowing() && !showPeriodAlertPop && yestodayPrenNum > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final TextView txt = new TextView(getActivity());
                        txt.setBackgroundDrawable(PromptArrowDrawables.getArrowDownOrangeDrawable(getActivity(), true, 0));
                        txt.setText("昨天" + yestodayPrenNum + "人分享好孕!");
                        txt.setTextColor(Color.WHITE);
                        int padding = DensityUtil.dip2px(getActivity(), 10);
                        txt.setPadding(padding / 2, padding, padding / 2, padding / 2 + padding);
                        final PopupWindow popupWindow = new PopupWindow(txt, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        if (hasActivityFocused && !hasYestodayNumPopupShowed) {
                            hasYestodayNumPopupShowed = true;
                            popupWindow.showAsDropDown(((MainActivity) getActivity()).rbBBS,
                                    -DensityUtil.sp2px(getActivity(), txt.getText().toString().length() * 14 / 4),
                                    -DensityUtil.dip2px(getActivity(), 90));
                            popupWindows.add(popupWindow);
                            spfUtil.setYesterdayNumPopShownDate(DateUtils.getTodayString());
                            ((MainActivity) getActivity()).rbBBS.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    popupWindow.dismiss();
                                }
                            }, 3000);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Shown once per day, under the same push, guide and alert conditions. It needs focus when the
     * 500ms delay ends. The x offset for the 4-character text is 4 * 14 / 4 - 10 = 4sp. It closes
     * itself after 3s.
     */
    private void showSharePopWindow() {
        if (!DateUtils.getTodayString().equals(spfUtil.getSharePopShownDate())) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) return;
            if (CrazyApplication.getInstance().pushMsg == null
                    && !activity.isGuideShowing() && !showPeriodAlertPop) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            final TextView txt = new TextView(getActivity());
                            txt.setBackgroundDrawable(PromptArrowDrawables.getArrowDownOrangeDrawable(getActivity(), true, 0));
                            txt.setText("撒好孕棒");
                            txt.setTextColor(Color.WHITE);
                            int padding = DensityUtil.dip2px(getActivity(), 10);
                            txt.setPadding(padding / 2, padding, padding / 2, padding / 2 + padding);
                            final PopupWindow popupWindow = new PopupWindow(txt, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(true);
                            if (hasActivityFocused) {
                                popupWindow.showAsDropDown(((MainActivity) getActivity()).rbBBS,
                                        -DensityUtil.sp2px(getActivity(), txt.getText().toString().length() * 14 / 4 - 10),
                                        -DensityUtil.dip2px(getActivity(), 90));
                                popupWindows.add(popupWindow);
                                spfUtil.setSharePopShownDate(DateUtils.getTodayString());
                                ((MainActivity) getActivity()).rbBBS.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        popupWindow.dismiss();
                                    }
                                }, 3000);
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Shown until scrollToTop sets the scrolled flag, and only with no push, guide or alert. It is
     * anchored 10dp right of the home tab and closes after 2s. Touches outside do not close it.
     */
    private void showScrollToTopPopWindow() {
        if (!spfUtil.hasScrolledToTop()) {
            if (CrazyApplication.getInstance().pushMsg == null
                    && !((MainActivity) getActivity()).isGuideShowing()&& !showPeriodAlertPop) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            final TextView txt = new TextView(getActivity());
                            txt.setBackgroundDrawable(PromptArrowDrawables.getArrowDownOrangeDrawable(getActivity(), true, 50));
                            txt.setText("双击返回到顶部");
                            txt.setTextColor(Color.WHITE);
                            int padding = DensityUtil.dip2px(getActivity(), 10);
                            txt.setPadding(padding / 2, padding, padding / 2, padding / 2 + padding);
                            final PopupWindow popupWindow = new PopupWindow(txt, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(false);
                            if (hasActivityFocused) {
                                popupWindow.showAsDropDown(((MainActivity) getActivity()).rbHome,
                                        DensityUtil.dip2px(getActivity(), 10),
                                        -DensityUtil.dip2px(getActivity(), 90));
                                popupWindows.add(popupWindow);
                                spfUtil.setSharePopShownDate(DateUtils.getTodayString());
                                ((MainActivity) getActivity()).rbHome.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        popupWindow.dismiss();
                                    }
                                }, 2000);
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * The full-function popup currently open, or the last one opened. dismissFunctionPopWindow
     * closes it before a shortcut opens its page.
     */
    private PopupWindow mMenuPopupWindow = null;

    /**
     * Inflates a new full-screen menu on each call and binds its shortcut ids to this fragment. A
     * tap in the menu is therefore handled by onClick, just like the header strip. The transparent
     * background lets touches outside close it.
     */
    private void showAllFunctionPopWindow() {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.pop_wife_all_function, null);

        ImageView btn_function_close = (ImageView) ViewUtil.findView(view, R.id.btn_function_close);

        ViewUtil.findViewAndBindClick(view, R.id.ctv_temp, this);
        ViewUtil.findViewAndBindClick(view, R.id.ctv_paper, this);
        ViewUtil.findViewAndBindClick(view, R.id.ctv_bscan, this);
        ViewUtil.findViewAndBindClick(view, R.id.ctv_sexrecord, this);
        ViewUtil.findViewAndBindClick(view, R.id.ctv_testreport, this);

        ViewUtil.findViewAndBindClick(view, R.id.ctv_table, this);
        ViewUtil.findViewAndBindClick(view, R.id.ctv_ivf, this);
        ViewUtil.findViewAndBindClick(view, R.id.ctv_diet, this);
        ViewUtil.findViewAndBindClick(view, R.id.ctv_weight, this);
        ViewUtil.findViewAndBindClick(view, R.id.ctv_baibao_box, this);

        mMenuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        btn_function_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mMenuPopupWindow.dismiss();
            }
        });

        mMenuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMenuPopupWindow.setOutsideTouchable(true);
        mMenuPopupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        popupWindows.add(mMenuPopupWindow);
    }

    private void dismissFunctionPopWindow() {
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing())
            mMenuPopupWindow.dismiss();
    }

    /**
     * Closes the progress dialog and any popup still showing, unregisters the receiver from
     * initUI, then releases the ButterKnife bindings before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        DialogUtil.dismissDialog((Dialog) pDialog2);
        for (PopupWindow mPopupWindow : popupWindows) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
        unRegisterSyncReceiver();
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Sets the flag that stops the scroll-to-top tip only when the feed list is bound.
     */
    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (lv_feed_flow != null) {
            lv_feed_flow.smoothScrollToPosition(0);
            spfUtil.setHasScrolledToTop(true);
        }
    }

    /**
     * Each image the adapter reports gets a new hot-post animation. Only the latest one is kept,
     * so onPause and reflashUI stop and restart only that one.
     */
    @Override
    public void onImageViewReadied(ImageView iv) {
        hotPostAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.feed_flow_community_hot);
        iv.setBackground(hotPostAnimation);
        hotPostAnimation.start();
    }

    private AnimationDrawable hotPostAnimation;

    @Override
    public void communityClick() {
        // 跳转到社区
        ((MainActivity) getActivity()).rbBBS.performClick();
    }

    /**
     * Records a feed item click: today's date, the jump type, the running real position as
     * location, and the item's link, type and category. The status is 2 for pregnant and 1 for
     * other users.
     */
    @Override
    public void onFeedFlowItemClick(int position, FeedFlowEntity.FeedFlowItem itemData, int jumpType) {
        int timeNow = DateUtils.getNowSeconds();

        AppflowsEntity.FeedFlowItemStatistics statistics = new AppflowsEntity.FeedFlowItemStatistics();
        statistics.date = DateUtils.formatDate(timeNow);
        statistics.jump_type = jumpType;
        statistics.location = itemData.realPosition;
        statistics.tid_url = itemData.tid_url;
        statistics.type = itemData.type;
        statistics.category = itemData.category;
        statistics.status = cachedIsPregenacy ? 2 : 1;
        statistics.item_time = timeNow;

        String json = mGson.toJson(statistics);

        StatisticsAgent.addEventData(getActivity(), "首页", json);
        StatisticsAgent.onPageStart(getActivity(), "信息流");
    }

    /**
     * Records a text-ad click with the ad id and the current time.
     */
    @Override
    public void onFlipTextAdClick(FeedFlowEntity.FlipText flipText) {
        int timeNow = DateUtils.getNowSeconds();

        AppflowsEntity.FeedFlowTextAdStatistics statistics = new AppflowsEntity.FeedFlowTextAdStatistics();
        statistics.date = DateUtils.formatDate(timeNow);
        statistics.ad_id = flipText.ad_id;
        statistics.item_time = timeNow;

        String json = mGson.toJson(statistics);

        StatisticsAgent.addEventData(getActivity(), "首页", json);
    }

    /**
     * Records how far the user has read: the running count of numbered content rows when the
     * bottom was reached.
     */
    private void feedFlowScrollToBottom() {
        int timeNow = DateUtils.getNowSeconds();

        AppflowsEntity.FeedFlowBottomStatistics statistics = new AppflowsEntity.FeedFlowBottomStatistics();
        statistics.date = DateUtils.formatDate(timeNow);
        statistics.status = cachedIsPregenacy ? 2 : 1;
        statistics.browse_location = mAdapter.getRealItemCount();
        statistics.item_time = timeNow;

        String json = mGson.toJson(statistics);

        StatisticsAgent.addEventData(getActivity(), "首页", json);

    }


    /**
     * Stops the hot-post and sign-in animations and marks the page as left, which blocks the guide
     * banner from opening.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (hotPostAnimation != null) {
            hotPostAnimation.stop();
        }
        isPageSwitch = true;

        if (ivSignIn != null && signInRotation != null) {
            ivSignIn.clearAnimation();
        }
    }

    /**
     * Set in initData before initUI reads getFate from it.
     */
    private RecordDbManager dbUtils;

    /**
     * Reloads the to-do row from the helper only when the broadcast's extra_boolean is true. Other
     * sync broadcasts are ignored.
     */
    private class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isFirstLoad = intent.getBooleanExtra("extra_boolean", false);

                if (isFirstLoad) {
                    toDoHelperNew.stage = cachedProStage;
                    toDoHelperNew.reload(ll_todo_container);
                }
            }
        }
    }

    /**
     * Converts display density to a dpi value: density 2.75 gives 440.
     */
    public static int getDPI() {
        int dpi;
        float density = CrazyApplication.getInstance().getResources().getDisplayMetrics().density;
        dpi = (int) (density * 160);
        return dpi;
    }

    /**
     * If the application reports the library loaded correctly, the animation is shown. Otherwise
     * the failure image shows and the arc offset is sized to the download area. The offset is
     * arcBottom * 202 / 438, plus the download-area height minus the title, minus 40dp. With an
     * arc bottom of 876 it is 404 + (500 - 100) - 40dp.
     */
    private void showBabyAnimatonAccordingToLoadCondition() {
        if (CrazyApplication.getInstance().isBabySoLoadRight()) {
            showBabyAnimation();
        } else {
            setBabyShowFailedLayout();
            int dpi = DensityUtil.getViewHeight(rlBabyDownloadAll);
            int height = Float.valueOf(DensityUtil.getViewHeight(v_arc_bottom) * 202 / 438.0f).intValue();
            int offset = dpi - DensityUtil.getViewHeight(rlTitle);
            offset = (height + offset) - DensityUtil.dip2px(getActivity(), 40);
            reflashArcView(offset);
        }
    }

    /**
     * Does nothing while a download is running. If the library is on disk, it is loaded and the
     * animation fragment is created; a newly created fragment waits 50ms for its view. If the
     * library is missing, the arc is sized for the download area. On WiFi the download then starts
     * by itself after one second; otherwise the download button appears. Any exception falls back
     * to the download button.
     */
    private void setBabyAnimationLayout() {
        try {
            if (!isDownloadingBabySo) {
                if (isBabySoExist()) {
                    // 动态加载
                    Logger2.error("baby:so exists");
                    setBabyDownloadedLayout();
                    boolean isAnimationReady = animationFragment != null;
                    initBabyAnimation();
                    if (!isAnimationReady) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showBabyAnimatonAccordingToLoadCondition();
                            }
                        }, 50);
                    } else {
                        showBabyAnimatonAccordingToLoadCondition();
                    }

                } else {
                    int dpi = DensityUtil.getViewHeight(rlBabyDownloadAll);
                    int height = new Float(DensityUtil.getViewHeight(v_arc_bottom) * 202 / 438.0f).intValue();
                    int offset = dpi - DensityUtil.getViewHeight(rlTitle);
                    offset = (height + offset) - DensityUtil.dip2px(getActivity(), 40);
                    reflashArcView(offset);

                    if (DeviceUtils.isWifiConnected(getActivity())) {
                        Logger2.error("baby:wifi--");
                        // WIFI下自动下载
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                btnBabyDownload.performClick();
                            }
                        }, 1000);
                    } else {
                        Logger2.error("baby:not wifi--");
                        setBabyDownloadLayout();
                    }
                }
            }
        } catch (Exception e) {
            setBabyDownloadLayout();
        }
    }

    /**
     * 显示下载中布局并在后台线程下载宝宝动画库
     */
    private void onDownloadBabyClicked() {
        setBabyDownloadingLayout();
        downloadBabyAnimationSO();
    }

    /**
     * True from the moment the worker thread starts the download until message 2 or 3 is handled.
     * setBabyAnimationLayout checks it so it does not start a second download.
     */
    private boolean isDownloadingBabySo = false;

    private void setBabyDownloadingLayout() {
        rlBabyDownloadAll.setVisibility(View.VISIBLE);
        llBabyDownloading.setVisibility(View.VISIBLE);
        llBabyDownload.setVisibility(View.GONE);
        ivBabyDefaultImg.setImageResource(R.drawable.home_img_fetus_default);
    }

    private void setBabyDownloadLayout() {
        rlBabyDownloadAll.setVisibility(View.VISIBLE);
        llBabyDownloading.setVisibility(View.GONE);
        llBabyDownload.setVisibility(View.VISIBLE);
        ivBabyDefaultImg.setImageResource(R.drawable.home_img_fetus_default);
    }

    private void setBabyDownloadedLayout() {
        rlBabyDownloadAll.setVisibility(View.GONE);
    }

    private void setBabyShowFailedLayout() {
        rlBabyDownloadAll.setVisibility(View.VISIBLE);
        llBabyDownloading.setVisibility(View.GONE);
        llBabyDownload.setVisibility(View.GONE);
        ivBabyDefaultImg.setImageResource(R.drawable.home_img_fetus_failtoload);
    }

    /**
     * Looks for the library in the app's private libs directory and loads it at once. It returns
     * true only when the load succeeded; a missing file, an exception or a link error returns
     * false. A true result therefore also means the native code is ready to use.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private boolean isBabySoExist() {
        try {
            File filesDir = getActivity().getDir("libs", Context.MODE_PRIVATE);
            String libcocos2dcppPath = "libcocos2dcpp.so";
            File libcocos2dcppFile = new File(filesDir, libcocos2dcppPath);
            if (libcocos2dcppFile.exists()) {
                System.load(libcocos2dcppFile.getAbsolutePath());
                return true;
            }
        } catch (Exception | UnsatisfiedLinkError e) {
        }
        return false;
    }

    /**
     * Runs on a new thread. The URL is built from the normalized ABI, and the handler is passed to
     * downloadFile. The downloaded file is loaded into the process right away. A successful load
     * sends message 2; a missing file or a load failure sends 3, and mDownloadBabyHandler updates
     * the layout on the main thread.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private void downloadBabyAnimationSO() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String abi = CommonUtils.getNormalizedAbi();
                String downloadUrl = "https://downloads.example/downloads/android/android_baby_animation/libs/"
                        + abi + "/libcocos2dcpp.so";//下载正式服务器
                Logger2.error("download:url=" + downloadUrl);
                isDownloadingBabySo = true;
                File temp = CommonUtils.downloadFile(getActivity(), downloadUrl, "libcocos2dcpp.so",
                        mDownloadBabyHandler);
                if (temp != null && temp.exists()) {
                    try {
                        Logger2.error("download:loadAppFile load path=" + temp.getAbsolutePath());
                        System.load(temp.getAbsolutePath());
                        CommonUtils.sendProgressMessage(mDownloadBabyHandler, 2,
                                0);
                    } catch (Exception | UnsatisfiedLinkError e) {
                        Logger2.error("download:load error:" + e.toString());
                        CommonUtils.sendProgressMessage(mDownloadBabyHandler, 3,
                                0);
                    }
                } else {
                    CommonUtils.sendProgressMessage(mDownloadBabyHandler, 3,
                            0);
                }
            }
        }).start();
    }
}
