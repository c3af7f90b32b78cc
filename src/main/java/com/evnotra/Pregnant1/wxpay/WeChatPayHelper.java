/*
 * Wraps WeChat app payment. requestPrepayId posts order parameters to the server's prepay endpoint
 * behind a progress dialog, reads order.prepay_id from the reply and calls sendPayRequest with
 * payFrom 3. payWithOrder takes a ready WXPreOrder instead, stores its logid under the prepay id
 * and sends with the caller's payFrom. sendPayRequest fills a PayReq, signs it with MD5 over the
 * sorted fields plus the API key, and stores payFrom under the prepay id. It then hands the
 * request to WeChat, whose result reaches WXPayEntryActivity.
 */
package com.evnotra.Pregnant1.wxpay;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 微信支付工具类
 */
public class WeChatPayHelper {

    public static final String WXAPPID = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi = null;
    private final SharedPreferencesUtil sharedPrefs;
    private Activity activity;

    /**
     * Registers the app id at construction, before any sendReq call.
     */
    public WeChatPayHelper(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        wxApi.registerApp(WXAPPID);
        sharedPrefs = new SharedPreferencesUtil(activity);
        this.activity = activity;
    }

    /**
     * fee is in hundredths, as computed by the caller. A reply without order.prepay_id, or with an
     * empty one, sends nothing.
     */
    public void requestPrepayId(final String activityId,final String body, final int fee) {
        DefineProgressDialog dialog = DialogUtil.createProgressDialog(activity, null);
        new HttpRequestTask(dialog).execute(activity, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                // Runs through HttpRequestTask, and onSuccess receives the response text.
                return HttpClientProvider.getClient(activity).doPost(ApiUrls.WX_PREPAY, buildOrderParams(activityId, body, fee));
            }
            @Override
            public void onSuccess(String JSON) {
                JSONObject object = JsonHelper.getDataObject(JSON);
                if (object != null && object.has("order")) {
                    String prepayId = object.optJSONObject("order").optString("prepay_id");
                    if (!TextUtils.isEmpty(prepayId)) sendPayRequest(prepayId, 3);
                }
            }
        });
    }

    /**
     * Holds nine entries, which matches the initial capacity; uid is written as a decimal string.
     */
    private ArrayMap<String, String> buildOrderParams(String activityId, String body, int fee) {
        ArrayMap<String, String> pairs = new ArrayMap<>(9);
        pairs.put("appid", WXAPPID);
        pairs.put("body", body);
        pairs.put("mch_id", "YOUR_WECHAT_MCH_ID");
        pairs.put("spbill_create_ip", "127.0.0.1");
        pairs.put("total_fee", String.valueOf(fee));
        pairs.put("trade_type", "APP");
        pairs.put("from", "2");
        pairs.put("activityid", activityId);
        Logger2.debug("test", "" + sharedPrefs.getUid());
        pairs.put("uid", "" + sharedPrefs.getUid());
        return pairs;
    }

    private void sendPayRequest(String prePayId, int payFrom) {
        Logger2.debug("test", "prePayId:" + prePayId + ",go Send Pay");
        PayReq req = new PayReq();
        req.appId = WXAPPID;
        req.partnerId = "YOUR_WECHAT_MCH_ID";
        req.prepayId = prePayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = createNonceStr();
        // Seconds since the epoch, as text.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);

        //排序
        TreeMap<String, String> signParams = new TreeMap<>();
        signParams.put("appid", req.appId);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("package", req.packageValue);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("timestamp", req.timeStamp);
        req.sign = buildSign(signParams);
        Log.e("orion", signParams.toString());
        // Saved before sendReq, so WXPayEntryActivity can find payFrom by prepay id when the
        // result arrives.
        new SharedPreferencesUtil(activity).savePayFrom(payFrom, prePayId);
        wxApi.sendReq(req);
    }

    public void payWithOrder(WXPreOrder order, int payFrom) {
        String prePayId = order.prepay_id;
        // The only place a logid is stored, keyed by the same prepay id.
        sharedPrefs.saveLogId(order.logid, prePayId);
        sendPayRequest(prePayId, payFrom);
    }

    /**
     * Builds "appid=…&noncestr=…&…&timestamp=…&key=" followed by the API key constant, then
     * returns the MD5 hex string in upper case. getBytes uses the platform default charset.
     */
    private String buildSign(TreeMap<String, String> signParams) {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> keyval = signParams.entrySet();
        for (Map.Entry<String, String> entry : keyval) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append("YOUR_WECHAT_API_KEY");
        String appSign = md5Hex(sb.toString().getBytes()).toUpperCase();
        Log.d("appSign", appSign);
        return appSign;
    }

    /**
     * Each digest byte becomes two lowercase hex digits, high nibble first; byte 0xA3 becomes
     * "a3". The & 0xf keeps only the nibble after sign extension. Returns null if hashing throws.
     */
    private static String md5Hex(byte[] b) {
        char HEXDIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            byte[] digest = md.digest();
            char buf[] = new char[digest.length * 2];
            int k = 0;
            for (byte aDigest : digest) {
                buf[k++] = HEXDIGITS[aDigest >>> 4 & 0xf];
                buf[k++] = HEXDIGITS[aDigest & 0xf];
            }
            result = new String(buf);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Hashes the decimal text of a random number from 0 to 9999, giving a 32-character hex string.
     */
    private static String createNonceStr() {
        return md5Hex(String.valueOf(new Random().nextInt(10000)).getBytes());
    }
}
