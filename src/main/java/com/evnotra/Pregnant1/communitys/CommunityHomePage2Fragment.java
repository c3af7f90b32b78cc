/*
 * Builds the community home screen: a ViewPager of six tab pages with a linked TabLayout, a popup
 * menu of the user's own community pages, and a once-a-day hint popup under the tab bar. The title
 * from newInstance is checked in onCreate and used to pick the first tab, and initTabTitle then
 * follows every page change so that onResume and onRefresh report the visible tab to
 * StatisticsAgent. Counts for the menu come from loadUserInfo, which runs on a posted task after
 * the view is built. TabAdapter turns each title in tabTitles into the fragment for that page.
 */
package com.evnotra.Pregnant1.communitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.MyDraftBoxActivity;
import com.evnotra.Pregnant1.activity.MyFavoriteActivity;
import com.evnotra.Pregnant1.activity.MyPostOrReplyActivity;
import com.evnotra.Pregnant1.activity.SongZiLingMiaoIndexActivity;
import com.evnotra.Pregnant1.activity.UserInfoActivity;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.OwnEntity;
import com.evnotra.Pregnant1.fragments.MainFragment;
import com.evnotra.Pregnant1.https.AbstractRequestCallBack;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.PromptArrowDrawables;
import com.evnotra.bury.StatisticsAgent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 社区首页
 */
public class CommunityHomePage2Fragment extends MainFragment {

    /**
     * Tab titles double as keys: TabAdapter, setCurrentTab, bzBuryPage and the page listener all
     * match pages by these exact strings, so changing one constant changes every match at once.
     */
    public static final String TAB_LUCK = "接好孕";
    public static final String TAB_GROUP = "群组";
    public static final String TAB_PARTY = "深夜开扒";
    public static final String TAB_SPOT = "造人现场";
    public static final String TAB_DOCTOR = "医生有话说";
    public static final String TAB_ACTIVITY = "精彩活动";
    public static final String TAB_SISTER = "姐妹";

    private static final String WHICH_TAB = "TabPosition";    // 要选中的TAB标题的参数名
    /**
     * Page order and page count come from this array; TAB_SISTER is not in it, so passing that
     * title selects the default group page like any other unlisted title.
     */
    protected static String[] tabTitles = {TAB_LUCK, TAB_GROUP, TAB_PARTY, TAB_SPOT, TAB_DOCTOR,
            TAB_ACTIVITY};

    @BindView(R.id.tl)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Holds the title of the selected tab, first from the arguments and then from each page
     * change, so page reporting follows what the user sees.
     */
    private String initTabTitle;

    private OwnEntity mUserInfo; // 用来查询我的 "主题"、"回复"、"收藏"、"关注"、"粉丝"

    /**
     * The argument is a tab title, not an index: onCreate looks it up in tabTitles, so a number
     * such as "1" is treated as unknown and opens the group page.
     */
    public static CommunityHomePage2Fragment newInstance(String strTabPosition) {
        CommunityHomePage2Fragment fragment = new CommunityHomePage2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(WHICH_TAB, strTabPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initTabTitle = getArguments().getString(WHICH_TAB);
        }
        // A null or unknown title opens the group page, so that page is the one reported.
        if (!Arrays.asList(tabTitles).contains(initTabTitle)) {
            initTabTitle = TAB_GROUP;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_community_home_page2, container, false);
        ButterKnife.bind(this, v);
        setUpViwePager(v);
        // loadData is posted so it runs after this view is attached and laid out, because
        // showLastPrePop anchors a popup to tabLayout.
        v.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        return v;
    }

    @Override
    public void onActivityFocusChanged(boolean isFocused) {
    }

    /**
     * The host activity must be a BaseFragmentActivity or this cast throws; child fragments are
     * created through getChildFragmentManager so they belong to this fragment.
     */
    private void setUpViwePager(View v) {
        ((BaseFragmentActivity) getActivity()).setTopBar(v);
        TabAdapter mAdapter = new TabAdapter(getChildFragmentManager());

        vpContent.setAdapter(mAdapter);

        tabLayout.setupWithViewPager(vpContent);

        // The first tab is selected before the page listener is added, so this selection sends no
        // analytics event; onResume reports the first page instead.
        setCurrentTab(initTabTitle, false);

        vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Storing the new title here is what keeps onResume and onRefresh reporting the
                // current page rather than the first one.
                initTabTitle = vpContent.getAdapter().getPageTitle(position).toString();
                bzBuryPage(initTabTitle);
                switch (initTabTitle) {
                    case TAB_LUCK:
                        AnalyticsUtil.onEventBBSV4("接好孕");
                        break;
                    case TAB_GROUP:
                        AnalyticsUtil.onEventBBSV4("群组");
                        break;
                    case TAB_PARTY:
                        AnalyticsUtil.onEventBBSV4("深夜开扒");
                        break;
                    case TAB_SPOT:
                        AnalyticsUtil.onEventBBSV4("造人现场");
                        break;
                    case TAB_DOCTOR:
                        AnalyticsUtil.onEventBBSV4("医生有话说");
                        break;
                    case TAB_ACTIVITY:
                        AnalyticsUtil.onEventBBSV4("精彩活动");
                        break;
                }
            }
        });
    }

    /**
     * Finds the index by linear search; for a title not in tabTitles the default of 1 (the group
     * page) is kept. Before the view exists, vpContent is null and the call does nothing.
     */
    public void setCurrentTab(String tabStr, boolean smoothScroll) {
        int currentTab = 1; // 默认群组

        for (int i = 0, len = tabTitles.length; i < len; i++) {
            if (tabTitles[i].equals(tabStr)) {
                currentTab = i;
                break;
            }
        }

        if (vpContent != null) vpContent.setCurrentItem(currentTab, smoothScroll);
    }

    /**
     * A title with no case, such as TAB_SISTER, reports nothing.
     */
    private void bzBuryPage(String title) {
        switch (title) {
            case TAB_LUCK:
                StatisticsAgent.onPageStart(getActivity(), "tab接好孕");
                break;
            case TAB_GROUP:
                StatisticsAgent.onPageStart(getActivity(), "tab群组");
                break;
            case TAB_PARTY:
                StatisticsAgent.onPageStart(getActivity(), "tab深夜开扒");
                break;
            case TAB_SPOT:
                StatisticsAgent.onPageStart(getActivity(), "tab造人现场");
                break;
            case TAB_DOCTOR:
                StatisticsAgent.onPageStart(getActivity(), "tab医生有话说");
                break;
            case TAB_ACTIVITY:
                StatisticsAgent.onPageStart(getActivity(), "tab精彩活动");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed on to every child page, so a page that launched an activity can
        // handle its result; the null check skips empty slots in the list that getFragments
        // returns.
        for (Fragment fm : getChildFragmentManager().getFragments()) {
            if (fm != null) fm.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not on screen, so its page is not reported.
        if (!isHidden()) {
            bzBuryPage(initTabTitle);
        }
    }

    @Override
    public void onTabChanged() {
    }

    @Override
    public void onRefresh() {
        // A refresh reports the current tab page again.
        bzBuryPage(initTabTitle);
    }

    /**
     * 加载用户信息，并在每天首次进入时弹出提示
     */
    private void loadData() {
        loadUserInfo();

        // 每天只提示一次
        if (!DateUtils.getTodayString().equals(spfUtil.getLastPregPopCheckDate())) {
            // The date is stored before the popup is tried, so the check counts for the day even
            // when there is no hint text to show.
            spfUtil.setLastPregPopCheckDate(DateUtils.getTodayString());
            showLastPrePop(tabLayout);
        }
    }

    @OnClick(R.id.btn_szlm)
    public void doGoToSZLM() {
        startActivity(new Intent(getActivity(), SongZiLingMiaoIndexActivity.class));
    }

    @OnClick(R.id.tv_search)
    public void doGoToSearch() {
        AnalyticsUtil.onEventWithParam("社区V4", "其他", "搜索");
        Intent intent = new Intent(getActivity(), CommunitySearchActivity.class);
        // The search screen gets a fixed "txt" extra.
        intent.putExtra("txt", "q8q9");
        startActivity(intent);
    }


    /**
     * Builds the "mine" menu every time it is opened, so counts reflect the latest mUserInfo and
     * the current draft count from the local record database.
     */
    @OnClick(R.id.ib_mine)
    public void popupMinePlane(View v) {
        AnalyticsUtil.onEventWithParam("社区V4", "入口", "我的");
        final ListPopupWindow popupWindow = new ListPopupWindow(getActivity());

        List<ArrayMap<String, Object>> data = new ArrayList<>();
        // Until loadUserInfo succeeds, mUserInfo is null and these entries show 0.
        data.add(getmap(R.drawable.community_icon_mypost, "主题", mUserInfo != null ? mUserInfo.titles : 0));
        data.add(getmap(R.drawable.community_icon_myreply, "回复", mUserInfo != null ? mUserInfo.replys : 0));
        data.add(getmap(R.drawable.community_icon_mydraft, "草稿", (int) RecordDbManager.getInstance(getActivity()).getDraftPostCount()));
        data.add(getmap(R.drawable.community_icon_mycollect, "收藏", mUserInfo != null ? mUserInfo.favorites : 0));
        data.add(getmap(R.drawable.community_icon_myfollow, "关注", mUserInfo != null ? mUserInfo.follow_count : 0));
        data.add(getmap(R.drawable.community_icon_myfans, "粉丝", mUserInfo != null ? mUserInfo.fans_count : 0));
        // A count of -1 makes getmap store an empty string, so the profile and history entries
        // show no number.
        data.add(getmap(R.drawable.community_icon_myinfo, "个人资料", -1));
        data.add(getmap(R.drawable.community_icon_history, "浏览记录", -1));
        ListAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.l_bbs_mine_item, new String[]{
                "icon", "name", "count"}, new int[]{R.id.iv_icon, R.id.tv_name, R.id.tv_count});

        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(v);
        int nOffset = DensityUtil.dip2px(getActivity(), 1.0F);
        int nItemWidth = 160;
        int nItemHeight = 44;
        // Sizes the list as 44dp per entry plus 1dp between entries plus 5dp of top padding; with
        // 8 entries and nOffset = 2 px this gives (352 + 7) * 2 + 10 - 5 = 723 px.
        popupWindow.setHeight((nItemHeight * data.size() + data.size() - 1) * nOffset + nOffset * 5 - 5);
        // The upward arrow is drawn at position 134 on the white background, and the -132dp
        // horizontal offset below shifts the 160dp-wide menu left of the anchor button.
        popupWindow.setBackgroundDrawable(PromptArrowDrawables.getArrowUpWhiteDrawable(getActivity(), false, 140 - 6));
        popupWindow.setWidth(nOffset * nItemWidth);
        popupWindow.setListSelector(getResources().getDrawable(R.drawable.list_blank_item_selector));
        popupWindow.setHorizontalOffset(DensityUtil.dip2px(getActivity(), -132.0F));
        popupWindow.setVerticalOffset(DensityUtil.dip2px(getActivity(), 1.0F));
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popupWindow.dismiss();
                // Entries are told apart by their "name" value, so these case labels must match
                // the names passed to getmap above.
                ArrayMap improve_data = (ArrayMap) parent.getItemAtPosition(pos);
                switch ((String) improve_data.get("name")) {
                    case "主题":
                        Intent intent = new Intent(getActivity(), MyPostOrReplyActivity.class);
                        intent.putExtra("isPost", true);
                        startActivity(intent);
                        AnalyticsUtil.onEventWithParam("社区V4", "入口", "我的主题");
                        break;
                    case "回复":
                        Intent intent2 = new Intent(getActivity(), MyPostOrReplyActivity.class);
                        intent2.putExtra("isPost", false);
                        startActivity(intent2);
                        AnalyticsUtil.onEventWithParam("社区V4", "入口", "我的回复");
                        break;
                    case "草稿":
                        startActivity(new Intent(getActivity(), MyDraftBoxActivity.class));
                        AnalyticsUtil.onEventWithParam("社区V4", "入口", "我的草稿");
                        break;
                    case "收藏":
                        startActivity(new Intent(getActivity(), MyFavoriteActivity.class));
                        AnalyticsUtil.onEventWithParam("社区V4", "入口", "我的收藏");
                        break;
                    case "关注":
                        Intent intent3 = new Intent(getActivity(), FollowListActivity.class);
                        intent3.putExtra("isFollow", true);
                        intent3.putExtra("uid", spfUtil.getUid());
                        startActivity(intent3);
                        AnalyticsUtil.onEventWithParam("社区V4", "入口", "我的关注");
                        break;
                    case "粉丝":
                        Intent intent4 = new Intent(getActivity(), FollowListActivity.class);
                        intent4.putExtra("isFollow", false);
                        intent4.putExtra("uid", spfUtil.getUid());
                        startActivity(intent4);
                        AnalyticsUtil.onEventWithParam("社区V4", "入口", "我的粉丝");
                        break;
                    case "浏览记录":
                        startActivity(new Intent(getActivity(), RecentViewsActivity.class));
                        AnalyticsUtil.onEventWithParam("社区V4", "其他", "最近浏览");
                        break;
                    // Reached by the profile entry and by any name without its own case, all of
                    // which open the user's info page.
                    default:
                        Intent intent1 = new Intent(getActivity(), UserInfoActivity.class);
                        intent1.putExtra("uid", spfUtil.getUid());
                        startActivity(new Intent(intent1));
                        AnalyticsUtil.onEventWithParam("社区V4", "入口", "我的资料");
                }
            }
        });

        popupWindow.show();

        // 列表顶部留出 5dp 的空白
        ListView list = popupWindow.getListView();    //必须放在popupWindow.show()之后
        // The ListView exists only once the popup is shown, so the 5dp top gap counted in the
        // height above can only be added here.
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop() + nOffset * 5,
                list.getPaddingRight(), list.getPaddingBottom());

        // 弹出时背景变暗
        setWindowAlpha(getActivity(), true);

        // Restores the dimmed window however the popup closes, whether by an item click or a touch
        // outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(getActivity(), false);
            }
        });
    }

    /**
     * Builds one row for SimpleAdapter under the keys "icon", "name" and "count" that it maps to
     * the item views; negative counts become an empty string, others become their decimal text.
     */
    private ArrayMap<String, Object> getmap(int icon, String name, int count) {
        ArrayMap<String, Object> improve;
        improve = new ArrayMap<>();
        improve.put("icon", icon);
        improve.put("name", name);
        improve.put("count", count < 0 ? "" : count + "");
        return improve;
    }

    /**
     * The host activity must be a MainActivity or this cast throws.
     */
    private void setWindowAlpha(Activity activity, boolean dark) {
        ((MainActivity) activity).setWindowDark(dark);
    }

    /**
     * 六个TAB分别对应的Fragment
     */
    class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is held yet, so
         * each page is created once and kept; three pages are web views loading different ApiUrls
         * addresses.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (getPageTitle(position).toString()) {
                case TAB_LUCK:
                    fragment = new LuckFragment();
                    break;
                case TAB_GROUP:
                    fragment = new GroupFragment();
                    break;
                case TAB_PARTY:
                    fragment = BBSWebViewFragment.newInstance(ApiUrls.BBS_PARTY);
                    break;
                case TAB_SPOT:
                    fragment = BBSWebViewFragment.newInstance(ApiUrls.BBS_SPOT);
                    break;
                case TAB_DOCTOR:
                    fragment = new DoctorFragment();
                    break;
                case TAB_ACTIVITY:
                    fragment = BBSWebViewFragment.newInstance(ApiUrls.BBS_ACTIVITY);
                    break;
                default:
                    fragment = new GroupFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count always equals tabTitles.length, so positions map straight to indexes
            // in that array.
            return tabTitles.length;
        }
    }

    /**
     * 用来查询我的个人信息："主题"、"回复"、"收藏"、"关注"、"粉丝"
     */
    private void loadUserInfo() {
        // HttpRequestTask runs requestHttp for the raw response, parses it with getResultType,
        // then calls onSuccess with the parsed object.
        new HttpRequestTask(null).execute(getActivity(), new AbstractRequestCallBack() {

            @Override
            public void onSuccess(Object result) {
                // The result is cast to BaseFiled, matching the type getResultType supplies for
                // parsing.
                setUserInfo((BaseFiled) result);
            }

            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(getActivity()).doGet(ApiUrls.USER_OWN_INFO, null);
            }

            @NonNull
            @Override
            public Type getResultType() {
                return new TypeToken<BaseFiled<OwnEntity>>() {
                }.getType();
            }

            public void setUserInfo(BaseFiled<OwnEntity> baseFiled) {
                // A response without data keeps the earlier mUserInfo, so the menu counts stay as
                // they were.
                if (baseFiled != null && baseFiled.data != null) {
                    mUserInfo = baseFiled.data;
                }
            }

            @Override
            public boolean onError(int errorType, String message) {
                // Errors leave mUserInfo as it was, so the menu shows the last known counts or
                // zeros.
                return true;
            }
        });
    }

    /**
     * 在TAB栏下方弹出 lastPregPeoples 的提示，3秒后自动消失
     */
    private void showLastPrePop(View v) {
        // Nothing is shown when the text is null or empty.
        String lastString = application.lastPregPeoples;
        if (!TextUtils.isEmpty(lastString)) {
            final TextView textView = new TextView(getActivity());
            int len = lastString.length();
            // The arrow position is based on text length, with integer division: 11 characters
            // give 11 / 2 * 14 + 4 = 74.
            int width = len / 2 * 14;
            width += 4;

            textView.setBackgroundDrawable(PromptArrowDrawables.getArrowUpOrangeDrawable(getActivity(), true, width));
            textView.setText(lastString);
            textView.setTextColor(Color.WHITE);
            int p = DensityUtil.dip2px(getActivity(), 10.0F);
            // Padding is half of 10dp at the sides, 15dp on top and 10dp at the bottom; with 10dp
            // = 20 px that is 10, 30, 10, 20 px.
            textView.setPadding(p / 2, p + p / 2, p / 2, p);

            final PopupWindow popupWindow = new PopupWindow(textView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with outside touchability so a touch outside
            // the popup can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(v, DensityUtil.dip2px(getActivity(), 4), DensityUtil.dip2px(getActivity(), -4.0F));

            // The show date is stored only when the hint really appears, apart from the check date
            // stored in loadData.
            spfUtil.setLastPregPopShowDate(DateUtils.getTodayString());

            // The hint closes itself 3000 ms after it is shown, even if no one touches it.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 3000L);
        }
    }
}
