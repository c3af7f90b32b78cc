/*
 * Vertical block that shows today's recommended items. The owner calls getRecommends, which
 * fetches the list in a background request. handleRecommendResult then either hides the view for
 * an empty response or empty list, or builds a new TodayRecommendAdapter and shows the view. This
 * view is the adapter's click listener, and onRecommendItemClick opens a page chosen by the item's
 * type.
 */
package com.evnotra.Pregnant1.communitys;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.adapter.TodayRecommendAdapter;
import com.evnotra.Pregnant1.entity.BaseFiledList;
import com.evnotra.Pregnant1.entity.TodayRecommend;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.views.AdapterLinearLayout;
import com.evnotra.bury.StatisticsAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TodayRecommendView extends LinearLayout implements TodayRecommendAdapter.OnRecommendClick {
    /**
     * Kept from construction and used for the HTTP client, the statistics call and launching
     * pages.
     */
    private Context context;

    /**
     * Refilled on each result; the adapter receives this same list.
     */
    private List<TodayRecommend> mTodayRecommends = new ArrayList<>();
    private AdapterLinearLayout mLvRecommend;

    public TodayRecommendView(Context context) {
        super(context);
        initUI(context);
    }

    public TodayRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public TodayRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public TodayRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    /**
     * Every constructor calls this, so the view works whether it is created in code or from XML.
     * It inflates l_bbs_home_recommend directly into this layout and finds the list container
     * inside it.
     */
    private void initUI(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.l_bbs_home_recommend, this);
        setOrientation(VERTICAL);

        mLvRecommend = (AdapterLinearLayout) ViewUtil.findView(this, R.id.lv_recommend);
    }

    public void getRecommends() {
        new HttpRequestTask(null).execute(context, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(context).doGet(ApiUrls.TODAY_RECOMMEND, null);
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                handleRecommendResult(str);
            }

            // Other error codes still go through DefaultStringCallBack.onError.
            @Override
            public boolean onError(int errCode, String errMsg) {
                // error code -9998 is swallowed silently
                return errCode == -9998 || super.onError(errCode, errMsg);
            }
        });
    }

    private void handleRecommendResult(String str) {
        // An empty response or an empty data list hides the view. A null parse result leaves the
        // visibility as it was.
        if (TextUtils.isEmpty(str)) {
            setVisibility(GONE);
        } else {
            BaseFiledList<TodayRecommend> list = (BaseFiledList<TodayRecommend>) JsonUtil.fromJsonWithType(str, new TypeToken<BaseFiledList<TodayRecommend>>() {
            }.getType());
            if (list != null) {
                if (list.data == null || list.data.size() == 0) {
                    setVisibility(GONE);
                } else {
                    mTodayRecommends.clear();
                    mTodayRecommends.addAll(list.data);

                    // A new adapter is built for each result on the application context, with this
                    // view as its click handler.
                    TodayRecommendAdapter adapter = new TodayRecommendAdapter(CrazyApplication.getInstance(), mTodayRecommends);
                    adapter.setRecommendClick(this);
                    mLvRecommend.setAdapter(adapter);

                    setVisibility(VISIBLE);
                }
            }
        }
    }

    @Override
    public void onRecommendItemClick(TodayRecommend recommend) {
        if (recommend != null) {
            // The page-start event is recorded for every non-null item, even when its type matches
            // no case or its target is missing.
            StatisticsAgent.onPageStart(context, "今日推荐");

            // Type 0 opens the recommendation page at RECOMMEND_PAGE plus ids, type 1 opens the
            // item's own url, and type 2 opens the post with that tid. Each case needs its target
            // to be non-empty or positive, and any other type opens nothing.
            switch (recommend.types) {
                case 0:
                    if (!TextUtils.isEmpty(recommend.ids)) {
                        ActivityLauncher.openWebPageResumable(context, recommend.title, ApiUrls.RECOMMEND_PAGE + recommend.ids, false);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(recommend.url)) {
                        ActivityLauncher.openWebPage(context, recommend.title, recommend.url);
                    }
                    break;
                case 2:
                    if (recommend.tid > 0) {
                        ActivityLauncher.openPostDetail(context, recommend.tid);
                    }
                    break;
            }
        }
    }
}
