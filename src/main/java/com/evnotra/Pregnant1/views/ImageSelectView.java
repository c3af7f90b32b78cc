/*
 * Shows a collapsible image-picking panel. A header button toggles Ovulation_Panel, whose GridView
 * lists the chosen image paths. While room remains, two tool entries follow the paths, and tapping
 * them opens the album or the camera through ImagePicker. mThumbIds is handed to the grid adapter
 * and is changed by the add, get and delete paths, while isHasExtraImg records whether its last
 * two entries are those tool items, so every change must keep the list and the flag in step. A
 * server check, cached in SharedPreferencesUtil, decides whether images may be added; a refusal
 * empties the list and shows an upgrade dialog.
 */
package com.evnotra.Pregnant1.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.adapter.AbsListAdapter;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.ImagePicker;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户需要在父亲activity或者fragment中设置onActivityResult方法（很重要）
 */
public class ImageSelectView extends LinearLayout implements View.OnClickListener,
		Ovulation_Panel.OnPanelListener {

	private static final String TAG = ImageSelectView.class.getSimpleName();
	
	/**
	 * Page opened by the upgrade dialog's right button.
	 */
	private final String UPGRADE_INSTRUCTIONS = "http://bbs.community.example/thread-37874208-1-1.html";
	
	private View mView = null;
	private View mHeaderView = null;
	private List<String> mThumbIds = new ArrayList<String>();
	/**
	 * When true, the last two entries of mThumbIds are tool-button resource ids, not image paths,
	 * so counts and click positions must skip them.
	 */
	private boolean isHasExtraImg = false; // list尾部游离了两分加号

	protected ImageLoader imageLoader = null;

	/**
	 * needRemoveImg trims at MAX_IMGS - 1 entries, so whenever it trims, at most five real paths
	 * remain.
	 */
	private static final int MAX_IMGS = 6;
	private OnImgSelectBtnClickListener mOnImgSelectClickListener;
	private Ovulation_Panel.OnPanelListener mOnPanelListener;
	private OnPhotoOrCamaraClickListener mOnPhotoOrCamaraClickListener;

	private Ovulation_Panel topPanel;
	private GridView brainheroall;
	private ImageAdapter mImageAdapter;
	private ImagePicker mImageSelectHelper;
	private Context mContext;

	private FrameLayout f_head_container;
	private View btn_select_img;

	private SharedPreferencesUtil spfUtil;
	/**
	 * Read from preferences once at construction; it decides whether the limit is fetched while
	 * the view is being created.
	 */
	private boolean isFirstGetLimit;
	private BadgeView badge;

	/**
	 * Reads index 0 of the ImageSelectView styleable into isPicLimit (default true) before
	 * initData, because initData uses that flag to decide on the network check. In the layout
	 * editor nothing is initialised.
	 */
	public ImageSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {//设计时不运行
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageSelectView);
			isPicLimit = typedArray.getBoolean(0, true);
			typedArray.recycle();
			initData(context);
			initUI(context);
		}
	}
	
	/**
	 * A view created in code keeps isPicLimit at its field default of true, so the limit check
	 * still applies.
	 */
	public ImageSelectView(Context context) {
		super(context);
		if (!isInEditMode()) {
			initData(context);
			initUI(context);
		}
	}

	/**
	 * Must run before initUI, because it creates the adapter that initUI attaches to the grid and
	 * that needAddToolImg notifies. The cast means the context has to be a FragmentActivity. The
	 * handler passed in is already set, since field initialisers run before constructor bodies.
	 */
	private void initData(Context context) {
		this.mContext = context;
		spfUtil = new SharedPreferencesUtil(mContext);
		isFirstGetLimit = spfUtil.isFirstGetLimit();
		mImageSelectHelper = new ImagePicker((FragmentActivity)context);
		mImageAdapter = new ImageAdapter(context, mThumbIds, handler);
		imageLoader = ImageLoader.getInstance();
        if (isPicLimit) {//可设置是否需要权限，直接加载图片传值false
	        needLoadLimit();//需要先加载权限
		}
	}
	
	private void initUI(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout to the view; the header is inflated
		// detached and then placed into f_head_container.
		mView = layoutInflater.inflate(R.layout.l_image_select, this);
		mHeaderView = layoutInflater.inflate(R.layout.l_image_select_head, null);
		f_head_container = (FrameLayout) ViewUtil.findView(mView, R.id.f_head_container);
		f_head_container.addView(mHeaderView);
		initHead(context);
		topPanel = (Ovulation_Panel) ViewUtil.findView(mView, R.id.topPanel);
		topPanel.setOnPanelListener(this);
		brainheroall = (GridView) ViewUtil.findView(mView, R.id.brainheroall);
		brainheroall.setAdapter(mImageAdapter);
		brainheroall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Only the two trailing tool entries react to grid clicks: the last opens the
				// camera and the one before it the album, and a listener returning true suppresses
				// that default. Example: 3 paths plus the tools give size 5, so position 4 is the
				// camera and position 3 the album.
				if ((mThumbIds.size() - 1) == pos && isHasExtraImg == true) {
					if (mOnPhotoOrCamaraClickListener != null) {
						if (mOnPhotoOrCamaraClickListener.onCamaraClick() == false) {
							mImageSelectHelper.takePhoto();
						}
					} else {
						mImageSelectHelper.takePhoto();
					}
				}else if((mThumbIds.size() - 2) == pos && isHasExtraImg == true){
					if (mOnPhotoOrCamaraClickListener != null) {
						if (mOnPhotoOrCamaraClickListener.onPhotoClick() == false) {
							mImageSelectHelper.openAlbum();
						}
					} else {
						mImageSelectHelper.openAlbum();
					}
				}
			}
		});
		needAddToolImg();
	}

	/**
	 * Binds the header's btn_select_img to onClick and puts a badge, scaled to 0.7 and offset 5dp
	 * right and up, on its top-right corner. Each call, including one from setCustomView, builds a
	 * new badge.
	 */
	private void initHead(Context context) {
		btn_select_img = ViewUtil.findViewAndBindClick(mHeaderView, R.id.btn_select_img, this);
		badge = new BadgeView(context, btn_select_img);
		badge.setScaleX(0.7f);
		badge.setScaleY(0.7f);
		badge.setTranslationX(DensityUtil.dpToPx(context, 5));
		badge.setTranslationY(DensityUtil.dpToPx(context, -5));
		badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		if (btn_select_img == null) {
			throw new NullPointerException("自定义头部view中必须包含id为btn_select_img的控件");
		}
	}

	private boolean isPicLimit = true;
	/**
	 * At construction the server is asked only when preferences say the limit was never fetched;
	 * later checks come from needDoLimit or updateLimitData.
	 */
	private void needLoadLimit() {
		if (isFirstGetLimit) {
			loadLimitData();
		}
	}

	@SuppressWarnings("deprecation")
	private void loadLimitData() {
		new HttpRequestTask(null).execute(mContext, new DefaultStringCallBack() {

			@Override
			public String requestHttp() {
				return HttpClientProvider.getClient(mContext).doGet(ApiUrls.POST_IMG_LIMIT, null);
			}

			@Override
			public void onSuccess(String result) {
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject jsonObject = JsonHelper.parseJsonObject(JsonHelper.getData(result));
						boolean is_limited = jsonObject.getBoolean("postimg");
						spfUtil.setPostImgAllowed(is_limited);
						// The first successful answer marks the limit as fetched, so views built
						// later skip the request at construction.
						if (isFirstGetLimit) {
							spfUtil.setFirstGetLimit(false);
						}
						if (is_limited == false) {
							mThumbIds.clear();
							isHasExtraImg = false;
							mImageAdapter.notifyDataSetChanged();
							setBadgeNum();//更新badgeView
							topPanel.setOpen(false, false);//强制收起topPanel
							String grouptitle = jsonObject.getString("grouptitle");
							showCommonDialog(grouptitle);
						}
					}
				} catch (Exception e) {
					Logger2.debug(ImageSelectView.class.getSimpleName(), e.getMessage());
				}
			}

			@Override
			public boolean onError(int volleyErrorCode, String e) {
				return true;
			}
		});
	}
	
	//当收起或打开的时候要判断
	private void needDoLimit() {
		if (!spfUtil.isPostImgAllowed()) {//如果是false
			loadLimitData();
		} else {
			topPanel.setOpen(true, false);
		}
	}

	/**
	 * Only the right button acts: it logs an analytics event and opens UPGRADE_INSTRUCTIONS in a
	 * web view. The left button has no handling here.
	 */
	private void showCommonDialog(String grouptitle) {
		String message = grouptitle + "暂不可插入图片哦，快去加油升级吧";
		CommonDialogFragment mCommonDialogFragment = new CommonDialogFragment();
		mCommonDialogFragment
				.setTitle("快去加油升级吧")
				.setMessage(message)
				.setLeftButtonText("我知道了")
				.setLeftTextColorRes(R.color.common_title_color)
				.setRightButtonText("立即升级")
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
					@Override
					public void onButtonClick(CommonDialogFragment dialogFragment, boolean isLeftButton) {
						if (!isLeftButton) {
							AnalyticsUtil.onEventWithParam("社区V4", "发回帖", "升级方法");
							ActivityLauncher.openWebViewLoading(mContext, UPGRADE_INSTRUCTIONS);
						}
					}
				});
		mCommonDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(),
						"upgrade_dialogFragment");
	}

	/**
	 *   当要在父view中复用该view的时候，调用这个去初始化控件(可在onActivityCreated中调用)
	 */
	public void reflashUI(){
		if (spfUtil.isPostImgAllowed()) {//如果允许有图片
			needAddToolImg();
		}else {
			mThumbIds.clear();
			isHasExtraImg =false;
			mImageAdapter.notifyDataSetChanged();
			topPanel.setOpen(false, false);//强制收起topPanel
		}
		setBadgeNum();
	}
	
	public void hiddenHeadView(){
		f_head_container.setVisibility(GONE);
		ViewUtil.findView(mView, R.id.v_line_above).setVisibility(GONE);
		ViewUtil.findView(mView, R.id.v_line_below).setVisibility(GONE);//隐藏头部
	}

	/**
	 * Swaps in a caller's header and rebinds it, so the new view must also contain btn_select_img.
	 */
	public void setCustomView(View headerView){
		f_head_container.removeAllViews();
		f_head_container.addView(headerView);
		mHeaderView = headerView;
		initHead(mContext);
	}
	public OnImgSelectBtnClickListener getOnImgSelectClickListener() {
		return mOnImgSelectClickListener;
	}

	public void setOnImgSelectClickListener(
			OnImgSelectBtnClickListener onImgSelectClickListener) {
		this.mOnImgSelectClickListener = onImgSelectClickListener;
	}

	public void openPanel() {
		if(topPanel !=null && !topPanel.isOpen()){
			topPanel.setOpen(true, false);
		}
	}
	public void hidePanel() {
		if(topPanel !=null && topPanel.isOpen()){
			topPanel.setOpen(false, false);
		}
	}

	/**
	 * Flips the panel state, then requests focus whatever the new state is.
	 */
	public void panelRequestFocus() {
		topPanel.setOpen(!topPanel.isOpen(), false);
		topPanel.requestFocus();
	}

	/**
	 * Neither the adapter nor the badge is refreshed, so the caller must do that.
	 */
	public void clearThumbIds() {
		mThumbIds.clear();
		isHasExtraImg = false;
	}

	public boolean isHasExtraImg() {
		return isHasExtraImg;
	}

	public void setHasExtraImg(boolean isHasExtraImg) {
		this.isHasExtraImg = isHasExtraImg;
	}

	/**
	 * Counts real paths only; for example, 3 paths plus 2 tool entries returns 3.
	 */
	public int getThumbIdsCount(){
		int sz = mThumbIds.size();
		if (isHasExtraImg == true) {
			sz -= 2;
		}
		return sz;
	}
	
	/**
	 * Strips the tool entries from the live list before returning it. The grid therefore loses its
	 * album and camera cells until needAddToolImg runs again, and the returned list is the
	 * internal one.
	 */
	public List<String> getThumbIds() {
		if (isHasExtraImg == true) {
			mThumbIds.remove(mThumbIds.size() - 1);
			mThumbIds.remove(mThumbIds.size() - 1);
			isHasExtraImg = false;
		}
		return mThumbIds;
	}



	/**
	 * 增加一张图片
	 */
	public void addImage(String path) {
		if (spfUtil.isPostImgAllowed() || !isPicLimit) {
			addOneImg(path);
			needRemoveImg();
			setBadgeNum();
			mImageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 增加一组图片（会清空原有的所有图片）
	 */
	public void addImages(List<String> paths) {
		if (paths != null && paths.size() != 0) {
			if (spfUtil.isPostImgAllowed() || !isPicLimit) {
				mThumbIds.clear();
				isHasExtraImg = false;
				for (String string : paths) {
					if(!TextUtils.isEmpty(string.trim())){
						addOneImg(string);
					}
				}
				needAddToolImg();
				setBadgeNum();
				mImageAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Array form of addImages with the same rules.
	 */
	public void addImages(String[] imgPaths) {
		if(imgPaths !=null && imgPaths.length != 0){
			if (spfUtil.isPostImgAllowed() || !isPicLimit) {
				mThumbIds.clear();
				isHasExtraImg = false;
				for (int i = 0; i <imgPaths.length; i++) {
					if(!TextUtils.isEmpty(imgPaths[i].trim())){
						addOneImg(imgPaths[i]);
					}
				}
				needAddToolImg();
				setBadgeNum();
				mImageAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Inserts before the two tool entries when they are present, so they stay last; it neither
	 * notifies the adapter nor caps the list.
	 */
	private void addOneImg(String path) {
		if (isHasExtraImg == true) {
			mThumbIds.add(mThumbIds.size() - 2, path);
		} else {
			mThumbIds.add(path);
		}
	}

	/**
	 * 权限更新变化，刷新权限
	 */
	public void updateLimitData(){
		loadLimitData();
	}
	
	/**
	 * 加游离的加号按钮
	 */
	public void needAddToolImg() {
		if (isHasExtraImg == false && mThumbIds.size() <= 4) {
			// 两个工具按钮的drawable资源id
			mThumbIds.add("2130838662");
			mThumbIds.add("2130838661");
			isHasExtraImg = true;
			mImageAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 去掉游离的加号按钮
	 */
	private boolean needRemoveImg() {
		// Returns true when it changed the list. The first branch drops the tools when they are
		// present and there are 7 or more entries, that is 5 or more paths. The second trims a
		// tool-less list to its first five entries and leaves adapter notification to the caller.
		boolean result = true;
		if (mThumbIds.size() >= (MAX_IMGS + 1) && isHasExtraImg == true) {
			mThumbIds.remove(mThumbIds.size() - 1);
			mThumbIds.remove(mThumbIds.size() - 1);
			isHasExtraImg = false;
			mImageAdapter.notifyDataSetChanged();
		} else if (mThumbIds.size() >= (MAX_IMGS - 1) && isHasExtraImg == false) {
			mThumbIds.subList(MAX_IMGS - 1, mThumbIds.size()).clear();
		}else {
			result = false;
		}
		return result;
	}

	public void setBadgeNum(){
		if (mThumbIds.size() > 2) {
			if (isHasExtraImg) {
				badge.setText((mThumbIds.size() - 2) + "");
			}else {
				badge.setText((mThumbIds.size()) + "");
			}
			badge.show();
		}else {
			badge.hide();//隐藏
        }
	}

	//自行处理图片结果
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			String path = null;
			switch (requestCode) {
				// ImagePicker decodes 3023 results into a file path. An empty path means failure,
				// and the early return also skips the badge update.
				case 3023:// 由图片选择助手解析的结果
					path = mImageSelectHelper.handleActivityResult(requestCode, resultCode, data);
					if (TextUtils.isEmpty(path)) {
						showToast(R.string.edit_image_err);
						return;
					}else{
						addOneImg(path);
						needRemoveImg();
						mImageAdapter.notifyDataSetChanged();
						Logger2.debug(TAG, "mThumbIds.sz = " + mThumbIds.size());
					}
					break;
				// Adds paths one by one and stops as soon as needRemoveImg trims. Example: 3 paths
				// with the tools plus 4 returned paths: the second addition reaches 7 entries, the
				// tools drop and the remaining paths are ignored.
				case 3021:// 返回一组图片路径
					if (data != null) {
						Bundle bundle = data.getExtras();
						ArrayList<String> arrayList = bundle.getStringArrayList("extra_data");
						if (arrayList != null && arrayList.size() >0) {
							for (String string : arrayList) {
								addOneImg(string);
								if (needRemoveImg()) {
									break;
								}
							}
							mImageAdapter.notifyDataSetChanged();
						}
					}
					break;
				default:
					break;
			}
		}else if (resultCode == 100) {// 删除图片后返回剩余的图片
			Logger2.debug(TAG, "delete");
			mThumbIds.clear();
			isHasExtraImg = false;
			mThumbIds.addAll( data.getStringArrayListExtra("extra_data"));
			if (mThumbIds.size() <= 4) {
				needAddToolImg();
			}
			mImageAdapter.notifyDataSetChanged();
		}
		setBadgeNum();
 	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_select_img:
					if (mOnImgSelectClickListener !=null) {
						mOnImgSelectClickListener.onClick(v);
					}
					if(!topPanel.isOpen()){
						needDoLimit();
					}else {
						topPanel.setOpen(false, false);
					}
				break;

			default:
				break;

		}
	}

	@Override
	public void onPanelClosed(Ovulation_Panel panel) {
		if (mOnPanelListener != null) {
			mOnPanelListener.onPanelClosed(panel);
		}
		// The button background follows the panel: normal when closed, pressed when open.
		btn_select_img.setBackgroundResource(R.drawable.community_btn_post_image_normal);
	}

	@Override
	public void onPanelOpened(Ovulation_Panel panel) {
		// Opening restores any tool entries that getThumbIds or a tapped image removed, and hides
		// the keyboard.
		needAddToolImg();
		if (mOnPanelListener != null) {
			mOnPanelListener.onPanelClosed(panel);
		}
		btn_select_img.setBackgroundResource(R.drawable.community_btn_post_image_pressed);
		DeviceUtils.hideKeyboard(this, mContext);
	}
	
	public OnPhotoOrCamaraClickListener getOnPhotoOrCamaraClickListener() {
		return mOnPhotoOrCamaraClickListener;
	}

	public void setOnPhotoOrCamaraClickListener(
			OnPhotoOrCamaraClickListener onPhotoOrCamaraClickListener) {
		this.mOnPhotoOrCamaraClickListener = onPhotoOrCamaraClickListener;
	}

	public interface OnImgSelectBtnClickListener {
		void onClick(View view);
	}

	public interface OnPhotoOrCamaraClickListener {
		/**
		 * @return 如果已经处理了点击事件，就返回true，不需要框架自行处理了，返回false会自动进行自行处理
		 */
		boolean onPhotoClick();

		boolean onCamaraClick();
	}

	private class ImageAdapter extends AbsListAdapter<String> {

		private Handler handler;

		public ImageAdapter(Context context, List<String> list, Handler handler) {
			super(context, list);
			this.handler = handler;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageViewHolder holder;
			if (convertView == null) {
				holder = new ImageViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.community_sendpost_photo_new_item, parent,false);
				holder.photoView = (RatioImageView) convertView
						.findViewById(R.id.community_sendpost_photo_item_1);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.community_sendpost_photo_item_2);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			// The last two positions count as tools only while the flag is set, and they get no
			// delete button.
			if (position == listData.size() - 1 && isHasExtraImg == true) {
				imageLoader.displayImage("drawable://" + Integer.parseInt(listData.get(position)),holder.photoView);
				holder.deleteButton.setVisibility(View.GONE);
			} else if(position == listData.size() - 2 && isHasExtraImg == true){
				imageLoader.displayImage("drawable://" + Integer.parseInt(listData.get(position)),holder.photoView);
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				String url = listData.get(position);
				// The placeholder is set first so a recycled cell never shows an earlier image
				// while loading. Strings containing http go through ImageRequestBuilder; anything
				// else is loaded as a local file.
				holder.photoView.setImageResource(R.drawable.home_img_entrancedefault);
				if(url.contains("http")){
					ImageRequestBuilder
							.create(mContext)
							.url(url)
							.into(holder.photoView);
				}else {
					imageLoader.displayImage("file://" + listData.get(position),holder.photoView);
				}
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = handler.obtainMessage(10);
						msg.arg1 = position;
						msg.sendToTarget();
					}
				});
			}
			holder.photoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == listData.size() - 1 && isHasExtraImg == true) {
						// The six-entry check counts the tool entries too; for example, 4 paths
						// plus 2 tools is not over it.
						if (mThumbIds.size() > 6) {
							Toast.makeText(mContext, "只能发表6张图片哦～", Toast.LENGTH_SHORT).show();
						}else {
							mImageSelectHelper.takePhoto();
						}
					} else if(position == listData.size() - 2 && isHasExtraImg == true){
						if (mThumbIds.size() > 6) {
							Toast.makeText(mContext, "只能发表6张图片哦～", Toast.LENGTH_SHORT).show();
						}else {
							mImageSelectHelper.openAlbum();
						}
					} else {
						// The tool entries are removed before the browser opens so it receives
						// only real paths. The tapped position lies below the removed range, so it
						// still indexes the same path.
						if (isHasExtraImg== true) {//要去掉尾部两个图片哦
							listData.remove(mThumbIds.size() - 1);
							listData.remove(mThumbIds.size() - 1);
							isHasExtraImg=false;
							mImageAdapter.notifyDataSetChanged();
						}
						ActivityLauncher.openImageBrowserList((Activity) mContext, mThumbIds,
								listData.get(position), true);
					}
				}
			});
			Logger2.debug(TAG, "Picasso.show = " + listData.get(position));
			return convertView;
		}

		public class ImageViewHolder {
			RatioImageView photoView;
			Button deleteButton;
		}
	}
	
	private void showToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
	private void showToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 10:
					int position = msg.arg1;
					if (position < mThumbIds.size()) {
						mThumbIds.remove(position);
					}
					if(mThumbIds.size() ==4){
						needAddToolImg();
					}
					mImageAdapter.notifyDataSetChanged();
					setBadgeNum();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
}
