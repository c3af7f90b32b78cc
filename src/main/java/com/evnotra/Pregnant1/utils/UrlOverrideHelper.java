package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.evnotra.Pregnant1.activity.ActCenterActivity;
import com.evnotra.Pregnant1.activity.BindMateActivity;
import com.evnotra.Pregnant1.activity.BscanPayConfirmActivity;
import com.evnotra.Pregnant1.activity.CalendarNewActivity;
import com.evnotra.Pregnant1.activity.DailyPushActivity;
import com.evnotra.Pregnant1.activity.FeedBackActivity;
import com.evnotra.Pregnant1.activity.HormoneIndexActivity;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.OvulationMainActivity;
import com.evnotra.Pregnant1.activity.PeriodManagerNewActivity;
import com.evnotra.Pregnant1.activity.PregnancyDietListActivity;
import com.evnotra.Pregnant1.activity.QueryActivity;
import com.evnotra.Pregnant1.activity.ScienceColumnActivity;
import com.evnotra.Pregnant1.activity.SignInDetailActivity;
import com.evnotra.Pregnant1.activity.StoreActivity;
import com.evnotra.Pregnant1.activity.TemperatureChartActivity;
import com.evnotra.Pregnant1.activity.ThermometerBindListActivity;
import com.evnotra.Pregnant1.activity.UserInfoActivity;
import com.evnotra.Pregnant1.activity.WeightChartActivity;
import com.evnotra.Pregnant1.communitys.CommunityPoTheme;
import com.evnotra.Pregnant1.communitys.CommunityPostListActivity;
import com.evnotra.Pregnant1.communitys.CommunitySendPostNewActivity;
import com.evnotra.Pregnant1.entity.LocalObject;
import com.evnotra.Pregnant1.entity.ShareContent;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.player.LivePlayerActivity;
import com.evnotra.Pregnant1.store.StoreWebUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlOverrideHelper {

    /**
     * Host screen: the context for every launch, and the screen that is finished after some
     * redirects.
     */
    private Activity activity;
    /**
     * Read only by finishIfBlankPage and handed to LocalObject.
     */
    private WebView webView;
    /**
     * The page URL given at creation, passed to LocalObject for share and login commands;
     * shouldOverrideUrl uses its own parameter instead.
     */
    private String url;

    /**
     * The only way to build a helper, since the constructor is private. Turning off WebView
     * content debugging is a process-wide static switch, available from KitKat, so it affects
     * every WebView in the app, not just this one.
     */
    public static UrlOverrideHelper create(Activity activity, WebView webView, String url) {
        UrlOverrideHelper helper = new UrlOverrideHelper();
        helper.activity = activity;
        helper.webView = webView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        helper.url = url;
        return helper;
    }

    private UrlOverrideHelper() {
    }

    public boolean shouldOverrideUrl(String url) {
        // Defaults to true, so unknown schemes are swallowed and only logged. The checks run in
        // order: custom schemes first, then the store prefix, then item pages, then any other
        // http(s) URL, so a store or item URL never reaches the thread/forum lookup.
        boolean r = true;
        // Matching runs on the decoded URL, while the two external schemes below still hand the
        // raw url to the intent.
        String decodedUrl = TextFormatHelper.nullToEmpty(Uri.decode(url));
        Log.d("test", "url:" + decodedUrl);
        if (decodedUrl.startsWith("sinaweibo://")) {
            openExternalUri(url);
        } else if (decodedUrl.startsWith("tel:")) {
            openExternalUri(url);
        } else if (decodedUrl.startsWith("fkzr://")) {
            // A malformed JSON field inside the fkzr command is printed, and the URL still counts
            // as consumed.
            try {
                handleFkzrUrl(decodedUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (decodedUrl.startsWith(ApiUrls.storeUrl)) {
            // Inside the store screen the URL is left to the WebView (false); elsewhere the store
            // opens and this screen closes.
            if (!(activity instanceof StoreActivity)) {
                ActivityLauncher.openStoreUrl((Context) activity, decodedUrl);
                activity.finish();
            } else {
                r = false;
            }
        } else if (isTaobaoItemUrl(TextFormatHelper.nullToEmpty(decodedUrl))) {
            String itemId = getTaobaoItemId(decodedUrl);
            String page = getTaobaoPageName(decodedUrl);
            // Without an id nothing opens, yet the URL is still consumed.
            if (!TextUtils.isEmpty(itemId)) {
                StoreWebUtil.getInstance(activity).showItemDetail(itemId, "1", "1", 1, 0, page);
                Log.d("test", "finish Activity");
                activity.finish();
            }
        } else if (decodedUrl.startsWith("http://") || decodedUrl.startsWith("https://")) {
            // A positive thread id wins over a forum id; when neither is found, false lets the
            // WebView load the page itself.
            int tid = CommonUtils.getThreadId(decodedUrl);
            Logger2.debug("test2", "帖子id: " + tid);
            if (tid > 0) {
                ActivityLauncher.openPostDetail(activity, tid);
                finishIfBlankPage();
            } else {
                int fid = CommonUtils.getForumId(decodedUrl);
                if (fid > 0) {
                    ActivityLauncher.openPostList(activity, fid);
                    finishIfBlankPage();
                } else {
                    r = false;
                }
            }
        } else {
            Log.d("OverrideUrlHelper", "未知协议忽略,URL:" + decodedUrl);
        }
        return r;
    }

    /**
     * Closes the host only when the WebView shows no page, judged by a null current URL or zero
     * content height, so a visible page stays open behind the launched screen.
     */
    private void finishIfBlankPage() {
        Logger2.debug("test5", "url: " + webView.getUrl() + "height: " + webView.getContentHeight());
        if (webView.getUrl() == null || webView.getContentHeight() == 0) {
            activity.finish();
        }
    }

    /**
     * ACTION_VIEW lets the system pick a handler; when none is installed,
     * ActivityNotFoundException is caught and printed instead of crashing.
     */
    private void openExternalUri(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * JSONException can come from openReadThread or handleStoreAction; shouldOverrideUrl catches
     * it.
     */
    public void handleFkzrUrl(String urlRequest) throws JSONException {
        Logger2.error("fkzr:" + urlRequest);

        // replace strips every occurrence of the prefix, leaving the bare JSON object text.
        String json = TextFormatHelper.nullToEmpty(urlRequest.replace("fkzr://", ""));

        JSONObject data = JsonHelper.parseJsonObject(json);
        // A null parse result ends the command with no action.
        if (data == null) {
            return;
        }

        // optString yields an empty string for a missing type, which matches none of the type
        // names; all but personalCenter compare case-insensitively.
        String type = data.optString("type");

        if (type.equalsIgnoreCase("shop")) {
            handleStoreAction(data);
        } else if (type.equalsIgnoreCase("postThread")) {
            openPostThread(data);

        } else if (type.equalsIgnoreCase("readThread")) {
            openReadThread(data);

        } else if (type.equalsIgnoreCase("goToMateBind")) {
            // 我要绑定
            if (new SharedPreferencesUtil(activity).isThirdBindRequired()) {
                // Accounts needing a third-party binding are sent there instead of to mate
                // binding.
                ThirdBindHelper.openThirdBind(activity, true);
            } else {
                activity.startActivity(new Intent(activity, BindMateActivity.class));
            }

        } else if (type.equalsIgnoreCase("goToFolicList")) {
            // 我要领叶酸
            Intent intent = new Intent(activity, QueryActivity.class);
            intent.putExtra("extra_data", 4);
            intent.putExtra("extra_boolean", true);
            activity.startActivity(intent);
        } else if (urlRequest.contains(ShareContent.WebType.webShare.toString()) || urlRequest.contains(ShareContent.WebType.weixinLogin.toString())) {
            // 网页分享或微信登录
            LocalObject.isShowShareDialog = true;
            // This branch tests the raw request text for the webShare or weixinLogin type names
            // rather than type, and sits after the earlier type checks, so those win when both
            // match. The static share-dialog flag is set before LocalObject receives the JSON
            // without its prefix.
            new LocalObject(activity, webView, url).getJson(urlRequest.replace("fkzr://", ""), true);
        } else if (type.equalsIgnoreCase("goToXingFuShengHuo")) {
            // 幸福生活模块
            Intent intent = new Intent(activity, CommunityPostListActivity.class);
            intent.putExtra("fid", 2207);
            activity.startActivity(intent);
        } else if (type.equalsIgnoreCase("goToSignInTask")) {
            // 签到任务
            openSignInDetail(0);
        } else if (type.equalsIgnoreCase("goToSignInDetail")) {
            // 签到详情
            openSignInDetail(1);
        } else if (type.equalsIgnoreCase("goToSignInCost")) {
            // 签到消耗
            openSignInDetail(2);
        } else if (type.equalsIgnoreCase("goToBscanPay")) {
            // js调用付款
            openBscanPay(data);
        } else if (type.equalsIgnoreCase("goToOpenIM") || type.equalsIgnoreCase("goToCustomerService")) {
            // 这两种类型不做处理
        } else if (type.equalsIgnoreCase("goToUnifiedPay")) {
            // The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
            DialogUtil.showUpdateDialog((FragmentActivity) activity);
        } else if (type.equalsIgnoreCase("goToChildTempleHome")) {
            // 送子灵庙
            activity.finish();
            // finish only schedules the close, so the launch on this line still runs from this
            // activity.
            ActivityLauncher.openSongZiLingMiao(activity);

        } else if (type.equalsIgnoreCase("goToPostList")) {
            // 打开指定帖子列表
            int fid = data.optInt("fid", 0);
            // A missing fid falls back to 0 and is passed on unchecked.
            ActivityLauncher.openPostList(activity, fid);
        } else if (type.equalsIgnoreCase("prize")) {
            // 奖品兑换入口
            String action = data.optString("action", "");
            if (action.equalsIgnoreCase("goToKedouExchange")) {
                // Actions other than these three do nothing.
                ActivityLauncher.openWebViewLoading((Context) activity, ApiUrls.kedouExchangeUrl);
            } else if (action.equalsIgnoreCase("goToForumActivity")) {
                ActivityLauncher.openWebPage(activity, "更多推荐", ApiUrls.forumActivityUrl);
            } else if (action.equalsIgnoreCase("goToFreeWelfare")) {
                ActivityLauncher.openWebPage(activity, "0元抢福利", "http://promo.example/shiyong/?x-page=fkzr&x-block=personal");
            }

        } else if (type.equalsIgnoreCase("goToScienceHall")) {
            ActivityLauncher.openDoctorTalk(activity);
        } else if (type.equalsIgnoreCase("goToScienceHallColumn")) {
            // A missing columnId becomes -1; the request code lets the host match the result in
            // onActivityResult.
            int columnId = data.optInt("columnId", -1);
            Intent intent = new Intent(activity, ScienceColumnActivity.class);
            intent.putExtra("extra_data", columnId);
            activity.startActivityForResult(intent, 1874);
        } else if (type.equalsIgnoreCase("goToThreadReply")) {
            // 回复帖子
            int tid = data.optInt("tid", 0);
            int pid = data.optInt("pid", 0);
            String pname = data.optString("quote");
            // A reply needs a thread; pid 0 and an empty quote are passed as they are when absent.
            if (tid != 0) {
                ActivityLauncher.openPostReply(activity, tid, pid, pname);
            }
        } else if (type.equalsIgnoreCase("goToOldFeedBack")) {
            // 意见反馈
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
        } else if (type.equalsIgnoreCase("closeWebView")) {
            // 关闭webview
            activity.finish();
        } else if (type.equalsIgnoreCase("goToReportHome")) {
            // 去激素七项
            activity.startActivity(new Intent(activity, HormoneIndexActivity.class));
        } else if (type.equalsIgnoreCase("goToClinicHome")) {
            // 去门诊预约
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("Tab", 4);
            activity.startActivity(intent);
        } else if (type.equalsIgnoreCase("goToActivityHome")) {
            // 活动
            activity.startActivity(new Intent(activity, ActCenterActivity.class));
        } else if (type.equalsIgnoreCase("goToOmnibusHome")) {
            // 每日推送
            activity.startActivity(new Intent(activity, DailyPushActivity.class));
        } else if (type.equalsIgnoreCase("goToHardwareList")) {
            // 硬件列表
            activity.startActivity(new Intent(activity, ThermometerBindListActivity.class));
        } else if (type.equalsIgnoreCase("bbt")) {
            //bbt表
            activity.startActivity(new Intent(activity, TemperatureChartActivity.class));
        } else if (type.equalsIgnoreCase("lh")) {
            //LH
            activity.startActivity(new Intent(activity, OvulationMainActivity.class));
        } else if (type.equalsIgnoreCase("calendar")) {
            //月经日历
            activity.startActivity(new Intent(activity, CalendarNewActivity.class));
        } else if (type.equalsIgnoreCase("cycleList")) {
            //我的经期
            activity.startActivity(new Intent(activity, PeriodManagerNewActivity.class));
        } else if (type.equalsIgnoreCase("diet")) {
            //运动饮食
            activity.startActivity(new Intent(activity, PregnancyDietListActivity.class));
        } else if (type.equalsIgnoreCase("weight")) {
            //体重记录
            activity.startActivity(new Intent(activity, WeightChartActivity.class));
        } else if (type.equalsIgnoreCase("goToLive")) {
            //直播
            LivePlayerActivity.lanuch(activity, json);
        } else if (type.equals("personalCenter")) { //跳转个人中心
            // Unlike the other types, personalCenter is compared case-sensitively; a missing uid
            // becomes 0.
            int uid = data.optInt("uid");
            UserInfoActivity.lanuch(activity, uid);
        }
    }

    /**
     * Opens a thread only for a present, positive tid; getInt throws JSONException when tid is not
     * numeric.
     */
    public void openReadThread(JSONObject jsonMessage) throws JSONException {
        if (jsonMessage.has("tid")) {
            int threadId = jsonMessage.getInt("tid");
            if (threadId > 0) {
                ActivityLauncher.openPostDetail(activity, threadId);
            }
        }
    }

    /**
     * Both fields default to empty strings and travel inside a nested Bundle under extra_data, not
     * as top-level extras.
     */
    private void openBscanPay(JSONObject jsonObject) {
        Intent intent = new Intent();
        intent.setClass(activity, BscanPayConfirmActivity.class);
        Bundle extras = new Bundle();
        extras.putString("serve_id", jsonObject.optString("serve_id"));
        extras.putString("serve_price", jsonObject.optString("serve_price"));
        intent.putExtra("extra_data", extras);
        activity.startActivity(intent);
    }

    /**
     * handleFkzrUrl passes 0, 1 or 2 for the task, detail and cost commands.
     */
    private void openSignInDetail(int indicator) {
        Intent intent = new Intent();
        intent.setClass(activity, SignInDetailActivity.class);
        intent.putExtra("indicator", indicator);
        activity.startActivity(intent);
    }

    private void openPostThread(JSONObject jsonObject) {
        SharedPreferencesUtil config = new SharedPreferencesUtil(activity);
        // The analytics event is recorded before the binding check, so it fires even when the
        // composer does not open.
        AnalyticsUtil.onEventWithParam("社区V2plus", "今日推荐", "活动-发帖");
        if (config.isThirdBindRequired()) {
            ThirdBindHelper.openThirdBind(activity, true);
        } else {
            // 我要发帖
            int fid = jsonObject.optInt("fid", 0);
            String fname = jsonObject.optString("fname");
            String activityIds = jsonObject.optString("ids");

            // Missing fid, typeid and sortid default to 0, and missing names or ids to empty
            // strings.
            CommunityPoTheme theme = new CommunityPoTheme(fid, fname);
            int typeid = jsonObject.optInt("typeid", 0);
            theme.setTypeid(typeid);
            int sortid = jsonObject.optInt("sortid");
            theme.setSortid(sortid);

            Intent intent = new Intent();
            intent.putExtra("extra_boolean", true);
            intent.putExtra("extra_data_2", theme);
            // A non-zero typeid or sortid sets extra_flag; sortid alone picks post_type 6 over 1.
            // Example: typeid 3, sortid 0 gives extra_flag true and post_type 1.
            if (typeid != 0 || sortid != 0)
                intent.putExtra("extra_flag", true);
            intent.putExtra("post_type", sortid != 0 ? 6 : 1);
            intent.putExtra("activity", activityIds);
            intent.setClass(activity, CommunitySendPostNewActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Does nothing without an action; required fields are read with getString, so a missing
     * itemId, itemIdType, paramType, param or orderId throws JSONException to the caller, while
     * optional ones fall back through has checks.
     */
    public void handleStoreAction(JSONObject jsonMessage) throws JSONException {
        if (jsonMessage.has("action")) {

            String action = jsonMessage.getString("action");

            if (action.equals("showItem")) {

                String itemId = jsonMessage.getString("itemId");
                String type = jsonMessage.getString("itemIdType");
                int taoKe = jsonMessage.has("taoKe") ? jsonMessage.getInt("taoKe") : 0;
                int viewType = jsonMessage.has("viewType") ? jsonMessage.getInt("viewType") : 0;
                // Optional showItem fields default to taoKe 0, viewType 0 and page other; the
                // third argument is fixed to 1.
                String pageName = jsonMessage.has("page") ? jsonMessage.getString("page") : "other";

                StoreWebUtil.getInstance(activity).showItemDetail(itemId, type, "1", taoKe, viewType, pageName);

            } else if (action.equals("showSku") || action.equals("showOrder")) {

            } else if (action.equals("showPage")) {

                String pageUrl = "";
                // An absent or empty pageUrl opens nothing.
                if (jsonMessage.has("pageUrl")) {
                    pageUrl = jsonMessage.getString("pageUrl");
                }
                if (!TextUtils.isEmpty(pageUrl)) {
                    StoreWebUtil.getInstance(activity).showPage(pageUrl);
                }

            } else if (action.equals("addItem2Cart")) {

                String itemId = jsonMessage.getString("itemId");
                int taoKe = jsonMessage.has("taoKe") ? jsonMessage.getInt("taoKe") : 0;
                if (!TextUtils.isEmpty(itemId)) {
                    StoreWebUtil.getInstance(activity).addItemToCart(itemId, taoKe);
                }

            } else if (action.equals("showCart")) {

                StoreWebUtil.getInstance(activity).showCart();

            } else if (action.equals("showLogin") || action.equals("logout")) {

                StoreWebUtil.getInstance(activity).showLogin();

            } else if (action.equals("showPromotions")) {

                String paramType = jsonMessage.getString("paramType");
                String param = jsonMessage.getString("param");
                if (!TextUtils.isEmpty(paramType) && !TextUtils.isEmpty(param)) {
                    StoreWebUtil.getInstance(activity).showPromotions(paramType, param);
                }

            } else if (action.equals("showETicketDetail")) {

                String orderId = jsonMessage.getString("orderId");
                if (!TextUtils.isEmpty(orderId)) {
                    StoreWebUtil.getInstance(activity).showETicketDetail(orderId);
                }

            } else if (action.equals("showMyOrders")) {

                // Without extras the order list opens with status 0 and allOrder 1.
                int status = jsonMessage.has("status") ? jsonMessage.getInt("status") : 0;
                int allOrder = jsonMessage.has("allOrder") ? jsonMessage.getInt("allOrder") : 1;
                StoreWebUtil.getInstance(activity).showMyOrders(status, allOrder);

            }
        }
    }

    /**
     * 判断是否是淘宝商品详情页
     *
     * @param url 地址
     * @return 判断结果
     */
    private static boolean isTaobaoItemUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            String urlContent = "";
            if (url.startsWith("http://")) {
                urlContent = url.replaceFirst("http://", "");
            } else if (url.startsWith("https://")) {
                urlContent = url.replaceFirst("https://", "");
            }
            return urlContent.startsWith("item.taobao.com/item.htm") || urlContent.startsWith("detail.tmall.com/item.htm") || urlContent.startsWith("detail.yao.95095.com/item.htm") ||
                    urlContent.startsWith("h5.m.taobao.com/awp/core/detail.htm") || urlContent.startsWith("detail.m.tmall.com/item.htm");
        } else {
            return false;
        }
    }

    /**
     * 获取淘宝商品的ID
     *
     * @param url 地址
     * @return 商品ID
     */
    private static String getTaobaoItemId(String url) {
        String itemId = "";

        // The four characters of ?id= or &id= are skipped and the value ends at the next
        // ampersand. Example: item.htm?spm=a&id=123&page=cart has no ?id=, so &id= is used and 123
        // results; a failed match returns an empty string.
        if (!TextUtils.isEmpty(url) && isTaobaoItemUrl(url) && url.contains("id=")) {
            int start = url.indexOf("?id=");
            if (start == -1) {
                start = url.indexOf("&id=");
            }
            if (start != -1) {
                itemId = url.substring(start + 4);
                int index = itemId.indexOf("&");
                if (index != -1) {
                    itemId = itemId.substring(0, index);
                }
            }
        }

        return itemId;
    }

    /**
     * 通过URL获取对应的Page Name
     *
     * @param url 地址
     * @return PageName
     */
    private static String getTaobaoPageName(String url) {
        String page = "other";

        if (!TextUtils.isEmpty(url) && isTaobaoItemUrl(url) && url.contains("page=")) {

            // The value after the first page= runs to the next ampersand, so the URL above yields
            // cart; non-matching URLs keep other.
            page = url.substring(url.indexOf("page=") + 5);
            int index = page.indexOf("&");
            if (index != -1) {
                page = page.substring(0, index);
            }

        }

        return page;
    }
}
