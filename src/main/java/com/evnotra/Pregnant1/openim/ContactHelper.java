/*
 * Installs two contact callbacks on the kit's contact service: one for profile clicks and one that
 * supplies contact info on demand. Lookups answer at once from a static cache keyed by user id.
 * When no name is cached yet, they store a placeholder and start an HTTP request. When that
 * request succeeds, it replaces the cache entry with the fetched name and avatar and notifies the
 * service of the profile update. The contact cache is the state shared between the synchronous
 * lookup and the asynchronous response handler.
 */
package com.evnotra.Pregnant1.openim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.utility.ToastHelper;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.activity.UserInfoActivity;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.AvatarUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactHelper {
	
	private static final String TAG = ContactHelper.class.getSimpleName();
	
	/**
	 * Master switch: when false, registerContactCallbacks installs nothing.
	 */
	private static boolean enable = true;

	/**
	 * Filled by onFetchContactInfo with placeholders and by the HTTP success handler with fetched
	 * data.
	 */
	private static Map<String, IYWContact> contactCache = new HashMap<String, IYWContact>();
	
	public static void registerContactCallbacks() {
		if (!enable) return;
		
		YWIMKit imKit = LoginHelper.getInstance().getIMKit();
		// Without a kit nothing is registered, so this has to run after LoginHelper holds one.
		if (imKit!=null) {
			IYWContactService contactService = imKit.getContactService();
			
			IYWContactHeadClickCallback  contactHeadClickCallback = new IYWContactHeadClickCallback() {
			
				@Override
				public Intent onShowProfileActivity(String userid, String appKey) {
					Intent intent = null;
					// Official accounts get a toast and no profile screen.
					if (ChatHelper.isOfficialAccount(userid)) {
						ToastHelper.showToastMsg(CrazyApplication.getInstance(), "此帐号是官方管理帐号，个人空间没什么好看喔");
						return null;
					}
					IYWContactService cs = LoginHelper.getInstance().getIMKit().getContactService();
					// The cast expects the service to return the YWUserInfo objects this class
					// creates; their uid is what UserInfoActivity receives.
					YWUserInfo contactProfileInfo = (YWUserInfo) cs.getContactProfileInfo(userid, appKey);
					intent = new Intent(CrazyApplication.getInstance(), UserInfoActivity.class);
					intent.putExtra("uid", contactProfileInfo.getUid());
					return intent;
				}
				
				@Override
				public Intent onDisposeProfileHeadClick(Context context, String userid,
						String appKey) {
					return null;
				}
			};
			
			IYWCrossContactProfileCallback crossContactProfileCallback = new IYWCrossContactProfileCallback() {
				@Override
				public Intent onShowProfileActivity(String userid, String appKey) {
					return null;
				}
				
				@Override
				public void updateContactInfo(Contact contact) {
				}
				
				/**
				 * 先返回缓存或占位的联系人信息，再异步查询名称和头像
				 */
				@Override
				public IYWContact onFetchContactInfo(String userid, String appkey) {
					IYWContact contact = null;
					try {
						if (isContactLookupAllowed(userid, appkey)) {
							contact = contactCache.get(userid);
							// A cached entry whose show name is still null counts as unresolved,
							// so every such lookup sends another request until a name arrives.
							if (contact==null||contact.getShowName()==null) {
								// Official accounts get a fixed display name and uid 0, so
								// something shows before the request returns.
								if (contact==null && ChatHelper.isOfficialAccount(userid)) {
									contact = new YWUserInfo("官方帐号", null, userid, appkey, 0);
									contactCache.put(userid, contact);
								}
								if (contact==null) {
									// Other ids get a nameless placeholder whose uid is the
									// numeric suffix; for example, suffix 10086 gives uid 10086. A
									// non-numeric suffix throws NumberFormatException, which the
									// catch below turns into a null result with no request sent.
									contact = new YWUserInfo(null, null, userid, appkey, Integer.valueOf(ChatHelper.getUserIdSuffix(userid)));
									contactCache.put(userid, contact);
								}
								// The placeholder is returned right away, and the fetched data
								// arrives later through the success handler.
								fetchAndNotifyContact(userid, contactService);
							}
						}
						else {
							contact = null;
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					return contact;
				}
			};
			
			contactService.setContactHeadClickCallback(contactHeadClickCallback);
			contactService.setCrossContactProfileCallback(crossContactProfileCallback);
		}
	}
	
	/**
	 * 获取用户名称和头像
	 */
	private static void fetchAndNotifyContact(final String userid, final IYWContactService contactService) {		
		new HttpRequestTask(null).execute(CrazyApplication.getInstance(), new DefaultStringCallBack() {
			
			@Override
			public boolean onError(int statuscode, String method) {
				// Errors leave the cache as it was, so a later lookup that still finds a null name
				// sends the request again.
				return true;
			}
			
			@Override
			public String requestHttp() {
				return HttpClientProvider.getClient(CrazyApplication.getInstance())
						.doGet(ApiUrls.OPENIM_USER_INFO_URL+"type=1&userid="+userid, null);
			}
			
			@Override
			public void onSuccess(String json) {
				try {
					// Only a non-empty body whose error code is 0 changes anything.
					if (!TextUtils.isEmpty(json)&&JsonHelper.getErrorCode(json)==0) {
						JSONObject jcontact = JsonHelper.getDataObject(json);
						// The cache key is the userid the server returns, so the placeholder is
						// replaced only when it equals the requested id.
						String fetchedUserid = jcontact.getString("userid");
						String username = jcontact.getString("username");
						int uid = jcontact.getInt("uid");
						// The avatar URL is derived from the uid, not read from the response.
						String avatar = AvatarUtil.getAvatarMiddleUrl(uid);
						IYWContact contact = new YWUserInfo(username, avatar, fetchedUserid, "<OPENIM_APP_KEY>", uid);
						contactCache.remove(fetchedUserid);
						contactCache.put(fetchedUserid, contact);
						// The service is notified only after the cache already holds the new
						// entry.
						contactService.notifyContactProfileUpdate(contact.getUserId(), "<OPENIM_APP_KEY>");
					}
				}
				catch (Exception e) {
					// Missing or mistyped fields throw a JSONException here, and the cache stays
					// unchanged.
					e.printStackTrace();
				}
			}
		});
		
	
	}
	
	/**
	 * 内部业务判断用户名称和头像是否允许查询
	 */
	private static boolean isContactLookupAllowed(String userid, String appKey) {
		// Always true, so every lookup goes through the cache and fetch path.
		return true;
	}
}
