/*
 * Shows a temple-themed blessing screen. It sizes a full-width background figure and places the
 * donation box and daily-incense controls relative to it. A rotating label cycles through today's
 * visitor count, yesterday's top donor and the first incense offerer. On creation it builds the
 * views and then fetches up to 20 blessing entries for the configured activity id. The success
 * callback fills the counter fields that the animation listener reads, applies an optional skin
 * (background image and hex colours) and writes the marquee text. The label rotates only between
 * onResume and onPause, and onNewIntent fetches the data again.
 */
package com.evnotra.Pregnant1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.anim.RotationAnimation;
import com.evnotra.Pregnant1.cache.CacheDaoProvider;
import com.evnotra.Pregnant1.cache.FileCacheDao;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.BlessAppEntity;
import com.evnotra.Pregnant1.entity.BlessAppEntity.CustomSkin;
import com.evnotra.Pregnant1.entity.BlessAppEntity.Item;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.views.DrawableCenterTextView;
import com.evnotra.bury.StatisticsAgent;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongZiLingMiaoIndexActivity extends BaseFragmentActivity {

	private ImageView iv_merit_box;
	private RelativeLayout rl_merit_contain;
	private TextView tv_marquee;

	private DrawableCenterTextView tv_bless_info;

	private ImageView iv_daily_incense;
	private RelativeLayout rl_daily_incense;

	private ImageView iv_shang_gong;
	private ImageView iv_continue;

	private TextView tv_continue_day;

	private View v_guanyin;

	/**
	 * The next four fields keep these defaults until loadData's success callback overwrites them;
	 * the animation listener reads them each time it rebuilds the label text.
	 */
	private int mTodayBlessCount = 0;

	private String mFirstBlessName = "--";

	private String mYesHighName = "--";

	/**
	 * Stored in hundredths and divided by 100 before formatting, so 1250 is shown as 12.5 before
	 * the yuan suffix.
	 */
	private int mYesHighMoney = 0;

	/**
	 * Counts animation repeats: 1, 2 and 3 select the text to show, and 3 resets it to 0. It is
	 * not cleared in onPause, so after a resume the cycle continues where it stopped.
	 */
	private int flagForTextView = 0;// 标识文字的变化状态

	private ScrollView sv_content;

	private ImageView iv_bless_record;

	public SharedPreferencesUtil spfUtil;

	private View mRootView;
	/**
	 * Both colours are parsed again on every repeat, so values set later by changeSkin show on the
	 * next text change.
	 */
	private String TextColor = "#ffffff";
	private String valueColor = "#F4AB20";

	private RotationAnimation rotationAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is kept so changeSkin can recolour the whole page.
		mRootView = View.inflate(this, R.layout.a_song_zi_ling_miao_index, null);
		setContentView(mRootView);
		// initData must run before loadData because the image callbacks use spfUtil, and initUI
		// must run before it because the success callback writes into the views.
		initData();
		initUI();
		loadData();
	}

	private void initData() {
		spfUtil = new SharedPreferencesUtil(this);
	}

	@Override
	public void initUI() {
		setTopBarTitle("送子灵庙");
		setTopBar();
		setBackBtnToIndexStyle();

		sv_content = (ScrollView) ViewUtil.findView(this, R.id.sv_content);

		tv_bless_info = (DrawableCenterTextView) ViewUtil.findView(this,
				R.id.tv_bless_info);
		tv_marquee = (TextView) ViewUtil.findView(this, R.id.tv_marquee);

		rl_merit_contain = (RelativeLayout) ViewUtil.findView(this,
				R.id.rl_merit_contain);
		v_guanyin = ViewUtil.findView(this, R.id.v_guanyin);
		iv_merit_box = (ImageView) ViewUtil.findViewAndBindClick(this,
				R.id.iv_merit_box, this);

		rl_daily_incense = (RelativeLayout) ViewUtil.findViewAndBindClick(this,
				R.id.rl_daily_incense, this);
		iv_daily_incense = (ImageView) ViewUtil.findViewAndBindClick(this,
				R.id.iv_daily_incense, this);
		iv_continue = (ImageView) ViewUtil.findView(this, R.id.iv_continue);
		tv_continue_day = (TextView) ViewUtil.findView(this,
				R.id.tv_continue_day);
		iv_bless_record = (ImageView) ViewUtil.findViewAndBindClick(this,
				R.id.iv_bless_record, this);
		iv_shang_gong = (ImageView) ViewUtil.findViewAndBindClick(this,
				R.id.iv_shang_gong, this);

		initRotationAnimation();
		// The bundled background and control positions are applied at once, so the page is laid
		// out before any server skin arrives.
		setDefaultBackGround();
	}

	/**
	 * 设置背景图
	 * 
	 */
	private void setDefaultBackGround() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image dimensions are read here; no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.childtemple_img_index_god, options);

		int width = DensityUtil.getScreenWidth(this);
		// Example: a 1080-pixel screen and a 720-pixel-wide image give a scale of 1.5, so the view
		// height becomes 1.5 × outHeight.
		float scale = (float) width / options.outWidth;
		int height = (int) (options.outHeight * scale);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		v_guanyin.setLayoutParams(params);
		// The same scale converts the control offsets, which are in image pixels. At 1.5 the top
		// margins become 900 and 1266.
		setMeritUI(scale);

	}

	private void loadBackGroundByUrl(final String urlExtra) {
		try {
			// An empty URL does nothing. When the stored skin URL differs from the new one, the
			// old cached file is deleted first.
			if (!TextUtils.isEmpty(urlExtra)) {
				if (!TextUtils.isEmpty(spfUtil.getBlessSkinUrl())
						&& !spfUtil.getBlessSkinUrl().equals(urlExtra)) {
					File file = FileCacheDao.getInstance().getBitmapFile(
							spfUtil.getBlessSkinUrl());
					file.delete();
				}
				// On a cache miss the image is downloaded, saved and then this method is called
				// again. The second pass finds the image in the cache and goes to setBackGround.
				Bitmap bm = CacheDaoProvider.getCacheDao().getBitmap(urlExtra);
				if (bm == null) {
					imageLoader.loadImage(urlExtra, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								CacheDaoProvider.getCacheDao().saveBitmap(
										imageUri, loadedImage);
								loadBackGroundByUrl(imageUri);
								spfUtil.setBlessSkinUrl(imageUri);
								// The downloaded bitmap is recycled after saving; the one
								// displayed is the bitmap read back from the cache in the
								// recursive call.
								loadedImage.recycle();
							}
							super.onLoadingComplete(imageUri, view, loadedImage);
						}

					});
				} else {
					setBackGround(bm);
				}
			}
		} catch (OutOfMemoryError e) {
			setDefaultBackGround();
		}
	}

	/**
	 * 设置背景图
	 * 
	 * @param bitmap
	 */
	private void setBackGround(Bitmap bitmap) {

		int width = DensityUtil.getScreenWidth(this);

		// Keeps the aspect ratio. Example: a 1080-pixel screen with a 720x1600 bitmap gives a
		// height of 2400.
		int height = (int) ((float) width / (float) bitmap.getWidth() * (float) bitmap
				.getHeight());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		v_guanyin.setLayoutParams(params);
		// Unlike setDefaultBackGround, this does not call setMeritUI, so the box and incense
		// offsets keep the scale computed from the bundled image.
		v_guanyin.setBackground(new BitmapDrawable(bitmap));

	}

	/**
	 * 设置功德箱
	 * 
	 * @param scale
	 */
	private void setMeritUI(float scale) {
		RelativeLayout.LayoutParams meRelativeLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The merit container is right-aligned and sits 600 image pixels down. The incense control
		// below is centred at 844.
		meRelativeLayout.setMargins(0, (int) (600 * scale), 0, 0);
		meRelativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_merit_contain.setLayoutParams(meRelativeLayout);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, (int) (844 * scale), 0, 0);
		rl_daily_incense.setLayoutParams(layoutParams);
	}

	private void initRotationAnimation() {
		float xCenter = DensityUtil.getViewWidth(tv_bless_info) / 2.0f;
		float yCenter = DensityUtil.getViewHeight(tv_bless_info) / 2.0f;
		// Turns the label from 0 to -90 degrees around its centre point.
		rotationAnimation = new RotationAnimation(this, 0.0f, -90.0f, xCenter,
				yCenter, 1.0f, true);
		rotationAnimation.setRotationMode(1);
		rotationAnimation.setDuration(1500);
		// A repeat count of -1 repeats without end, and every repeat triggers onAnimationRepeat to
		// change the text.
		rotationAnimation.setRepeatCount(-1);
		rotationAnimation.setStartOffset(1500);
		rotationAnimation.setFillAfter(true);
		rotationAnimation.setInterpolator(new AccelerateInterpolator());

		rotationAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The first showing is plain text with the count; the repeats below use the
				// two-colour form.
				tv_bless_info.setText("今日参拜人数:" + mTodayBlessCount);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Repeat order: 1 shows the top donor with the amount, 2 shows the first incense
				// name, and 3 shows the count and resets, so the next repeat starts again at the
				// donor.
				flagForTextView++;
				switch (flagForTextView) {
				case 1:
					tv_bless_info.setText(TextFormatHelper.buildColoredPair(
							Color.parseColor(TextColor),
							"昨日捐献最高:",
							Color.parseColor(valueColor),
							mYesHighName + " "
									+ TextFormatHelper
											.formatDecimal(mYesHighMoney / 100d)
									+ "元"));

					break;
				case 2:
					tv_bless_info.setText(TextFormatHelper.buildColoredPair(
							Color.parseColor(TextColor), "头柱香:",
							Color.parseColor(valueColor), mFirstBlessName));
					break;
				case 3:
					tv_bless_info.setText(TextFormatHelper.buildColoredPair(
							Color.parseColor(TextColor), "今日参拜人数:",
							Color.parseColor(valueColor), mTodayBlessCount + ""));
					flagForTextView = 0;
					break;
				}

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	private void loadData() {
		// Requests the blessing list limited to 20 entries for the configured activity id, by
		// appending query text to BLESS_LIST.
		new HttpRequestTask(null).execute(this, new DefaultStringCallBack() {
			@Override
			public String requestHttp() {
				return HttpClientProvider.getClient(SongZiLingMiaoIndexActivity.this)
						.doGet(ApiUrls.BLESS_LIST
								+ "limit=20&activityid="
								+ CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId(),
								null);
			}

			@Override
			public void onSuccess(String result) {
				List<Item> blessList = null;
				BaseFiled<BlessAppEntity> fb = (BaseFiled<BlessAppEntity>) JsonUtil.fromJsonWithType(
						result, new TypeToken<BaseFiled<BlessAppEntity>>() {
						}.getType());
				// If parsing fails or data is missing, the marquee gets blank text and the
				// counters and skin stay as they were.
				if (fb == null || fb.data == null) {
					blessList = new ArrayList<Item>();
				} else {
					blessList = fb.data.optList();
					mTodayBlessCount = fb.data.today_count;
					// Each name is replaced only when its object is present; otherwise the "--"
					// default or the previous value stays.
					if (fb.data.first != null && fb.data.first.bless != null) {
						mFirstBlessName = fb.data.first.bless.nickname;
					}
					if (fb.data.first != null && fb.data.first.virtue != null) {
						mYesHighName = fb.data.first.virtue.nickname;
						mYesHighMoney = fb.data.first.virtue.total_fee;
					}
					if (fb.data.bless != null) {
						// A streak of 0 or less hides the icon and clears the text; 5 shows "5天".
						int day = fb.data.bless.series_day;
						iv_continue.setVisibility(day > 0 ? View.VISIBLE
								: View.GONE);
						tv_continue_day.setText(day > 0 ? day + "天" :"");
					}
					// With no skin the bundled background is applied again, which also resets the
					// control positions.
					if (fb.data.skin == null) {
						setDefaultBackGround();
					} else if (fb.data.skin != null) {
						changeSkin(fb.data.skin);
					}
				}
				reflashMarqueeView(blessList);

			}

			@Override
			public boolean onError(int resultcode, String msg) {
				// Result code -9998 is reported as handled, which skips the default error
				// handling; every other code goes to the parent class.
				if (resultcode == -9998) {
					return true;
				}
				return super.onError(resultcode, msg);
			}
		});
	}

	/**
	 * 自定义皮肤
	 * 
	 * @param skin
	 */
	private void changeSkin(CustomSkin skin) {

		if (skin != null) {
			// The background image is loaded only when skin_pic is non-empty. Each colour is used
			// only when isHexColor accepts it.
			if (!TextUtils.isEmpty(skin.skin_pic)) {
				loadBackGroundByUrl(skin.skin_pic);
			}
			// Colours 1 and 2 are only stored here; they take effect when the animation listener
			// next builds the label.
			if (TextFormatHelper.isHexColor(skin.color_1)) {
				TextColor = skin.color_1;
			}
			if (TextFormatHelper.isHexColor(skin.color_2)) {
				valueColor = skin.color_2;
			}
			if (TextFormatHelper.isHexColor(skin.color_3)) {
				tv_marquee.setTextColor(Color.parseColor(skin.color_3));
			}
			if (TextFormatHelper.isHexColor(skin.color_4)) {
				mRootView.setBackgroundColor(Color.parseColor(skin.color_4));
			}
			// The cast requires the marquee's background to be a GradientDrawable. Its fill is
			// recoloured in place.
			if (TextFormatHelper.isHexColor(skin.color_5)) {
				((GradientDrawable) tv_marquee.getBackground())
						.setColor(Color.parseColor(skin.color_5));
			}

		}
	}

	private void reflashMarqueeView(List<Item> lists) {
		if (lists != null) {
			// Each entry becomes the masked nickname, a colon, the content and five spaces. Two
			// items give "a:x     b:y     ".
			StringBuffer buffer = new StringBuffer();
			for (Item data : lists) {
				buffer.append(TextFormatHelper.maskTail(data.nickname) + ":");
				buffer.append(data.content + "     ");
			}
			tv_marquee.setText(buffer.toString());
			// Half a second after the text changes, the page scrolls back to the top.
			sv_content.postDelayed(new Runnable() {
				@Override
				public void run() {
					sv_content.smoothScrollTo(0, 0);
				}
			}, 500);
		}
	}

	@Override
	public void onClick(View v) {
		// Every target appends the configured activity id to its URL constant. The incense
		// container and its icon share the same action.
		switch (v.getId()) {
		case R.id.iv_merit_box:// 功德箱
			ActivityLauncher.openMeritWall(this, CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId());
			break;
		case R.id.rl_daily_incense:
		case R.id.iv_daily_incense:// 每日上香
			ActivityLauncher.openWebViewLoading(this, ApiUrls.DAILY_INCENSE
					+ CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId());
			break;
		case R.id.iv_bless_record:// 祈愿记录
			ActivityLauncher.openWebViewLoading(this, ApiUrls.BLESS_RECORD
					+ CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId());
			break;
		case R.id.iv_shang_gong:// 我的供品
			ActivityLauncher.openWebViewLoading(this, ApiUrls.SHANG_GONG
					+ CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId());
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the activity is reused with a new intent, the data is fetched again and the
		// counters and skin are refreshed.
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatisticsAgent.onPageStart(this, "送子灵庙");
		// The label starts rotating on every resume. onPause stops it, so it never rotates while
		// the page is hidden.
		if (tv_bless_info != null && rotationAnimation != null) {
			tv_bless_info.startAnimation(rotationAnimation);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (tv_bless_info != null && rotationAnimation != null) {
			// Clearing stops the rotation, but the counter fields and flagForTextView keep their
			// values.
			tv_bless_info.clearAnimation();
		}
	}
}
