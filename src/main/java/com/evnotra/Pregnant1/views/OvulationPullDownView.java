/*
 * A vertical LinearLayout that stacks a hidden header TextView and a ListView that fills the
 * remaining height; the footer row sits inside the list. A touch first reaches
 * onInterceptTouchEvent, which takes over a downward drag only while the list is at its top.
 * onTouchEvent then updates the header text and, on a release past refreshDistance, calls
 * refreshView. The flags isRefreshing, isLoadingMore and isEnding are shared by the touch, scroll
 * and click paths. loadMore also waits while a refresh runs. The listener must end each operation
 * with refreshComplete or notifyDidMore before that operation can start again.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、到底加载更多的列表。列表在顶部时向下拉过一定距离后松手触发onRefresh；
 * 显示底部栏时，滑动停在底部栏（自动加载时）或点击底部栏触发onMore。
 */
public class OvulationPullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";
	private static final String TEXT_MORE = "点击加载更多";
	private static final String TEXT_LOADING = "正在加载...";
	private static final String TEXT_ENDING = "没有更多了";

	private TextView headerView;
	private ListView listView;
	private TextView footerView;

	private OnPullDownListener onPullDownListener;
	private boolean autoLoadAtBottom = true;
	private boolean showHeader = true;
	private boolean isEnding = false;
	private boolean isRefreshing = false;
	private boolean isLoadingMore = false;

	/**
	 * Y of the last ACTION_DOWN, recorded in onInterceptTouchEvent and reused by onTouchEvent as
	 * the origin of the pull distance.
	 */
	private float downY;
	/**
	 * True only after the intercept handler has taken the gesture; onTouchEvent handles the pull
	 * only while it is set.
	 */
	private boolean isPulling = false;
	private int refreshDistance;
	private int touchSlop;

	public OvulationPullDownView(Context context) {
		super(context);
		init(context);
	}

	public OvulationPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		// The pull distance that arms a refresh: 60dp, so 120px at density 2.
		refreshDistance = (int) (60 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int padding = (int) (12 * density);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(Color.GRAY);
		headerView.setPadding(0, padding, 0, padding);
		headerView.setVisibility(GONE);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		listView.setOnScrollListener(this);
		// A height of 0 with weight 1 makes the list take whatever height the header leaves.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		FrameLayout footer = new FrameLayout(context);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextColor(Color.GRAY);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setVisibility(GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		footer.addView(footerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The wrapper row stays in the list and cannot be selected; the inner footerView's
		// visibility alone decides whether the bar shows and whether loadMore may run.
		listView.addFooterView(footer, null, false);
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.onPullDownListener = listener;
	}

	/**
	 * @param auto true时滑到最后一项自动加载更多，false时只能点击底部栏
	 */
	public void setAutoLoadAtButtom(boolean auto) {
		this.autoLoadAtBottom = auto;
	}

	public void setShowFooter() {
		// The footer starts GONE, so neither a click nor an auto-load can trigger onMore until
		// this is called.
		footerView.setVisibility(VISIBLE);
		setFooterTextView();
	}

	/** 不再支持下拉刷新 */
	public void setHideHeader() {
		// With showHeader false, onInterceptTouchEvent returns false at once, so pulling can no
		// longer start a refresh.
		showHeader = false;
		headerView.setVisibility(GONE);
	}

	/**
	 * @param ending true表示已全部加载，不再加载更多
	 */
	public void setEnding(boolean ending) {
		this.isEnding = ending;
		setFooterTextView();
	}

	/** 按当前状态设置底部栏文字 */
	public void setFooterTextView() {
		footerView.setText(isEnding ? TEXT_ENDING : (isLoadingMore ? TEXT_LOADING : TEXT_MORE));
	}

	/** 开始刷新（显示刷新中并回调onRefresh） */
	public void refreshView() {
		// Repeated calls during a refresh return here without calling onRefresh again; only
		// refreshComplete clears the flag.
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		if (showHeader) {
			headerView.setText(TEXT_REFRESHING);
			headerView.setVisibility(VISIBLE);
		}
		if (onPullDownListener != null) {
			onPullDownListener.onRefresh();
		}
	}

	/** 刷新结束 */
	public void refreshComplete() {
		// Also reopens loadMore, which refuses to run while isRefreshing is set.
		isRefreshing = false;
		headerView.setVisibility(GONE);
	}

	/** 加载更多结束 */
	public void notifyDidMore() {
		// Until this runs, isLoadingMore stays true and every later loadMore returns early.
		isLoadingMore = false;
		setFooterTextView();
	}

	private void loadMore() {
		// Any of these states blocks the call: a load already running, all data loaded, a refresh
		// in progress, or a hidden footer.
		if (isLoadingMore || isEnding || isRefreshing || footerView.getVisibility() != VISIBLE) {
			return;
		}
		isLoadingMore = true;
		setFooterTextView();
		if (onPullDownListener != null) {
			onPullDownListener.onMore();
		}
	}

	private boolean isListAtTop() {
		// An empty list, or one with no laid-out rows, counts as being at the top, so pulling
		// still works on it.
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		// At the top means row 0 is the first visible row and its top edge has not scrolled above
		// the list's top padding.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the header is off or a refresh is running, every touch goes straight to the list.
		if (!showHeader || isRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				isPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a downward move larger than touchSlop, made while the list is at its top,
				// is taken. For example, with a slop of 16 a move of 20px is taken; upward drags
				// never are.
				if (ev.getY() - downY > touchSlop && isListAtTop()) {
					isPulling = true;
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPulling) {
			// Without an active pull, the default LinearLayout handling applies.
			return super.onTouchEvent(ev);
		}
		float distance = ev.getY() - downY;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				headerView.setVisibility(distance > 0 ? VISIBLE : GONE);
				// The text flips to the release prompt once the drag reaches refreshDistance. For
				// example, 130px against 120px shows TEXT_RELEASE.
				headerView.setText(distance >= refreshDistance ? TEXT_RELEASE : TEXT_PULL);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isPulling = false;
				// A cancelled gesture never refreshes, even past the threshold; the header just
				// hides.
				if (ev.getAction() == MotionEvent.ACTION_UP && distance >= refreshDistance) {
					refreshView();
				} else {
					headerView.setVisibility(GONE);
				}
				break;
		}
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a scroll by the user that comes to rest with the footer row in view loads more.
		if (autoLoadAtBottom && scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			// The last position is the footer row, because getCount includes it. The guards in
			// loadMore still apply here.
			loadMore();
		}
	}

	/**
	 * Required by OnScrollListener; nothing is done per scroll frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * onRefresh comes from refreshView and onMore from loadMore.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}
}
