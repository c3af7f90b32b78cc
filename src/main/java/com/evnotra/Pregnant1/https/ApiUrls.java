package com.evnotra.Pregnant1.https;

/**
 * Every address of the app's server, all built on one base URL.
 * <p>
 * The base is the system property {@code pregnant1.server} when it is set (runs and tests point it at
 * a server on this machine), else the production server. Endpoints that callers append query text to
 * end in "?"; web pages that get an id appended end just before it.
 */
public class ApiUrls {

    public static final String SERVER_PROPERTY = "pregnant1.server";
    private static final String DEFAULT_SERVER = "http://api.app.example";

    /** Server types as {@link #getServerType()} gives them. */
    public static final int SERVER_TEST = 1;
    public static final int SERVER_RELEASE = 3;

    public static final String BASE_URL = trimSlash(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));

    // Hosts of the server's parts.
    public static final String crazyUrl = BASE_URL + "/api/";
    public static final String commonUrl = BASE_URL + "/common/";
    public static final String accountUrl = BASE_URL + "/account/";
    public static final String imageUrl = BASE_URL + "/image/";
    public static final String bbsUrl = BASE_URL + "/bbs/";
    public static final String storeUrl = BASE_URL + "/store/";
    public static final String webUrl = BASE_URL + "/web/";
    /** The mobile site of the clinic pages: its own host, or under the server setting when that is set. */
    public static final String mobileUrl = System.getProperty(SERVER_PROPERTY) == null ? "http://m.app.example/" : BASE_URL + "/m/";

    /** A link holding this is opened in the store. */
    public static final String URL_PREFIX = storeUrl;
    /** Prefix of push aliases and topics, so test and production pushes stay apart. */
    public static final String PUSH_PREFIX = getServerType() == SERVER_RELEASE ? "pregnant1_" : "test_pregnant1_";

    // Record sync and ids.
    public static final String SYNC = crazyUrl + "sync?";
    public static final String newIds = crazyUrl + "sync/newids?";
    public static final String MENSES_RECORD = crazyUrl + "menses/record?";

    // Account and images.
    public static final String USER_INFO_URL = accountUrl + "userinfo?";
    public static final String AVATAR = accountUrl + "avatar?";
    public static final String AVATAR_UPDATE_URL = accountUrl + "avatar/update?";
    public static final String AVATAR_URL = imageUrl + "avatar/";
    /** Users' avatars by uid (utils/AvatarUtil). */
    public static final String UC_AVATAR_URL = BASE_URL + "/data/avatar/";
    public static final String UPLOAD_IMAGE = imageUrl + "upload?";
    public static final String uploadImage = UPLOAD_IMAGE;

    // Home tab.
    /** 远程配置（AppInitializer启动时拉取并保存） */
    public static final String CONFIG = crazyUrl + "config?";
    public static final String FEED_FLOW = crazyUrl + "feedflow?";
    public static final String HOME_COLLECTION = crazyUrl + "home/collection?";
    public static final String TODO_LIST = crazyUrl + "todo/list?";
    public static final String TODO_KEDOU = crazyUrl + "todo/kedou?";
    public static final String TODO_TASK_DONE = crazyUrl + "todo/done?";
    public static final String OVULATION_AD = crazyUrl + "ad/ovulation?";
    public static final String ACCUMULATE_WALL_AD = crazyUrl + "ad/wall?";
    public static final String WELFARE_RED_POINT = crazyUrl + "welfare/redpoint?";
    public static final String BIND_INFO = crazyUrl + "user/bindinfo?";
    public static final String INIT_PERSONAL = crazyUrl + "user/initpersonal?";
    public static final String LAST_SHARE_TIME = crazyUrl + "user/lastsharetime?";
    public static final String HOSPITAL = crazyUrl + "hospital?";

    // Community.
    public static final String USER_INFO = crazyUrl + "user/info?";
    public static final String USER_POSTS = crazyUrl + "user/posts?";
    public static final String FOLLOW = crazyUrl + "user/follow?";
    public static final String BBS_USER_INFO = crazyUrl + "community/userinfo?";
    public static final String USER_OWN_INFO = crazyUrl + "community/owninfo?";
    public static final String USER_POST_PERMISSION = crazyUrl + "community/postpermission?";
    public static final String POST_IMG_LIMIT = crazyUrl + "community/postimglimit?";
    public static final String POST_NEW_THREAD = crazyUrl + "community/thread?";
    public static final String ESSENCE_POST_LIST = crazyUrl + "community/essence?";
    /** 版块分类信息的字段（发帖时填写） */
    public static final String THREAD_SORT = crazyUrl + "community/threadsort?";
    public static final String TODAY_RECOMMEND = crazyUrl + "community/todayrecommend?";
    public static final String COMMUNITY_SEARCH = crazyUrl + "community/search?";
    public static final String COMMUNITY_SEARCH_KEYWORDS = crazyUrl + "community/search/keywords?";
    public static final String COMMUNITY_SEARCH_TAGS = crazyUrl + "community/search/tags?";
    public static final String BLESS_LIST = crazyUrl + "bless/list?";

    // IM.
    public static final String CONV_USER_ID = crazyUrl + "im/convuser?";
    public static final String OPENIM_USER_INFO_URL = crazyUrl + "im/userinfo?";

    // Statistics and payment.
    public static final String GROUP_STATISTICS = crazyUrl + "statistics/group?";
    public static final String ERROR_LOGS = crazyUrl + "statistics/errorlogs?";
    public static final String WX_PREPAY = crazyUrl + "pay/wxprepay?";

    // Web pages.
    public static final String ABOUT_URL = webUrl + "about";
    public static final String FEEDBACK = webUrl + "feedback";
    public static final String FOLATE_PAGE = webUrl + "folate?";
    public static final String FOLATE_PAGE_URL = webUrl + "folate/record?";
    public static final String RECOMMEND_PAGE = webUrl + "recommend?ids=";
    public static final String DAILY_INCENSE = webUrl + "bless/incense?activityid=";
    public static final String BLESS_RECORD = webUrl + "bless/record?activityid=";
    public static final String SHANG_GONG = webUrl + "bless/offerings?activityid=";
    public static final String kedouExchangeUrl = webUrl + "kedou/exchange";
    public static final String forumActivityUrl = bbsUrl + "activity";
    public static final String BBS_PARTY = bbsUrl + "party";
    public static final String BBS_SPOT = bbsUrl + "spot";
    public static final String BBS_ACTIVITY = bbsUrl + "activities";

    /** {@link #SERVER_RELEASE} for the production server, {@link #SERVER_TEST} for one the setting names. */
    public static int getServerType() {
        return BASE_URL.equals(DEFAULT_SERVER) ? SERVER_RELEASE : SERVER_TEST;
    }

    private static String trimSlash(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
