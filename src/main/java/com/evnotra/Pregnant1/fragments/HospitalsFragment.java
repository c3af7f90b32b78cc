/*
 * Builds the clinic tab. On refresh it fetches one HospitalsEntity over HTTP, fills eight fixed
 * quick-entry slots, and rebuilds a list of modules (health, questions, an advertisement and
 * recommended services) in the order given by the server's section positions. onResume and
 * onRefresh both lead to refreshData, which is throttled by the time of the last successful load.
 * A failed or empty response swaps the scroll content for a refresh view, and tapping that view
 * forces a reload with a progress dialog. Each module is inflated fresh by its own builder method
 * and added to llModels; clicks are logged through AnalyticsUtil before a web page opens.
 */
package com.evnotra.Pregnant1.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.adapter.BaseViewHolderAdapter;
import com.evnotra.Pregnant1.adapter.DefaultViewPagerAdapter;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.HospitalsEntity;
import com.evnotra.Pregnant1.https.AbstractRequestCallBack;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.views.AdapterLinearLayout;
import com.evnotra.Pregnant1.views.AutoScrollADDisplayer;
import com.evnotra.Pregnant1.views.CirclePageIndicator;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;
import com.evnotra.bury.StatisticsAgent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Clinic tab fragment that handles clicks on the title-bar button, the refresh view and the
 * feedback entry itself, while module views get their own anonymous listeners.
 */
public class HospitalsFragment extends MainFragment implements View.OnClickListener {

    /**
     * Scroll container for the loaded content; it stays null until onCreateView runs, which
     * scrollToTop checks for.
     */
    private ScrollView vpsContent;
    /**
     * Shown in place of vpsContent after a failed load; tapping it reloads.
     */
    private View refreshView;

    /**
     * 额外加载的部分
     */
    private ViewGroup llModels;
    /**
     * Starts true so the first load shows a dialog; refreshData clears it and only the
     * refresh-view click sets it again, so later automatic refreshes run without a dialog.
     */
    private boolean showProgressDialog = true;
    /**
     * Time in milliseconds of the last load that returned data; 0 means none yet, so the first
     * refresh is never skipped.
     */
    private long lastRefreshTime = 0;
    /**
     * Ten minutes in milliseconds (600000); onRefresh does nothing while less than this has passed
     * since lastRefreshTime.
     */
    private static final int REFRESH_INTERVAL = 10 * 60 * 1000;
    /**
     * Eight fixed quick-entry slots from the layout, filled by position from the server's top list
     * and hidden when no item is supplied for them.
     */
    private View llTop1;
    private View llTop2;
    private View llTop3;
    private View llTop4;
    private View llTop5;
    private View llTop6;
    private View llTop7;
    private View llTop8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.f_hospital, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ((MainActivity) getActivity()).setTopBar(view);
        TextView tvTitle = (TextView) ViewUtil.findView(view, R.id.tv_title);
        tvTitle.setText("造人诊所");

        // INVISIBLE rather than GONE keeps the back button's space, so the title stays in place.
        ViewUtil.findView(view, R.id.btn_back).setVisibility(View.INVISIBLE);

        Button bttnRight = (Button) ViewUtil.findViewAndBindClick(view, R.id.btn_title_right, this);
        bttnRight.setVisibility(View.VISIBLE);
        // The text is cleared so only the background drawable shows, as the button's icon.
        bttnRight.setText("");
        bttnRight.setBackgroundResource(R.drawable.d_hospital_mine);


        vpsContent = (ScrollView) ViewUtil.findView(view, R.id.vps_content);
        refreshView = ViewUtil.findViewAndBindClick(view, R.id.ivRefresh, this);

        llModels = (ViewGroup) ViewUtil.findView(view, R.id.ll_models);
        ViewUtil.findViewAndBindClick(view, R.id.tv_feedback, this);

        llTop1 = ViewUtil.findView(view, R.id.ll_top_1);
        llTop2 = ViewUtil.findView(view, R.id.ll_top_2);
        llTop3 = ViewUtil.findView(view, R.id.ll_top_3);
        llTop4 = ViewUtil.findView(view, R.id.ll_top_4);

        llTop5 = ViewUtil.findView(view, R.id.ll_top_5);
        llTop6 = ViewUtil.findView(view, R.id.ll_top_6);
        llTop7 = ViewUtil.findView(view, R.id.ll_top_7);
        llTop8 = ViewUtil.findView(view, R.id.ll_top_8);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment loads data and records a page start here.
        if (!isHidden()) {
            onRefresh();
            StatisticsAgent.onPageStart(getActivity(), "诊所");
        }
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives within REFRESH_INTERVAL of the last successful load is dropped;
        // for example, returning to the tab five minutes after a load only writes a log line.
        if (skipRefresh()) {
            Logger2.debug("skip Refresh HospitalsFragment");
        } else {
            refreshData();
        }
    }

    @Override
    public void onActivityFocusChanged(boolean focused) {

    }

    @Override
    public void onTabChanged() {
        Logger2.info("MessageFragment-onTabChanged()....");
        StatisticsAgent.onPageStart(getActivity(), "诊所");
    }


    /**
     * True while fewer than REFRESH_INTERVAL milliseconds have passed since lastRefreshTime; with
     * lastRefreshTime 0 the difference is the whole epoch time, far above the interval.
     */
    private boolean skipRefresh() {
        return System.currentTimeMillis() - lastRefreshTime < REFRESH_INTERVAL;
    }

    private void refreshData() {
        Logger2.debug("Refresh HospitalsFragment");
        // Stays null except on the first load or a manual retry; HttpRequestTask receives it
        // either way.
        DefineProgressDialog progressDialog = null;
        if (showProgressDialog) {
            showProgressDialog = false;
            progressDialog = DialogUtil.createProgressDialog(getActivity(), null);
        }
        // The callback splits the request: requestHttp returns the raw GET response, getResultType
        // describes how to parse it, and the parsed object or an error code comes back through
        // onSuccess or onError.
        new HttpRequestTask(progressDialog).execute(getActivity(), new AbstractRequestCallBack() {

            @Override
            public String requestHttp() {
                // GET of the clinic endpoint with no parameters.
                return HttpClientProvider.getClient(HospitalsFragment.this.getActivity()).doGet(ApiUrls.HOSPITAL, null);
            }

            @Override
            public void onSuccess(Object obj) {
                handleData((BaseFiled<HospitalsEntity>) obj);
            }

            @Override
            public boolean onError(int ret_code, String msg) {
                // Any request error hides the content and shows the refresh view.
                showErrorUI(true);
                return true;
            }

            @NonNull
            @Override
            public Type getResultType() {
                // The anonymous TypeToken subclass keeps the generic type
                // BaseFiled<HospitalsEntity>, which a plain class literal would lose to erasure.
                return new TypeToken<BaseFiled<HospitalsEntity>>() {
                }.getType();
            }

            // Only a response with non-null data counts as success, and only that moves
            // lastRefreshTime. After a failure, the next onRefresh tries again at once instead of
            // waiting ten minutes.
            public void handleData(BaseFiled<HospitalsEntity> entity) {
                if (entity != null && entity.data != null) {
                    showErrorUI(false);
                    updateUI(entity.data);
                    lastRefreshTime = System.currentTimeMillis();
                } else {
                    showErrorUI(true);
                }
            }
        });
    }

    /**
     * Exactly one of the two views is visible: the refresh view on error, the content otherwise.
     */
    private void showErrorUI(boolean isError) {
        refreshView.setVisibility(isError ? View.VISIBLE : View.GONE);
        vpsContent.setVisibility(isError ? View.GONE : View.VISIBLE);
    }

    private void updateUI(final HospitalsEntity data) {
        // The response can arrive after the activity has gone, and building views is then skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Slot n takes the item at index n-1, and its number as a string is passed with the link
        // as the position for openWebView.
        List<HospitalsEntity.TopItemBean> tops = data.getTop();
        setTopEntrance(llTop1, CommonUtils.safeGet(tops, 0), "1");
        setTopEntrance(llTop2, CommonUtils.safeGet(tops, 1), "2");
        setTopEntrance(llTop3, CommonUtils.safeGet(tops, 2), "3");
        setTopEntrance(llTop4, CommonUtils.safeGet(tops, 3), "4");

        setTopEntrance(llTop5, CommonUtils.safeGet(tops, 4), "5");
        setTopEntrance(llTop6, CommonUtils.safeGet(tops, 5), "6");
        setTopEntrance(llTop7, CommonUtils.safeGet(tops, 6), "7");
        setTopEntrance(llTop8, CommonUtils.safeGet(tops, 7), "8");

        // 各模块按服务端下发的位置排序
        SparseArray<View> subViews = new SparseArray<>(4);
        // section must hold at least four positions: index 0 for health, 1 for questions, 2 for
        // the advertisement and 3 for services. If two positions are equal, the later module
        // replaces the earlier one in subViews.
        List<Integer> section = data.getSection();
        LayoutInflater inflaer = LayoutInflater.from(getActivity());
        // The health, question and service modules are built only when their lists are not empty;
        // the advertisement module is always added.
        if (CommonUtils.isNotEmpty(data.getHealth())) {
            subViews.put(section.get(0), getHealthView(inflaer, data.getHealth()));
        }
        if (CommonUtils.isNotEmpty(data.getTag()) || CommonUtils.isNotEmpty(data.getProblem())) {
            subViews.put(section.get(1), getquestionView(inflaer, data.getTag(), data.getProblem()));
        }
        // Inflated against llModels to get its layout parameters but not attached; the loop below
        // adds it.
        View ad = inflaer.inflate(R.layout.l_hospital_ad, llModels, false);
        showAdvertise((AutoScrollADDisplayer) ViewUtil.findView(ad, R.id.ad_displayer), "clinic");
        subViews.put(section.get(2), ad);
        if (CommonUtils.isNotEmpty(data.getService())) {
            subViews.put(section.get(3), getRecommendView(inflaer, data.getService()));
        }

        // Clears the previous load's modules so a refresh replaces them instead of appending.
        llModels.removeAllViews();

        // SparseArray keeps its keys in ascending order, so index order follows the section
        // positions. For example, section [3, 1, 0, 2] gives health key 3, questions key 1, ad key
        // 0 and services key 2, so the modules appear as ad, questions, services, health.
        for (int i = 0; i < subViews.size(); i++) {
            View view = subViews.valueAt(i);
            // Every module spans the full width and takes its own height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llModels.addView(view, params);
        }
    }


    /**
     * Fills one quick-entry slot; a null item hides the slot and returns before any click listener
     * is set.
     */
    private void setTopEntrance(View top, final HospitalsEntity.TopItemBean itemBean, final String positionD) {
        if (itemBean == null) {
            top.setVisibility(View.GONE);
            return;
        }
        // A previous load may have hidden this slot, so it is made visible again.
        top.setVisibility(View.VISIBLE);
        ((TextView) ViewUtil.findView(top, R.id.ll_item1_title)).setText(itemBean.getName());
        ((TextView) ViewUtil.findView(top, R.id.ll_item1_des)).setText(itemBean.getDesc());
        ImageView ivIcon1 = (ImageView) ViewUtil.findView(top, R.id.ll_item1_icon);

        ImageRequestBuilder.create(getActivity()).url(itemBean.getPic()).into(ivIcon1);

        // The click logs the item name and opens its link, passing the slot number as positionD.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.onEventWithParam("诊所", "快捷入口", itemBean.getName());
                ActivityLauncher.openWebView((Context) getActivity(), itemBean.getLink(), positionD);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Handles clicks from the title-bar button, the refresh view and the feedback entry; other
        // views use their own listeners.
        switch (v.getId()) {
            case R.id.btn_title_right:
                ActivityLauncher.openWebViewLoading((Context) getActivity(), ApiUrls.mobileUrl + "zhuanjia/mydoctor.html");
                break;
            case R.id.ivRefresh:
                // A manual retry always shows the dialog and calls refreshData directly, so it
                // bypasses the ten-minute throttle in onRefresh.
                showProgressDialog = true;
                refreshData();
                break;
            case R.id.tv_feedback:
                AnalyticsUtil.onEventWithParam("诊所", "快捷入口", "意见反馈");
                ActivityLauncher.openDefaultAbout(getActivity());
                break;
        }
    }

    @Override
    public void scrollToTop() {
        // vpsContent is null before onCreateView, when there is nothing to scroll.
        if (vpsContent != null) {
            vpsContent.smoothScrollTo(0, 0);
        }
    }

    /**
     * Builds the health module: the list goes through HealthAdapter into an AdapterLinearLayout,
     * and the "more" entry opens the hospital web page.
     */
    private View getHealthView(LayoutInflater inflater, final List<HospitalsEntity.TopItemBean> data) {
        View check = inflater.inflate(R.layout.l_hospital_health, llModels, false);
        AdapterLinearLayout lllHealth = (AdapterLinearLayout) ViewUtil.findView(check, R.id.ll_health);
        HealthAdapter adapter = new HealthAdapter(getActivity());
        adapter.setData(data, true);

        lllHealth.setAdapter(adapter);
        ViewUtil.findViewAndBindClick(check, R.id.tv_medical_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEventWithParam("诊所", "高端医疗", "更多");
                ActivityLauncher.openWebViewLoading((Context) getActivity(), ApiUrls.mobileUrl + "hospital/");
            }
        });
        return check;
    }

    /**
     * Binds each TopItemBean to a row showing name, description and icon; tapping the row logs the
     * name and opens its link.
     */
    class HealthAdapter extends BaseViewHolderAdapter<HospitalsEntity.TopItemBean> {

        HealthAdapter(Activity context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.l_health_item;
        }

        @Override
        protected void handleItem(int position, int viewType, final HospitalsEntity.TopItemBean bean, ViewHolder holder, boolean isScrolling) {
            holder.getView(R.id.tv_item1_title, TextView.class).setText(bean.getName());
            holder.getView(R.id.tv_item1_desc, TextView.class).setText(bean.getDesc());
            ImageRequestBuilder.create(mContext).url(bean.getPic()).into(holder.getView(R.id.iv_item1_icon, ImageView.class));
            holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsUtil.onEventWithParam("诊所", "高端医疗", bean.getName());
                    ActivityLauncher.openWebViewLoading((Context) mContext, bean.getLink());
                }
            });
        }
    }

    /**
     * Builds the question module, which holds clickable tags in a flow layout, a pager showing
     * problems two per page, a keyword search box and an ask button.
     */
    private View getquestionView(LayoutInflater inflater, final List<HospitalsEntity.TagBean> tag, final List<HospitalsEntity.ProblemBean> problem) {
        View ask = inflater.inflate(R.layout.l_hospital_question, llModels, false);
        FlowLayout tags = (FlowLayout) ViewUtil.findView(ask, R.id.fl_tags);
        tags.removeAllViews();
        // A null tag list is iterated as an empty list, so the flow layout is simply left empty.
        for (HospitalsEntity.TagBean tagi : tag != null ? tag : new ArrayList<HospitalsEntity.TagBean>()) {
            tags.addView(getTagView(tagi, tags), getLayoutParams());
        }
        ViewPager vpQuestion = (ViewPager) ViewUtil.findView(ask, R.id.vp_question);
        // The pager is hidden when there are no problems, but its adapter and indicator are still
        // set, with zero pages.
        vpQuestion.setVisibility(problem == null || problem.isEmpty() ? View.GONE : View.VISIBLE);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) ViewUtil.findView(ask, R.id.cpi_vp);
        ArrayList<View> views = new ArrayList<>();
        // At most six problems are shown, two per page, so there are up to three pages. For
        // example, five problems give sep 5 and pages for indexes (0,1), (2,3) and (4,5); index 5
        // lies past the end, and getQuestionPageView adds only non-null items. Ten problems give
        // sep 6, and the last four are not shown.
        int sep = problem == null ? 0 : Math.min(6, problem.size());
        for (int i = 0; i < sep; i += 2) {
            views.add(getQuestionPageView(CommonUtils.safeGet(problem, i), CommonUtils.safeGet(problem, i + 1)));
        }
        vpQuestion.setAdapter(new DefaultViewPagerAdapter(views));
        pageIndicator.setViewPager(vpQuestion);

        EditText search = (EditText) ViewUtil.findView(ask, R.id.tv_search);
        // TextFormatHelper places the search icon inside the hint text.
        search.setHint(TextFormatHelper.createDrawableSpannableAt("  请输入关键词", ResourcesCompat.getDrawable(getResources(), R.drawable.common_icon_searchforbar, getActivity().getTheme()), true));
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text is consumed; in every other case
                // false is returned, which leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String keyword = v.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        AnalyticsUtil.onEventWithParam("诊所", "大家都在问", "搜索");
                        // The keyword is URL-encoded so that spaces and non-ASCII characters
                        // survive as a query parameter.
                        ActivityLauncher.openWebViewLoading((Context) getActivity(), ApiUrls.mobileUrl + "zhuanjia/search.html?keyword=" + URLEncoder.encode(keyword));
                        return true;
                    }
                }
                return false;
            }
        });
        ViewUtil.findViewAndBindClick(ask, R.id.tv_ask_question, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEventWithParam("诊所", "大家都在问", "我要提问");
                ActivityLauncher.openWebViewLoading((Context) getActivity(), ApiUrls.mobileUrl + "zhuanjia/ask.html");
            }
        });
        return ask;
    }

    private View getTagView(final HospitalsEntity.TagBean tag, final FlowLayout parent) {
        // Each tag is a TextView inflated from its own layout and forced to 28dp high through
        // DensityUtil.
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.l_post_tag_view, parent, false);
        tv.setHeight(DensityUtil.dp2px(getActivity(), 28.0F));
        tv.setText(tag.getName());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEventWithParam("诊所", "大家都在问", tag.getName());
                ActivityLauncher.openWebViewLoading((Context) getActivity(), tag.getLink());
            }
        });
        return tv;
    }

    /**
     * Creates new parameters for each tag; the margins are 20 pixels at top and right, in raw
     * pixels rather than dp.
     */
    private FlowLayout.LayoutParams getLayoutParams() {
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 20, 20, 0);
        return lp;
    }

    /**
     * Builds one pager page as a vertical list of up to two question items; SHOW_DIVIDER_MIDDLE
     * draws the gray divider only between items, so a page with one item has none.
     */
    private View getQuestionPageView(final HospitalsEntity.ProblemBean top, final HospitalsEntity.ProblemBean bottom) {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        ll.setDividerDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.lin_dividers_gray, getActivity().getTheme()));
        if (top != null) {
            ll.addView(getQuestionItemView(top, ll));
        }
        if (bottom != null) {
            ll.addView(getQuestionItemView(bottom, ll));
        }
        return ll;
    }

    private View getQuestionItemView(final HospitalsEntity.ProblemBean item, ViewGroup parent) {
        // Inflated against the page for its layout parameters, then returned for the caller to
        // add.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.l_question_item, parent, false);
        TextView tvTitle = (TextView) ViewUtil.findView(itemView, R.id.tv_title);
        tvTitle.setText(item.getQuestion());
        TextView tvReply = (TextView) ViewUtil.findView(itemView, R.id.tv_reply);
        tvReply.setText(item.getReply());
        ImageView ivAvatar = (ImageView) ViewUtil.findView(itemView, R.id.iv_avatar);

        // The default avatar covers both the loading state and a failed image.
        ImageRequestBuilder.create(getActivity())
                .url(item.getAvatar())
                .loadingImage(R.drawable.head_default_woman)
                .failImage(R.drawable.head_default_woman)
                .into(ivAvatar);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEventWithParam("诊所", "大家都在问", item.getQuestion());
                ActivityLauncher.openWebViewLoading((Context) getActivity(), item.getLink());
            }
        });
        return itemView;
    }

    /**
     * Binds each ServiceBean to a row with title, special price, struck-through cost price and
     * icon; tapping the row logs the title and opens its link.
     */
    class ServiceAdapter extends BaseViewHolderAdapter<HospitalsEntity.ServiceBean> {

        ServiceAdapter(Activity context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.l_service_item;
        }

        @Override
        protected void handleItem(int position, int viewType, final HospitalsEntity.ServiceBean service, ViewHolder holder, boolean isScrolling) {
            holder.getView(R.id.tv_name, TextView.class).setText(service.getTitle());
            holder.getView(R.id.tv_special_price, TextView.class).setText(TextFormatHelper.formatPriceSpans(service.getSpecial_price(), 20, 12));

            TextView cost = (TextView) holder.getView(R.id.tv_cost_price);
            // ORs in the strike-through flag so the paint's other flags are kept.
            cost.getPaint().setFlags(cost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A cost price that parses to 0 or less hides the struck price; for example, "0" hides
            // it, while "99" shows it formatted after a ¥ sign.
            double price = CommonUtils.parseDoubleOrDefault(service.getCost_price(), 0.0);
            cost.setText("¥" + TextFormatHelper.formatAmount(price));
            cost.setVisibility(price > 0 ? View.VISIBLE : View.GONE);

            ImageRequestBuilder.create(mContext).url(service.getPic()).into(holder.getView(R.id.iv_item1_icon, ImageView.class));
            holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsUtil.onEventWithParam("诊所", "推荐服务", service.getTitle());
                    ActivityLauncher.openWebViewLoading((Context) mContext, service.getLink());
                }
            });
        }
    }

    /**
     * Builds the recommended-service module through ServiceAdapter; its "more" entry opens the
     * service index page.
     */
    private View getRecommendView(LayoutInflater inflater, final List<HospitalsEntity.ServiceBean> data) {
        View recommend = inflater.inflate(R.layout.l_hospital_recommend, llModels, false);

        AdapterLinearLayout lllRecommend = (AdapterLinearLayout) ViewUtil.findView(recommend, R.id.ll_recommend);
        ServiceAdapter adapter = new ServiceAdapter(getActivity());
        adapter.setData(data, true);
        lllRecommend.setAdapter(adapter);
        ViewUtil.findViewAndBindClick(recommend, R.id.tv_recommend_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEventWithParam("诊所", "推荐服务", "更多");
                ActivityLauncher.openWebViewLoading((Context) getActivity(), ApiUrls.mobileUrl + "service/index.html");
            }
        });
        return recommend;
    }
}
