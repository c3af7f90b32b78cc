/*
 * Shows a looping, auto-advancing banner of ad images in a ViewPager with a circle page indicator.
 * Callers pass an Advertise or resource ids; the images, plus optional views from
 * OnAddCustomViewListener at registered positions, go into the shared views list. applyViews then
 * refreshes MaxAdapter, binds the indicator to the real page count and starts the autoScroll
 * timer. MaxAdapter maps a very large page count back onto the list by modulo, so paging wraps
 * without end. Custom positions and the listener must be set before the images are supplied,
 * because insertion happens while the list is built.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.AdStatistics;
import com.evnotra.Pregnant1.entity.Advertise;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.makeramen.roundedimageview.RoundedImageView;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动播放轮播条
 */
public class AutoScrollADDisplayer extends RelativeLayout {
	private static final String TAG = AutoScrollADDisplayer.class
			.getSimpleName();

	public static final int TAG_HAS_AD = 0x01;
	public static final int TAG_NO_AD = 0x02;

	/**
	 * Default in milliseconds for both the first delay and the interval between pages.
	 */
	private static final long DEFAULT_DISPLAY_TIME = 3000;

	/**
	 * Width-to-height ratios used by setViewHeight; for example, a width of 1080 px divided by 2.4
	 * gives a height of 450 px.
	 */
	public static final float SCALE_AD_TYPE_HOME = 2.4f;
	private static final float SCALE_AD_TYPE_FOOTER = 2.4f;
	public static final float SCALE_AD_TYPE_HOME_LUCKPREGNANCY = 1.8f;
	@Deprecated
	private static final float SCALE_AD_TYPE_PREGNANCE = 4.923077f;
	private static final float SCALE_AD_TYPE_SLIDESHOW = 2.4f;
	private static final float SCALE_AD_TYPE_PERSONAL = 3.5555556f;
	private static final float SCALE_AD_TYPE_CLINIC = 3.5555556f;
	private static final float SCALE_AD_TYPE_GROUP_LIST = 2.4f;
	private static final float SCALE_AD_TYPE_POST_DETAIL = 3.5555556f;
	private static final float SCALE_AD_TYPE_CATEGORY = 3.5555556f;
	private static final float SCALE_AD_TYPE_PREGNANCE_GIFT = 2.4f;
	private static final float SCALE_AD_TYPE_MALL_HOME = 2.4f;

	private MaxAdapter maxAdapter;// listviewad适配器
	private ViewPagerWihtListView vp;// 图片
	public CirclePageIndicator cpi;
	private ArrayList<View> views;// listviewad中的列表
	/**
	 * While true, autoScroll keeps rescheduling itself but does not advance the page.
	 */
	private boolean isPause = false;// 暂停轮换
	private boolean isFromStore;
	private Advertise mAdvertise;
	private long dispalyTime = DEFAULT_DISPLAY_TIME;// 展示时间
	private long delayTime = DEFAULT_DISPLAY_TIME;// 延时时间
	private boolean isScrolling = false;// 是否正在轮播
	private Button mBtnClose;

	private boolean isPageIndicatorRight = false;// 指示器是否位于右侧
	private boolean isRoundCorner = false;// 是否四角圆角
	private Context context;
	/**
	 * Positions passed to the listener and used as insert indexes; reset() sets this to null, so
	 * positions must be registered again afterwards.
	 */
	private List<Integer> customViews = null;// 自定义view插入位置
	/**
	 * Number of source images, used to offset custom view inserts on each duplication pass.
	 */
	private int baseViewNo = 0;// 基本图片张数
	private OnAddCustomViewListener onAddCustomViewListener = null;// 自定义view
	private SharedPreferencesUtil spfUtil;

	public boolean isPause() {
		return isPause;
	}

	/**
	 * 设置暂停
	 * 
	 * @param isPause
	 */
	public void setPause(boolean isPause) {
		this.isPause = isPause;
		if (isPause && customViews != null && customViews.size() != 0) {
			// 暂停时跳到本轮开头的下一页
			int pos = vp.getCurrentItem();
			// Offset of the current page within its round; jumping to round start plus one gives,
			// for a real count of 3 and current item 1502, an offset of 2 and a new item of 1501.
			int nowPageItem = pos % getRealCount();
			vp.setCurrentItem(1 + pos - nowPageItem);
		}
	}

	public AutoScrollADDisplayer(Context context) {
		super(context);
		init(context);
	}

	public AutoScrollADDisplayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoScrollADDisplayer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewPagerWihtListView getVp() {
		return vp;
	}

	public void setVp(ViewPagerWihtListView vp) {
		this.vp = vp;
	}

	public int getRealCount() {
		return cpi.getRealCount();
	}

	public boolean isFromStore() {
		return isFromStore;
	}

	public void setIsFromStore(boolean isFromPeihuo) {
		this.isFromStore = isFromPeihuo;
	}

	public CirclePageIndicator getCpi() {
		return cpi;
	}

	public boolean isPageIndicatorRight() {
		return isPageIndicatorRight;
	}

	/**
	 * 重设circlePage参数
	 * 
	 * @param p
	 */
	public void setCpiLayoutParam(LayoutParams p) {
		cpi.setLayoutParams(p);
	}

	/**
	 * 设置pagerIndicator在右侧
	 * 
	 * @param isPageIndicatorRight
	 */
	public void setIsPageIndicatorRight(boolean isPageIndicatorRight) {
		this.isPageIndicatorRight = isPageIndicatorRight;
		cpi.setmRight(isPageIndicatorRight);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		cpi.setOnPageChangeListener(l);
	}

	public boolean isRoundCorner() {
		return isRoundCorner;
	}

	/**
	 * 是否四角圆角
	 * 
	 * @param isRoundCorner
	 */
	public void setIsRoundCorner(boolean isRoundCorner) {
		this.isRoundCorner = isRoundCorner;
	}

	public OnAddCustomViewListener getOnAddCustomViewListener() {
		return onAddCustomViewListener;
	}

	public void setOnAddCustomViewListener(
			OnAddCustomViewListener onAddCustomViewListener) {
		this.onAddCustomViewListener = onAddCustomViewListener;
	}

	private void init(Context context) {
		this.context = context;

		spfUtil = new SharedPreferencesUtil(context);

		// Inflates into this layout, so vpAd, btn_ad_close and cpi1 must exist in that layout.
		LayoutInflater.from(context).inflate(R.layout.l_auto_scroll_ad_displayer, this,
				true);

		vp = (ViewPagerWihtListView) findViewById(R.id.vpAd);
		mBtnClose = (Button) findViewById(R.id.btn_ad_close);
		mBtnClose.setVisibility(View.GONE);
		cpi = (CirclePageIndicator) findViewById(R.id.cpi1);
		views = new ArrayList<View>();
		// The adapter holds the same list object, so adding to views and calling
		// notifyDataSetChanged updates the pager.
		maxAdapter = new MaxAdapter(views);
		vp.setAdapter(maxAdapter);

		if (!isInEditMode()) {
			// 布局完成后再设置指示器
			post(new Runnable() {
				@Override
				public void run() {
					if (views.isEmpty()) {
						cpi.setViewPagerAndRealCount(vp, views.size());
					}
				}
			});
		}
	}

	/** 重置 */
	public void reset() {
		views.clear();
		maxAdapter.notifyDataSetChanged();
		mAdvertise = null;
		customViews = null;
	}

	/**
	 * 设置图片
	 * 
	 * @param advertise
	 */
	public void setImageUrls(final Advertise advertise) {
		List<String> urls = advertise.urls;
		final List<String> links = advertise.links;
		final List<Integer> tids = advertise.tid;

		// Returns without changing anything when there are no urls.
		if (urls == null || urls.isEmpty()) {
			return;
		}

		baseViewNo = urls.size();

		int k = 0;
		// Each pass appends one copy of the images and their custom views, and the loop repeats
		// while there are 2 or 3 pages. One image stays single; two images give 2 and then 4
		// pages; three give 3 and then 6.
		do {
			k++;
			int size = urls.size();
			for (int i = 0; i < size; i++) {

				String url = urls.get(i);
				ImageView iv = getImageView();

				// An empty url still adds a blank, unclickable view, which keeps positions aligned
				// with links and tids.
				if (!TextUtils.isEmpty(url)) {
					Logger2.debug("test", "img url:" + url);
					ImageRequestBuilder.create(context).url(url)
							.into(iv);
					// Index within urls, so every duplicated copy opens the same link and tid.
					final int position = i;
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String link = CommonUtils.safeGet(links,
									position);
							Logger2.debug("test", "img link:" + link);
							int tid = CommonUtils.safeGet(tids, position);
							// A positive tid opens the post and takes precedence over the link;
							// otherwise the link goes to the store or to a web view, depending on
							// isFromStore.
							if (tid > 0) {
								ActivityLauncher.openPostDetail(context, tid);
							} else if (isFromStore) {
								ActivityLauncher.openStoreUrl(
										context, link);

							} else {
								ActivityLauncher.openWebViewLoading(
										context, link);
							}
							if (null != advertise && null != context) {
								// A click statistic with the ad id and current epoch seconds is
								// stored in preferences only when there is no network.
								if (!DeviceUtils.isNetworkAvailable(context)) { //无网络时记录点击数
									AdStatistics as = new AdStatistics(2, advertise.id,DateUtils.toEpochSeconds(DateUtils.now()));
									Logger2.debug("AdStatistics", "AutoScrollADDisplayer" + " : " + as.toString());
									CommonUtils.saveAdStatistics(as, spfUtil);

								}
							}
						}
					});
				}
				views.add(iv);
			}
			// The pass number k lets the inserts land in the copy just appended.
			needAddCustomeView(k);
		} while (views.size() > 1 && views.size() < 4);// 当原有view为1或2的时候 需扩充到4个或4个以上数量

		baseViewNo = urls.size();
		// The real page count ignores the duplicates; for example, 2 urls and 1 custom position
		// give 3, although views holds 6.
		int count = customViews == null ? urls.size() : customViews.size()
				+ urls.size();

		applyViews(count);
	}

	/**
	 * 设置所展示的广告
	 * 
	 * @param advertise
	 */
	public void setAdvertise(Advertise advertise) {
		mAdvertise = advertise;
		// Pages are built first, then the height is set from the ad's place once the view is laid
		// out.
		setImageUrls(advertise);
		setViewHeight(advertise.place);
	}

	/**
	 * 只展示自定义view的广告条
	 * 
	 * @param place
	 *            ：广告的位置
	 */
	public void setLuckPregnancyAdvertise(String place) {
		// Only "home_topPregnancy" builds a banner from custom views alone; any other place leaves
		// the view unchanged. The count is views.size(), so it includes pages already present.
		switch (place) {
		case "home_topPregnancy":
			addCustomeView();
			applyViews(views.size());
			setViewHeight(place);
			break;
		default:
			break;
		}
	}

	/** 将所有自定义view依次加入列表 */
	private void addCustomeView() {
		// Null views returned by the listener are skipped here.
		if (customViews != null && customViews.size() != 0
				&& onAddCustomViewListener != null) {
			for (int i : customViews) {
				View customView = onAddCustomViewListener.onAddCustomView(i);
				if (customView != null) {
					views.add(customView);
				}
			}
		}
	}

	/**
	 * 根据广告的位置 据此计算出图片大小
	 * 
	 * @param place
	 *            ：广告的位置
	 */
	private void setViewHeight(final String place) {
		// Posted so that getWidth returns the laid-out width. Unknown places keep the current
		// layout height. For "personal" with a width of 1080, 1080 / 3.5555556 truncates to 303.
		post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				int height = layoutParams.height;
				int width = AutoScrollADDisplayer.this.getWidth();
				Logger2.debug(TAG, "广告控件图片宽度=" + width);

				switch (place) {
				case "pregnancy":
					height = (int) (width / SCALE_AD_TYPE_PREGNANCE);
					break;
				case "forumHome":
					height = (int) (width / SCALE_AD_TYPE_HOME);
					break;
				case "threadDetail":
					height = (int) (width / SCALE_AD_TYPE_POST_DETAIL);
					break;
				case "groupList":
					height = (int) (width / SCALE_AD_TYPE_GROUP_LIST);
					break;
				case "slideshow":
					height = (int) (width / SCALE_AD_TYPE_SLIDESHOW);
					break;
				case "footer":
					height = (int) (width / SCALE_AD_TYPE_FOOTER);
					break;
				case "personal":
					height = (int) (width / SCALE_AD_TYPE_PERSONAL);
					break;
				case "clinic":
					height = (int) (width / SCALE_AD_TYPE_CLINIC);
					break;
				case "category":
					height = (int) (width / SCALE_AD_TYPE_CATEGORY);
					break;
				case "pregnancyGift":
					height = (int) (width / SCALE_AD_TYPE_PREGNANCE_GIFT);
					break;
				case "home_topPregnancy":
					height = (int) (width / SCALE_AD_TYPE_HOME_LUCKPREGNANCY);
					break;
				case "mall_home":
					height = (int) (width / SCALE_AD_TYPE_MALL_HOME);
					break;
				default:
					break;
				}
				layoutParams.height = height;
				setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * 获取广告
	 * 
	 * @return advertise
	 */
	public Advertise getAdvertise() {
		return mAdvertise;
	}

	/**
	 * 设置图片来自res
	 * 
	 * @param resIds
	 *            图片资源id
	 */
	public void setImageReses(List<Integer> resIds) {
		// Builds pages like setImageUrls, but from drawable resources; clicks only log the
		// resource id.
		if (resIds == null || resIds.isEmpty()) {
			return;
		}

		baseViewNo = resIds.size();
		int k = 0;
		do {
			k++;
			for (final int resId : resIds) {
				ImageView iv = getImageView();
				iv.setImageResource(resId);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger2.debug("test", "img Res:" + resId);
					}
				});

				views.add(iv);
			}
			needAddCustomeView(k);
		} while (views.size() > 1 && views.size() < 4);// 当原有view为1或2的时候
														// 需扩充到4个或4个以上数量

		int count = customViews == null ? resIds.size() : customViews.size()
				+ resIds.size();
		// The real count is the resources plus the custom positions, not including the duplicates.
		applyViews(count);
	}

	/**
	 * 插入自定义view
	 * 
	 * @param position
	 *            相对于真实广告条张数的位置
	 */
	public void addCustomeView(int position) {
		// Positions count from the start of the real list; each registered entry inserts its own
		// view on every pass.
		if (customViews == null) {
			customViews = new ArrayList<Integer>();
		}
		customViews.add(position);
	}

	private void needAddCustomeView(int k) {

		if (customViews != null) {
			for (int i : customViews) {
				if (onAddCustomViewListener != null) {
					View customView = onAddCustomViewListener.onAddCustomView(i);
					// The listener is asked first, and the view is inserted only if the position
					// falls within the current list, its end included.
					if (i >= 0 && i <= views.size()) {
						// Each earlier pass shifts the index by one full round. With 2 images and
						// one custom view at 1, pass 1 inserts at 1, giving [a,c,b]; pass 2
						// appends a,b and inserts at 1+3*1=4.
						int insertIndex = i + (baseViewNo + customViews.size()) * (k - 1);
						views.add(insertIndex, customView);
						// Only the first pass tells the indicator where the custom page is. It
						// sets the radius to half of the drawable's height, which
						// inJustDecodeBounds reads without loading pixels.
						if (k == 1) {
							cpi.setCustomViewPos(insertIndex);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.bbt_icon_itcrcm, options);
							cpi.setRadius(options.outHeight / 2);
						}
					}
				}

			}
		}
	}

	private void applyViews(int realCount) {
		maxAdapter.notifyDataSetChanged();
		cpi.setViewPagerAndRealCount(vp, realCount);
		// INVISIBLE hides a single-page indicator but keeps its space in the layout.
		if (realCount == 1) {
			cpi.setVisibility(View.INVISIBLE);
		} else {
			cpi.setVisibility(View.VISIBLE);
		}
		// A multiple of the list size maps to views[0] and leaves room to swipe both ways within
		// the huge virtual count.
		vp.setCurrentItem(views.size() * 500, false);
		startScroll();
	}

	private ImageView getImageView() {
		ImageView imgView;
		if (isRoundCorner) {
			imgView = new RoundedImageView(context);
			((RoundedImageView) imgView).setCornerRadius(DensityUtil.dip2px(
					context, 8.0f));
		} else {
			imgView = new ImageView(context);
		}
		// FIT_XY stretches the image to fill; setViewHeight sets the aspect ratio.
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imgView;
	}

	public void setCloseVisible(OnClickListener onclick) {
		mBtnClose.setVisibility(View.VISIBLE);
		mBtnClose.setOnClickListener(onclick);
	}

	private boolean isCanScroll() {
		return views.size() > 1;
	}

	/**
	 * 开始自动轮播
	 */
	public void startScroll() {
		if (isCanScroll()) {
			isScrolling = true;
			// Removing before posting keeps repeated calls from stacking timers; delayTime applies
			// only to this first post.
			removeCallbacks(autoScroll);
			postDelayed(autoScroll, delayTime);
		}
	}

	/**
	 * 停止自动轮播
	 */
	public void stopScroll() {
		// When not scrolling, nothing was posted, so there is nothing to remove.
		if (isScrolling) {
			removeCallbacks(autoScroll);
			isScrolling = false;
		}
	}

	/** 是否正在轮播 */
	public boolean isScrolling() {
		return isScrolling;
	}

	/**
	 * 轮播时间
	 * 
	 * @param dispalyTime
	 */
	public void setDispalyTime(long dispalyTime) {
		// Used from the next reschedule in autoScroll onward.
		this.dispalyTime = dispalyTime;
	}

	/**
	 * 开始轮播的延时
	 * 
	 * @param delayTime
	 */
	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	/**
	 * Presents a list of distinct View objects as an endless page sequence by mapping each virtual
	 * position through position % size.
	 */
	public class MaxAdapter extends PagerAdapter {

		private List<View> views;

		public MaxAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position % views.size()));

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = views.get(position % views.size());
			ViewGroup parent = (ViewGroup) view.getParent();
			// One View backs many virtual positions, so it is detached from any previous parent
			// before being added.
			if (parent != null) {
				parent.removeView(view);
			}
			container.addView(view, 0);
			return view;
		}

		@Override
		public int getCount() {
			// Zero or one page gives a real count, so a single image cannot be swiped; more pages
			// report Integer.MAX_VALUE to allow endless paging.
			if (views.isEmpty()) {
				return 0;
			} else if (views.size() == 1) {
				return 1;
			} else
				return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	// Runnable自动播放图片
	Runnable autoScroll = new Runnable() {
		// Reschedules itself every dispalyTime even when paused or hidden; in this class only
		// stopScroll removes it.
		public void run() {
			if (getVisibility() == VISIBLE && !isPause) {
				int position = vp.getCurrentItem();

				position += 1;
				// Advances one virtual page, which the adapter wraps by modulo.
				vp.setCurrentItem(position);
			}
			postDelayed(autoScroll, dispalyTime);
		}
	};

	/** 自定view插入监听器 */
	public interface OnAddCustomViewListener {
		/**
		 * 获取插入的view
		 * 
		 * @param position
		 *            插入的位置
		 * @return 返回view
		 */
		public View onAddCustomView(int position);
	}

}
