package com.evnotra.Pregnant1.openim;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.AvatarUtil;
import com.evnotra.Pregnant1.utils.CloseActivityBrodcast;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.views.OvulationPullDownView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表页面
 */
public class ConversationListActivity extends BaseFragmentActivity {
    /**
     * Shown as a pull-to-refresh list; its inner ListView carries both the header and the adapter
     * rows.
     */
    private OvulationPullDownView ovulationPullDownView;
    private ListView mListView;

    private ConversationListAdapter mAdapter;
    private List<YWConversation> mConversationList;
    private YWIMCore mIMCore;
    private IYWConversationService mConversationService;

    private YWConversation mHeadConversaiotn = null;//顶部会话提示

    /**
     * Cleared by loadConversaitonData. That runs in initData, before initUI reads this flag.
     */
    private boolean isNeedShowHeader = true;// 是否需要显示headerView

    private View headerView;

    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private RecordDbManager mDbUtils = null;

    /**
     * Read once from the intent. It decides which half of the split list is shown, whether the
     * close broadcast is registered, and whether rows are marked read on pause.
     */
    boolean isFromConvListHome;

    private CloseActivityBrodcast closeActivityBrodcast;// 关闭当前页面

    /**
     * Set true only when some conversation outside the filtered list has unread messages. Nothing
     * resets it.
     */
    boolean isNeedShowRedPoint;// 是否显示提示的小红点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);
        // Order matters: initData reads isFromConvListHome, and initUI needs mAdapter,
        // mHeadConversaiotn and isNeedShowHeader from initData.
        getIntentData();
        initData();
        initUI();
    }

    private void initData() {
        // Registered only in this mode; onDestroy unregisters under the same condition, so keep
        // the two in step.
        if (!isFromConvListHome) {
            closeActivityBrodcast = new CloseActivityBrodcast(this);
            registerReceiver(closeActivityBrodcast, new IntentFilter("com.evnotra.Pregnant1.CloseActivity"));
        }
        mDbUtils = RecordDbManager.getInstance(this);
        mIMCore = LoginHelper.getInstance().getIMKit().getIMCore();
        mConversationService = mIMCore.getConversationService();
        mConversationList = new ArrayList<YWConversation>();
        // Fills mConversationList before the adapter is built. The adapter keeps this same list
        // object, so its edits show up here too.
        loadConversaitonData();
        mAdapter = new ConversationListAdapter(this, mConversationList);
        // Removed again in onDestroy.
        mConversationService.addConversationListener(mConversationListener);

        LoginHelper.getInstance().connect();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(isFromConvListHome ? getResources().getString(R.string.conversation_list_notfollow_title)
                : getResources().getString(R.string.conversation_list_title));
        ovulationPullDownView = (OvulationPullDownView) ViewUtil.findView(this, R.id.lv_follow_list);
        mListView = ovulationPullDownView.getListView();
        mListView.setDivider(new ColorDrawable(0));
        mListView.setAdapter(mAdapter);
        //不支持上拉刷新
        ovulationPullDownView.setAutoLoadAtButtom(false);
        //服务器同步最近N条会话
        ovulationPullDownView.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                syncRecentConversations();
            }

            @Override
            public void onMore() {
                // There is no load-more; ending it at once keeps the footer from staying in its
                // loading state.
                ovulationPullDownView.notifyDidMore();
            }
        });

        // The header appears only in the non-home mode, and only when some conversations were left
        // outside the filtered list.
        if (!isFromConvListHome && isNeedShowHeader) {
            headerView = LayoutInflater.from(this).inflate(R.layout.l_conversation_list_header, mListView, false);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ImageView) ViewUtil.findView(headerView, R.id.iv_dot)).setVisibility(View.GONE);
                    ChatHelper.refreshConversations(ConversationListActivity.this);
                }
            });
            // Fills the header before it is added; a null or Tribe conversation leaves the layout
            // defaults.
            setHeadViewData(mHeadConversaiotn);
            mListView.addHeaderView(headerView);
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void syncRecentConversations() {
        // Callbacks are posted to mUIHandler before touching views.
        mConversationService.syncRecentConversations(new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads mConversationList, so conversations the sync brought in are
                        // listed too.
                        mConversationList.clear();
                        loadConversaitonData();
                        mAdapter.notifyDataSetChangedWithAsyncLoad();
                        ovulationPullDownView.refreshComplete();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ends the refresh on error too, so the pull indicator always stops.
                        ovulationPullDownView.refreshComplete();
                    }
                });
            }

            @Override
            public void onProgress(int i) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ovulationPullDownView.notifyDidMore();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        syncRecentConversations();
        MobclickAgent.onResume(this);
    }

    IYWConversationListener mConversationListener = new IYWConversationListener() {
        /**
         * 当会话列表发生变化后提醒。比如已读或者增加未读。
         */
        @Override
        public void onItemUpdated() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChangedWithAsyncLoad();
                }
            });
        }
    };

    private void loadConversaitonData() {
        // Works on a clone so removeAll below leaves the service's own list untouched. This relies
        // on getConversationList returning an ArrayList; any other type throws ClassCastException.
        List<YWConversation> conversationList = (ArrayList<YWConversation>) ((ArrayList<YWConversation>) mConversationService.getConversationList()).clone();
        // Splits the list. With A, B, C and a filter result of A, C, the normal mode shows A and C
        // with B in the header; the home mode shows only B.
        List<YWConversation> filterList = ChatHelper.filterConversations(conversationList);
        if (filterList != null) {
            conversationList.removeAll(filterList);

            if (!isFromConvListHome) {
                mConversationList.addAll(filterList);

                if (conversationList.size() > 0) {
                    // The header shows the first leftover conversation in the order the service
                    // returned it.
                    mHeadConversaiotn = conversationList.get(0);
                    isNeedToShowRedPoint(conversationList);
                } else {
                    isNeedShowHeader = false;
                }
            } else {
                mConversationList.addAll(conversationList);
                isNeedShowHeader = false;
            }
        } else if (filterList == null) {
            isNeedShowHeader = false;
        }
    }

    private void setHeadViewData(YWConversation headConversaiotn) {
        // Every type other than Tribe is cast to a P2P body below.
        if (headConversaiotn == null || headConversaiotn.getConversationType() == YWConversationType.Tribe) {
            return;
        }

        final IYWContact contact = ((YWP2PConversationBody) headConversaiotn.getConversationBody()).getContact();
        ImageView headImage = (ImageView) ViewUtil.findView(headerView, R.id.ivHead);
        TextView contentText = (TextView) ViewUtil.findView(headerView, R.id.tvContent);
        View redPoint = ViewUtil.findView(headerView, R.id.iv_dot);
        // The dot reflects unread counts across all leftover conversations, not just this one.
        redPoint.setVisibility(isNeedShowRedPoint ? View.VISIBLE : View.GONE);
        contentText.setText(headConversaiotn.getLatestContent());
        setHeadImage(headImage, contact);
    }

    private void setHeadImage(ImageView headImage, final IYWContact contact) {
        if (ChatHelper.isOfficialAccount(contact.getUserId())) {
            headImage.setImageResource(R.drawable.common_img_bohi_default);
        } else {
            // An unparseable suffix falls back to id 0.
            int id = CommonUtils.parseIntOrDefault(ChatHelper.getUserIdSuffix(contact.getUserId()), 0);
            String imagePath = AvatarUtil.getAvatarMiddleUrl(id);
            if (TextUtils.isEmpty(imagePath)) {
                headImage.setImageResource(R.drawable.common_img_bohi_default);
            } else {
                ImageRequestBuilder.create(this)
                        .url(imagePath)
                        .loadingImage(R.drawable.icon_default_paper_user)
                        .failImage(R.drawable.icon_default_paper_user)
                        .into(headImage);
            }
        }
    }

    private void isNeedToShowRedPoint(List<YWConversation> conversaitonList) {
        // A null or empty list leaves the flag unchanged.
        if (conversaitonList == null || conversaitonList.size() == 0) return;
        for (YWConversation conv : conversaitonList) {
            if (conv.getUnreadCount() > 0) {
                isNeedShowRedPoint = true;
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // In home mode, leaving the page marks every shown conversation as read.
        if (isFromConvListHome) {
            setMessageRead();
        }
        MobclickAgent.onPause(this);
    }

    private void setMessageRead() {
        // Counts only adapter rows; the header is not part of mAdapter.
        int count = mAdapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                YWConversation conversaiton = (YWConversation) mAdapter.getItem(i);
                mConversationService.markReaded(conversaiton);
            }
        }
    }

    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra or a null intent leaves this false.
            isFromConvListHome = intent.getBooleanExtra(ChatHelper.convListHomeFlagKey, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConversationService != null) {
            mConversationService.removeConversationListener(mConversationListener);
        }

        // Must match the registration condition in initData.
        if (!isFromConvListHome) {
            unregisterReceiver(closeActivityBrodcast);
        }
    }
}
