/*
 * Wraps two push SDKs behind one set of static methods: each call picks Umeng or MiPush through
 * the same device check, so callers never branch. init installs the Umeng message and click
 * handlers, or starts MiPush registration. registerUmeng then enables Umeng and, once registered,
 * binds the alias and topics. Payloads from both SDKs reach handleMessage, which dispatches on the
 * message type. The region topic methods choose between TOPIC_HUAIYUN and TOPIC_BEIYUN from the
 * account type and the pregnancy status.
 */
package com.evnotra.Pregnant1.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.db.CommonMessage;
import com.evnotra.Pregnant1.entity.CrazyPushMessage;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.CommonMessageUploader;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {

    private static final String TAG = PushHelper.class.getSimpleName();
    /**
     * Every topic carries ApiUrls.PUSH_PREFIX, the same prefix used for user aliases, and
     * MyPushMessageReceiver subscribes to the first two after a MiPush registration.
     */
    public static final String TOPIC_ALL = ApiUrls.PUSH_PREFIX + "ALL";
    public static final String TOPIC_ANDROID = ApiUrls.PUSH_PREFIX + "ANDROID";
    public static final String TOPIC_HUAIYUN = ApiUrls.PUSH_PREFIX + "HUAIYUN";
    public static final String TOPIC_BEIYUN = ApiUrls.PUSH_PREFIX + "BEIYUN";


    /**
     * Only one SDK is initialised per run; every later alias and topic call must go through the
     * same isUmengEnabled branch to reach it.
     */
    public static void init(Context context) {
        if (isUmengEnabled()) {
            initUmeng(context);
        } else {
            initMiPush(context);
        }
    }

    private static boolean isUmengEnabled() {
        // This single device check decides the SDK for every method in this class.
        return DeviceUtils.isMeizu();
    }

    // region 注册推送

    private static void initUmeng(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDebugMode(false);

        // Custom messages carry their payload in msg.custom; an empty payload skips handleMessage,
        // but the message is still tracked as clicked.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Logger2.error("dealWithCustomMessage->" + msg.toString());
                if (!TextUtils.isEmpty(msg.custom)) {
                    PushHelper.handleMessage(context, JsonUtil.fromJson(msg.custom, CrazyPushMessage.class));
                }
                // The click tracking is posted to a Handler on the calling thread's looper, so it
                // runs after handleMessage has returned.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Logger2.error("getNotification()->" + msg.toString());
                // builder_id 1 builds a notification from the custom notification_view layout; any
                // other id falls through to the SDK default.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(
                                context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title,
                                msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text,
                                msg.text);
                        myNotificationView.setImageViewBitmap(
                                R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(
                                R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        return builder.build();
                    default:
                        // 默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // A tap on a notification whose action is custom routes its msg.custom payload through the
        // same handleMessage dispatch as a silent message.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                if (!TextUtils.isEmpty(msg.custom)) {
                    PushHelper.handleMessage(context, JsonUtil.fromJson(msg.custom, CrazyPushMessage.class));
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public static void registerUmeng(final Context context) {
        if (!isUmengEnabled()) {
            return;
        }
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setPushCheck(false);    //默认不检查集成配置文件
        //如果不需自己实现IntentService，PushAgent.pushIntentServiceClass传null
        mPushAgent.setPushIntentServiceClass(null);
        // Once Umeng registration completes, this binds the alias and subscribes to TOPIC_ALL and
        // TOPIC_ANDROID, the same steps that MyPushMessageReceiver takes after a MiPush
        // registration.
        mPushAgent.enable(new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String registrationId) {
                Logger2.error("device_token", registrationId);
                SharedPreferencesUtil preferencesUtil=new SharedPreferencesUtil(context);
                if (preferencesUtil.getUserId()>0)
                {
                    setAlias(context, ApiUrls.PUSH_PREFIX + preferencesUtil.getUserId());
                }
                subscribeTopic(context, TOPIC_ALL);
                subscribeTopic(context, TOPIC_ANDROID);
            }
        });
    }

    /**
     * This only has an effect on the Umeng branch; on MiPush it does nothing.
     */
    public static void onAppStart2(Context context) {
        if (isUmengEnabled()) {
            PushAgent.getInstance(context).onAppStart();
        }
    }

    private static void initMiPush(Context context) {

        Logger2.debug(TAG, "initMiPush");
        // 注册push服务, 注册成功后会向MyPushMessageReceiver发送广播
        // 可以从MyPushMessageReceiver的onCommandResult方法中MiPushCommandMessage对象参数中获取注册信息

         ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
         // Registration runs only in the main process: the loop looks for the entry whose pid is
         // this one and whose process name equals the package name, so other processes of the app
         // skip it.
         List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
         String mainProcessName = context.getPackageName();
         int myPid = android.os.Process.myPid();
         for (ActivityManager.RunningAppProcessInfo info : processInfos) {
         if (info.pid == myPid && mainProcessName.equals(info.processName)) {

             Logger2.debug(TAG, "initMiPush 2");
             MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
             break;
        }
    }

        // 打开Log
        Logger.setLogger(context, createMiPushLogger());
    }

    /**
     * Routes MiPush SDK log output to Log.d under this class's TAG; setTag is ignored, so the tag
     * never changes.
     */
    private static com.xiaomi.channel.commonutils.logger.LoggerInterface createMiPushLogger() {
        return new com.xiaomi.channel.commonutils.logger.LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
    }

    // endregion 注册推送

    // region 别名/主题

    public static void setAlias(Context context, String alias) {
        // An exclusive alias replaces any earlier alias of the same type bound to this device.
        if (isUmengEnabled()) {
            PushAgent mPushAgent = PushAgent.getInstance(context);
            // The alias type "evnotra" must stay the same as in removeAlias, or the delete will
            // not match.
            mPushAgent.setExclusiveAlias(alias, "evnotra");
        } else {
            MiPushClient.setAlias(context, alias, null);
        }
    }

    public static void removeAlias(Context context, String alias) {
        if (isUmengEnabled()) {
            try {
                PushAgent mPushAgent = PushAgent.getInstance(context);
                mPushAgent.deleteAlias(alias, "evnotra");
            } catch (Exception ex) {

            }
        } else {
            MiPushClient.unsetAlias(context, alias, null);
        }
    }

    public static void subscribeTopic(final Context context, final String topic) {
        if (isUmengEnabled()) {
            // The Umeng tag call runs on a new thread and exceptions are only printed, so this
            // method returns before the topic is actually added.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        PushAgent mPushAgent = PushAgent.getInstance(context);

                        mPushAgent.getTagManager().add(topic);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }).start();

        } else {
            // The MiPush result arrives later, in MyPushMessageReceiver.onCommandResult under
            // "subscribe-topic".
            MiPushClient.subscribe(context, topic, null);
        }
    }

    public static void unsubscribeTopic(final Context context, final String topic) {
        if (isUmengEnabled()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        PushAgent mPushAgent = PushAgent.getInstance(context);

                        mPushAgent.getTagManager().delete(topic);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }).start();

        } else {
            MiPushClient.unsubscribe(context, topic, null);
        }
    }

    /**
     * Types 2, 3 and 5 act directly when the app is on top, and otherwise open the welcome screen
     * carrying the message. Types 4, 6 and 7 act without that check. A null message or any other
     * type does nothing.
     */
    public static void handleMessage(Context context, CrazyPushMessage msg) {
        if (msg != null) {
            switch (msg.type) {
                case 2:
                    if (DeviceUtils.isAppOnTop(context)) {
                        ActivityLauncher.openPostDetail(context, msg.tid);
                    } else {
                        ActivityLauncher.openWelcomeWithPush(context, msg);
                    }
                    break;
                case 3:
                    if (DeviceUtils.isAppOnTop(context)) {
                        // The message is left in the shared CrazyApplication.pushMsg field,
                        // because openMainTab is not given the message itself.
                        CrazyApplication.getInstance().pushMsg = msg;
                        ActivityLauncher.openMainTab(context);
                    } else {
                        ActivityLauncher.openWelcomeWithPush(context, msg);
                    }
                    break;
                case 5:
                    if (DeviceUtils.isAppOnTop(context)) {
                        // A CommonMessage of type "feedback" is uploaded before the about screen
                        // opens.
                        CommonMessage message = new CommonMessage();
                        message.type = "feedback";
                        CommonMessageUploader.upload(message);
                        ActivityLauncher.openDefaultAbout(context);
                    } else {
                        ActivityLauncher.openWelcomeWithPush(context, msg);
                    }
                    break;
                case 4:
                    ActivityLauncher.openWebPage(context, "网页", msg.url);
                    break;
                case 7:
                    if (msg.transfer == 1) {
                        context.sendBroadcast(new Intent("com.evnotra.Pregnant1.fragments.action_show_point"));
                    }
                    break;
                case 6:
                    refreshUserInfo(context);
                    break;

            }
        }
    }

    private static void refreshUserInfo(final Context context) {
        // requestHttp performs a GET on USER_INFO_URL, and onSuccess parses the response body and
        // saves the user.
        HttpRequestTask task = new HttpRequestTask(null);
        task.execute(context, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(context).doGet(ApiUrls.USER_INFO_URL, null);
            }

            @Override
            public void onSuccess(String requestJson) {
                JSONObject json = JsonHelper.parseJsonObject(requestJson);
                // When the JSON or the User is null, nothing is saved, but super.onSuccess is
                // still called in every case.
                if (json != null) {
                    try {
                        User user = User.fromJson(json);
                        if (user != null) {
                            // 保存用户信息
                            new SharedPreferencesUtil(context).saveUser(user);
                            Logger2.debug("pushbind", "push发送绑定广播成功！");
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                super.onSuccess(requestJson);
            }
            @Override
            public boolean onError(int code, String message) {
                return true;
            }
        });
    }

    // endregion
    public static void subscribeRegionTopic() {

        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(CrazyApplication.getInstance());
        if (preferencesUtil.getAccountType() == SharedPreferencesUtil.ACCOUNT_TYPE_DEFAULT) {
            if (PregnancyStageManager.getInstance().computeDayStatus().isPregnant()) {
                subscribeTopic(CrazyApplication.getInstance(), TOPIC_HUAIYUN);
            } else {
                subscribeTopic(CrazyApplication.getInstance(), TOPIC_BEIYUN);
            }
        } else {
            subscribeTopic(CrazyApplication.getInstance(), TOPIC_BEIYUN);
        }
    }

    /**
     * Unlike subscribeRegionTopic, default accounts swap between the two topics. Other accounts
     * only subscribe to TOPIC_BEIYUN and leave any TOPIC_HUAIYUN subscription as it is.
     */
    public static void updateRegionTopic() {
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(CrazyApplication.getInstance());
        if (preferencesUtil.getAccountType() == SharedPreferencesUtil.ACCOUNT_TYPE_DEFAULT) {
            switchRegionTopics(PregnancyStageManager.getInstance().computeDayStatus().isPregnant());
        } else {
            subscribeTopic(CrazyApplication.getInstance(), TOPIC_BEIYUN);
        }
    }

    /**
     * The opposite topic is unsubscribed before the matching one is subscribed; on the Umeng
     * branch, each call runs on its own thread, so the two may finish in either order.
     */
    public static void switchRegionTopics(boolean isPregnant) {
        if (isPregnant) {
            unsubscribeTopic(CrazyApplication.getInstance(), TOPIC_BEIYUN);
            subscribeTopic(CrazyApplication.getInstance(), TOPIC_HUAIYUN);
        } else {
            unsubscribeTopic(CrazyApplication.getInstance(), TOPIC_HUAIYUN);
            subscribeTopic(CrazyApplication.getInstance(), TOPIC_BEIYUN);
        }
    }

}
