/*
 * Stores login data, user settings, reminder switches, one-time UI flags and small cached lists in
 * one private SharedPreferences file, and reads them back with fixed defaults. Every accessor
 * opens the file through sp(), and each write ends with apply(). Values written together, such as
 * the logged-in user or a reminder's switch and time, go through a single editor. Lists and
 * objects are kept as Gson JSON strings or as string sets, and are updated by reading, changing
 * and writing back the whole value. Per-item settings use a key prefix with an id appended, and
 * clearAll() returns every getter to its default.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnotra.Pregnant1.entity.BindInfo;
import com.evnotra.Pregnant1.entity.LhEntity;
import com.evnotra.Pregnant1.entity.SyncableHardware;
import com.evnotra.Pregnant1.entity.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * 偏好设置工具: the app's settings and small states, kept in one SharedPreferences file.
 * Getter and setter of one setting share one key; where callers name one setting in several
 * ways (the reminder switches and times, the weight unit, the bind flag, the time zone id),
 * every name reads the same key.
 */
public class SharedPreferencesUtil {

    /**
     * Name of the single preference file; every getter and setter here reads and writes only this
     * file.
     */
    public static final String PREFS_NAME = "pregnant1_prefs";

    /** 用户角色: 妻子 */
    public static final int ROLE_WIFE = 1;
    /** 用户角色: 丈夫 */
    public static final int ROLE_HUSBAND = 2;
    /** 账号类型: 普通账号 */
    public static final int ACCOUNT_TYPE_DEFAULT = 0;

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_CUID = "cuid";
    private static final String KEY_IP = "ip";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_LOGIN_COUNT = "login_count";
    private static final String KEY_RENAME_STATE = "rename_state";
    private static final String KEY_PRE_UID = "pre_uid";
    private static final String KEY_THIRD_BIND_REQUIRED = "third_bind_required";
    private static final String KEY_WECHAT_FOLLOWED = "wechat_followed";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_AVATAR = "user_avatar";
    private static final String KEY_MATE_NICKNAME = "mate_nickname";
    private static final String KEY_MATE_HEAD_IMG = "mate_head_img";
    private static final String KEY_OFFICIAL_USER_IDS = "official_user_ids";
    private static final String KEY_COOKIE = "cookie";

    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_TIME_ZONE_OFFSET = "time_zone_offset";
    private static final String KEY_TIME_ZONE_ID = "time_zone_id";

    private static final String KEY_FORUM_VIEWS_LOGS = "forum_views_logs";
    private static final String KEY_AD_STATISTICS = "ad_statistics";
    /**
     * Holds one "uid,pulltime" entry per user, so several accounts on one device keep separate
     * pull times under the same key.
     */
    private static final String KEY_SYNC_TIMES = "sync_time_strings";

    private static final String KEY_BLESS_SKIN_URL = "bless_skin_url";

    private static final String KEY_CELSIUS = "celsius";
    private static final String KEY_SHOW_TEMP_HELP_POINT = "show_temp_help_point";
    private static final String KEY_HARDWARE_SYNC_DAYS = "hardware_sync_days";
    private static final String KEY_HARDWARE_SYNC_RESULT = "hardware_sync_result";
    private static final String KEY_BOUND_HARDWARE = "bound_hardware";
    /**
     * Prefix key: the hardware id is appended, giving one conflict flag per device, e.g.
     * "hardware_conflict_" + "A1".
     */
    private static final String KEY_HARDWARE_CONFLICT = "hardware_conflict_";

    private static final String KEY_SHOW_USER_INFO_GUIDE = "show_user_info_guide";

    private static final String KEY_USER_STATE_REPORTED = "user_state_reported";
    private static final String KEY_TIPS_DISABLED = "tips_disabled";
    private static final String KEY_LAST_OVULATION_AD_FIRST_DAY = "last_ovulation_ad_first_day";
    private static final String KEY_FEED_FLOW_CACHE_TIME = "feed_flow_cache_time";
    private static final String KEY_PERIOD_COME_ALERT_DATE = "period_come_alert_date";
    private static final String KEY_PERIOD_LATE_ALERT_DATE = "period_late_alert_date";
    private static final String KEY_LAST_SHARE_TIME = "last_share_time";
    private static final String KEY_SHARE_TOTAL = "share_total";
    private static final String KEY_WELFARE_RED_POINT = "welfare_red_point";
    private static final String KEY_NEW_MESSAGE = "new_message";
    private static final String KEY_NEW_REPLY = "new_reply";
    private static final String KEY_NEW_NOTICE = "new_notice";
    private static final String KEY_TEMP_TIP_ENABLED = "temp_tip_enabled";
    private static final String KEY_TEMP_TIP_TEXT = "temp_tip_text";
    private static final String KEY_PAPER_TIP_ENABLED = "paper_tip_enabled";
    private static final String KEY_PAPER_TIP_TEXT = "paper_tip_text";
    private static final String KEY_YESTERDAY_NUM_POP_DATE = "yesterday_num_pop_date";
    private static final String KEY_SHARE_POP_DATE = "share_pop_date";
    private static final String KEY_SCROLLED_TO_TOP = "scrolled_to_top";

    private static final String KEY_LAST_PREG_POP_CHECK_DATE = "last_preg_pop_check_date";
    private static final String KEY_LAST_PREG_POP_SHOW_DATE = "last_preg_pop_show_date";
    private static final String KEY_SHOWN_PREGNANT_MAIN_TAB = "shown_pregnant_main_tab";
    private static final String KEY_COMMUNITY_KEYWORDS = "community_keywords";
    private static final String KEY_COMMUNITY_KEYWORDS_TIME = "community_keywords_time";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_POST_IMG_ALLOWED = "post_img_allowed";
    private static final String KEY_FIRST_GET_LIMIT = "first_get_limit";

    /**
     * Prefix keys: the prepay id is appended, so each payment order keeps its own source and log
     * id.
     */
    private static final String KEY_PAY_FROM = "pay_from_";
    private static final String KEY_LOG_ID = "log_id_";

    private static final String KEY_WEIGHT_REMIND_DAYS = "weight_remind_days";
    private static final String KEY_WEIGHT_RECORD_COUNT = "weight_record_count";
    private static final String KEY_WEIGHT_UNIT_KG = "weight_unit_kg";
    private static final String KEY_SIGN_IN_REMIND_ON = "sign_in_remind_on";
    private static final String KEY_SIGN_IN_NOTIFIED = "sign_in_notified";
    private static final String KEY_TEMPERATURE_REMIND_ON = "temperature_remind_on";
    private static final String KEY_TEMPERATURE_REMIND_TIME = "temperature_remind_time";
    private static final String KEY_TEMPERATURE_REPEAT_ON = "temperature_repeat_on";
    private static final String KEY_BSCAN_REMIND_ON = "bscan_remind_on";
    private static final String KEY_BSCAN_REMIND_TIME = "bscan_remind_time";
    private static final String KEY_DIPSTICK_REMIND_ON = "dipstick_remind_on";
    private static final String KEY_DIPSTICK_REMIND_TIME = "dipstick_remind_time";
    private static final String KEY_NOTIFICATION_SHAKE = "notification_shake";
    private static final String KEY_NOTIFICATION_SOUND_ON = "notification_sound_on";
    private static final String KEY_NOTIFICATION_SOUND_TYPE = "notification_sound_type";

    private static final String KEY_TODO_IDS = "todo_ids";
    private static final String KEY_KEDOU_TASK_FETCHED = "kedou_task_fetched";
    /**
     * Prefix key: the video mid is appended, giving one watched flag per video.
     */
    private static final String KEY_VIDEO_WATCHED = "video_watched_";
    private static final String KEY_VIDEO_WATCH_TIME = "video_watch_time";
    /**
     * Prefix key: the task mid is appended, giving one done flag per task.
     */
    private static final String KEY_HUAIYUN_TASK_DONE = "huaiyun_task_done_";

    /**
     * Prefix key: the dialog type and a "_times" or "_date" suffix are appended, so each dialog
     * type has two int entries.
     */
    private static final String KEY_NOTIFY_DIALOG = "notify_dialog_";
    private static final String KEY_MODIFY_STATUS_FIRST_DAY = "modify_status_first_day";

    /**
     * Prefix key: the list number is appended, so every LH list is a separate JSON string.
     */
    private static final String KEY_LH_LIST = "lh_list_";
    private static final String KEY_STABLE_LH = "stable_lh";

    /**
     * Kept so that sp() can look up the preference file on every access instead of holding the
     * SharedPreferences object.
     */
    private final Context context;

    public SharedPreferencesUtil(Context context) {
        this.context = context;
    }

    /**
     * Called by every accessor; MODE_PRIVATE keeps the file readable only by this app.
     */
    private SharedPreferences sp() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys come back as "" rather than null, so callers test isEmpty() instead of null.
     * getBoundHardware, getTodoIds and getLhList depend on this when they decide whether there is
     * JSON to parse.
     */
    private String getString(String key) {
        return sp().getString(key, "");
    }

    /**
     * Editor.putString with a null value removes the key, so a later getString returns "" again.
     */
    private void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Each put helper opens its own editor and uses apply(), which updates memory at once and
     * writes to disk in the background. Values that must change together need one editor, as in
     * saveUser and the reminder setters.
     */
    private void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /** 清空所有设置(退出登录) */
    public void clearAll() {
        // Removes every key, settings included, so all getters fall back to their defaults: uid 0,
        // role ROLE_WIFE, Celsius on, stable LH -1, empty strings and lists.
        sp().edit().clear().apply();
    }

    // region 用户

    /** 保存登录用户 */
    public void saveUser(User user) {
        // All five fields are written by one editor in a single apply(), so a reader never sees
        // the token of one user paired with the uid of another.
        sp().edit().putInt(KEY_UID, user.uid)
                .putString(KEY_USER_NAME, user.username)
                .putString(KEY_USER_AVATAR, user.avatar)
                .putString(KEY_ACCESS_TOKEN, user.access_token)
                .putInt(KEY_USER_ROLE, user.role)
                .apply();
    }

    /** 保存微信绑定信息: 未绑定时需先绑定第三方账号 */
    public void saveBindInfo(BindInfo bindInfo) {
        // Stores the inverse of hasBinded(): a bound account saves false. isUnbound and its
        // aliases read this flag and default to false, so an account whose bind info was never
        // saved is treated as bound.
        sp().edit().putBoolean(KEY_THIRD_BIND_REQUIRED, !bindInfo.hasBinded())
                .putString(KEY_MATE_NICKNAME, bindInfo.getMitao_nickname())
                .putString(KEY_MATE_HEAD_IMG, bindInfo.getMitao_head_img_url())
                .apply();
    }

    public int getUid() {
        // Returns 0 when no user has been saved or after clearAll; setPullTime then files the pull
        // time under the prefix "0,".
        return sp().getInt(KEY_UID, 0);
    }

    public int getUserId() {
        return getUid();
    }

    public String getAccessToken() {
        return getString(KEY_ACCESS_TOKEN);
    }

    public String getSessionId() {
        return getString(KEY_SESSION_ID);
    }

    public String getCuid() {
        return getString(KEY_CUID);
    }

    public String getIp() {
        return getString(KEY_IP);
    }

    public int getUserRole() {
        // With no saved role, the user is treated as ROLE_WIFE.
        return sp().getInt(KEY_USER_ROLE, ROLE_WIFE);
    }

    public int getAccountType() {
        return sp().getInt(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_DEFAULT);
    }

    public int getLoginCount() {
        return sp().getInt(KEY_LOGIN_COUNT, 0);
    }

    /** 改名状态: 0 未知, 1 待改名, 2 未改名, 3 已改名 */
    public int getRenameState() {
        return sp().getInt(KEY_RENAME_STATE, 0);
    }

    public boolean isPreUid() {
        return sp().getBoolean(KEY_PRE_UID, false);
    }

    /** 账号尚未绑定第三方(手机/微信) */
    public boolean isUnbound() {
        return sp().getBoolean(KEY_THIRD_BIND_REQUIRED, false);
    }

    public boolean needThirdBind() {
        return isUnbound();
    }

    public boolean isThirdBindRequired() {
        return isUnbound();
    }

    public boolean needBindAccount() {
        return isUnbound();
    }

    public boolean isWechatFollowed() {
        return sp().getBoolean(KEY_WECHAT_FOLLOWED, false);
    }

    /** 官方账号 userid 后缀, 逗号分隔 */
    public String getOfficialUserIds() {
        return getString(KEY_OFFICIAL_USER_IDS);
    }

    public void saveCookie(String cookie) {
        putString(KEY_COOKIE, cookie);
    }

    // endregion

    // region 配置与时区

    public void setConfigJson(String json) {
        putString(KEY_CONFIG_JSON, json);
    }

    public String getConfigJson() {
        return getString(KEY_CONFIG_JSON);
    }

    public void setTimeZoneOffset(int offsetHours) {
        putInt(KEY_TIME_ZONE_OFFSET, offsetHours);
    }

    /** 设备时区偏移(小时) */
    public int getTimeZone() {
        // If no offset has been stored, the offset is computed on each call from the device zone's
        // raw offset in milliseconds, divided by 3600000 with integer division. The raw offset
        // leaves out daylight saving, and the division truncates toward zero: +5:30 (19800000 ms)
        // gives 5 and -3:30 gives -3.
        return sp().getInt(KEY_TIME_ZONE_OFFSET, TimeZone.getDefault().getRawOffset() / 3600000);
    }

    public void setDefaultTimeZoneId(String id) {
        putString(KEY_TIME_ZONE_ID, id);
    }

    /** 设备时区id */
    public String getTimeZoneId() {
        // If no id has been stored, the device zone id is read on each call, so the default
        // follows any change to the device zone.
        return sp().getString(KEY_TIME_ZONE_ID, TimeZone.getDefault().getID());
    }

    // endregion

    // region 统计与同步

    public Set<String> getForumViewsLogs() {
        // The set returned by getStringSet is wrapped in a new HashSet, so callers and
        // addForumViewsLog can change it without touching the instance held by SharedPreferences.
        return new HashSet<>(sp().getStringSet(KEY_FORUM_VIEWS_LOGS, new HashSet<String>()));
    }

    /**
     * Read, add, write back: because the value is a set, adding a log string that is already
     * present leaves the stored set unchanged.
     */
    public void addForumViewsLog(String log) {
        Set<String> logs = getForumViewsLogs();
        logs.add(log);
        sp().edit().putStringSet(KEY_FORUM_VIEWS_LOGS, logs).apply();
    }

    public void clearForumViewsLogs() {
        // Removing the key makes getForumViewsLogs return an empty set.
        sp().edit().remove(KEY_FORUM_VIEWS_LOGS).apply();
    }

    public String getAdStatistics() {
        return getString(KEY_AD_STATISTICS);
    }

    public void setAdStatistics(String json) {
        putString(KEY_AD_STATISTICS, json);
    }

    /** 每个用户一条 "uid,pulltime" */
    public Set<String> getSyncTimeStrings() {
        // Returns a copy, so setPullTime can remove entries and write the result back.
        return new HashSet<>(sp().getStringSet(KEY_SYNC_TIMES, new HashSet<String>()));
    }

    /** 保存当前用户的同步拉取时间 */
    public void setPullTime(long pullTime) {
        // The trailing comma keeps user ids that share leading digits apart: for uid 12 the prefix
        // "12," matches "12,100" but not "123,100".
        String prefix = getUid() + ",";
        Set<String> set = getSyncTimeStrings();
        // Loops over a copy of the set, because removing from the set while iterating it would
        // throw ConcurrentModificationException.
        for (String s : new ArrayList<>(set)) {
            if (s.startsWith(prefix)) {
                set.remove(s);
            }
        }
        // Example: with the set {"12,100","34,200"} and uid 12, setPullTime(150) leaves
        // {"34,200","12,150"}. The entries of other users are kept.
        set.add(prefix + pullTime);
        sp().edit().putStringSet(KEY_SYNC_TIMES, set).apply();
    }

    // endregion

    // region 送子灵庙

    public String getBlessSkinUrl() {
        return getString(KEY_BLESS_SKIN_URL);
    }

    public void setBlessSkinUrl(String url) {
        putString(KEY_BLESS_SKIN_URL, url);
    }

    // endregion

    // region 体温

    public boolean isCelsius() {
        // Celsius is the unit until it is changed.
        return sp().getBoolean(KEY_CELSIUS, true);
    }

    public void setCelsius(boolean celsius) {
        putBoolean(KEY_CELSIUS, celsius);
    }

    public boolean isShowTempHelpPoint() {
        return sp().getBoolean(KEY_SHOW_TEMP_HELP_POINT, true);
    }

    public void setShowTempHelpPoint(boolean show) {
        putBoolean(KEY_SHOW_TEMP_HELP_POINT, show);
    }

    public int getHardwareSyncDays() {
        return sp().getInt(KEY_HARDWARE_SYNC_DAYS, 0);
    }

    public void setHardwareSyncDays(int days) {
        putInt(KEY_HARDWARE_SYNC_DAYS, days);
    }

    /** 绑定的体温计, 没有为null */
    public SyncableHardware getBoundHardware() {
        String json = getString(KEY_BOUND_HARDWARE);
        // The default "" means no hardware is bound and gives null; otherwise the JSON is parsed
        // into a SyncableHardware.
        return json.isEmpty() ? null : new Gson().fromJson(json, SyncableHardware.class);
    }

    /** 该设备的数据与本地记录有冲突 */
    public boolean isHardwareConflict(String hardwareId) {
        // Each hardware id has its own flag, and an id that has never been flagged reads false.
        return sp().getBoolean(KEY_HARDWARE_CONFLICT + hardwareId, false);
    }

    public String getHardwareSyncResult() {
        return getString(KEY_HARDWARE_SYNC_RESULT);
    }

    // endregion

    // region 个人主页

    public boolean isShowUserInfoGuide() {
        return sp().getBoolean(KEY_SHOW_USER_INFO_GUIDE, true);
    }

    public void setShowUserInfoGuide(boolean show) {
        putBoolean(KEY_SHOW_USER_INFO_GUIDE, show);
    }

    // endregion

    // region 首页

    public boolean isUserStateReported() {
        return sp().getBoolean(KEY_USER_STATE_REPORTED, false);
    }

    public void setUserStateReported() {
        // One-way flag: this setter can only set it to true, and only clearAll resets it.
        putBoolean(KEY_USER_STATE_REPORTED, true);
    }

    public boolean isTipsDisabled() {
        return sp().getBoolean(KEY_TIPS_DISABLED, false);
    }

    public String getLastOvulationAdFirstDay() {
        return getString(KEY_LAST_OVULATION_AD_FIRST_DAY);
    }

    public void setLastOvulationAdFirstDay(String firstDay) {
        putString(KEY_LAST_OVULATION_AD_FIRST_DAY, firstDay);
    }

    /** 信息流缓存时间(秒) */
    public int getFeedFlowCacheTime() {
        return sp().getInt(KEY_FEED_FLOW_CACHE_TIME, 0);
    }

    public void setFeedFlowCacheTime(int seconds) {
        putInt(KEY_FEED_FLOW_CACHE_TIME, seconds);
    }

    public String getPeriodComeAlertDate() {
        return getString(KEY_PERIOD_COME_ALERT_DATE);
    }

    public void setPeriodComeAlertDate(String date) {
        putString(KEY_PERIOD_COME_ALERT_DATE, date);
    }

    public String getPeriodLateAlertDate() {
        return getString(KEY_PERIOD_LATE_ALERT_DATE);
    }

    public void setPeriodLateAlertDate(String date) {
        putString(KEY_PERIOD_LATE_ALERT_DATE, date);
    }

    /** 最后一次分享时间(秒) */
    public long getLastShareTime() {
        // Returns 0 when the time has never been saved.
        return sp().getLong(KEY_LAST_SHARE_TIME, 0);
    }

    public void setLastShareTime(long seconds) {
        putLong(KEY_LAST_SHARE_TIME, seconds);
    }

    public void setShareTotal(int total) {
        putInt(KEY_SHARE_TOTAL, total);
    }

    public boolean hasWelfareRedPoint() {
        return sp().getBoolean(KEY_WELFARE_RED_POINT, false);
    }

    public void setWelfareRedPoint(boolean show) {
        putBoolean(KEY_WELFARE_RED_POINT, show);
    }

    public boolean hasNewMessage() {
        return sp().getBoolean(KEY_NEW_MESSAGE, false);
    }

    public boolean hasNewReply() {
        return sp().getBoolean(KEY_NEW_REPLY, false);
    }

    public boolean hasNewNotice() {
        return sp().getBoolean(KEY_NEW_NOTICE, false);
    }

    public boolean isTempTipEnabled() {
        return sp().getBoolean(KEY_TEMP_TIP_ENABLED, false);
    }

    public String getTempTipText() {
        return getString(KEY_TEMP_TIP_TEXT);
    }

    public boolean isPaperTipEnabled() {
        return sp().getBoolean(KEY_PAPER_TIP_ENABLED, false);
    }

    public String getPaperTipText() {
        return getString(KEY_PAPER_TIP_TEXT);
    }

    public String getYesterdayNumPopShownDate() {
        return getString(KEY_YESTERDAY_NUM_POP_DATE);
    }

    public void setYesterdayNumPopShownDate(String date) {
        putString(KEY_YESTERDAY_NUM_POP_DATE, date);
    }

    public String getSharePopShownDate() {
        return getString(KEY_SHARE_POP_DATE);
    }

    public void setSharePopShownDate(String date) {
        putString(KEY_SHARE_POP_DATE, date);
    }

    public boolean hasScrolledToTop() {
        return sp().getBoolean(KEY_SCROLLED_TO_TOP, false);
    }

    public void setHasScrolledToTop(boolean scrolled) {
        putBoolean(KEY_SCROLLED_TO_TOP, scrolled);
    }

    // endregion

    // region 社区

    public String getLastPregPopCheckDate() {
        return getString(KEY_LAST_PREG_POP_CHECK_DATE);
    }

    public void setLastPregPopCheckDate(String date) {
        putString(KEY_LAST_PREG_POP_CHECK_DATE, date);
    }

    public void setLastPregPopShowDate(String date) {
        putString(KEY_LAST_PREG_POP_SHOW_DATE, date);
    }

    public boolean hasShownPregnantMainTab() {
        return sp().getBoolean(KEY_SHOWN_PREGNANT_MAIN_TAB, false);
    }

    public String getCommunityKeywords() {
        return getString(KEY_COMMUNITY_KEYWORDS);
    }

    public void setCommunityKeywords(String keywords) {
        putString(KEY_COMMUNITY_KEYWORDS, keywords);
    }

    /** 社区搜索关键词下载时间(秒) */
    public long getDownloadCommunityKeywordsTimestamp() {
        return sp().getLong(KEY_COMMUNITY_KEYWORDS_TIME, 0);
    }

    public void setDownloadCommunityKeywordsTimestamp(long seconds) {
        putLong(KEY_COMMUNITY_KEYWORDS_TIME, seconds);
    }

    public String getSearchHistory() {
        return getString(KEY_SEARCH_HISTORY);
    }

    public void setSearchHistory(String history) {
        putString(KEY_SEARCH_HISTORY, history);
    }

    public boolean isPostImgAllowed() {
        return sp().getBoolean(KEY_POST_IMG_ALLOWED, true);
    }

    public void setPostImgAllowed(boolean allowed) {
        putBoolean(KEY_POST_IMG_ALLOWED, allowed);
    }

    public void setCanPostImg(boolean allowed) {
        setPostImgAllowed(allowed);
    }

    public boolean isFirstGetLimit() {
        // Defaults to true, so the first read on a new install or after clearAll reports a first
        // call.
        return sp().getBoolean(KEY_FIRST_GET_LIMIT, true);
    }

    public void setFirstGetLimit(boolean first) {
        putBoolean(KEY_FIRST_GET_LIMIT, first);
    }

    // endregion

    // region 支付

    public void savePayFrom(int payFrom, String prepayId) {
        // Keyed by prepay id, so several orders can be pending at once. getPayFrom returns 0 for
        // an id that was never saved.
        putInt(KEY_PAY_FROM + prepayId, payFrom);
    }

    public int getPayFrom(String prepayId) {
        return sp().getInt(KEY_PAY_FROM + prepayId, 0);
    }

    public void saveLogId(String logId, String prepayId) {
        putString(KEY_LOG_ID + prepayId, logId);
    }

    public String getLogId(String prepayId) {
        // Returns "" for a prepay id that has no saved log id.
        return getString(KEY_LOG_ID + prepayId);
    }

    // endregion

    // region 提醒

    /** 体重提醒的星期(date4j 的星期数字, 1 = 周日) */
    public String getRepeatWeekDays() {
        return getString(KEY_WEIGHT_REMIND_DAYS);
    }

    public String getWeightRemindDays() {
        return getRepeatWeekDays();
    }

    public int getWeightRecordCount() {
        return sp().getInt(KEY_WEIGHT_RECORD_COUNT, 0);
    }

    public boolean isKilogram() {
        // Kilograms are the unit until it is changed.
        return sp().getBoolean(KEY_WEIGHT_UNIT_KG, true);
    }

    public boolean isWeightUnitKg() {
        return isKilogram();
    }

    public boolean isSignInReminderEnabled() {
        return sp().getBoolean(KEY_SIGN_IN_REMIND_ON, false);
    }

    public boolean isSignInNotified() {
        return sp().getBoolean(KEY_SIGN_IN_NOTIFIED, false);
    }

    public void setSignInNotified() {
        // One-way flag: there is no setter here that turns it back to false, so only clearAll
        // resets it.
        putBoolean(KEY_SIGN_IN_NOTIFIED, true);
    }

    public boolean isTemperatureRemindOn() {
        return sp().getBoolean(KEY_TEMPERATURE_REMIND_ON, false);
    }

    public boolean isTempRemindOn() {
        return isTemperatureRemindOn();
    }

    public boolean isTemperatureAlarmOn() {
        return isTemperatureRemindOn();
    }

    public boolean isTemperatureReminderEnabled() {
        return isTemperatureRemindOn();
    }

    /** 体温提醒时间 "HH:mm" */
    public String getTemperatureRemindTime() {
        return getString(KEY_TEMPERATURE_REMIND_TIME);
    }

    public String getTempRemindTime() {
        return getTemperatureRemindTime();
    }

    public String getTemperatureAlarmTime() {
        return getTemperatureRemindTime();
    }

    /** 体温提醒每隔5分钟重复 */
    public boolean isTemperatureRepeatAlarmOn() {
        return sp().getBoolean(KEY_TEMPERATURE_REPEAT_ON, false);
    }

    public boolean isBscanReminderEnabled() {
        return sp().getBoolean(KEY_BSCAN_REMIND_ON, false);
    }

    public boolean isUltrasoundAlarmOn() {
        return isBscanReminderEnabled();
    }

    public String getBscanRemindTime() {
        return getString(KEY_BSCAN_REMIND_TIME);
    }

    public String getUltrasoundAlarmTime() {
        return getBscanRemindTime();
    }

    public boolean isDipstickReminderEnabled() {
        return sp().getBoolean(KEY_DIPSTICK_REMIND_ON, false);
    }

    public boolean isDipstickRemindOn() {
        return isDipstickReminderEnabled();
    }

    public boolean isOvulationAlarmOn() {
        return isDipstickReminderEnabled();
    }

    public String getDipstickRemindTime() {
        return getString(KEY_DIPSTICK_REMIND_TIME);
    }

    public String getOvulationAlarmTime() {
        return getDipstickRemindTime();
    }

    public void setTemperatureRemind(boolean on, String time) {
        // The switch and the time are written by one editor, so they are stored together. The same
        // holds for the dipstick and B-scan setters below.
        sp().edit().putBoolean(KEY_TEMPERATURE_REMIND_ON, on).putString(KEY_TEMPERATURE_REMIND_TIME, time).apply();
    }

    public void setTemperatureRepeatAlarmOn(boolean on) {
        putBoolean(KEY_TEMPERATURE_REPEAT_ON, on);
    }

    public void setDipstickRemind(boolean on, String time) {
        sp().edit().putBoolean(KEY_DIPSTICK_REMIND_ON, on).putString(KEY_DIPSTICK_REMIND_TIME, time).apply();
    }

    public void setBscanRemind(boolean on, String time) {
        sp().edit().putBoolean(KEY_BSCAN_REMIND_ON, on).putString(KEY_BSCAN_REMIND_TIME, time).apply();
    }

    public void setRepeatWeekDays(String days) {
        putString(KEY_WEIGHT_REMIND_DAYS, days);
    }

    public void setSignInReminderEnabled(boolean on) {
        putBoolean(KEY_SIGN_IN_REMIND_ON, on);
    }

    public boolean getNotificaShake() {
        // Vibration and sound are both on by default.
        return sp().getBoolean(KEY_NOTIFICATION_SHAKE, true);
    }

    public boolean isNotificationSoundOn() {
        return sp().getBoolean(KEY_NOTIFICATION_SOUND_ON, true);
    }

    /** 提示音: 1 系统默认, 2..5 内置铃声 */
    public int getNotificationSoundType() {
        // Returns 1 when no sound type has been saved.
        return sp().getInt(KEY_NOTIFICATION_SOUND_TYPE, 1);
    }

    // endregion

    // region 待办

    public ArrayList<Integer> getTodoIds() {
        String json = getString(KEY_TODO_IDS);
        // The default "" means nothing has been saved yet, and gives an empty list instead of
        // passing "" to Gson.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the Integer element type. Without it Gson would read the numbers in
        // a raw list as Double.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Integer>>() {
        }.getType());
    }

    public void saveTodoIds(ArrayList<Integer> ids) {
        // An empty list is stored as "[]", so the key exists after any save, even of an empty
        // list.
        putString(KEY_TODO_IDS, new Gson().toJson(ids));
    }

    /** 待办列表尚未保存过 */
    public boolean shouldSaveTodoIds() {
        // Uses contains() rather than an empty check, so a saved empty list counts as saved and
        // stops a second initial save.
        return !sp().contains(KEY_TODO_IDS);
    }

    public boolean isKedouTaskFetched() {
        return sp().getBoolean(KEY_KEDOU_TASK_FETCHED, false);
    }

    public void setKedouTaskFetched(boolean fetched) {
        putBoolean(KEY_KEDOU_TASK_FETCHED, fetched);
    }

    public boolean isVideoWatched(String mid) {
        return sp().getBoolean(KEY_VIDEO_WATCHED + mid, false);
    }

    public void setVideoWatched(String mid) {
        // One-way per video: this class has no setter that clears the flag, apart from clearAll.
        putBoolean(KEY_VIDEO_WATCHED + mid, true);
    }

    /** 最后观看视频时间(秒) */
    public long getVideoWatchTime() {
        return sp().getLong(KEY_VIDEO_WATCH_TIME, 0);
    }

    public void setVideoWatchTime(long seconds) {
        putLong(KEY_VIDEO_WATCH_TIME, seconds);
    }

    public boolean isHuaiyunTaskDone(String mid) {
        return sp().getBoolean(KEY_HUAIYUN_TASK_DONE + mid, false);
    }

    public void setHuaiyunTaskDone(String mid) {
        // One-way per task, like the video watched flag.
        putBoolean(KEY_HUAIYUN_TASK_DONE + mid, true);
    }

    // endregion

    // region 通知权限弹窗与切换阶段弹窗

    private int[] getNotifyDialogInfo(int type) {
        // Returns a new array {times, date} for the given type, e.g. type 2 reads
        // "notify_dialog_2_times" and "notify_dialog_2_date". Both values are 0 for a dialog that
        // has never been shown.
        return new int[]{sp().getInt(KEY_NOTIFY_DIALOG + type + "_times", 0),
                sp().getInt(KEY_NOTIFY_DIALOG + type + "_date", 0)};
    }

    private void setNotifyDialogInfo(int type, int times, int date) {
        // Both numbers are written by one editor, so the count and the time change together.
        sp().edit().putInt(KEY_NOTIFY_DIALOG + type + "_times", times)
                .putInt(KEY_NOTIFY_DIALOG + type + "_date", date).apply();
    }

    /** 论坛提醒弹窗: {弹出次数, 最后弹出时间(秒)} */
    public int[] getForumNotifyDialogInfo() {
        // Types 1, 2 and 3 map to the forum, home and feature dialogs. Getters and setters must
        // use the same number, or they read other keys.
        return getNotifyDialogInfo(1);
    }

    /** 首页通知弹窗: {弹出次数, 最后弹出时间(秒)} */
    public int[] getHomeNotifyDialogInfo() {
        return getNotifyDialogInfo(2);
    }

    /** 功能提醒弹窗: {弹出次数, 最后弹出时间(秒)} */
    public int[] getFeatureNotifyDialogInfo() {
        return getNotifyDialogInfo(3);
    }

    public void setForumNotifyDialogInfo(int times, int date) {
        setNotifyDialogInfo(1, times, date);
    }

    public void setHomeNotifyDialogInfo(int times, int date) {
        setNotifyDialogInfo(2, times, date);
    }

    public void setFeatureNotifyDialogInfo(int times, int date) {
        setNotifyDialogInfo(3, times, date);
    }

    /** 切换孕育阶段弹窗提示时的经期首日 */
    public String getModifyStatusFirstDay() {
        return getString(KEY_MODIFY_STATUS_FIRST_DAY);
    }

    public void setModifyStatusFirstDay(String firstDay) {
        putString(KEY_MODIFY_STATUS_FIRST_DAY, firstDay);
    }

    // endregion

    // region 试纸 LH 平滑

    /** 稳定 LH 值, -1 表示没有 */
    public int getStableLh() {
        // Returns -1 when no value has been stored or after clearAll.
        return sp().getInt(KEY_STABLE_LH, -1);
    }

    public void setStableLh(int lh) {
        putInt(KEY_STABLE_LH, lh);
    }

    public List<LhEntity> getLhList(int listNo) {
        // The list is stored as one JSON string; "" means an empty or cleared list, and an empty
        // list is returned instead of calling Gson.
        String json = getLhListString(listNo);
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<LhEntity>>() {
        }.getType());
    }

    /**
     * Read, append, write back the whole list: entries stay in the order they were added, and each
     * call parses and re-serialises every element.
     */
    public void addLh(LhEntity lh, int listNo) {
        List<LhEntity> list = getLhList(listNo);
        list.add(lh);
        putString(KEY_LH_LIST + listNo, new Gson().toJson(list));
    }

    public String getLhListString(int listNo) {
        return getString(KEY_LH_LIST + listNo);
    }

    public void clearLhList(int listNo) {
        // Removing the key, rather than writing "[]", makes getLhListString return "" and
        // getLhList return a new empty list.
        sp().edit().remove(KEY_LH_LIST + listNo).apply();
    }

    // endregion
}
