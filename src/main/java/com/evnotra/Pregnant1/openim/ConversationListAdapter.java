package com.evnotra.Pregnant1.openim;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.UserInfoActivity;
import com.evnotra.Pregnant1.fragments.dialog.ConversationListFragment;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.DateUtils;

import java.util.List;

/**
 * Renders the list passed in by the caller. Top and delete edits change that same list object.
 */
public class ConversationListAdapter extends YWAsyncBaseAdapter {

    public static final String TAG = ConversationListAdapter.class.getSimpleName();

    private List<YWConversation> mList;
    private Context mContext;
    private LoginHelper loginHelper = null;

    public ConversationListAdapter(Context ctx, List<YWConversation> list) {
        mList = list;
        mContext = ctx;
        loginHelper = LoginHelper.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.l_conversation_list_item, parent, false);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.tv_msg_count);
            holder.shortLineView = convertView.findViewById(R.id.v_short_line);
            holder.longLineView = convertView.findViewById(R.id.v_long_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final YWConversation conversation = mList.get(position);
        YWConversationBody conversationBody = conversation.getConversationBody();
        YWMessage lastestMessage = conversation.getLastestMessage();
        holder.contentView.setText(conversation.getLatestContent());
        // A conversation with no latest message shows an empty time.
        holder.timeView.setText(lastestMessage == null ? ""
                : DateUtils.formatRelativeTime((int) conversation.getLastestMessage().getTime()));

        // 长按弹窗中显示的名称
        String nameOfTopView = "";

        // Views are recycled, so each type branch must set the title, image and click listener.
        // Any type other than Tribe, P2P or SHOP keeps those from the previous row.
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            final YWTribe tribe = ((YWTribeConversationBody) conversationBody).getTribe();
            holder.headImage.setImageResource(R.drawable.chat_icon_groupheadportrait);
            holder.titleView.setText(tribe.getTribeName());
            holder.timeView.setText(lastestMessage == null ? ""
                    : DateUtils.formatRelativeTime((int) conversation.getLastestMessage().getTime()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatHelper.openUserProfile(mContext, tribe.getTribeId());
                }
            });

            // 群会话长按删除名称
            nameOfTopView = tribe.getTribeName();
        } else if (conversation.getConversationType() == YWConversationType.P2P
                || conversation.getConversationType() == YWConversationType.SHOP) {
            // SHOP conversations are also read through the P2P body.
            final IYWContact contact = ((YWP2PConversationBody) conversationBody).getContact();
            // The returned profile is cast to YWUserInfo.
            YWUserInfo userInfo = (YWUserInfo) LoginHelper.getInstance().getIMKit().getContactService()
                    .getContactProfileInfo(contact.getUserId(), "YOUR_OPENIM_APP_KEY");

            // A null or empty show name gives both a blank title and a blank dialog name.
            boolean isNameNull = (userInfo.getShowName() == null || TextUtils.isEmpty(userInfo.getShowName())) == true ? true : false;
            holder.titleView.setText(isNameNull ? "" : userInfo.getShowName());
            // Also attaches the profile click to the avatar, but only for non-official accounts.
            setHeadImage(holder.headImage, userInfo);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ChatHelper.isOfficialAccount(contact.getUserId())) {
                        ChatHelper.openConversationWithType(mContext, contact.getUserId(), 0);
                    } else {
                        ChatHelper.openConversation(mContext, contact.getUserId());
                    }
                }
            });

            // 用户会话长按删除名称
            nameOfTopView = isNameNull ? "" : userInfo.getShowName();
        }

        // The last row gets the long divider; every other row gets the short one.
        boolean isLastConversaiton = position == getCount() - 1;
        holder.shortLineView.setVisibility(isLastConversaiton ? View.GONE : View.VISIBLE);
        holder.longLineView.setVisibility(isLastConversaiton ? View.VISIBLE : View.GONE);

        int unreadCount = conversation.getUnreadCount();
        if (unreadCount > 0) {
            holder.unreadCountView.setVisibility(View.VISIBLE);
            // Caps the badge, so an unread count of 150 shows "99+".
            if (unreadCount > 99) {
                holder.unreadCountView.setText("99+");
            } else {
                holder.unreadCountView.setText(String.valueOf(unreadCount));
            }
        } else {
            holder.unreadCountView.setVisibility(View.GONE);
        }

        // Copied into a final local so the anonymous listener can capture it.
        final String name = nameOfTopView;
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ConversationListFragment magazineListFragment = new ConversationListFragment();
                magazineListFragment.setUserName(name);
                magazineListFragment.setOnConversationListListener(new ConversationListFragment.ConversationListListener() {
                    @Override
                    public void topConversation(DialogFragment dialogFragment) {
                        loginHelper.getIMKit().getIMCore().getConversationService().setTopConversation(conversation);

                        // Moves the row to the front locally so the list updates without a reload;
                        // topping C in [A, B, C] gives [C, A, B].
                        mList.remove(conversation);
                        mList.add(0, conversation);
                        notifyDataSetChanged();
                        dialogFragment.dismiss();
                    }

                    @Override
                    public void delConversation(DialogFragment dialogFragment) {
                        loginHelper.getIMKit().getIMCore().getConversationService().deleteConversation(conversation);

                        // Removing from the shared list also drops the row from the activity's
                        // setMessageRead pass.
                        mList.remove(conversation);
                        notifyDataSetChanged();
                        dialogFragment.dismiss();
                    }
                });
                // mContext must be a FragmentActivity, or this cast throws ClassCastException.
                magazineListFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "conversationListDialog");
                return true;
            }
        });

        return convertView;
    }

    private void setHeadImage(ImageView headImage, final YWUserInfo userInfo) {
        if (ChatHelper.isOfficialAccount(userInfo.getUserId())) {
            headImage.setImageResource(R.drawable.common_img_bohi_default);
        } else {
            String imagePath = userInfo.getAvatarPath();
            // A null or empty avatar path falls back to the default user icon.
            if (imagePath == null || TextUtils.isEmpty(imagePath)) {
                headImage.setImageResource(R.drawable.icon_default_paper_user);
            } else {
                ImageRequestBuilder.create(mContext)
                        .url(imagePath)
                        .loadingImage(R.drawable.icon_default_paper_user)
                        .failImage(R.drawable.icon_default_paper_user)
                        .into(headImage);
            }

            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ChatHelper.isOfficialAccount(userInfo.getUserId())) {
                        Intent intent = new Intent(mContext, UserInfoActivity.class);
                        intent.putExtra("uid", userInfo.getUid());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void loadAsyncTask() {

    }

    /**
     * Cached in the row view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView headImage;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView unreadCountView;
        View longLineView;
        View shortLineView;
    }

}
