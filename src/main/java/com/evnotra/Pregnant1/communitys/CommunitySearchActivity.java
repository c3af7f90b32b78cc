/*
 * Runs the community search screen: a text box, a keyword suggestion list, a panel of server tags
 * plus locally stored history, and a pull-down result list. Typing switches among three panels
 * through showSearchHistory, showSearchKeywords and showSearchResult. History taps, suggestion
 * taps, non-link tag taps and the done button all lead into doSearch. doSearch records the term in
 * a comma-separated history string in shared preferences and calls getSearchList, which fetches
 * one page on a plain worker thread and hands the parsed rows to the main-thread handler through
 * postSearchResult. The fields page, order, query, searchSeq and ctps are shared by these steps,
 * and the sort buttons and onMore change page or order before calling getSearchList again.
 */
package com.evnotra.Pregnant1.communitys;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.adapter.AbsListAdapter;
import com.evnotra.Pregnant1.adapter.CommunitySearchHistoryAdapter;
import com.evnotra.Pregnant1.adapter.CommunitySearchHistoryAdapter.OnDeleteHistoryListener;
import com.evnotra.Pregnant1.adapter.CommunitySearchKeywordAdapter;
import com.evnotra.Pregnant1.adapter.CommunityTagAdapter;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.BaseFiledList;
import com.evnotra.Pregnant1.entity.CommunitySearchTag;
import com.evnotra.Pregnant1.entity.Keyword;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.views.OvulationPullDownView;
import com.evnotra.Pregnant1.views.OvulationPullDownView.OnPullDownListener;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;
import com.evnotra.bury.StatisticsAgent;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener three ways: it handles result row clicks, it receives delete callbacks
 * from history rows, and it is the pull-down listener whose onMore loads the next page.
 */
public class CommunitySearchActivity extends BaseFragmentActivity implements OnItemClickListener, OnDeleteHistoryListener, OnPullDownListener {
    private static final String TAG = "CommunitySearchActivity";
    /**
     * Message codes read by handler: REFRESH_INIT replaces the result list, REFRESH_MORE appends
     * to it, REFRESH_SOFTKEBORE toggles the soft keyboard and REFRESH_ELSE does nothing.
     */
    private static final int REFRESH_INIT = 10;
    private static final int REFRESH_MORE = 20;
    private static final int REFRESH_ELSE = 30;
    private static final int REFRESH_SOFTKEBORE = 40;
    /**
     * Sort modes sent as the order query parameter. SearchListAdapter uses them to pick each row's
     * extra line: nothing, the dateline, the reply count with an icon, or the view count with an
     * icon.
     */
    private static final int SORT_XIANGGUAN = 1;
    private static final int SORT_SHIJIAN = 2;
    private static final int SORT_HUIFUCISHU = 3;
    private static final int SORT_LIULANCISHU = 4;

    private OvulationPullDownView mPullDownView;
    private ListView mListView;
    /**
     * Page last requested or confirmed by the server; 0 means a first request that sends no page
     * parameter. postSearchResult only raises it through Math.max, while doSearch and the sort
     * buttons reset it to 0.
     */
    private int page = 0;
    /**
     * This field and count are overwritten from each parsed response row on the worker thread.
     */
    private int limit = 20;
    /**
     * Starts at 4, the same value as SORT_LIULANCISHU, so the first search uses that order.
     */
    private int order = 4;
    private String query;
    private int count = 0;
    /**
     * Generation counter for result pages: each first-page request increments it, and
     * postSearchResult discards any reply whose captured value no longer matches.
     */
    private int searchSeq = 0;
    private SearchListAdapter sla;
    /**
     * Rows shown by the result list. REFRESH_INIT replaces this reference with the list carried in
     * the message and builds a new adapter on it.
     */
    private List<CommunityThreadListParcelable> ctps = new ArrayList<CommunityThreadListParcelable>();
    private LinearLayout ll_search_result;
    private LinearLayout ll_tag_history;
    private LinearLayout community_search_tag_layout;
    private LinearLayout community_search_history_layout;
    private GridView gv_tag;
    private TextView community_search_history_clear;
    private ListView community_search_history_list;

    private Button btn_delete_content;
    private EditText et_search;
    private DefineProgressDialog pd;
    private ListView lv_keyword;
    /**
     * Parsed history terms, newest first; setOrRefreshHistoryData rebuilds it and a history tap
     * indexes it by row position.
     */
    private List<String> mHistoryList = null;
    private CommunitySearchHistoryAdapter searchHistoryAdapter;
    private Context context = null;
    /**
     * Suggestions shown in lv_keyword. The adapter holds this same list, so the list is only
     * cleared and refilled in place, never reassigned.
     */
    private List<String> keywordsList = new ArrayList<>();
    private CommunitySearchKeywordAdapter keywordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.community_search);
        spfUtil = new SharedPreferencesUtil(this);
        application = (CrazyApplication) this.getApplication();
        // Reads the txt extra with punctuation stripped; the special value q8q9 opens on the
        // history panel instead of running a search.
        query = TextFormatHelper.removePunctuation(getIntent().getExtras().getString("txt"));
        pd = DialogUtil.createProgressDialog(this, null);
        initUI();
        // An initial term goes straight to getSearchList, not doSearch, so it is not added to
        // history. A null or empty term changes no panel visibility here.
        if (query != null && query.length() != 0) {
            if (!query.equals("q8q9")) {
                showSearchResult();
                getSearchList(query);
            } else {
                showSearchHistory();
                setOrRefreshHistoryData();
            }
        }
        // Tags and keywords load on every creation whichever branch ran above; getKeywords skips
        // the network when its cache is still considered fresh.
        getTags();
        getKeywords();
    }

    @Override
    public void initUI() {
        setTopBar();
        ll_search_result = (LinearLayout) ViewUtil.findView(this, R.id.ll_search_result);
        ll_tag_history = (LinearLayout) ViewUtil.findView(this, R.id.ll_tag_history);
        community_search_tag_layout = (LinearLayout) ViewUtil.findView(this, R.id.community_search_tag_layout);
        community_search_history_layout = (LinearLayout) ViewUtil.findView(this, R.id.community_search_history_layout);
        gv_tag = (GridView) ViewUtil.findView(this, R.id.gv_tag);

        community_search_history_clear = ((TextView) findViewById(R.id.community_search_history_clear));
        // Clicks on clear, the four sort buttons, cancel, done and the delete-content button all
        // reach onClick below.
        community_search_history_clear.setOnClickListener(this);
        community_search_history_list = ((ListView) findViewById(R.id.community_search_history_list));
        community_search_history_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // showSearchResult runs first, but setText then fires the text watcher, which
                // switches to the keyword panel; doSearch calls showSearchResult again and
                // restores the result panel.
                showSearchResult();
                query = TextFormatHelper.removePunctuation(mHistoryList.get(position));
                et_search.setText(query);
                et_search.setSelection(query.length());
                doSearch(query);
            }
        });
        ViewUtil.findViewAndBindClick(this, R.id.community_btn_1, this);
        ViewUtil.findViewAndBindClick(this, R.id.community_btn_2, this);
        ViewUtil.findViewAndBindClick(this, R.id.community_btn_3, this);
        ViewUtil.findViewAndBindClick(this, R.id.community_btn_4, this);

        ViewUtil.findViewAndBindClick(this, R.id.community_search_cancle, this);
        ViewUtil.findViewAndBindClick(this, R.id.community_search_done, this);
        btn_delete_content = (Button) ViewUtil.findViewAndBindClick(this, R.id.btn_delete_content, this);
        et_search = (EditText) ViewUtil.findView(this, R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text switches to the suggestion panel filtered by that text. Empty text,
                // including the delete button's setText(""), returns to history and empties the
                // suggestions. Programmatic setText calls trigger this as well.
                if (!TextUtils.isEmpty(s.toString())) {
                    showSearchKeywords();
                    refreshKeywordList(s.toString());
                } else {
                    showSearchHistory();
                    clearKeywordList();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lv_keyword = (ListView) ViewUtil.findView(this, R.id.lv_keyword);
        keywordAdapter = new CommunitySearchKeywordAdapter(context, keywordsList);
        lv_keyword.setAdapter(keywordAdapter);
        lv_keyword.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the watcher, which shows the suggestion panel; the
                // showSearchResult calls after it, here and inside doSearch, bring the result
                // panel back before the fetch starts.
                String selectedStr = keywordsList.get(position);
                et_search.setText(selectedStr);
                et_search.setSelection(selectedStr.length());
                showSearchResult();
                doSearch(selectedStr);
                AnalyticsUtil.onEventWithParam("社区V4", "其他", "下拉相关搜索");
            }
        });

        // The pull-down view wraps the result ListView and reports load-more requests through
        // onMore.
        mPullDownView = (OvulationPullDownView) findViewById(R.id.community_search_list);
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();
        // Grey dividers 2 pixels high; a cache color hint of 0 makes the list's scrolling cache
        // background transparent.
        mListView.setDivider(new ColorDrawable(0xffafafaf));
        mListView.setDividerHeight(2);
        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Keeps a comma-separated keyword list cached in shared preferences along with the time it was
     * downloaded. Only the cache is updated; suggestions already on screen are not refreshed when
     * the download finishes.
     */
    private void getKeywords() {
        String keywordStr = spfUtil.getCommunityKeywords();
        Logger2.error("满足下载条件-" + "TextUtils.isEmpty(keywordStr)->" + TextUtils.isEmpty(keywordStr) + "wifi--->" + DeviceUtils.isWifiConnected(context) + "-->spfUtil.getDownloadCommunityKeywordsTimestamp()=" + spfUtil.getDownloadCommunityKeywordsTimestamp() + "-->(DateUtils.getLocalNowTimestamp()" +
                "-spfUtil.getDownloadCommunityKeywordsTimestamp())=" + (DateUtils.getNowTimestamp() - spfUtil.getDownloadCommunityKeywordsTimestamp()));
        // Downloads when nothing is cached, or when on Wi-Fi with a nonzero stored timestamp older
        // than 60*60*24*7 = 604800 (seven days in seconds). Example: stored T and now T+604801
        // downloads, while now T+604800 does not. A cached list with a stored timestamp of 0 is
        // never downloaded again.
        if (TextUtils.isEmpty(keywordStr) || (!TextUtils.isEmpty(keywordStr) && DeviceUtils.isWifiConnected(context) &&
                spfUtil.getDownloadCommunityKeywordsTimestamp() != 0 && DateUtils.getNowTimestamp() - spfUtil.getDownloadCommunityKeywordsTimestamp() > 60 * 60 * 24 * 7)) {
            new HttpRequestTask(null).execute(this, new DefaultStringCallBack() {
                @Override
                public String requestHttp() {
                    return HttpClientProvider.getClient(CommunitySearchActivity.this).doGet(ApiUrls.COMMUNITY_SEARCH_KEYWORDS, null);
                }

                @Override
                public boolean onError(int code, String msg) {
                    return true;
                }

                @Override
                public void onSuccess(String response) {
                    // Keywords and timestamp are written together, and only when the reply parses
                    // and carries non-empty keywords. A failed or empty reply therefore leaves the
                    // old cache and its age intact, so the next start tries again if the condition
                    // still holds.
                    if (!TextUtils.isEmpty(response)) {
                        BaseFiled<Keyword> result = (BaseFiled<Keyword>) JsonUtil.fromJsonWithType(response, new TypeToken<BaseFiled<Keyword>>(){}.getType());
                        if (result != null && result.data != null && !TextUtils.isEmpty(result.data.keywords)) {
                            spfUtil.setCommunityKeywords(result.data.keywords);
                            spfUtil.setDownloadCommunityKeywordsTimestamp((long) DateUtils.getNowTimestamp());
                        }
                    }
                }
            });
        }
    }

    /**
     * Filters the cached keywords by case-sensitive substring match against the typed text,
     * keeping at most ten in stored order.
     */
    private void refreshKeywordList(String query) {
        String[] keywords = spfUtil.getCommunityKeywords().split(",");
        List<String> tempList = new ArrayList<String>();
        for (int i = 0; i < keywords.length; i++) {
            if (keywords[i].contains(query)){
                tempList.add(keywords[i]);
            }
            // The check runs after each add, so the loop stops as soon as the tenth match is kept
            // and never scans later entries.
            if (tempList.size() > 9) {// 展示十条即可
                break;
            }
        }

        // An empty cache splits into one empty string, which contains no non-empty text, so the
        // suggestion list ends up empty.
        keywordsList.clear();
        if (tempList.size() > 0) {
            keywordsList.addAll(tempList);
        }

        // The adapter receives the typed text along with the refreshed rows.
        keywordAdapter.setKeyword(query);
        keywordAdapter.notifyDataSetChanged();
    }

    private void clearKeywordList() {
        keywordsList.clear();
        keywordAdapter.notifyDataSetChanged();
    }

    /**
     * Fetched on every creation with no cache. The tag panel is shown only when the reply parses
     * into at least one tag; otherwise it is hidden.
     */
    private void getTags() {
        new HttpRequestTask(null).execute(this, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(CommunitySearchActivity.this).doGet(ApiUrls.COMMUNITY_SEARCH_TAGS, null);
            }

            @Override
            public boolean onError(int code, String msg) {
                return true;
            }

            @Override
            public void onSuccess(String response) {
                Logger2.error(response);
                BaseFiledList<CommunitySearchTag> result = (BaseFiledList<CommunitySearchTag>) JsonUtil.
                        fromJsonWithType(response, new TypeToken<BaseFiledList<CommunitySearchTag>>(){}.getType());
                if (result != null && result.data != null && result.data.size() > 0) {
                    fillIntoTagView(result.data);
                    community_search_tag_layout.setVisibility(View.VISIBLE);
                } else {
                    community_search_tag_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The click listener closes over this same list, so a tapped position indexes exactly the
     * items the adapter shows.
     */
    private void fillIntoTagView(final List<CommunitySearchTag> communitySearchTagList) {
        if (communitySearchTagList == null || communitySearchTagList.size() == 0)
            return;

        CommunityTagAdapter adapter = new CommunityTagAdapter(this, communitySearchTagList);
        gv_tag.setAdapter(adapter);
        gv_tag.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunitySearchTag item = communitySearchTagList.get(position);
                if (item != null) {
                    // A tag whose link starts with http opens a web page instead of searching.
                    // Otherwise the tag text goes through setText, which fires the watcher, and
                    // then doSearch, which restores the result panel and stores the tag in
                    // history. The analytics event fires in both cases with a 1-based position.
                    if (!TextUtils.isEmpty(item.link) && item.link.startsWith("http")) {
                        ActivityLauncher.openWebViewLoading((Context) CommunitySearchActivity.this, item.link);
                    } else {
                        et_search.setText(item.tag);
                        et_search.setSelection(item.tag.length());
                        doSearch(item.tag);
                    }
                }
                AnalyticsUtil.onEventWithParam("社区V4", "其他", "搜索-大家都在搜-位置" + (position + 1));
            }
        });
    }

    /**
     * Each show method makes exactly one of three areas visible: the tag and history panel, the
     * suggestion list or the result panel. This one also reloads history from preferences, so new
     * searches and deletions appear when it returns.
     */
    private void showSearchHistory() {
        ll_tag_history.setVisibility(View.VISIBLE);
        lv_keyword.setVisibility(View.GONE);
        ll_search_result.setVisibility(View.GONE);
        setOrRefreshHistoryData();
    }

    private void showSearchKeywords() {
        ll_tag_history.setVisibility(View.GONE);
        lv_keyword.setVisibility(View.VISIBLE);
        ll_search_result.setVisibility(View.GONE);
    }

    private void showSearchResult() {
        ll_tag_history.setVisibility(View.GONE);
        lv_keyword.setVisibility(View.GONE);
        ll_search_result.setVisibility(View.VISIBLE);
    }

    /**
     * Called after each replacing result: shows the footer and hides the header of the pull-down
     * view.
     */
    private void initPullDownView() {
        mPullDownView.setShowFooter();
        mPullDownView.setHideHeader();
    }

    /**
     * Requests one page for the keyword at the current page and order; the caller sets page first,
     * with doSearch and the sort buttons setting 0 and onMore incrementing it. Null or blank
     * keywords only show a toast.
     */
    public void getSearchList(final String keyword) {
        if (TextUtils.isEmpty(keyword) || keyword.trim().isEmpty()) {
            showToast("请输入关键词～(特殊字符是不能检索的哦～)");
            return;
        }
        // page and order are captured now, so the worker builds its URL from the values in force
        // at call time even if a tap changes them before the thread runs.
        final int reqPage = page;
        final int reqOrder = order;
        // Pages 0 and 1 both count as a fresh search. The sequence advances, making any reply
        // still in flight stale, and the rows are cleared at once, before the new reply arrives.
        if (reqPage <= 1) {
            searchSeq++;
            ctps.clear();
            if (sla != null)
                sla.notifyDataSetChanged();
        }
        // Captured after the possible increment, so a later page carries the sequence of the
        // search it extends.
        final int reqSeq = searchSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Page 0 omits the page parameter; any other page sends it. Example: keyword k,
                // page 2 and order 3 give query=k&page=2&limit=20&order=3 after the base address.
                String url = reqPage == 0 ? ApiUrls.COMMUNITY_SEARCH + "query=" + keyword + "&limit=20&order=" + reqOrder :
                        ApiUrls.COMMUNITY_SEARCH + "query=" + keyword + "&page=" + reqPage + "&limit=20&order="
                                + reqOrder;
                String response = HttpClientProvider.getClient(CommunitySearchActivity.this).doGet(url, null);
                Logger2.error("search_result=" + response);
                JSONObject json;
                int respPage = reqPage;
                // This runs on a worker thread. Results reach the UI only through the handler. A
                // failed request, an error code or an empty data array sends no message; a
                // first-page request has already cleared the list, and a later page keeps its rows.
                if (response != null && JsonHelper.getErrorCode(response) == 0) {
                    try {
                        // Rows sit under data.data in the response; a malformed outer data object
                        // leaves json null and ends processing.
                        json = new JSONObject(response).getJSONObject("data");
                    } catch (JSONException e) {
                        json = null;
                        e.printStackTrace();
                    }
                    if (json != null) {
                        List<CommunityThreadListParcelable> data_list = new ArrayList<CommunityThreadListParcelable>();
                        JSONArray array = JsonHelper.optJsonArray(json, "data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each row gets a new local object, so the list never holds the
                                // same instance twice.
                                CommunityThreadListParcelable ctp = new CommunityThreadListParcelable();
                                JSONObject jo = null;
                                if (json != null) {
                                    try {
                                        jo = array.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ctp.setAuthorid(JsonHelper.optInt(jo, "authorid"));
                                    ctp.setAuthor(JsonHelper.optString(jo, "author"));
                                    ctp.setTid(JsonHelper.optInt(jo, "tid"));
                                    ctp.setSubject(JsonHelper.optString(jo, "subject"));
                                    ctp.setContent(JsonHelper.optString(jo, "content"));
                                    ctp.setDateline(JsonHelper.optString(jo, "dateline"));
                                    ctp.setReplies(JsonHelper.optInt(jo, "replies"));
                                    ctp.setViews(JsonHelper.optInt(jo, "views"));
                                    // page, limit and count come from the outer data object, so
                                    // re-reading them for each row gives the same values; respPage
                                    // keeps the requested page only when no row is parsed.
                                    respPage = JsonHelper.optInt(json, "page");
                                    limit = JsonHelper.optInt(json, "limit");
                                    count = JsonHelper.optInt(json, "count");
                                    data_list.add(ctp);
                                }
                            }
                            // The server's page number, not the requested one, decides between
                            // replacing and appending: 0 or 1 replaces the list, and anything
                            // higher appends.
                            if (respPage == 0 || respPage == 1) {
                                postSearchResult(reqSeq, respPage, REFRESH_INIT, data_list);
                            } else {
                                postSearchResult(reqSeq, respPage, REFRESH_MORE, data_list);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sends a message with the given code and payload to handler, without the sequence check or
     * page update that postSearchResult applies.
     */
    public void sendHandleMessage(int what, Object obj) {
        Message msg = handler.obtainMessage(what);
        msg.obj = obj;
        msg.sendToTarget();
    }

    /**
     * The posted runnable runs on the handler's thread, so the searchSeq comparison and the page
     * update happen there rather than on the worker; dispatchMessage then calls handleMessage
     * directly in the same pass.
     */
    private void postSearchResult(final int seq, final int respPage, final int what, final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Results of a search that a newer one has replaced are dropped.
                if (seq != searchSeq)
                    return;
                // Page only moves forward here. Example: page 2 with a reply for page 2 stays 2,
                // while page 0 with a reply for page 1 becomes 1, so the next onMore asks for page
                // 2.
                page = Math.max(page, respPage);
                handler.dispatchMessage(handler.obtainMessage(what, obj));
            }
        });
    }

    /**
     * Created by the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and all list and adapter changes happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(TAG, "handleMessage-->" + msg.what);
            switch (msg.what) {
                case REFRESH_ELSE:

                    break;
                case REFRESH_MORE:
                    // Appends to the current list and refreshes the existing adapter, which an
                    // earlier REFRESH_INIT created.
                    if (msg.obj != null)
                        ctps.addAll((List<CommunityThreadListParcelable>) msg.obj);
                    sla.notifyDataSetChanged();
                    break;
                case REFRESH_INIT:
                    // The message's list becomes ctps itself. Clearing the old list first also
                    // empties it for any adapter still holding it, and a new adapter is then
                    // installed on the new list.
                    if (msg.obj != null) {
                        ctps.clear();
                        ctps = (List<CommunityThreadListParcelable>) msg.obj;
                    }
                    sla = new SearchListAdapter(CommunitySearchActivity.this, ctps);
                    mListView.setAdapter(sla);
                    initPullDownView();
                    break;
                case REFRESH_SOFTKEBORE:
                    CommonUtils.toggleSoftKeyboard(CommunitySearchActivity.this);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_search_cancle:
                finish();
                break;
            case R.id.community_search_done:
                // Done strips punctuation before searching, so a term made only of punctuation
                // becomes empty and doSearch rejects it.
                query = TextFormatHelper.removePunctuation(et_search.getText().toString());
                doSearch(query);
                break;
            case R.id.btn_delete_content:
                // Clearing the text fires the watcher, which returns to the history panel.
                et_search.setText("");
                break;
            case R.id.community_search_history_clear:
                // Storing an empty string empties the history; the refresh then hides the history
                // section.
                spfUtil.setSearchHistory("");
                setOrRefreshHistoryData();
                break;
            case R.id.community_btn_4:
                order = SORT_LIULANCISHU;
                page = 0;
                getSearchList(query);
                break;
            case R.id.community_btn_1:
                order = SORT_XIANGGUAN;
                page = 0;
                getSearchList(query);
                break;
            case R.id.community_btn_2:
                order = SORT_SHIJIAN;
                page = 0;
                getSearchList(query);
                break;
            case R.id.community_btn_3:
                order = SORT_HUIFUCISHU;
                page = 0;
                getSearchList(query);
                break;
        }
    }

    /**
     * Rejects blank input with a toast. Otherwise it makes the keyword the current query, records
     * it in history, shows the result panel and fetches page 0.
     */
    private void doSearch(String keyword) {
        if (TextUtils.isEmpty(keyword) || keyword.trim().isEmpty()) {
            showToast("请输入关键词～(特殊字符是不能检索的哦～)");
            return;
        } else {
            query = keyword;
        }

        //将本次搜索词置顶并显示
        String searchHistory = spfUtil.getSearchHistory();
        // History is one comma-separated string, newest first. An empty history splits into one
        // empty string, which never equals a non-blank keyword.
        String[] items = searchHistory.split(",");
        boolean needSave2Local = true;//是否需要再次存入本地，当发现已经存在了就不再存入了
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(keyword)) {
                needSave2Local = false;
                break;
            }
        }

        // Only a keyword not yet in history is prepended; a known keyword keeps its old place.
        // Example: history "a,b" with keyword c becomes "c,a,b", keyword a leaves "a,b" as is, and
        // an empty history with c becomes "c,", whose trailing comma the split on reload drops.
        if (needSave2Local) {
            //将本次搜索记录中不存在就置顶，存在就忽略
            StringBuilder sb = new StringBuilder(keyword).append("," + searchHistory);
            spfUtil.setSearchHistory(sb.toString());
        }

        showSearchResult();
        // A new search starts from the first page, as a new sort does, so it replaces the rows.
        page = 0;
        getSearchList(keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommunityThreadListParcelable ctp = ctps.get((int) id);
        ActivityLauncher.openPostDetail(this, ctp.getTid());
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onMore() {
        Logger2.debug(TAG, "onMore");
        page++;
        getSearchList(query);
        mPullDownView.notifyDidMore();
    }

    /**
     * Renders result rows from the list given at construction; REFRESH_INIT builds a new instance
     * whenever ctps is replaced.
     */
    public class SearchListAdapter extends AbsListAdapter<CommunityThreadListParcelable> {

        public final class ViewHolder {
            TextView title;
            TextView content;
            TextView editor;
            TextView extraInfo;
        }

        public SearchListAdapter(Context context, List<CommunityThreadListParcelable> listData) {
            super(context, listData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated rows keep their child views in a ViewHolder stored as the tag, so recycled
            // rows skip the findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.community_search_item, parent, false);
                holder.title = ((TextView) convertView.findViewById(R.id.community_search_item_title));
                holder.content = ((TextView) convertView.findViewById(R.id.community_search_item_content));
                holder.editor = ((TextView) convertView.findViewById(R.id.community_search_item_editor));
                holder.extraInfo = ((TextView) convertView.findViewById(R.id.community_search_item_sth));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CommunityThreadListParcelable ctp = listData.get(position);
            holder.title.setText(ctp.getSubject());
            holder.content.setText(ctp.getContent());
            holder.editor.setText(ctp.getAuthor());

            int resId = 0;
            String text = "";
            // Reads the activity's current order each time a row is drawn, so the extra line
            // follows the latest sort choice.
            switch (order) {
                case SORT_XIANGGUAN:
                    break;
                case SORT_SHIJIAN:
                    text = " " + ctp.getDateline();
                    break;
                case SORT_HUIFUCISHU:
                    text = " " + ctp.getReplies();
                    resId = R.drawable.community_icon_comments;
                    break;
                case SORT_LIULANCISHU:
                    text = " " + ctp.getViews();
                    resId = R.drawable.home_bbs_icon_browse;
                    break;
            }

            // Text and icon are set on every bind, including empty text and resource 0 (no
            // drawable) for SORT_XIANGGUAN, so a recycled row never keeps the previous row's extra
            // info.
            holder.extraInfo.setText(text);
            holder.extraInfo.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

            return convertView;
        }
    }

    /**
     * Rebuilds mHistoryList from the stored string and installs a new adapter with this activity
     * as delete listener; the history section is hidden when no terms remain.
     */
    private void setOrRefreshHistoryData() {
        String searchHistory = spfUtil.getSearchHistory();
        // String.split drops trailing empty strings, so "c,a," gives [c, a], while an empty string
        // gives one empty element.
        String[] historyArray = searchHistory.split(",");

        if (historyArray.length <= 0) {
            historyArray = new String[0];
        }

        //排除为空的情况
        if (historyArray.length > 0 && TextUtils.isEmpty(historyArray[0].trim())) {
            historyArray = new String[0];
        }

        // A first element that trims to empty, as from an empty store, yields no rows.
        // Arrays.asList returns a fixed-size list backed by the array.
        if (historyArray.length > 0) {
            mHistoryList = Arrays.asList(historyArray);
        } else {
            mHistoryList = new ArrayList<String>();
        }

        if (mHistoryList.size() == 0) {
            community_search_history_layout.setVisibility(View.GONE);
        } else {
            community_search_history_layout.setVisibility(View.VISIBLE);
        }

        searchHistoryAdapter = new CommunitySearchHistoryAdapter(context, mHistoryList);
        searchHistoryAdapter.setOnDeleteHistoryListener(this);
        community_search_history_list.setAdapter(searchHistoryAdapter);
    }

    /**
     * Removes every entry equal to the deleted term and rewrites the store with a comma after each
     * kept entry: "a,b,c" minus b becomes "a,c,". trim() removes only whitespace, so the trailing
     * comma stays until split drops it on reload.
     */
    @Override
    public void onDelete(String item) {
        //需要移除记录
        String searchHistory = spfUtil.getSearchHistory();
        StringBuilder sb = new StringBuilder("");
        String[] items = searchHistory.split(",");
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) continue;
            sb.append(items[i] + ",");
        }
        spfUtil.setSearchHistory(sb.toString().trim());
        setOrRefreshHistoryData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics: MobclickAgent is told of pause and resume, and a page-start event
        // is recorded for the search page.
        MobclickAgent.onResume(this);
        StatisticsAgent.onPageStart(this, "搜索");
    }
}
