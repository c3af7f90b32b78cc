/*
 * Static helpers that build Intents for the app's screens, put parameters in as extras under fixed
 * keys, and start them. Screens that report back are opened with startActivityForResult and a
 * fixed request code (113, 126, 1000, 1001, 1002, 112), and the calling activity must match that
 * code in onActivityResult. openSortRadio and openMultiChoices share 1001. Methods that take a
 * plain Context often add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because
 * starting an activity from a non-Activity context needs that flag. openUrl is the routing hub: it
 * reads ids out of a URL and hands off to the post detail, post list, store or in-app web page
 * launchers.
 */
package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnotra.Pregnant1.activity.AboutActivity;
import com.evnotra.Pregnant1.activity.CustomAddToDoNew;
import com.evnotra.Pregnant1.activity.ExpectedBirthDateActivity;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.MeritWallActivity;
import com.evnotra.Pregnant1.activity.ModifyBirthDateActivity;
import com.evnotra.Pregnant1.activity.SongZiLingMiaoIndexActivity;
import com.evnotra.Pregnant1.activity.StoreActivity;
import com.evnotra.Pregnant1.activity.StoreMainActivity;
import com.evnotra.Pregnant1.activity.WeightHelpActivity;
import com.evnotra.Pregnant1.activity.WelcomeActivity;
import com.evnotra.Pregnant1.communitys.ActivityMutilChoicesActivity;
import com.evnotra.Pregnant1.communitys.CommunityEditPostActivity;
import com.evnotra.Pregnant1.communitys.CommunityPoTheme;
import com.evnotra.Pregnant1.communitys.CommunityPostDetailActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostListActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostReplyActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostReportActivity;
import com.evnotra.Pregnant1.communitys.CommunitySendPostNewActivity;
import com.evnotra.Pregnant1.communitys.EditTextActivity;
import com.evnotra.Pregnant1.communitys.ImageBrowerActivity;
import com.evnotra.Pregnant1.communitys.PlaceActivity;
import com.evnotra.Pregnant1.communitys.SortRadioActivity;
import com.evnotra.Pregnant1.entity.CrazyPushMessage;
import com.evnotra.Pregnant1.entity.PoPostData;
import com.evnotra.Pregnant1.entity.PoSortChoice;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.store.StoreWebUtil;
import com.evnotra.bury.StatisticsAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityLauncher {
    public static Intent newIntent() {
        return new Intent();
    }

    public static Intent createIntent(Context context, Class<?> clz) {
        return new Intent(context, clz);
    }

    /**
     * Opens the detail of thread tid with post pid under the "tid" and "pid" keys, and asks for a
     * result with request code 113.
     */
    public static void openPostDetailForResult(Activity activity, int tid, int pid) {
        Intent intent = createIntent(activity, CommunityPostDetailActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        activity.startActivityForResult(intent, 113);
    }

    /**
     * Same as openPostDetailFromSend with fromSend false. openUrl uses this path for thread links.
     */
    public static void openPostDetail(Context context, int tid) {
        openPostDetailFromSend(context, tid, false);
    }

    /**
     * A tid of 0 starts nothing, so the call does nothing at all. fromSend travels as the
     * "fromSendPost" extra.
     */
    public static void openPostDetailFromSend(Context context, int tid, boolean fromSend) {
        Intent intent = createIntent(context, CommunityPostDetailActivity.class);
        if (tid != 0) {
            intent.putExtra("tid", tid);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("fromSendPost", fromSend);
            context.startActivity(intent);
        }
    }

    /**
     * Behaves like openPostDetailFromSend, including doing nothing when tid is 0, and also passes
     * a "fromThesis" extra.
     */
    public static void openPostDetailFromThesis(Context context, int tid, boolean fromSend, boolean fromThesis) {
        Intent intent = createIntent(context, CommunityPostDetailActivity.class);
        if (tid != 0) {
            intent.putExtra("tid", tid);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("fromSendPost", fromSend);
            intent.putExtra("fromThesis", fromThesis);
            context.startActivity(intent);
        }
    }

    /**
     * Sets NEW_TASK unconditionally, so any Context works. putExtra only compiles here if
     * CrazyPushMessage is Parcelable or Serializable.
     */
    public static void openWelcomeWithPush(Context context, CrazyPushMessage pushMessage) {
        Intent intent = newIntent();
        intent.setClass(context, WelcomeActivity.class);
        intent.putExtra("extra_data", pushMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Extras use the numbered keys extra_data to extra_data_6 in this argument order. At runtime
     * list must be Serializable, for example an ArrayList, or the cast throws ClassCastException.
     * The request code is 126.
     */
    public static void openEditPost(Activity act, int fid, int type, List<PoPostData.PostMessage> list,
                                    String title, boolean editMessageTitle, int pid) {
        Intent intent = ActivityLauncher.newIntent();
        intent.setClass(act, CommunityEditPostActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("extra_data", fid);
        mBundle.putInt("extra_data_2", type);
        mBundle.putSerializable("extra_data_3", (Serializable) list);
        mBundle.putString("extra_data_4", title);
        mBundle.putBoolean("extra_data_5", editMessageTitle);
        mBundle.putInt("extra_data_6", pid);
        intent.putExtras(mBundle);
        act.startActivityForResult(intent, 126);
    }

    /**
     * The title extra is only added when it is non-null and non-empty, so the receiver finds no
     * "title" key in those cases. The request code is 1000.
     */
    public static void openEditText(Activity activity, String text, String title) {
        Intent intent = newIntent();
        if (title != null && !title.equals("")) {
            intent.putExtra("title", title);
        }
        intent.setClass(activity, EditTextActivity.class);
        intent.putExtra("extra_data", text);
        activity.startActivityForResult(intent,
                1000);
    }

    /**
     * list must be Serializable at runtime. Request code 1001 is shared with openMultiChoices, so
     * the caller must tell the two results apart another way.
     */
    public static void openSortRadio(Activity activity,
                                     List<PoSortChoice> list, String code) {
        Intent intent = ActivityLauncher.newIntent();
        intent.setClass(activity, SortRadioActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("extra_data",
                (Serializable) list);
        mBundle.putString("extra_data_3", code);
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent,
                1001);
    }

    /**
     * Started with plain startActivity, so no result comes back to the caller.
     */
    public static void openPostReport(Activity activity, int tid, int pid, int fid) {
        Intent intent = newIntent();
        intent.setClass(activity, CommunityPostReportActivity.class);
        intent.putExtra("extra_data", tid);
        intent.putExtra("extra_data_2", pid);
        intent.putExtra("extra_data_3", fid);
        activity.startActivity(intent);
    }

    /**
     * The text goes into a Bundle under "extra_data". The request code is 1002.
     */
    public static void openPlace(Activity activity, String text) {
        Intent intent = ActivityLauncher.newIntent();
        intent.setClass(activity, PlaceActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("extra_data", text);
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent,
                1002);
    }

    /**
     * Same request code 1001 as openSortRadio. The key and title go in extra_data_2 and
     * extra_data_3.
     */
    public static void openMultiChoices(Activity activity,
                                        List<PoSortChoice> list, String key, String title) {
        Intent intent = ActivityLauncher.newIntent();
        intent.setClass(activity, ActivityMutilChoicesActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("extra_data",
                (Serializable) list);
        mBundle.putString("extra_data_2", key);
        mBundle.putString("extra_data_3", title);
        intent.putExtras(mBundle);
        activity.startActivityForResult(intent,
                1001);
    }

    /**
     * Note the order: text goes into "extra_data", and fid and tid follow in extra_data_2 and
     * extra_data_3.
     */
    public static void openPostReply(Activity activity, int fid, int tid, String text) {
        Intent intent = newIntent();
        intent.setClass(activity, CommunityPostReplyActivity.class);
        intent.putExtra("extra_data", text);
        intent.putExtra("extra_data_2", fid);
        intent.putExtra("extra_data_3", tid);
        activity.startActivity(intent);
    }

    /**
     * Wraps the single URL in a one-element list, so the browser opens at position 0 with deletion
     * off.
     */
    public static void openImageBrowser(Activity context, String url) {
        List<String> list = new ArrayList<String>();
        list.add(url);
        openImageBrowserList(context, list, url, false);
    }

    /**
     * Worked example: list [a, b, c] with cur b gives position 1, and cur z, which is absent,
     * gives 0. The result comes back with request code 112.
     */
    public static void openImageBrowserList(Activity context, List<String> list, String cur, boolean delete) {
        Intent intent = newIntent();
        intent.setClass(context, ImageBrowerActivity.class);
        // list must really be an ArrayList, or this cast throws ClassCastException.
        intent.putStringArrayListExtra("extra_data",
                (ArrayList<String>) list);
        // position of the current picture, 0 when it is not in the list
        intent.putExtra("extra_data_2",
                -1 == list.indexOf(cur) ? 0
                        : list.indexOf(cur));
        intent.putExtra("extra_boolean", delete);
        context.startActivityForResult(intent,
                112);
    }

    /**
     * Uses the fixed loading title and the "WebView" tag. The caller's third argument fills
     * openUrl's category slot, not the umeng slot.
     */
    public static void openWebView(Context context, String url, String umeng) {
        openUrl(context, "正在加载……", url, "WebView", false, umeng);
    }

    public static void openWebViewLoading(Context context, String url) {
        openUrl(context, "正在加载……", url, "WebView", false, null);
    }

    public static void openWebPage(Context context, String title, String url) {
        openUrl(context, title, url, "WebView", false, null);
    }

    /**
     * isResumable reaches the web screen as the "is_resume_load" extra.
     */
    public static void openWebPageResumable(Context context, String title, String url, boolean isResumable) {
        openUrl(context, title, url, "WebView", isResumable, null);
    }

    /**
     * Here the caller chooses the umeng tag, and no category is set.
     */
    public static void openWebPageWithUmeng(Context context, String title, String url, String umeng, boolean isResumable) {
        openUrl(context, title, url, umeng, isResumable, null);
    }

    /**
     * Routes in a fixed priority: thread id, then forum id, then store prefix, then a generic web
     * page. For example, a URL where getThreadId returns 123 opens post 123 even if it also
     * contains URL_PREFIX. A null url does nothing. In the first three branches a non-empty
     * category only starts page statistics. In the web branch it is passed on as the "Category"
     * extra instead.
     */
    public static void openUrl(Context context, String title, String url, String umeng, boolean isResumable, String category) {
        if (url != null) {
            int tid = CommonUtils.getThreadId(url);
            int fid = CommonUtils.getForumId(url);
            if (tid > 0) {
                if (!TextUtils.isEmpty(category)) {
                    StatisticsAgent.onPageStart(context, category);
                }
                openPostDetail(context, tid);
            } else if (fid > 0) {
                if (!TextUtils.isEmpty(category)) {
                    StatisticsAgent.onPageStart(context, category);
                }
                openPostList(context, fid);
            } else if (url.contains(ApiUrls.URL_PREFIX)) {
                if (!TextUtils.isEmpty(category)) {
                    StatisticsAgent.onPageStart(context, category);
                }
                openStoreUrl(context, url);
            } else {

                // Any URL that was not recognised is shown in AboutActivity as a web page, with
                // its title, address, umeng tag and resume flag as extras.
                Intent intent = new Intent(context, AboutActivity.class);
                intent.putExtra("TITLE", title);
                intent.putExtra("URL", url);
                intent.putExtra("UMENG", umeng);
                if (!TextUtils.isEmpty(category)) {
                    intent.putExtra("Category", category);
                }
                intent.putExtra("is_resume_load", isResumable);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }
        }
    }

    public static void openStoreMain(Context context) {
        openStoreMainWithBundle(context, null);
    }

    /**
     * A non-null bundle's extras are merged into the intent. Unlike the other Context-based
     * launchers, no NEW_TASK check is made here.
     */
    public static void openStoreMainWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, StoreMainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * url must be non-null because startsWith is called on it directly. Store-prefixed URLs open
     * the store main screen, with a "ztid" extra when parseZtid finds a non-empty value. Any other
     * URL is loaded by StoreActivity.
     */
    public static void openStoreUrl(Context context, String url) {
        if (url.startsWith(StoreWebUtil.STORE_URL_PREFIX)) {
            String ztid = StoreWebUtil.parseZtid(url);
            if (!TextUtils.isEmpty(ztid)) {
                Bundle bundle = new Bundle();
                bundle.putString("ztid", ztid);
                openStoreMainWithBundle(context, bundle);
            } else {
                openStoreMain(context);
            }
        } else {
            Intent intent = new Intent(context, StoreActivity.class);
            intent.putExtra("URL", url);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Always uses NEW_TASK and selects main tab 3.
     */
    public static void openMainTab(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Tab", 3);
        context.startActivity(intent);
    }

    /**
     * 打开关于
     */
    public static void openDefaultAbout(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("TITLE", "正在加载……");
        intent.putExtra("URL", ApiUrls.ABOUT_URL);
        intent.putExtra("UMENG", "WebView");
        context.startActivity(intent);
    }

    /**
     * 进入发帖页面
     */
    public static void openSendPost(Activity activity, CommunityPoTheme biao, String mo, boolean imgFlag) {
        // When a third-party binding is still needed, the bind screen opens instead and the post
        // screen is not started at all.
        if (new SharedPreferencesUtil(activity).needThirdBind()) {
            ThirdBindHelper.openThirdBind(activity, true);
        } else {
            Intent intent2 = new Intent(activity,
                    CommunitySendPostNewActivity.class);
            intent2.putExtra("extra_data_2", biao);
            intent2.putExtra("extra_data_3", mo);
            // The flag is only written when true, so a receiver reading it with a false default
            // sees the same value either way.
            if (imgFlag){
                intent2.putExtra("extra_flag", true);
            }
            activity.startActivity(intent2);
        }
    }

    /**
     * Follows the same binding gate as openSendPost, but sends an image path list under
     * extra_data_4 instead of text under extra_data_3.
     */
    public static void openSendPostWithImages(Activity activity, CommunityPoTheme biao, ArrayList<String> images, boolean imgFlag) {
        if (new SharedPreferencesUtil(activity).needThirdBind()) {
            ThirdBindHelper.openThirdBind(activity, true);
        } else {
            Intent intent2 = new Intent(activity,
                    CommunitySendPostNewActivity.class);
            intent2.putExtra("extra_data_2", biao);
            intent2.putStringArrayListExtra("extra_data_4", images);
            if (imgFlag) {
                intent2.putExtra("extra_flag", true);
            }
            activity.startActivity(intent2);
        }
    }

    /**
     * 送子灵秒首页
     */
    public static void openSongZiLingMiao(Context context) {
        Intent intent = new Intent(context, SongZiLingMiaoIndexActivity.class);
        context.startActivity(intent);
    }

    /**
     * activityId goes under "extra_data". Plain startActivity, so no result comes back.
     */
    public static void openMeritWall(Activity activity, String activityId) {
        Intent intent = new Intent(activity, MeritWallActivity.class);
        intent.putExtra("extra_data", activityId);
        activity.startActivity(intent);
    }

    /**
     * The forum id goes under "fid". openUrl uses this path for forum links.
     */
    public static void openPostList(Context context, int fid) {
        Intent intent = new Intent(context, CommunityPostListActivity.class);
        intent.putExtra("fid", fid);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the URI to whatever external app handles ACTION_VIEW. If no app can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    public static void openBrowser(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(str);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开输入预产期界面
     */
    public static void openExpectedBirthDate(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExpectedBirthDateActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开修改宝宝信息
     *
     * @param context 上下文
     */
    public static void openModifyBirthDate(Context context) {
        Intent intent = new Intent(context, ModifyBirthDateActivity.class);
        context.startActivity(intent);
    }

    public static void openCustomAddToDo(Context context) {
        Intent intent = new Intent(context, CustomAddToDoNew.class);
        context.startActivity(intent);
    }

    public static void openWeightHelp(Context context) {
        Intent intent = new Intent(context, WeightHelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens main tab 2 with its sub tab picked by a fixed name string.
     */
    public static void openDoctorTalk(Context context) {
        openMainTabWithSub(context, 2, "医生有话说");
    }

    /**
     * Always sets NEW_TASK. The tab is sent as an int "Tab" and the sub tab as a "SubTab" string.
     */
    public static void openMainTabWithSub(Context context, int tabId, String subTab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Tab", tabId);
        intent.putExtra("SubTab", subTab);
        context.startActivity(intent);
    }

}
