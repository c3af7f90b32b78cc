/*
 * Builds store page addresses under ApiUrls.storeUrl and hands each one to
 * ActivityLauncher.openStoreUrl, using the activity given to getInstance. Each show or add method
 * appends its arguments as query parameters to a fixed path, and the private open turns the
 * builder into a string. showPage skips the building step and passes a ready-made address.
 * parseZtid is a static helper that reads the topic id from any address.
 */
package com.evnotra.Pregnant1.store;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.ActivityLauncher;

/**
 * 商城页面：商品详情、购物车、登录、优惠、电子凭证和订单都是商城站点（ApiUrls.storeUrl）上的页面，
 * 经 ActivityLauncher.openStoreUrl 打开；商城首页（STORE_URL_PREFIX）走原生首页。
 */
public class StoreWebUtil {
    /**
     * 商城首页地址，可带专题参数 ztid
     */
    public static final String STORE_URL_PREFIX = ApiUrls.storeUrl + "index";

    /**
     * This activity is the context for every launch made by this helper.
     */
    private final Activity activity;

    private StoreWebUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new helper on each call; nothing is cached, so each helper is tied to the one
     * activity it was given.
     */
    public static StoreWebUtil getInstance(Activity activity) {
        return new StoreWebUtil(activity);
    }

    /**
     * 地址中的专题 id（参数 ztid），没有时为空串
     */
    public static String parseZtid(String url) {
        // Null or empty input skips parsing, and an address without ztid also gives an empty
        // string; for example "…index?ztid=42" gives "42".
        String ztid = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter("ztid");
        return ztid == null ? "" : ztid;
    }

    public void showItemDetail(String itemId, String idType, String source, int taoKe, int viewType, String page) {
        // The builder URL-encodes each value, and the ints taoKe and viewType are sent as decimal
        // text.
        open(Uri.parse(ApiUrls.storeUrl + "item").buildUpon()
                .appendQueryParameter("id", itemId)
                .appendQueryParameter("id_type", idType)
                .appendQueryParameter("source", source)
                .appendQueryParameter("taoke", String.valueOf(taoKe))
                .appendQueryParameter("view_type", String.valueOf(viewType))
                .appendQueryParameter("page", page));
    }

    public void showPage(String pageUrl) {
        ActivityLauncher.openStoreUrl(activity, pageUrl);
    }

    public void addItemToCart(String itemId, int taoKe) {
        open(Uri.parse(ApiUrls.storeUrl + "cart/add").buildUpon()
                .appendQueryParameter("id", itemId)
                .appendQueryParameter("taoke", String.valueOf(taoKe)));
    }

    public void showCart() {
        open(Uri.parse(ApiUrls.storeUrl + "cart").buildUpon());
    }

    public void showLogin() {
        open(Uri.parse(ApiUrls.storeUrl + "login").buildUpon());
    }

    public void showPromotions(String paramType, String param) {
        open(Uri.parse(ApiUrls.storeUrl + "promotions").buildUpon()
                .appendQueryParameter("type", paramType)
                .appendQueryParameter("param", param));
    }

    public void showETicketDetail(String orderId) {
        open(Uri.parse(ApiUrls.storeUrl + "eticket").buildUpon()
                .appendQueryParameter("order_id", orderId));
    }

    public void showMyOrders(int status, int allOrder) {
        open(Uri.parse(ApiUrls.storeUrl + "orders").buildUpon()
                .appendQueryParameter("status", String.valueOf(status))
                .appendQueryParameter("all", String.valueOf(allOrder)));
    }

    /**
     * All built pages leave through this single call, so they open the same way as an address
     * passed to showPage.
     */
    private void open(Uri.Builder page) {
        ActivityLauncher.openStoreUrl(activity, page.build().toString());
    }
}
