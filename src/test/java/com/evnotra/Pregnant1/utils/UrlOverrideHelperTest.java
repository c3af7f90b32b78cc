/*
 * Drives the router that decides where the in-app web page's links go, using Robolectric. Each
 * test builds a host activity and gets a UrlOverrideHelper, either the one inside the page's
 * WebView client or one from create, then feeds it a link and reads the started Intent from the
 * activity's shadow. Links in the app's own scheme carry a percent-encoded JSON object whose
 * "type" field, and sometimes an "action", picks the screen, and other fields become extras. Store
 * and shop item links are rewritten to the store screen, which also finishes the calling page.
 * Each getNextStartedActivity call removes one Intent from the queue, so every link fed must be
 * paired with exactly one read.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.AboutActivity;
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
import com.evnotra.Pregnant1.activity.SongZiLingMiaoIndexActivity;
import com.evnotra.Pregnant1.activity.StoreActivity;
import com.evnotra.Pregnant1.activity.StoreMainActivity;
import com.evnotra.Pregnant1.activity.TemperatureChartActivity;
import com.evnotra.Pregnant1.activity.ThermometerBindListActivity;
import com.evnotra.Pregnant1.activity.UserInfoActivity;
import com.evnotra.Pregnant1.activity.WeightChartActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostDetailActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostListActivity;
import com.evnotra.Pregnant1.communitys.CommunitySendPostNewActivity;
import com.evnotra.Pregnant1.entity.BindInfo;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.player.LivePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlOverrideHelperTest {

    /**
     * Runs the real web page screen through setup with URL and TITLE extras, so its WebView and
     * the client that wraps the helper exist before a test looks them up.
     */
    private AboutActivity openPage() {
        Intent intent = new Intent().putExtra("URL", ApiUrls.webUrl + "event").putExtra("TITLE", "活动");
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    private static String fkzr(String json) {
        // The page's link as the WebView hands it on: percent-encoded.
        return "fkzr://" + Uri.encode(json);
    }

    @Test
    public void aPagesLinksOpenTheirScreensAndTheStore() {
        AboutActivity page = openPage();
        WebView webView = (WebView) page.findViewById(R.id.wv_content);
        // Uses the client the page installed rather than a new helper, so this test also covers
        // the page's wiring to the router.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A true return means the WebView must not load the link itself; here the chart screen
        // starts and the page stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, fkzr("{\"type\":\"bbt\"}")));
        assertEquals(TemperatureChartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.isFinishing());

        // Another site's page loads in place.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://news.example/a.html"));
        // A false return starts nothing; the chart Intent was already removed from the queue by
        // the earlier read, so the queue is empty.
        assertNull(shadowOf(page).getNextStartedActivity());

        // A store link opens the store screen and closes the page.
        assertTrue(client.shouldOverrideUrlLoading(webView, ApiUrls.storeUrl + "cart"));
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // The whole store link is passed on unchanged in the "URL" extra.
        assertEquals(ApiUrls.storeUrl + "cart", store.getStringExtra("URL"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTaobaoItemLinkOpensTheStoresItemPage() {
        AboutActivity page = openPage();
        // The WebView is a throwaway; the page only serves as the context that starts screens and
        // gets finished.
        UrlOverrideHelper helper = UrlOverrideHelper.create(page, new WebView(page), "x");
        assertTrue(helper.shouldOverrideUrl("https://item.taobao.com/item.htm?id=123&spm=a"));
        // The item link is rewritten into a store URL, and its query carries the item's id and a
        // page name.
        Uri item = Uri.parse(shadowOf(page).getNextStartedActivity().getStringExtra("URL"));
        assertEquals("123", item.getQueryParameter("id"));
        // Without a page parameter the page name stays "other".
        assertEquals("other", item.getQueryParameter("page"));
        assertTrue(page.isFinishing());

        // A fresh page is opened because the item link finished the first one.
        page = openPage();
        helper = UrlOverrideHelper.create(page, new WebView(page), "x");
        // Here "page" comes before "id" in the query, so both parameters are read by name, not by
        // position.
        assertTrue(helper.shouldOverrideUrl("https://detail.tmall.com/item.htm?page=mine&id=9"));
        item = Uri.parse(shadowOf(page).getNextStartedActivity().getStringExtra("URL"));
        assertEquals("9", item.getQueryParameter("id"));
        assertEquals("mine", item.getQueryParameter("page"));

        // The store's home page goes to the native store with its topic id.
        helper.shouldOverrideUrl(ApiUrls.storeUrl + "index?ztid=77");
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("77", home.getStringExtra("ztid"));
    }

    @Test
    public void eachActionOpensItsScreenWithItsExtras() {
        // Each row pairs a link's JSON with the screen it must start. The checks after the loop
        // address rows by index, so inserting a row shifts every later index.
        Object[][] table = {
                {"{\"type\":\"lh\"}", OvulationMainActivity.class},
                {"{\"type\":\"calendar\"}", CalendarNewActivity.class},
                {"{\"type\":\"cycleList\"}", PeriodManagerNewActivity.class},
                {"{\"type\":\"diet\"}", PregnancyDietListActivity.class},
                {"{\"type\":\"weight\"}", WeightChartActivity.class},
                {"{\"type\":\"goToReportHome\"}", HormoneIndexActivity.class},
                {"{\"type\":\"goToOldFeedBack\"}", FeedBackActivity.class},
                {"{\"type\":\"goToActivityHome\"}", ActCenterActivity.class},
                {"{\"type\":\"goToOmnibusHome\"}", DailyPushActivity.class},
                {"{\"type\":\"goToHardwareList\"}", ThermometerBindListActivity.class},
                {"{\"type\":\"GOTOMATEBIND\"}", BindMateActivity.class},
                {"{\"type\":\"goToFolicList\"}", QueryActivity.class},
                {"{\"type\":\"goToClinicHome\"}", MainActivity.class},
                {"{\"type\":\"goToXingFuShengHuo\"}", CommunityPostListActivity.class},
                {"{\"type\":\"goToPostList\",\"fid\":12}", CommunityPostListActivity.class},
                {"{\"type\":\"readThread\",\"tid\":88}", CommunityPostDetailActivity.class},
                {"{\"type\":\"goToSignInCost\"}", SignInDetailActivity.class},
                {"{\"type\":\"goToBscanPay\",\"serve_id\":\"s1\",\"serve_price\":\"9.9\"}", BscanPayConfirmActivity.class},
                {"{\"type\":\"personalCenter\",\"uid\":7}", UserInfoActivity.class},
                {"{\"type\":\"goToLive\",\"id\":3}", LivePlayerActivity.class},
                {"{\"type\":\"postThread\",\"fid\":5,\"fname\":\"备孕\",\"sortid\":2}", CommunitySendPostNewActivity.class},
                {"{\"type\":\"prize\",\"action\":\"goToKedouExchange\"}", AboutActivity.class},
                {"{\"type\":\"shop\",\"action\":\"showMyOrders\",\"status\":2}", StoreActivity.class},
        };
        // A plain FragmentActivity host tests the routes apart from the web page screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlOverrideHelper helper = UrlOverrideHelper.create(host, new WebView(host), "x");
        Intent[] opened = new Intent[table.length];
        for (int i = 0; i < table.length; i++) {
            assertTrue(helper.shouldOverrideUrl(fkzr((String) table[i][0])));
            opened[i] = shadowOf(host).getNextStartedActivity();
            // The row's JSON is used as the failure message, so a failure names the row that
            // broke.
            assertNotNull((String) table[i][0], opened[i]);
            assertEquals((String) table[i][0], ((Class<?>) table[i][1]).getName(), opened[i].getComponent().getClassName());
        }
        // Routes whose JSON has no parameters still send fixed extras: goToFolicList sends 4 as
        // "extra_data", goToClinicHome sends 4 as "Tab", and goToXingFuShengHuo sends fid 2207.
        assertEquals(4, opened[11].getIntExtra("extra_data", 0));
        assertEquals(4, opened[12].getIntExtra("Tab", 0));
        assertEquals(2207, opened[13].getIntExtra("fid", 0));
        // The JSON numbers fid 12 and tid 88 arrive as int extras.
        assertEquals(12, opened[14].getIntExtra("fid", 0));
        assertEquals(88, opened[15].getIntExtra("tid", 0));
        // A default of -1 makes the check fail if the sign-in route sends no "indicator" at all.
        assertEquals(2, opened[16].getIntExtra("indicator", -1));
        // The pay route puts serve_id and serve_price in a Bundle under "extra_data" instead of as
        // top-level extras.
        Bundle pay = opened[17].getBundleExtra("extra_data");
        assertEquals("s1", pay.getString("serve_id"));
        assertEquals("9.9", pay.getString("serve_price"));
        assertEquals(7, opened[18].getIntExtra("uid", 0));
        // The live route passes on the same JSON text the link carried, not parsed fields.
        assertEquals("{\"type\":\"goToLive\",\"id\":3}", opened[19].getStringExtra("extra_data"));
        // post_type 6 and extra_flag true come from the route itself, since the JSON sets neither.
        assertEquals(6, opened[20].getIntExtra("post_type", 0));
        assertTrue(opened[20].getBooleanExtra("extra_flag", false));
        // The prize action opens the web page screen on the exchange URL, and the shop action
        // copies status 2 into the query of a store URL.
        assertEquals(ApiUrls.kedouExchangeUrl, opened[21].getStringExtra("URL"));
        assertEquals("2", Uri.parse(opened[22].getStringExtra("URL")).getQueryParameter("status"));

        // A science column opens for a result; the temple and "close" end the page.
        helper.shouldOverrideUrl(fkzr("{\"type\":\"goToScienceHallColumn\",\"columnId\":31}"));
        // A screen started for a result is queued apart from plain starts, so it has to be read
        // with getNextStartedActivityForResult.
        org.robolectric.shadows.ShadowActivity.IntentForResult column = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScienceColumnActivity.class.getName(), column.intent.getComponent().getClassName());
        assertEquals(1874, column.requestCode);
        assertEquals(31, column.intent.getIntExtra("extra_data", 0));
        // The temple route starts its screen and then finishes the host, as the store link did.
        helper.shouldOverrideUrl(fkzr("{\"type\":\"goToChildTempleHome\"}"));
        assertEquals(SongZiLingMiaoIndexActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void anUnboundAccountIsAskedToBindBeforeBindingAMateOrPosting() {
        // Saving a BindInfo with is_bind 0 makes both routes show a tip dialog tagged
        // "BINT_TIP_DIALOG" instead of starting a screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BindInfo unbound = new com.google.gson.Gson().fromJson("{\"is_bind\":0}", BindInfo.class);
        new SharedPreferencesUtil(host).saveBindInfo(unbound);
        UrlOverrideHelper helper = UrlOverrideHelper.create(host, new WebView(host), "x");
        for (String json : new String[]{"{\"type\":\"goToMateBind\"}", "{\"type\":\"postThread\",\"fid\":5}"}) {
            helper.shouldOverrideUrl(fkzr(json));
            // The dialog is added by a fragment transaction, which stays pending until executed,
            // so it is forced through before the lookup.
            host.getSupportFragmentManager().executePendingTransactions();
            assertNotNull(json, host.getSupportFragmentManager().findFragmentByTag("BINT_TIP_DIALOG"));
            assertNull(json, shadowOf(host).getNextStartedActivity());
            // Removes the dialog so the next pass cannot pass its assertNotNull on the one left
            // from this pass.
            host.getSupportFragmentManager().beginTransaction()
                    .remove(host.getSupportFragmentManager().findFragmentByTag("BINT_TIP_DIALOG")).commitNow();
        }
    }
}
