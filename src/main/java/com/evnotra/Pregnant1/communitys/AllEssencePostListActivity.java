/*
 * Lists the essence posts of one forum, given by fid from the intent, with pull-to-refresh,
 * automatic loading at the bottom and a popup to pick the sort order. currentPage, allPosts, order
 * and count are shared by the callbacks. A refresh or a new order clears allPosts and requests
 * page 1. Loading more requests currentPage + 1 and advances the counter only on success. Loading
 * stops once allPosts holds as many posts as the server's count.
 */
package com.evnotra.Pregnant1.communitys;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.adapter.EssencePostListAdapter;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.EssencePost;
import com.evnotra.Pregnant1.entity.PagerAble;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.views.OvulationPullDownView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

public class AllEssencePostListActivity extends BaseFragmentActivity
		implements AdapterView.OnItemClickListener, OvulationPullDownView.OnPullDownListener {
	private OvulationPullDownView opdvPostList;
	private ArrayList<EssencePost> allPosts = new ArrayList<EssencePost>();
	/**
	 * Holds the last page loaded, so a failed load-more asks for the same page again.
	 */
	private int currentPage = 1;// 分页

	/**
	 * These codes are sent as the order parameter, and the popup maps each radio button to one of
	 * them.
	 */
	public static final int SORT_NEWREPLY = 1;// 最新回复
	public static final int SORT_MOST_VIEW = 2;// 最热门
	public static final int SORT_MOST_REPLY = 3;// 最多回复
	public static final int SORT_NEWPOST = 4;// 最新发表

	private int order = SORT_NEWREPLY;// 排序
	/**
	 * Forum id from extra_data, 0 if absent; it is sent with each request and passed to the
	 * send-post screen.
	 */
	private int fid = 0;
	private EssencePostListAdapter adapter;
	/**
	 * Total post count the server reported in the last successful response.
	 */
	private int count = 0;

	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_allessencepostlist);
		fid = getIntent().getIntExtra("extra_data", 0);
		// initUI must run before refreshView, because it assigns opdvPostList.
		initUI();
		opdvPostList.refreshView();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("精华");
		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setText("排序");
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundDrawable(null);
		rightButton.setTextSize(16);
		rightButton.setVisibility(View.VISIBLE);
		ViewUtil.findViewAndBindClick(this, R.id.btn_sendpost, this);
		opdvPostList = (OvulationPullDownView) findViewById(R.id.community_list);
		opdvPostList.setOnPullDownListener(this);
		ListView listView = opdvPostList.getListView();
		listView.setDivider(new ColorDrawable(Color.parseColor("#DCDCDC")));
		listView.setDividerHeight(1);
		listView.setCacheColorHint(0);
		// The adapter wraps allPosts itself, so appending to the list and notifying is enough to
		// show a new page.
		adapter = new EssencePostListAdapter(this, allPosts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initPullReflashListView();
	}

	private void initPullReflashListView() {
		opdvPostList.setAutoLoadAtButtom(true);
		opdvPostList.setShowFooter();
		// Clearing the ending flag lets bottom loading start again; after a refresh it is set up
		// again because a new adapter is attached.
		opdvPostList.setEnding(false);
		opdvPostList.setFooterTextView();
	}

	private void loadEssencePostData(final boolean isRefresh) {
		new HttpRequestTask(null).execute(this, new DefaultStringCallBack() {

			@Override
			public String requestHttp() {
				Map<String, String> params = new ArrayMap<String, String>(3);
				params.put("fid", "" + fid);
				params.put("order", "" + order);
				// Example: after pages 1 and 2 have loaded, currentPage is 2. Load-more sends page
				// 3, and a refresh first resets the counter and sends page 1.
				params.put("page", "" + (isRefresh ? currentPage : currentPage + 1));
				String res = HttpClientProvider.getClient(getContext())
						.doGet(ApiUrls.ESSENCE_POST_LIST, params);
				return res;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				BaseFiled<PagerAble<EssencePost>> baseFiled = (BaseFiled<PagerAble<EssencePost>>) JsonUtil
						.fromJsonWithType(response,
								new TypeToken<BaseFiled<PagerAble<EssencePost>>>() {
								}.getType());
				// A response that fails to parse leaves allPosts, count and currentPage unchanged.
				if (baseFiled != null) {
					count = baseFiled.data.count;
					// On refresh the caller already cleared allPosts, so afterwards it holds only
					// page 1.
					allPosts.addAll(baseFiled.data.list);
					if (isRefresh) {
						adapter = new EssencePostListAdapter(getContext(),
								allPosts);
						opdvPostList.getListView().setAdapter(adapter);
						initPullReflashListView();
					} else {
						currentPage++;
						adapter.notifyDataSetChanged();
					}
					// Loading ends once the list size reaches the server total. For example, with a
					// total of 45, ending is set once allPosts holds 45 or more posts.
					if (allPosts.size() >= count) {
						opdvPostList.setEnding(true);
					}
				}
			}

			@Override
			public void onFinally() {
				super.onFinally();
				// Each gesture gets its own completion call: notifyDidMore for loading more,
				// refreshComplete for a refresh.
				if (!isRefresh) {
					opdvPostList.notifyDidMore();
				} else {
					opdvPostList.refreshComplete();
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendpost:
			ActivityLauncher.openSendPost(this, new CommunityPoTheme(fid, ""),
					"", false);
			break;
		case R.id.btn_title_right:
			showOrderSelectionDialog();
			break;
		}
	}

	private void showOrderSelectionDialog() {
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.d_essencepost_orderselect, null);
		final PopupWindow orderSelectionDialog = new PopupWindow(rootView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		final RadioGroup rg = (RadioGroup) rootView
				.findViewById(R.id.rg_dialog_sort);
		// The popup opens with the current order checked; the default branch also covers
		// SORT_NEWREPLY.
		switch (order) {
		default:
			rg.check(R.id.rb_new_reply);
			break;
		case SORT_MOST_REPLY:
			rg.check(R.id.rb_most_reply);
			break;
		case SORT_MOST_VIEW:
			rg.check(R.id.rb_most_view);
			break;
		case SORT_NEWPOST:
			rg.check(R.id.rb_new_post);
			break;
		}
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Any unknown button id falls back to SORT_NEWREPLY.
				default:
					order = SORT_NEWREPLY;
					break;
				case R.id.rb_most_reply:
					order = SORT_MOST_REPLY;
					break;
				case R.id.rb_most_view:
					order = SORT_MOST_VIEW;
					break;
				case R.id.rb_new_post:
					order = SORT_NEWPOST;
					break;
				}
				orderSelectionDialog.dismiss();
				// A new order starts again from page 1 as a refresh, so posts from the old order
				// don't mix with the new ones.
				currentPage = 1;
				allPosts.clear();
				loadEssencePostData(true);
			}
		});
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup, or the back key, close it.
		orderSelectionDialog.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(android.R.color.transparent)));
		orderSelectionDialog.setOutsideTouchable(true);
		orderSelectionDialog.setFocusable(true);
		// The popup sits at the top right, 4dp in from the edge and 4dp below the status bar.
		int padding = DensityUtil.dip2px(this, 4);
		orderSelectionDialog.showAtLocation(opdvPostList, Gravity.RIGHT
				| Gravity.TOP, padding, DensityUtil.getStatusBarHeight()
				+ padding);
	}

	@Override
	public void onRefresh() {
		// A refresh starts again from page 1, as a new order does.
		currentPage = 1;
		allPosts.clear();
		loadEssencePostData(true);
	}

	@Override
	public void onMore() {
		// The request asks for the next page; the counter advances only when that page loads.
		loadEssencePostData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EssencePost post = (EssencePost) parent.getItemAtPosition(position);
		// A null item is skipped, so tapping it opens nothing.
		if (post != null) {
			ActivityLauncher.openPostDetail(getContext(), post.tid);
		}
	}
}
