/*
 * Helpers that route instant-messaging actions through the kit held by LoginHelper. They open
 * chats, refresh and show the conversation list, and prune conversations. filterConversations
 * holds the selection rules, and clearConversations reuses it to delete from the service whatever
 * the filter strips from its input. Peer ids are compared by the part after their last underscore
 * against a comma-separated list kept in shared preferences.
 */
package com.evnotra.Pregnant1.openim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatHelper {
	
	/**
	 * Extra key that refreshConversations sets to true on the intent that starts
	 * ConversationListActivity.
	 */
	public static String convListHomeFlagKey = "isFromConvListHome";
	
	public static void initAccountService(Context context) {
	}

	/**
	 * Plain substring test, so the marker may appear anywhere in the string. filterConversations
	 * passes an id suffix here, while ContactHelper passes full ids.
	 */
	public static boolean isOfficialAccount(String userid) {
		return userid.contains("播种健康");
	}
	
	public static boolean isFeedbackService(String userid) {
		return userid.contains("feedback_service");
	}
	
	public static void openConversation(Context context, String userid) {
		// Needs LoginHelper to already hold a kit; the kit builds the chat intent from the user
		// id.
		context.startActivity(LoginHelper.getInstance().getIMKit().getChatIntent(userid));
	}
	
	public static void openUserProfile(Context context, long uid) {
		context.startActivity(LoginHelper.getInstance().getIMKit().getTribeChatIntent(uid));
	}
	
	public static void openConversationWithType(Context context, String topConversationTip, int conversationId) {
		// topConversationTip is passed on as the user id of the chat to open.
		openConversation(context, topConversationTip);
	}
	
	/** 从IM会话中删除会话列表不显示的会话（成员数为0的群、反馈客服）；未登录时不做任何事 */
	public static void clearConversations(Context context) {
		YWIMKit imKit = LoginHelper.getInstance().getIMKit();
		// With no kit nothing is deleted.
		if (imKit == null) return;
		IYWConversationService service = imKit.getIMCore().getConversationService();
		List<YWConversation> removed = service.getConversationList();
		List<YWConversation> kept = service.getConversationList();
		// The filter strips zero-member tribes and feedback-service chats from kept in place; its
		// returned list is not needed here.
		filterConversations(kept);
		// Taking the kept entries out of removed leaves the conversations the filter dropped, and
		// each of those is deleted from the service.
		removed.removeAll(kept);
		for (YWConversation conversation : removed) {
			service.deleteConversation(conversation);
		}
	}
	
	public static void refreshConversations(Context context) {
		// No callback is passed, so nothing here reacts to the sync's outcome before the list
		// activity is started.
		LoginHelper.getInstance().getIMKit().getIMCore().getConversationService().syncRecentConversations(null);
		context.startActivity(new Intent(context, ConversationListActivity.class).putExtra(convListHomeFlagKey, true));
	}
	
	/** 过滤会话列表：
	 * 从原列表中移除成员数为0的群和反馈客服会话，
	 * 返回群会话、官方帐号会话以及配置名单内帐号的会话
	 */
	public static List<YWConversation> filterConversations(List<YWConversation> conversations) {
		// Null or empty input returns null rather than an empty list, so callers must check for
		// null.
		if (conversations==null || conversations.size()==0) return null;
		SharedPreferencesUtil spUtil = new SharedPreferencesUtil(CrazyApplication.getInstance());
		String officialUseridSuffixListStr = spUtil.getOfficialUserIds();
		List<YWConversation> ret = new ArrayList<YWConversation>();
		List<YWConversation> toRemove = new ArrayList<YWConversation>();
		
		List<String> useridSuffixList = null;
		// With no configured list, only tribes and official accounts end up in the result.
		if (!TextUtils.isEmpty(officialUseridSuffixListStr)) {
			useridSuffixList = Arrays.asList(officialUseridSuffixListStr.split(","));
		}
		for (YWConversation conversation: conversations) {
			YWConversationBody body = conversation.getConversationBody();
			// Every conversation that is not a tribe is treated as peer-to-peer and cast
			// accordingly below.
			if (conversation.getConversationType()==YWConversationType.Tribe) {
				if (((YWTribeConversationBody)body).getTribe().getMemberCount()==0) {//群成员数为0，从会话列表中移除此群
					toRemove.add(conversation);
					continue;
				}
				ret.add(conversation);
			}
			else {
				YWP2PConversationBody p2pBody = (YWP2PConversationBody) body;
				IYWContact contact = p2pBody.getContact();
				if (isFeedbackService(contact.getUserId())) {
					toRemove.add(conversation);
					continue;
				}
				// An id ending in _10086 yields 10086, and that must equal a configured entry
				// exactly to be kept.
				String userid = ChatHelper.getUserIdSuffix(contact.getUserId());
				if (isOfficialAccount(userid)) {
					ret.add(conversation);
				}
				else if (useridSuffixList!=null) {
					if (useridSuffixList.contains(userid)) {
						ret.add(conversation);
					}
				}
			}
		}
		// Removal waits until after the loop so the list is not changed while it is being
		// iterated.
		conversations.removeAll(toRemove);
		return ret;
	}
	
	public static String getUserIdSuffix(String userid) {
		// With no underscore, lastIndexOf gives -1 and the whole id is returned; a trailing
		// underscore gives an empty string.
		return userid.substring(userid.lastIndexOf("_") + 1);
	}
}
