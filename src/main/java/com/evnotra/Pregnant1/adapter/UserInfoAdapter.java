/*
 * List adapter for a user's profile page that works in one of two modes at a time: a list of the
 * user's posts, or a single row of profile data. setItemViewType picks the mode for every row and
 * getCount follows it, while setUserData supplies the OtherUserInfo that the data row reads.
 * getView sends each row to getPostView or getDataView, and both reuse recycled views through a
 * holder stored in the view's tag. The data row fills in status, area and gender, then builds
 * medal views into a flow layout and followed-group views into a horizontal scroll strip; tapping
 * an item opens a post or a group page.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.communitys.CommunityPostListActivity;
import com.evnotra.Pregnant1.entity.MyPost;
import com.evnotra.Pregnant1.entity.OtherUserInfo;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.widget.CircleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Description:个人信息adapter，用于Listview的两种ItemView
 */
public class UserInfoAdapter extends AbsListAdapter<MyPost> {

    private Context mContext;
    private List<MyPost> mDataList;

    public static final int VIEW_TYPE_POST = 0;//帖子
    public static final int VIEW_TYPE_DATA = 1;//资料
    /**
     * Applies to every row at once. The adapter starts in post mode.
     */
    private int itemViewType = VIEW_TYPE_POST;

    /**
     * Stays null until setUserData is called. Until then, the data row leaves the status, area and
     * gender views as inflated and skips medals and groups.
     */
    private OtherUserInfo mOtherUserInfo = null;

    public UserInfoAdapter(Context context, List<MyPost> list) {
        super(context, list);
        mContext = context;
        mDataList = list;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setUserData(OtherUserInfo otherUserInfo) {
        this.mOtherUserInfo = otherUserInfo;
    }

    @Override
    public int getCount() {
        // In post mode there is one row per post. Any other mode shows exactly one row, the
        // profile data, no matter what the list holds.
        int count = 0;
        switch (itemViewType) {
            case VIEW_TYPE_POST:
                count = mDataList.size();
                break;
            default:
                count = 1;
                break;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so a recycled view handed back always carries
        // the holder for the current mode.
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        // Declares both modes so that the list keeps recycled views of each type apart and never
        // passes a post row to getDataView.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        return viewType == VIEW_TYPE_POST ? getPostView(position, convertView, parent) : getDataView(position, convertView, parent);
    }

    private View getPostView(int position, View convertView, ViewGroup parent) {
        PostViewHolder holder;
        // On first use, this inflates the row and caches its views in a holder on the tag; later
        // calls reuse that holder.
        if (convertView == null) {
            holder = new PostViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.l_mypost, parent, false);
            holder.postLayout = (RelativeLayout) convertView.findViewById(R.id.rl_post_all);
            holder.statusView = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.viewsView = (TextView) convertView.findViewById(R.id.tvViews);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.repliesView = (TextView) convertView.findViewById(R.id.tvReplys);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        final MyPost post = listData.get(position);
        // The title shows the forum name in brackets in pink, followed by the subject in gray.
        SpannableStringBuilder title = TextFormatHelper.buildColoredPair(Color.parseColor("#f47a96"), "[" + post.fname.name + "]",
                Color.parseColor("#666666"), post.subject);
        holder.titleView.setText(title);
        holder.viewsView.setText("" + post.views);
        holder.repliesView.setText(post.replies + "");
        holder.timeView.setText(post.dateline);

        // The status label appears only while the post is in the checking state. Both branches set
        // the visibility because the row may be recycled from another post.
        if (post.isInCheckingStatus()) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        //打开帖子详情页面
        holder.postLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is replaced on every bind, so a reused row opens the post it now
                // shows, by its tid.
                ActivityLauncher.openPostDetail(mContext, post.tid);
            }
        });
        return convertView;
    }

    private View getDataView(int position, View convertView, ViewGroup parent) {
        DataViewHolder holder;
        if (convertView == null) {
            holder = new DataViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_info_data, parent, false);
            holder.genderView = (TextView) convertView.findViewById(R.id.tv_gender);
            holder.areaView = (TextView) convertView.findViewById(R.id.tv_area);
            holder.dataStatusView = (TextView) convertView.findViewById(R.id.tv_data_status);
            holder.medalLayout = (FlowLayout) convertView.findViewById(R.id.fl_medal_view);
            holder.getTitleLink = (TextView) convertView.findViewById(R.id.tv_get_title);
            holder.groupNumView = (TextView) convertView.findViewById(R.id.tv_group_num);
            holder.groupScrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv_groups);
            holder.bottomLineView = convertView.findViewById(R.id.view_line_data_bottom);
            convertView.setTag(holder);
        } else {
            holder = (DataViewHolder) convertView.getTag();
        }

        // The three profile fields are filled only when both the user data and its infomation part
        // exist. The medal and group helpers below run regardless and return early when the data
        // is null.
        if (mOtherUserInfo != null && mOtherUserInfo.infomation != null) {
            //状态
            if (!TextUtils.isEmpty(mOtherUserInfo.infomation.field)) {
                holder.dataStatusView.setText(mOtherUserInfo.infomation.field);
                holder.dataStatusView.setTextColor(mContext.getResources().getColor(R.color.bscan_666666));
            } else {
                holder.dataStatusView.setText("未记录");
                holder.dataStatusView.setTextColor(mContext.getResources().getColor(R.color.bscan_999999));
            }

            //所在地
            if (TextUtils.isEmpty(mOtherUserInfo.infomation.province) && TextUtils.isEmpty(mOtherUserInfo.infomation.city)) {
                holder.areaView.setText("未记录");
                holder.areaView.setTextColor(mContext.getResources().getColor(R.color.bscan_999999));
            } else {
                // A missing part prints as empty, so a province with a null city shows the
                // province followed by a space.
                holder.areaView.setText((mOtherUserInfo.infomation.province == null ? "" : mOtherUserInfo.infomation.province) + " "
                        + (mOtherUserInfo.infomation.city == null ? "" : mOtherUserInfo.infomation.city));
                holder.areaView.setTextColor(mContext.getResources().getColor(R.color.bscan_666666));
            }
            //性别 1男生 2女生
            if (mOtherUserInfo.infomation.sex == 1) {
                // Only 1 and 2 set the gender text; any other value leaves the view's current text
                // in place.
                holder.genderView.setText("男");
            } else if (mOtherUserInfo.infomation.sex == 2) {
                holder.genderView.setText("女");
            }
        }
        //勋章
        setTitleView(holder, mOtherUserInfo);
        //关注的群组
        setFollowGroupView(holder, mOtherUserInfo);
        return convertView;
    }

    /**
     * 我关注的群组
     *
     * @param holder
     * @param data
     */
    private void setFollowGroupView(DataViewHolder holder, OtherUserInfo data) {
        // Returns before touching any view when the data, the holder or either group view is
        // missing. It does the same below for a null or empty group list, so the strip is left
        // unchanged.
        if (data == null || holder == null || holder.groupNumView == null || holder.groupScrollView == null) {
            return;
        }
        List<OtherUserInfo.FollowGroup> groups = data.group;
        if (groups == null || groups.size() == 0) {
            return;
        }
        holder.groupNumView.setText(String.valueOf(groups.size()));
        // All group items go into one horizontal row, because a HorizontalScrollView holds a
        // single direct child.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        //适配显示所有群组
        for (int i = 0; i < groups.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every item after the first gets a 15dp left margin as spacing; the first sits flush
            // with the edge.
            if (i != 0) {
                layoutParams.setMargins(DensityUtil.dip2px(mContext, 15), 0, 0, 0);
            }
            View itemView = getFollowGroupView(groups.get(i));
            itemView.setLayoutParams(layoutParams);
            linearLayout.addView(itemView);
        }
        if (linearLayout != null) {
            // The old content is removed first, since adding a second child to a
            // HorizontalScrollView throws an IllegalStateException.
            holder.groupScrollView.removeAllViews();
            holder.groupScrollView.addView(linearLayout);
        }
    }

    private View getFollowGroupView(final OtherUserInfo.FollowGroup followGroup) {
        // Each group item is inflated fresh. Its image shows the same fallback drawable while
        // loading, when the URL is empty and when loading fails.
        View view = View.inflate(mContext, R.layout.view_follow_group, null);
        CircleImageView groupImgView = (CircleImageView) ViewUtil.findView(view, R.id.civ_group);
        TextView groupNameView = (TextView) ViewUtil.findView(view, R.id.tv_group_name);
        // 群组图片
        ImageRequestBuilder.create(mContext).url(followGroup.fimg).emptyImage(R.drawable.icon_neifenmi).loadingImage(R.drawable.icon_neifenmi)
                .failImage(R.drawable.icon_neifenmi).into(groupImgView);
        groupNameView.setText(followGroup.fname);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping logs an analytics event and opens the group's post list with
                // isMyFavGroup set to 0.
                AnalyticsUtil.onEventWithParam("社区V4", "个人页", "进入群组");
                goPostListActivity(followGroup.fid, 0);
            }
        });
        return view;
    }

    //帖子列表
    private void goPostListActivity(int fid, int isMyFavGroup) {
        // fid and isMyFavGroup are passed as int extras under those key names.
        Intent intent = new Intent(mContext, CommunityPostListActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("isMyFavGroup", isMyFavGroup);
        mContext.startActivity(intent);
    }

    /**
     * 勋章,Tag样式显示
     *
     * @param holder
     * @param data
     */
    private void setTitleView(DataViewHolder holder, OtherUserInfo data) {
        // Returns early without profile data. Otherwise the how-to link is always set up, even
        // when there are no medals to show.
        if (data == null || holder == null || holder.getTitleLink == null) {
            return;
        }
        //下划线
        holder.getTitleLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is turned
        // back on after the underline flag is set.
        holder.getTitleLink.getPaint().setAntiAlias(true);
        holder.getTitleLink.setText("如何获得？");
        holder.getTitleLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.onEventWithParam("社区V4", "个人页", "如何获得勋章");
                // Logs an analytics event and opens a fixed post by its id, which the event labels
                // as how to get medals.
                ActivityLauncher.openPostDetail(context, 38523554);
            }
        });
        //可显示宽-->勋章最长显示宽度
        int mMedalMaxWidth = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 100) - DensityUtil.dip2px(mContext, 25)
                - DensityUtil.getViewWidth(holder.getTitleLink);
        List<OtherUserInfo.Title> titleList = data.medal;
        // With no medals, the flow layout is left as it was.
        if (titleList == null || titleList.size() == 0) {
            return;
        }
        // Clears the medals from a previous bind before adding the current ones.
        holder.medalLayout.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            FlowLayout.LayoutParams params;
            View childView = getMedalView(titleList.get(i));
            // An image medal may already carry FlowLayout params sized by its load listener. Those
            // params are reused so its size is kept; otherwise wrap_content params are created.
            if (childView.getLayoutParams() == null) {
                // 注意包名
                params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                        FlowLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = (FlowLayout.LayoutParams) childView.getLayoutParams();
            }
            // Each medal gets 10dp of space above it and 10dp to its right, and is centred
            // vertically within its line.
            int medalItemMarginH = DensityUtil.dip2px(mContext, 10);
            int medalItemMarginV = DensityUtil.dip2px(mContext, 10);
            // 设置margin top和right
            params.setMargins(0, medalItemMarginV, medalItemMarginH, 0);
            params.setGravity(Gravity.CENTER_VERTICAL);
            //添加到布局
            holder.medalLayout.addView(childView, params);
        }
    }

    //单个勋章
    private View getMedalView(final OtherUserInfo.Title title) {
        View view;
        if(TextUtils.isEmpty(title.bgcolor)){
            //bgcolor为空显示image
            view = getImageMedalView(title);
        }else{
            //bgcolor不为空显示name
            view = getTitleView(title.name, title.bgcolor);
        }
        return view;
    }

    /**
     * Builds a white 12sp single-line text tag with 5dp padding on the bg_user_title background,
     * tinted with bgColor. bgColor must be a string Color.parseColor accepts, such as #RRGGBB, and
     * an empty value falls back to #F16F05.
     */
    private TextView getTitleView(String text, String bgColor) {
        TextView medalItemTv = new TextView(mContext);
        medalItemTv.setSingleLine();
        medalItemTv.setText(text);
        medalItemTv.setTextColor(Color.WHITE);
        medalItemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        medalItemTv.setPadding(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5));
        medalItemTv.setBackgroundResource(R.drawable.bg_user_title);
        // The cast requires bg_user_title to inflate as a GradientDrawable, that is, a shape
        // drawable.
        GradientDrawable drawable = (GradientDrawable) medalItemTv.getBackground();
        if (!TextUtils.isEmpty(bgColor)) {
            drawable.setColor(Color.parseColor(bgColor));
        } else {
            drawable.setColor(Color.parseColor("#F16F05"));
        }
        return medalItemTv;
    }

    /**
     * Returns an empty ImageView straight away; the bitmap and its size are applied later in the
     * load listener.
     */
    private View getImageMedalView(final OtherUserInfo.Title title) {
        final ImageView imageView = new ImageView(mContext);
        ImageRequestBuilder.create(mContext).url(title.image).loadingImage(R.drawable.bg_transparent).emptyImage(R.drawable.bg_transparent)
                .failImage(R.drawable.bg_transparent).into(imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            // Failure and cancellation do nothing, which leaves the transparent fail image in
            // place.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // Scales the medal to 24dp high while keeping the image's aspect ratio. Where
                    // 24dp is 48px, a 90x30 bitmap gets a width of 48*90/30 = 144px. The
                    // multiplication happens before the integer division, so precision is kept.
                    int height = DensityUtil.dip2px(mContext, 24);
                    int width = height * loadedImage.getWidth() / loadedImage.getHeight();
                    // If the view has no params yet, full params are created with the same margins
                    // and gravity that setTitleView uses. Otherwise the existing params are
                    // resized in place.
                    if (view.getLayoutParams() == null) {
                        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(width, height);
                        int medalItemMarginH = DensityUtil.dip2px(mContext, 10);
                        int medalItemMarginV = DensityUtil.dip2px(mContext, 10);
                        // 设置margin top和right
                        params.setMargins(0, medalItemMarginV, medalItemMarginH, 0);
                        params.setGravity(Gravity.CENTER_VERTICAL);
                        view.setLayoutParams(params);
                    } else {
                        FlowLayout.LayoutParams marginLayoutParams = (FlowLayout.LayoutParams) view.getLayoutParams();
                        marginLayoutParams.width=width;
                        marginLayoutParams.height=height;
                    }
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        return imageView;
    }

    /**
     * Caches a post row's views on the row's tag so that each is looked up only once, when the row
     * is inflated.
     */
    static class PostViewHolder {
        RelativeLayout postLayout;
        TextView titleView;
        TextView repliesView;
        TextView viewsView;
        TextView timeView;
        TextView statusView;
    }

    /**
     * Caches the data row's views, each looked up once when the row is inflated, for reuse on
     * every later bind.
     */
    static class DataViewHolder {
        //性别、地区
        TextView genderView;
        TextView areaView;
        TextView dataStatusView;
        //勋章
        FlowLayout medalLayout;
        TextView getTitleLink;
        //关注的群组
        TextView groupNumView;
        HorizontalScrollView groupScrollView;
        //与下方个人帖子的 分割线
        View bottomLineView;
    }
}
