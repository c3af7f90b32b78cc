/*
 * Wraps one OkHttp client so callers can send GET, POST, PUT, DELETE and multipart image requests
 * synchronously and get the body back as a string. An interceptor adds fixed query parameters, a
 * stored access token, a seconds timestamp for GET and a User-Agent to every request. A cookie jar
 * keeps cookies in memory per scheme and host and writes each one encrypted to shared preferences.
 * POST and PUT also put a signature over their form parameters in the query string. executeRequest
 * makes at most two attempts, the second against a resolved IP, and turns a non-JSON body into an
 * error JSON with a numeric code.
 */
package com.evnotra.Pregnant1.https;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.activity.OvulationTakePicActivity;
import com.evnotra.Pregnant1.entity.ErrorLog;
import com.evnotra.Pregnant1.entity.ImageUploadParams;
import com.evnotra.Pregnant1.utils.AesHelper;
import com.evnotra.Pregnant1.utils.CipherUtil;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.ImageFileUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.seedit.util.Crypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

class CrazyHttpClientImpl implements CrazyHttpClient {
    private final static String TAG = CrazyHttpClientImpl.class.getSimpleName();

    // 单例
    private static CrazyHttpClientImpl instance;

    // OkHttpClient实例
    private OkHttpClient okHttpClient;

    /**
     * The same instance is handed to the cookie jar and the interceptor, and it also supplies the
     * user id used when signing.
     */
    private SharedPreferencesUtil sharedPreferencesUtil;

    private CrazyHttpClientImpl(Context context) {
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        okHttpClient = createOkHttpClient(context, sharedPreferencesUtil);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls build only one client. Only the
     * application context is kept, and any context passed after the first call is ignored.
     */
    static synchronized CrazyHttpClientImpl getInstance(Context context) {
        if (instance == null) {
            instance = new CrazyHttpClientImpl(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * 使用自定义配置的OkHttpClient实例
     */
    private OkHttpClient createOkHttpClient(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // retryOnConnectionFailure is OkHttp's own connection retry and is separate from the
        // single retry in executeRequest. The application interceptor runs before the network
        // interceptor, so Stetho sees the URL with the common parameters and User-Agent already
        // added.
        return builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(new PersistentCookieJar(sharedPreferencesUtil))
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(new CommonParamsInterceptor(context, sharedPreferencesUtil))
                .build();
    }

    @Override
    public String doGet(String url, Map<String, String> params) {
        // GET parameters go into the query string unsigned, after the URL's existing query if it
        // has one.
        url = appendQueryString(url, params);
        Logger2.info("doGet()-------->" + url);

        Request request = new Request.Builder().url(url).get().build();
        return executeRequest(request, false);
    }

    @Override
    public String doPost(String url, Map<String, String> params) {
        // The form parameters travel in the body, and the query string gets only the signature
        // built from them. With null or empty params the signed map is empty, so the URL stays
        // unchanged and the body is an empty form.
        url = appendQueryString(url, buildSignedParams(params));
        Logger2.info("doPost()--------->" + url);

        Request request = new Request.Builder().url(url).post(buildFormBody(params)).build();
        return executeRequest(request, false);
    }

    @Override
    public String doPut(String url, Map<String, String> params) {
        url = appendQueryString(url, buildSignedParams(params));

        Request request = new Request.Builder().url(url).put(buildFormBody(params)).build();
        return executeRequest(request, false);
    }

    @Override
    public String doDelete(String url, Map<String, String> params) {
        // Like doGet, parameters go into the query string unsigned, and the request has no body.
        url = appendQueryString(url, params);

        Request request = new Request.Builder().url(url).delete().build();
        return executeRequest(request, false);
    }

    @Override
    public String doPostImage(String url, String filePath, ImageUploadParams params) {
        return this.doPostImage(url, filePath, params, false);
    }

    @Override
    public String doPostImage(String url, String filePath, ImageUploadParams params, boolean isNeedCompress) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        if (isNeedCompress) {
            // The compressed copy is written under the capture activity's save path. A null result
            // keeps the original file path.
            File compressed = ImageFileUtil.compressToFile(CrazyApplication.mApplication, filePath, OvulationTakePicActivity.SAVPATH);
            if (compressed != null) {
                filePath = compressed.getAbsolutePath();
            }
        }
        // With compression on, the compressed file is uploaded instead of the given path, which
        // stays when the picture doesn't decode. Either way the part is named "upload.jpg" and
        // sent as image/jpeg.
        builder.addFormDataPart("file", "upload.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), new File(filePath)));

        return postMultipart(url, builder, params);
    }

    @Override
    public String doPostImage(String url, Bitmap bitmap, ImageUploadParams params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        // With a null bitmap no file part is added, so only the parameter parts are sent.
        if (bitmap != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The picture is encoded in memory at JPEG quality 90, so no temporary file is
            // written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            byte[] imageBytes = outputStream.toByteArray();

            builder.addFormDataPart("file", "upload.jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), imageBytes));
        }

        return postMultipart(url, builder, params);
    }

    /**
     * The "class" part is added whenever params is non-null, even if classType is empty. The other
     * three parts are added only when they hold text.
     */
    private String postMultipart(String url, MultipartBody.Builder builder, ImageUploadParams params) {
        if (params != null) {
            builder.addFormDataPart("class", params.classType);
            // 添加可选参数
            if (!android.text.TextUtils.isEmpty(params.forcename)) {
                builder.addFormDataPart("forcename", params.forcename);
            }
            if (!TextUtils.isEmpty(params.authkey)) {
                builder.addFormDataPart("authkey", params.authkey);
            }
            if (!TextUtils.isEmpty(params.callback)) {
                builder.addFormDataPart("callback", params.callback);
            }
        }

        // FORM sets the body type to multipart/form-data. The builder's default type is
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        Request request = new Request.Builder().url(url).post(builder.build()).build();

        return executeRequest(request, false);
    }

    /**
     * 执行一个请求；发生IOException或响应缺少bz-header时，用解析出的IP重试一次。
     * 最终失败或返回内容不是JSON时，返回带错误码和错误信息的JSON字符串
     */
    private String executeRequest(Request request, boolean retryRequest) {
        // Starting from an empty string means a failed call leaves a non-JSON body, which the code
        // after the call turns into error JSON.
        String responseBody = "";
        int error = 0;
        boolean failedWithIOException = false;
        boolean invalidResponse = false;

        if (retryRequest) {
            Logger2.debug(TAG, "before: " + request.url().toString());

            // Only the retry pass swaps the host. The request here is the caller's, not the one
            // the interceptor rewrote, so the common parameters are added once again on the retry
            // rather than twice.
            request = withResolvedHost(request);
            Logger2.debug(TAG, "after: " + request.url().toString());
        }

        try {
            Response response = okHttpClient.newCall(request).execute();
            // Checked before code(), so 1704 holds for a successful response that lacks
            // "bz-header". An unsuccessful one overwrites it with code() + 1000.
            invalidResponse = !"bz".equalsIgnoreCase(response.header("bz-header", ""));
            if (invalidResponse) {
                error = 1704;
            }
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it, which releases the connection.
                responseBody = response.body().string();

                Logger2.debug(TAG, "response: " + responseBody);
                Logger2.debug(TAG, "GZIP: " + response.header("Content-Encoding", "null"));
            } else {
                error = response.code() + 1000;
                // The body is closed unread so the connection goes back to the pool.
                response.body().close();
                //记录线上后台错误
                if (response.code() >= 500 || response.code() == 403) {
                    // Only 403 and 5xx statuses are saved as server error logs. For example, a 404
                    // still becomes error 1404 but is not logged.
                    logHttpStatusError(request.url().toString(), response.code());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            failedWithIOException = true;
            // Timeouts map to 1701 and an unknown host to 1702. Any other IOException gives -1,
            // which has only the default message.
            error = getErrorCode(e);
        }

        if (shouldRetry(failedWithIOException, invalidResponse, retryRequest)) {
            // The recursive call passes true, so it never retries again. Its result, which may
            // already be error JSON, is returned as it is, and this pass's error code is dropped.
            responseBody = executeRequest(request, true);
        } else {
            // Example: a 500 whose retry also returns status 500 gives error 1500 with an empty
            // body. The empty body is not JSON, so the caller gets buildErrorJson(1500, default
            // message). A JSON body is always returned untouched, even when error is non-zero.
            boolean notJson = !JsonHelper.isJson(responseBody);
            if (error == 0 && notJson) {
                // A successful, marked response whose body is not JSON gets 1705, and the raw body
                // is saved to the client error log.
                error = 1705;
                logClientError(request.url().toString(), error, TextFormatHelper.nullToEmpty(responseBody));
            }
            if (error != 0 && notJson) {
                responseBody = JsonHelper.buildErrorJson(error, getErrorMessage(error));
            }
        }

        return responseBody;
    }

    /**
     * 将请求的域名替换为解析出的IP，并带上原来的host请求头
     */
    private Request withResolvedHost(Request request) {
        // If the resolver returns empty, the host name stays in the URL, but the Host header is
        // still set. OkHttp keeps an explicitly set Host header, so the server still sees the
        // original name when the URL holds an IP.
        HttpUrl resourceUrl = request.url();
        HttpUrl.Builder urlBuilder = resourceUrl.newBuilder();
        String resolvedIp = DnsResolver.resolve(resourceUrl.host(), CrazyApplication.getInstance(), false);
        if (!TextUtils.isEmpty(resolvedIp)) {
            urlBuilder.host(resolvedIp);
        }
        Request.Builder builder = request.newBuilder();
        builder.url(urlBuilder.build());
        builder.header("host", resourceUrl.host());
        return builder.build();
    }

    private boolean shouldRetry(boolean failIO, boolean invalidResponse, boolean alreadyRetry) {
        // A retry needs a failed first attempt: either an IOException or a missing or wrong marker
        // header. A plain non-2xx status that carries the header is not retried.
        boolean shouldRetry = !alreadyRetry && (failIO || invalidResponse);
        if (shouldRetry) {
            Logger2.error(TAG, "IOExceptionHappened " + failIO + " Or no Header exists " + invalidResponse);
        }
        return shouldRetry;
    }

    /**
     * 1702 and 1704 share the same text. Any other code, such as 1500 from an HTTP status or -1,
     * falls to the default message.
     */
    private String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1701:
                return "请求服务器超时，请确认网络连接正常或反馈给造造!";
            case 1702:
                return "网络异常，请确认网络连接正常!";
            case 1703:
                return "服务器暂时负荷过重，请稍后重试!";
            case 1704:
                return "网络异常，请确认网络连接正常!";
            case 1705:
                return "服务器异常，请反馈给造造!";
            default:
                return "对不起,发生未知错误!";
        }
    }

    private int getErrorCode(IOException e) {
        // Both the Apache connect-timeout type and the standard socket timeout count as a timeout.
        if ((e instanceof org.apache.http.conn.ConnectTimeoutException) || (e instanceof SocketTimeoutException)) {
            return 1701;
        } else if (e instanceof UnknownHostException) {
            // 无网络
            return 1702;
        }

        return -1;
    }

    /**
     * 记录线上后台错误
     *
     * @param url
     * @param statusCode
     */
    private void logHttpStatusError(String url, int statusCode) {
        // Tagged as an interface error, with only the URL and status code in the message.
        ErrorLog log = new ErrorLog(CrazyApplication.getInstance());
        log.type = ErrorLog.TYPE_INTERFACE;
        log.url = url;
        log.message = "http status:" + statusCode;
        CommonUtils.saveErrorLog(CrazyApplication.getInstance(), log);
    }

    /**
     * 记录客户端错误
     *
     * @param url
     * @param error
     * @param strError
     */
    private void logClientError(String url, int error, String strError) {
        ErrorLog log = new ErrorLog(CrazyApplication.getInstance());
        log.type = ErrorLog.TYPE_CLIENT;
        log.url = url;
        // Long bodies are cut to their first 500 characters. For example, an 800-character HTML
        // page keeps only characters 0 to 499 in the log.
        log.message = "error code:" + error + ", " + (strError.length() > 500 ? strError.substring(0, 500) : strError);
        CommonUtils.saveErrorLog(CrazyApplication.getInstance(), log);

    }

    /**
     * 构造FormBody参数
     */
    private FormBody buildFormBody(Map<String, String> params) {
        // Null params give an empty form. Values are added raw, and FormBody does the form
        // encoding.
        FormBody.Builder builder = new FormBody.Builder();

        if (params != null) {
            Iterator iterator = params.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                builder.add(key, params.get(key));
            }
        }

        return builder.build();
    }

    /**
     * 追加查询字符串
     */
    private String appendQueryString(String url, Map<String, String> params) {
        // Examples: "a/b" with {x:"1 2"} becomes "a/b?x=1+2", "a/b?y=1" gets "&x=1+2", and "a/b?"
        // gets no separator. A "?" only at index 0 counts as no query. Null or empty params return
        // the URL unchanged.
        if (params != null && params.size() > 0) {
            StringBuilder s = new StringBuilder();
            String key;
            Iterator iterator;

            if (url.lastIndexOf("?") > 0) {
                if (!url.endsWith("?")) {
                    s.append("&");
                }
            } else {
                s.append("?");
            }

            iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                // 对value进行Encode
                s.append(key).append("=").append(URLEncoder.encode(params.get(key))).append("&");
            }

            // Drops the "&" added after the last pair.
            s.deleteCharAt(s.length() - 1);
            url += s.toString();
        }

        return url;
    }

    /**
     * 构造签名参数
     *
     * @param params
     * @return
     */
    private ArrayMap<String, String> buildSignedParams(Map<String, String> params) {
        // Pairs are joined as "&key=value" in the map's iteration order, so the digest depends on
        // that order. Example: {a:"x y"} gives "&a=x%20y", and the leading "&" is then removed.
        // Null or empty params return an empty map, and no signature is sent.
        ArrayMap<String, String> map = new ArrayMap<>();

        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Iterator iterator = params.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // 参数加签名的时候，URL Encode要处理下+号
                sb.append("&").append(key).append("=")
                        .append(URLEncoder.encode(params.get(key)).replaceAll("\\+", "%20"));
            }

            sb.replace(0, 1, "");
            // 参数串摘要、时间戳和用户id拼接后用Crypt编码
            String key = CipherUtil.md5(sb.toString()) + "_" + DateUtils.getNowTimestamp() + "_" + sharedPreferencesUtil.getUserId();
            map.put("seedit_signature", Crypt.encode(key));
        }

        return map;
    }

    /**
     * 构建通用参数
     *
     * @param context
     */
    private ArrayMap<String, String> buildCommonParams(Context context) {
        // Built once per interceptor. The fixed values and the app version name are appended to
        // every request.
        ArrayMap<String, String> params = new ArrayMap<>(3);
        params.put("__p", "c");
        params.put("__p2", "p1");
        params.put("__t", "a");
        params.put("__v", DeviceUtils.getAppVersionName(context));

        return params;
    }

    /**
     * 持久化的Cookies
     */
    private class PersistentCookieJar implements CookieJar {

        /**
         * Keyed by scheme and host only, so different ports and paths on one host share cookies.
         * It is guarded by synchronized because calls may run on several threads.
         */
        private final ArrayMap<HttpUrl, List<Cookie>> cookieStore = new ArrayMap<>();
        private SharedPreferencesUtil sharedPreferencesUtil;

        PersistentCookieJar(SharedPreferencesUtil sharedPreferencesUtil) {
            this.sharedPreferencesUtil = sharedPreferencesUtil;
        }

        @Override
        public void saveFromResponse(HttpUrl url, java.util.List<Cookie> cookies) {
            // Cookies are kept in memory per scheme and host, and a new cookie replaces a stored
            // one with the same name.
            HttpUrl key = cookieKey(url);
            synchronized (cookieStore) {
                // A new list is built rather than editing the stored one, because loadForRequest
                // hands the stored list itself to requests that may still be reading it. Example:
                // stored [a=1, b=2] plus new [b=3] gives [a=1, b=3].
                List<Cookie> merged = new ArrayList<>();
                List<Cookie> stored = cookieStore.get(key);
                if (stored != null) {
                    merged.addAll(stored);
                }
                for (Cookie cookie : cookies) {
                    for (Iterator<Cookie> it = merged.iterator(); it.hasNext(); ) {
                        if (it.next().name().equals(cookie.name())) {
                            it.remove();
                        }
                    }
                    merged.add(cookie);
                }
                cookieStore.put(key, merged);
            }

            // Every named cookie from the response is also persisted as "name=value" with a fixed
            // domain attribute, encrypted first. An encryption or save failure is printed and
            // skipped, so the in-memory store is still updated.
            for (Cookie cookie : cookies) {
                if (!TextUtils.isEmpty(cookie.name())) {
                    String cookieStr = cookie.name() + "=" + cookie.value() + ";domain=.app-host.example";
                    try {
                        sharedPreferencesUtil.saveCookie(AesHelper.encrypt("aa", cookieStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public java.util.List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies;
            synchronized (cookieStore) {
                cookies = cookieStore.get(cookieKey(url));
            }
            // Returns an empty list rather than null when no cookies were stored for this host.
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }

        private HttpUrl cookieKey(HttpUrl url) {
            // Port, path and query are dropped, and the scheme and host that HttpUrl.Builder
            // requires always come from the given URL.
            return new HttpUrl.Builder().scheme(url.scheme()).host(url.host()).build();
        }
    }

    private class CommonParamsInterceptor implements Interceptor {

        /**
         * Built once at construction, so the version name stays fixed for the client's lifetime.
         */
        private ArrayMap<String, String> commonParams;
        private String userAgent;
        private SharedPreferencesUtil sharedPreferencesUtil;

        CommonParamsInterceptor(Context context, SharedPreferencesUtil sharedPreferencesUtil) {
            this.sharedPreferencesUtil = sharedPreferencesUtil;
            commonParams = buildCommonParams(context);
            userAgent = HttpClientProvider.buildUserAgent(context, "");
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();

            // addQueryParameter appends, so a key the URL already has will appear twice instead of
            // being replaced.
            for (String key : commonParams.keySet()) {
                builder.addQueryParameter(key, commonParams.get(key));
            }

            // Read on each request, so a new or cleared token takes effect without rebuilding the
            // client.
            String accessToken = sharedPreferencesUtil.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                builder.addQueryParameter("access_token", accessToken);
            }

            // GET请求自动加__time
            if ("GET".equalsIgnoreCase(request.method())) {
                // Unix time in whole seconds.
                builder.addQueryParameter("__time", (System.currentTimeMillis() / 1000) + "");
            }

            Request.Builder requestBuilder = request.newBuilder();
            url = builder.build();
            // 日志中隐藏access_token
            String logUrl = url.toString();
            if (!TextUtils.isEmpty(accessToken)) {
                // Only the logged copy is masked. The URL that is sent still holds the token.
                logUrl = logUrl.replace(accessToken, "***");
            }
            Logger2.debug(TAG, "method:" + request.method() + ";final Url: " + logUrl);
            requestBuilder.url(url);
            // header() replaces any User-Agent the caller set.
            requestBuilder.header("User-Agent", userAgent);

            return chain.proceed(requestBuilder.build());
        }
    }
}
