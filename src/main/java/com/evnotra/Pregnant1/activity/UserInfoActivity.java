/*
 * Shows one user's profile page. onCreate reads the uid, picks the starting tab (the data tab for
 * the signed-in user's own profile, the post list otherwise), builds the views and requests the
 * first page of posts; each onResume fetches the profile again and redraws the header, counts and
 * bottom bar. The list carries three inflated header views (head, social counts, tab row), and a
 * pinned shadow copy of the tab row is shown once the social header scrolls under the title bar;
 * the two radio groups are kept in step through the shared index field. Post pages are appended to
 * postList, which the adapter shares; pageIndex and isLoadingPost drive paging. Follow and
 * unfollow requests reload the profile so the bottom button is redrawn from the returned relation.
 */
package com.evnotra.Pregnant1.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.adapter.UserInfoAdapter;
import com.evnotra.Pregnant1.communitys.FollowListActivity;
import com.evnotra.Pregnant1.communitys.ImageBrowerActivity;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.MyPost;
import com.evnotra.Pregnant1.entity.OtherUserInfo;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.openim.IMHelper;
import com.evnotra.Pregnant1.userinfo.Pull2RefreshListView;
import com.evnotra.Pregnant1.userinfo.UnderlineIndicatorView;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.AvatarUtil;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.ThirdBindHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.widget.CircleImageView;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;
import com.evnotra.bury.StatisticsAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * These values are child positions in the tab RadioGroup, because syncRadioButton derives
	 * index with indexOfChild; showContent treats 0 as the post list and any other value as the
	 * data tab.
	 */
	private static final int TAB_POST_LIST = 0, TAB_POST_DATA = 1;
	/** 默认请求列表数据长度 */
	private static final int DEFAULT_PAGESIZE = 20;

	// userinfo头
	private RelativeLayout rl_title; // 可控背景
	private TextView tv_title; // 顶部显示的用户名
	private TextView tv_username; // 用户姓名
	private ImageButton ib_back; // 返回

	private CircleImageView ivHead;
	private TextView tv_level;
	private TextView tv_status;

	private TextView tv_follow_num;
	private TextView tv_fans_num;
	private TextView tv_praise_num;

	private RadioGroup rg_user_info;
	private UnderlineIndicatorView uliv_user_info;
	private TextView tv_list_content;

	private View shadow_user_info_tab;
	private RadioGroup shadow_rg_user_info;
	private UnderlineIndicatorView shadow_uliv_user_info;
	private TextView shadow_tv_list_content;

	private TextView tv_bottom_1;
	private TextView tv_bottom_r;
	private TextView tv_bottom_chat;
	private LinearLayout ll_bottom;
	private LinearLayout ll_follow;
	private LinearLayout ll_fans;

	private View user_info_head;

	/**
	 * Background image behind the list header; it is repositioned by hand with layout() while
	 * scrolling or pulling, using minImageHeight and maxImageHeight, where -1 means not yet
	 * measured.
	 */
	private ImageView iv_user_info_head;
	// 最小背景高度(此背景用作缩放)
	private int minImageHeight = -1;
	// 最大背景高度
	private int maxImageHeight = -1;

	private View user_info_social;
	private View user_info_tab;
	private View user_info_data;
	private View footView;

	private Pull2RefreshListView plv_user_info;
	private ListView mListView;
	private UserInfoAdapter mAdapter;

	private Drawable headDrawable;

	private DefineProgressDialog userInfoDialog;
	private DefineProgressDialog pDialog;

	/**
	 * The adapter is built over this same list, so posts appended by loadPost appear once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<MyPost> postList = new ArrayList<MyPost>();
	/**
	 * Next page number to request, starting at 1; it advances only after a successful page
	 * response.
	 */
	private int pageIndex = 1;
	/** 帖子列表请求是否正在进行 */
	private boolean isLoadingPost = false;

	/** 当前列表滑动的高度 */
	private int curScrollY = 0;

	/**
	 * Read from the launch intent; 0 makes loadPost and loadUserInfo skip their requests and keeps
	 * follow clicks from acting.
	 */
	private int mUid = 0;
	/**
	 * Stays null until the first profile response, so the follow, fans, avatar and chat taps do
	 * nothing before then.
	 */
	private OtherUserInfo mOtherUserInfo = null;

	/**
	 * Current tab, TAB_POST_LIST or TAB_POST_DATA; set in initData before initTab uses it to place
	 * both underline indicators.
	 */
	private int index = 0;

	// 是否从IM界面进入聊天界面
	private boolean hasGoToIMActivity = false;

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, because starting an activity from
	 * such a context without it fails on Android.
	 */
	public static void lanuch(Context context, int uid) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("uid", uid);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_userinfo);
		// Order matters: initData compares mUid, so the uid is read first; initTab reads index set
		// by initData; initListView adds header views that the earlier init methods inflate;
		// loadPost uses userInfoDialog and the list, so it runs last.
		getIntentData();
		initData();
		initUI();
		loadPost(mUid, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The profile is loaded here rather than in onCreate, so it is fetched on first display
		// and again on every return, for example after editing one's data or following from
		// another screen.
		loadUserInfo(mUid, false);

		// hasGoToIMActivity is only ever set to true, so once a chat has been opened from this
		// page every later resume shows the notification permission dialog.
		if (hasGoToIMActivity) {
			DialogUtil.showNotifyPermissionDialog(UserInfoActivity.this, 1, false);
		}
		StatisticsAgent.onResume(this, "我的");
	}

	private void getIntentData() {
		// Expects the "uid" extra put by lanuch; a missing key gives 0, which disables loading.
		mUid = getIntent().getExtras().getInt("uid");
	}

	/**
	 * 标题
	 */
	private void initTitle() {
		rl_title = (RelativeLayout) ViewUtil.findView(this, R.id.rl_title);
		ib_back = (ImageButton) ViewUtil.findViewAndBindClick(this, R.id.ib_back, this);
		tv_title = (TextView) ViewUtil.findView(this, R.id.tv_title);
	}

	/**
	 * 用户头像
	 */
	private void initUserHead() {
		iv_user_info_head = (ImageView) ViewUtil.findView(this, R.id.iv_user_info_head);
		// The head, social and tab views are inflated without a parent and become list header
		// views in initListView, while the background image belongs to the activity layout behind
		// the list.
		user_info_head = View.inflate(this, R.layout.userinfo_head, null);
		ivHead = (CircleImageView) ViewUtil.findViewAndBindClick(user_info_head, R.id.ivHead, this);
		tv_level = (TextView) ViewUtil.findView(user_info_head, R.id.tv_level);
		tv_username = (TextView) ViewUtil.findView(user_info_head, R.id.tv_username);
		tv_status = (TextView) ViewUtil.findView(user_info_head, R.id.tv_status);
	}

	/**
	 * 用户交互
	 */
	private void initUserSocial() {
		user_info_social = View.inflate(this, R.layout.userinfo_social, null);
		ll_follow = (LinearLayout) ViewUtil.findViewAndBindClick(user_info_social, R.id.ll_follow, this);
		ll_fans = (LinearLayout) ViewUtil.findViewAndBindClick(user_info_social, R.id.ll_fans, this);
		tv_follow_num = (TextView) ViewUtil.findView(user_info_social, R.id.tv_follow_num);
		tv_fans_num = (TextView) ViewUtil.findView(user_info_social, R.id.tv_fans_num);
		tv_praise_num = (TextView) ViewUtil.findView(user_info_social, R.id.tv_praise_num);
	}

	/**
	 * 用户数据
	 */
	private void initUserData() {
		user_info_data = View.inflate(this, R.layout.user_info_data, null);
	}

	/**
	 * tab
	 */
	private void initTab() {
		// Two tab rows exist: this one is fixed in the activity layout under the title, the other
		// scrolls as a list header; both radio groups report to onCheckedChanged.
		shadow_user_info_tab = ViewUtil.findView(this, R.id.user_info_tab);
		shadow_rg_user_info = (RadioGroup) ViewUtil.findView(this, R.id.rg_userinfo);
		shadow_uliv_user_info = (UnderlineIndicatorView) ViewUtil.findView(this, R.id.uliv_user_info);
		shadow_tv_list_content = (TextView) ViewUtil.findView(this, R.id.tv_list_content);
		shadow_tv_list_content.setVisibility(View.GONE);

		shadow_rg_user_info.setOnCheckedChangeListener(this);
		shadow_uliv_user_info.setCurrentItemWithoutAnim(index);

		user_info_tab = View.inflate(this, R.layout.userinfo_tab, null);
		rg_user_info = (RadioGroup) ViewUtil.findView(user_info_tab, R.id.rg_userinfo);
		uliv_user_info = (UnderlineIndicatorView) ViewUtil.findView(user_info_tab, R.id.uliv_user_info);
		tv_list_content = (TextView) ViewUtil.findView(user_info_tab, R.id.tv_list_content);
		tv_list_content.setVisibility(View.GONE);

		rg_user_info.setOnCheckedChangeListener(this);
		uliv_user_info.setCurrentItemWithoutAnim(index);
	}

	/**
	 * 底部
	 */
	private void initBottom() {
		ll_bottom = (LinearLayout) ViewUtil.findView(this, R.id.ll_bottom);
		tv_bottom_1 = (TextView) ViewUtil.findView(this, R.id.tv_bottom_1);
		tv_bottom_r = (TextView) ViewUtil.findViewAndBindClick(this, R.id.tv_bottom_r, this);
		tv_bottom_chat = (TextView) ViewUtil.findViewAndBindClick(this, R.id.tv_bottom_chat, this);
	}

	private void initListView() {
		plv_user_info = (Pull2RefreshListView) ViewUtil.findView(this, R.id.plv_user_info);
		initLoadingLayout();
		// Loading footer shown under the posts only while a full page suggests more may follow;
		// see addFootView and removeFootView.
		footView = View.inflate(this, R.layout.ovulation_pulldown_footer, null);
		mListView = plv_user_info.getRefreshableView();
		mAdapter = new UserInfoAdapter(this, postList);
		// Header order fixes list positions: head, social counts, tab row, then the adapter's
		// rows.
		mListView.addHeaderView(user_info_head);
		mListView.addHeaderView(user_info_social);
		mListView.addHeaderView(user_info_tab);

		plv_user_info.setAdapter(mAdapter);

		plv_user_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull only stretches the header background (its loading layout is blank),
				// so the refresh ends at once instead of holding the header open.
				plv_user_info.onRefreshComplete();
			}

		});

		plv_user_info
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Only the post tab pages; the data tab has nothing further to load.
						if (index == TAB_POST_LIST) {
							loadPost(mUid, false);
						}
					}

				});

		plv_user_info.setOnPlvScrollListener(new Pull2RefreshListView.OnPlvScrollListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Stretches the background while the list is pulled. While minImageHeight - t
				// stays under maxImageHeight the view's bottom follows the pull; past that the
				// view is shifted by the excess. Example with min 300 and max 400: t = -50 gives
				// bottom 350; t = -150 gives 450, not under 400, so top = 150 - 100 = 50.
				curScrollY = t;
				// Measured lazily on the first scroll because view and drawable sizes are not
				// known before layout; -1 marks the unmeasured state.
				if (minImageHeight == -1) {// 获取背景控件高度
					minImageHeight = iv_user_info_head.getHeight();
				}

				if (maxImageHeight == -1) {// 获取图片高度
					Rect bounds = iv_user_info_head.getDrawable().getBounds();
					maxImageHeight = bounds.bottom - bounds.top;
				}

				if (minImageHeight - t < maxImageHeight) {
					iv_user_info_head.layout(0, 0, iv_user_info_head.getWidth(),
							minImageHeight - t);
				} else {
					iv_user_info_head.layout(0, -t - (maxImageHeight - minImageHeight),
							iv_user_info_head.getWidth(), -t
							- (maxImageHeight - minImageHeight)
							+ iv_user_info_head.getHeight());
				}

			}

		});

		iv_user_info_head
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						// When a relayout moved the bottom by exactly the current scroll offset,
						// the old bottom is restored so the stretch from onScrollChanged is not
						// applied twice.
						if (curScrollY == bottom - oldBottom) {
							iv_user_info_head.layout(0, 0,
									iv_user_info_head.getWidth(), oldBottom);
						}
					}

				});

		plv_user_info.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pins the background to the top of the head header, whose getTop goes negative as
				// it scrolls off, so the image moves with the list.
				iv_user_info_head.layout(
						0,
						user_info_head.getTop(),
						iv_user_info_head.getWidth(),
						user_info_head.getTop()
						+ iv_user_info_head.getHeight());

				// Once the social header's bottom passes above the title bar, the tab header is
				// about to slide under it, so the pinned tab row appears and the title bar turns
				// white with the username and the dark back button; scrolling back restores the
				// transparent bar and the white back button.
				if (user_info_social.getBottom() < rl_title.getBottom()) {
					shadow_user_info_tab.setVisibility(View.VISIBLE);
					rl_title.setBackgroundColor(getResources().getColor(
							R.color.white));
					tv_title.setVisibility(View.VISIBLE);
					ib_back.setBackgroundResource(R.drawable.btn_back_selector);
				} else {
					shadow_user_info_tab.setVisibility(View.GONE);
					rl_title.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					tv_title.setVisibility(View.GONE);
					ib_back.setBackgroundResource(R.drawable.common_btn_back_white);
				}

			}

		});
	}

	@Override
	public void initUI() {
		View rl_title_view = ViewUtil.findView(this, R.id.rl_title_view);
		setStatuesBar(rl_title_view);
		initTitle();
		initUserHead();
		initUserSocial();
		initTab();
		initBottom();
		initUserData();
		initListView();
	}

	private void showGuide(OtherUserInfo o) {
		// The guide shows at most once: the preference is cleared before the stub is inflated, and
		// only on another user's profile.
		if (spfUtil.isShowUserInfoGuide() && o != null) {
			if (o.uid != spfUtil.getUid()) {
				spfUtil.setShowUserInfoGuide(false);
				ViewStub vsGuide = (ViewStub) findViewById(R.id.vs_guide);
				vsGuide.inflate().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setVisibility(View.GONE);
					}

				});
			}
		}
	}

	private void initData() {
		// Shared loading dialog for loadPost and loadUserInfo calls made with withDialog true.
		userInfoDialog = DialogUtil.createProgressDialog(this, null);

		// Placeholder for the avatar; replaced by the last loaded avatar so later reloads keep
		// showing it while fetching.
		headDrawable = getResources().getDrawable(R.drawable.head_default_woman);

		// Own profile opens on the data tab, where the edit button lives. The mUid != 0 check
		// keeps a stored uid of 0 from ever counting as a match.
		if (mUid != 0 && mUid == spfUtil.getUid()) {
			index = TAB_POST_DATA;
		} else {
			index = TAB_POST_LIST;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivHead:
			clickAvatar();
			break;

		case R.id.tv_bottom_r:
			DialogUtil.showMenuDialog(this);
			break;

		case R.id.tv_bottom_chat:// 私信
			isNeedRedirectChatActivity();
			break;

		case R.id.ib_back:
			finish();
			break;

		case R.id.ll_follow:// 关注列表
			AnalyticsUtil.onEventWithParam("社区V4", "个人页", "关注列表");
			if (mOtherUserInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this, FollowListActivity.class);
				intent.putExtra("uid", mOtherUserInfo.uid);
				intent.putExtra("isFollow", true);
				startActivity(intent);
			}
			break;

		case R.id.ll_fans:// 粉丝列表
			AnalyticsUtil.onEventWithParam("社区V4", "个人页", "粉丝列表");
			if (mOtherUserInfo != null) {
				Intent intent = new Intent(UserInfoActivity.this, FollowListActivity.class);
				intent.putExtra("isFollow", false);
				intent.putExtra("uid", mOtherUserInfo.uid);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	// 判断是否需要做跳转
	private void isNeedRedirectChatActivity() {
		if (mOtherUserInfo != null) {
			// Private messages are offered only when is_crazy is 1; otherwise a toast explains the
			// other user cannot receive them.
			if (mOtherUserInfo.is_crazy == 1) {
				getConvUserId();
			} else {
				showToast("对方非疯狂造人用户，接收不了您的私信喔(╯﹏╰)");
			}
		}
	}

	/** 跳转到私信详情界面 */
	private void getConvUserId() {
		// No progress dialog. Asks the server for the chat id of this uid with type=0; on
		// errorCode 0 it reads data.userid and opens the chat. An empty response or a parse
		// failure leaves the page as it is.
		new HttpRequestTask(null).execute(this, new DefaultStringCallBack() {

			@Override
			public String requestHttp() {
				String url = ApiUrls.CONV_USER_ID + "type=0&" + "uid="
						+ mOtherUserInfo.uid;
				return HttpClientProvider.getClient(UserInfoActivity.this).doGet(url, null);
			}

			@Override
			public void onSuccess(String responseResult) {
				try {
					if (TextUtils.isEmpty(responseResult)) {
						return;
					}
					int errorCode = JsonHelper.getErrorCode(responseResult);
					if (errorCode == 0) {
						String userid = JsonHelper.getDataObject(responseResult)
								.getString("userid");
						// 取到userid开始进行IM部分的跳转
						IMHelper.startChat(UserInfoActivity.this, userid);
						// Set so that the next onResume shows the notification permission dialog.
						hasGoToIMActivity = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean onError(int code, String jsonString) {
				return super.onError(code, jsonString);
			}

		});

	}

	/** 点击头像查看头像大图 */
	private void clickAvatar() {
		AnalyticsUtil.onEventWithParam("社区V4", "个人页", "查看头像大图");
		if (mOtherUserInfo != null) {
			// The big avatar URL is built from the uid alone; the image browser gets a one-item
			// list and starts at position 0.
			String avatarUrl = AvatarUtil.getAvatarBigUrl(mOtherUserInfo.uid);
			if (!TextUtils.isEmpty(avatarUrl)) {
				ArrayList<String> imageList = new ArrayList<String>();
				imageList.add(avatarUrl);
				Intent intent = new Intent(UserInfoActivity.this, ImageBrowerActivity.class);
				intent.putStringArrayListExtra("extra_data", imageList);
				intent.putExtra("extra_data_2", 0);
				intent.putExtra("extra_boolean", false);
				startActivity(intent);
			}
		}
	}

	private void initLoadingLayout() {
		// Blank labels and a transparent drawable make the pull show no indicator, leaving only
		// the stretched background.
		ILoadingLayout loadingLayoutProxy = plv_user_info.getLoadingLayoutProxy();
		loadingLayoutProxy.setPullLabel("");
		loadingLayoutProxy.setRefreshingLabel("");
		loadingLayoutProxy.setReleaseLabel("");
		loadingLayoutProxy.setLoadingDrawable(new ColorDrawable(getResources()
				.getColor(R.color.transparent)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		syncRadioButton(group, checkedId);
	}

	private void syncRadioButton(RadioGroup group, int checkedId) {
		// Index is the checked button's position within the group that fired. The other group is
		// updated to match: the touched row animates its indicator and the hidden one jumps. Both
		// groups must hold buttons with the same ids, since checkedId is looked up in each.
		index = group.indexOfChild(group.findViewById(checkedId));
		if (shadow_user_info_tab.getVisibility() == View.VISIBLE) {
			shadow_uliv_user_info.setCurrentItem(index);
			RadioButton selectRB = (RadioButton) rg_user_info.findViewById(checkedId);
			// Checking the other group's button fires this listener again for that group; on that
			// pass the first group's button is already checked, so the echo stops there.
			selectRB.setChecked(true);
			uliv_user_info.setCurrentItemWithoutAnim(index);
		} else {
			uliv_user_info.setCurrentItem(index);
			RadioButton selectRB = (RadioButton) shadow_rg_user_info.findViewById(checkedId);
			selectRB.setChecked(true);
			shadow_uliv_user_info.setCurrentItemWithoutAnim(index);
		}
		showContent(index);
	}

	private void showContent(int index) {
		if (index == TAB_POST_LIST) {
			showPostList();
		} else {
			// The data tab has no paging, so the loading footer is removed.
			removeFootView(plv_user_info, footView);
			showUserData();
		}
	}

	private void showPostList() {
		// Shows the empty-list hint in both tab rows when no posts have arrived.
		if (postList == null || postList.size() == 0) {
			tv_list_content.setVisibility(View.VISIBLE);
			shadow_tv_list_content.setVisibility(View.VISIBLE);
		} else {
			tv_list_content.setVisibility(View.GONE);
			shadow_tv_list_content.setVisibility(View.GONE);
		}
		// One adapter serves both tabs; the item view type picks post rows or data rows.
		mAdapter.setItemViewType(TAB_POST_LIST);
		mAdapter.notifyDataSetChanged();
		// Does nothing until mOtherUserInfo is loaded.
		setBottomAction(mOtherUserInfo, index, mUid);
	}

	// 填充个人资料
	private void showUserData() {
		tv_list_content.setVisibility(View.GONE);
		shadow_tv_list_content.setVisibility(View.GONE);
		mAdapter.setItemViewType(TAB_POST_DATA);
		mAdapter.setUserData(mOtherUserInfo);
		mAdapter.notifyDataSetChanged();
		setBottomAction(mOtherUserInfo, index, mUid);
	}

	// 获取发表的帖子
	private void loadPost(final int uid, boolean withDialog) {
		// A uid of 0 means no profile to load, so no request is made. While a page request is
		// pending, no further page is requested.
		if (uid != 0 && !isLoadingPost) {
			// Cleared on both success and error, so a failed page can be requested again on the
			// next scroll to the end.
			isLoadingPost = true;
			new HttpRequestTask(withDialog ? userInfoDialog : null).execute(this, new DefaultStringCallBack() {

				@Override
				public String requestHttp() {
					String url = ApiUrls.USER_POSTS + "uid=" + uid + "&limit="
							+ DEFAULT_PAGESIZE + "&page=" + pageIndex;
					return HttpClientProvider.getClient(getApplicationContext())
							.doGet(url, null);
				}

				@Override
				public void onSuccess(String responseResult) {
					isLoadingPost = false;
					// JsonHelper.getData is applied here and once more inside getPostListFromJson
					// before the result is parsed as a JSON array.
					String dataStr = JsonHelper.getData(responseResult);
					ArrayList<MyPost> curList = getPostListFromJson(dataStr);
					postList.addAll(curList);
					int listSize = curList.size();
					// A full page of 20 posts means more may exist, so the footer is kept; fewer
					// means the end was reached. Example: with 45 posts the pages hold 20, 20 and
					// 5, and after the third the footer is removed and pageIndex is 4.
					pageIndex++;
					if (listSize != DEFAULT_PAGESIZE) {
						removeFootView(plv_user_info, footView);
					} else {
						addFootView(plv_user_info, footView);
					}
					showContent(index);
					plv_user_info.onRefreshComplete();
				}

				@Override
				public boolean onError(int code, String responseResult) {
					isLoadingPost = false;
					return super.onError(code, responseResult);
				}

			});
		}
	}

	// 获取个人信息
	private void loadUserInfo(final int uid, boolean withDialog) {
		if (uid != 0) {
			new HttpRequestTask(withDialog ? userInfoDialog : null).execute(this, new DefaultStringCallBack() {

				@Override
				public String requestHttp() {
					String url = ApiUrls.USER_INFO + "uid=" + uid;
					return HttpClientProvider.getClient(UserInfoActivity.this).doGet(url, null);
				}

				@Override
				public void onSuccess(String responseResult) {
					try {
						// Parses the whole response as BaseFiled<OtherUserInfo>; any parse error
						// or missing wrapper is caught and printed, leaving the page unchanged.
						Type type = new TypeToken<BaseFiled<OtherUserInfo>>() {}.getType();
						BaseFiled bf = (BaseFiled) JsonUtil.fromJsonWithType(responseResult, type);
						OtherUserInfo o = (OtherUserInfo) bf.data;
						fillInUserInfoData(o);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public boolean onError(int code, String responseResult) {
					return super.onError(code, responseResult);
				}

			});
		}
	}

	private void fillInUserInfoData(OtherUserInfo o) {
		// A null profile leaves every view and mOtherUserInfo as they were.
		if (o != null) {
			mOtherUserInfo = o;
			setHeadBg(o);
			// The timestamp query plus disabled memory and disk caching make each load fetch the
			// current avatar.
			String avatar = AvatarUtil.getAvatarMiddleUrl(o.uid)
					+ ("?t=" + System.currentTimeMillis());
			ImageRequestBuilder
					.create(this)
					.url(avatar)
					.cacheInMemory(false)
					.cacheOnDisk(false)
					.loadingDrawable(headDrawable)
					.failDrawable(headDrawable)
					.emptyDrawable(headDrawable)
					.into(ivHead, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The loaded avatar becomes the next placeholder, so a reload does not
							// flash the default head.
							headDrawable = ivHead.getDrawable();
						}
					});

			tv_username.setText(o.username);
			tv_title.setText(o.username);
			// Admins show an admin badge in place of their grade.
			if (o.is_admin == 1) {
				tv_level.setBackgroundResource(R.drawable.bg_user_levelforadmin);
				tv_level.setText("管理员");
			} else {
				tv_level.setText(o.grade);
				tv_level.setBackgroundResource(R.drawable.bg_user_level);
			}

			if (o.infomation != null) {
				if (!TextUtils.isEmpty(o.infomation.field)) {
					tv_status.setText(o.infomation.field);
				}
			}

			tv_follow_num.setText(String.valueOf(o.follow_count));
			tv_fans_num.setText(String.valueOf(o.fans_count));
			tv_praise_num.setText(String.valueOf(o.praise_count));

			// Redraws the current tab with the new profile, which the data tab hands to the
			// adapter.
			showContent(index);
			setBottomAction(mOtherUserInfo, index, mUid);

			showGuide(mOtherUserInfo);

		}
	}

	private void setHeadBg(OtherUserInfo o) {
		if (o != null) {
			if (o.is_admin == 1) {
				iv_user_info_head.setImageResource(R.drawable.psn_bg_behihead_admin);
			} else {
				iv_user_info_head.setImageResource(R.drawable.psn_bg_behihead_gnrl);
			}
		}
	}

	/** 设置底部按钮 */
	private void setBottomAction(OtherUserInfo o, int index, final int uid) {
		if (o != null) {
			// isMe compares the shown uid with the signed-in uid. Own profile: post tab hides the
			// bottom bar, data tab shows only the centred edit button with no icon. Other users:
			// the follow bar on either tab.
			boolean isMe = (uid == spfUtil.getUid());
			if (index == TAB_POST_LIST) {
				if (isMe) {
					ll_bottom.setVisibility(View.GONE);
				} else {
					setBottomBtnFollow(o, null);
				}
			} else {
				if (isMe) {
					tv_bottom_r.setVisibility(View.GONE);
					tv_bottom_chat.setVisibility(View.GONE);
					ll_bottom.setVisibility(View.VISIBLE);
					tv_bottom_1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					tv_bottom_1.setGravity(Gravity.CENTER);
					tv_bottom_1.setText("编辑资料");
					tv_bottom_1.setTextColor(getResources().getColorStateList(R.color.bottom_big_btn_pink_txt));
					View.OnClickListener o1 = new View.OnClickListener() {
						public void onClick(View v) {
							AnalyticsUtil.onEventWithParam("社区V4", "个人页", "编辑资料");
							Intent intent = new Intent(UserInfoActivity.this, MyDataActivity.class);
							startActivity(new Intent(intent));
						}
					};
					tv_bottom_1.setOnClickListener(o1);
				} else {
					setBottomBtnFollow(o, null);
				}
			}
		}
	}

	/**
	 * The button's look and action come from o.relation: 0 and 1 offer following, 2 and 3 offer
	 * cancelling after confirmation. Both callers pass a null listener, so a relation outside 0 to
	 * 3 leaves the button without a click action and with its earlier text.
	 */
	private void setBottomBtnFollow(OtherUserInfo o, View.OnClickListener listener) {
		ll_bottom.setVisibility(View.VISIBLE);
		tv_bottom_r.setVisibility(View.VISIBLE);
		tv_bottom_chat.setVisibility(View.VISIBLE);
		switch (o.relation) {
		case 0:
			tv_bottom_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psn_icon_fo, 0, 0, 0);
			tv_bottom_1.setText("关注");
			tv_bottom_1.setTextColor(getResources().getColorStateList(R.color.bottom_big_btn_pink_txt));
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mUid != 0) {
						// Unbound accounts are sent to third-party binding instead of following.
						if (spfUtil.isUnbound()) {
							ThirdBindHelper.openThirdBind(UserInfoActivity.this, true);
						} else {
							addFollow(mUid);
						}
					}
				}
			};
			break;

		case 1:
			tv_bottom_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psn_icon_fome, 0, 0, 0);
			tv_bottom_1.setText(Html.fromHtml(getString(R.string.relation_follow_me)));
			tv_bottom_1.setTextColor(getResources().getColor(R.color.bscan_FF6186));
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mUid != 0) {
						if (spfUtil.isUnbound()) {
							ThirdBindHelper.openThirdBind(UserInfoActivity.this, true);
						} else {
							addFollow(mUid);
						}
					}
				}
			};
			break;

		case 2:
			tv_bottom_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psn_icon_foed, 0, 0, 0);
			tv_bottom_1.setText("已关注");
			tv_bottom_1.setTextColor(getResources().getColorStateList(R.color.bottom_big_btn_gray_txt));
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mUid != 0) {
						showCancelConfirmDialog(mUid);
					}
				}
			};
			break;

		case 3:
			tv_bottom_1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.psn_icon_fomutual, 0, 0, 0);
			tv_bottom_1.setText("互相关注");
			tv_bottom_1.setTextColor(getResources().getColorStateList(R.color.bottom_big_btn_gray_txt));
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mUid != 0) {
						showCancelConfirmDialog(mUid);
					}
				}
			};
			break;
		}
		tv_bottom_1.setOnClickListener(listener);
	}

	private void addFootView(Pull2RefreshListView lv, View footView) {
		ListView lvOnly = (ListView) ((Pull2RefreshListView) lv).getRefreshableView();
		// The list is expected to hold exactly one footer beforehand; adding only at that count
		// keeps footView from being added twice. Example: count 1, add, count 2; a second call
		// sees 2 and skips.
		if (lvOnly.getFooterViewsCount() == 1) {
			lvOnly.addFooterView(footView);
		}
	}

	/**
	 * 把有footer的Pull2RefreshListView里的footer移除掉
	 *
	 * @param lv
	 * @param footView
	 */
	private void removeFootView(Pull2RefreshListView lv, View footView) {
		ListView lvOnly = (ListView) ((Pull2RefreshListView) lv).getRefreshableView();
		// Only removes when more than the baseline footer is present, so repeated calls are
		// harmless.
		if (lvOnly.getFooterViewsCount() > 1) {
			lvOnly.removeFooterView(footView);
		}
	}

	/**
	 * 将json数据转换成帖子数据并返回一个ArrayList。
	 */
	protected ArrayList<MyPost> getPostListFromJson(String dataStr) {
		// Returns an empty list for empty data or malformed JSON; null entries are skipped, and a
		// parse error partway through keeps the posts read before it.
		ArrayList<MyPost> curList = new ArrayList<MyPost>();
		String itemData = JsonHelper.getData(dataStr);

		if (!TextUtils.isEmpty(itemData)) {
			try {
				JSONArray array = new JSONArray(itemData);
				JSONObject json = null;
				int length = array.length();
				Gson gson = new Gson();
				MyPost post;
				for (int i = 0; i < length; i++) {
					json = array.getJSONObject(i);
					post = gson.fromJson(json.toString(), MyPost.class);
					if (post != null) {
						curList.add(post);
					}
				}

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return curList;
	}

	private void addFollow(final int uid) {
		AnalyticsUtil.onEventWithParam("社区V4", "个人页", "关注");
		final String url = ApiUrls.FOLLOW;

		// pDialog is replaced on each follow or unfollow; onDestroy dismisses only the latest one.
		pDialog = DialogUtil.createProgressDialog(this, "正在添加关注... ...");
		new HttpRequestTask(pDialog).execute(getContext(), new DefaultStringCallBack() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> map = new ArrayMap<String, String>(1);
				// Follow sends the uid as a POST form field, while cancelFollow sends a DELETE
				// with the uid in the query string.
				map.put("uid", String.valueOf(uid));
				return HttpClientProvider.getClient(getContext()).doPost(url, map);
			}

			@Override
			public void onSuccess(String responseResult) {
				// Reloads the profile with a dialog so the bottom button is redrawn from the new
				// relation.
				loadUserInfo(uid, true);
				Toast.makeText(UserInfoActivity.this, "关注成功",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	private void cancelFollow(final int uid) {
		AnalyticsUtil.onEventWithParam("社区V4", "个人页", "取消关注");
		final String url = ApiUrls.FOLLOW + "uid=" + uid;

		pDialog = DialogUtil.createProgressDialog(this, "正在取消关注... ...");

		new HttpRequestTask(pDialog).execute(getContext(), new DefaultStringCallBack() {

			@Override
			public String requestHttp() {
				return HttpClientProvider.getClient(getContext()).doDelete(url, null);
			}

			@Override
			public void onSuccess(String responseResult) {
				loadUserInfo(uid, true);
				Toast.makeText(UserInfoActivity.this, "取消关注成功",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 取消关注确认对话框.
	 */
	private void showCancelConfirmDialog(final int uid) {
		// Unbound accounts go to third-party binding instead of the confirm dialog.
		if (spfUtil.isUnbound()) {
			ThirdBindHelper.openThirdBind(this, true);
		} else {
			CommonDialogFragment cdf = new CommonDialogFragment();
			cdf.setTitle("取消关注");
			cdf.setMessage("是否取消关注!");
			cdf.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
				@Override
				public void onButtonClick(CommonDialogFragment dialog, boolean leftClick) {
					// Only the right button confirms the cancel; the left one just closes the
					// dialog.
					if (!leftClick) {
						cancelFollow(uid);
					}
				}
			});
			cdf.show(getSupportFragmentManager(), "confirmDialog");
		}
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed before the activity is torn down, so none stays attached to a
		// finished window.
		DialogUtil.dismissDialog((Dialog) userInfoDialog);
		DialogUtil.dismissDialog((Dialog) pDialog);
		super.onDestroy();
	}

}
