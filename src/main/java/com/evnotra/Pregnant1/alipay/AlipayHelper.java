/*
 * Pays through the Alipay SDK: buildParams puts the order fields into a TreeMap so keys come out
 * sorted, toQueryString joins them as key="value" pairs, and pay2 appends the URL-encoded sign and
 * sign_type. The blocking PayTask call runs on a new thread, and its raw result string comes back
 * through resultHandler. resultHandler parses the string and hands the status to showResult.
 * showResult calls the listener, or shows a Toast when none is set. The listener is read only when
 * a result arrives, so setting it any time before then is enough.
 */
package com.evnotra.Pregnant1.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evnotra.Pregnant1.entity.AlipayOrder;
import com.evnotra.Pregnant1.utils.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * @describe: 支付宝支付
 */
public class AlipayHelper {

    private Activity activity;

    private OnAlipayResultListener listener;

    private int status = 0;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnAlipayResultListener(OnAlipayResultListener listener) {
        this.listener = listener;
    }

    public interface OnAlipayResultListener {
        /**
         * 支付成功
         */
        void paySuccess();

        /**
         * 支付确认中
         */
        void payConfirming();

        /**
         * 支付失败
         */
        void payFailed();
    }


    private static final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this helper. Construct
     * it on the main thread so showResult, and its Toasts and listener calls, run there.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the string PayTask.pay returned; PayResult pulls the resultStatus
                    // field out of it.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 解析结果
                    payResult.parseResult();

                    String resultStatus = payResult.getResultStatus();

                    showResult(resultStatus);
                    break;
                }
                default:
                    break;
            }
        }
    };

    // 根据结果状态回调监听器，没有监听器时弹出Toast
    private void showResult(String resultStatus) {
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
        if (TextUtils.equals(resultStatus, "9000")) {
            // "9000" is success and "8000" is still confirming. Anything else is failure,
            // including a null status, since TextUtils.equals accepts null.
            if (listener != null) {
                listener.paySuccess();
            } else {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(resultStatus, "8000")) {
            if (listener != null) {
                listener.payConfirming();
            } else {
                Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (listener != null) {
                listener.payFailed();
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay2(final AlipayOrder order) {

        // A null order returns at once: no thread starts and no callback or Toast follows.
        if (order != null) {
            Logger2.error("AlipayOrder:" + order.toString());
            String orderInfo = buildOrderString(order); // 订单信息

            String sign = order.sign; // 签名
            try {
                // If encoding throws, sign keeps its raw value and the payment still goes ahead.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\""
                    + order.sign_type + "\"";
            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
            // posts its result back rather than returning it.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口
                    String result = alipay.pay(payInfo, false);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    resultHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    private String buildOrderString(AlipayOrder order) {
        TreeMap<String, String> params = buildParams(order);
        String orderParam = toQueryString(params);
        return orderParam;
    }

    private String toQueryString(TreeMap<String, String> map) {
        // For the map {a:"1", b:"2"} the loop builds a="1"&b="2"&, and the trailing & is then
        // removed. buildParams always supplies eleven keys, so the buffer is never empty here.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append("\"");
            // A null order field is appended as the text null, inside the quotes.
            sb.append(entry.getValue());
            sb.append("\"");
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private TreeMap<String, String> buildParams(AlipayOrder order) {
        // TreeMap sorts keys by String order, so "_input_charset" comes first, because '_' sorts
        // before lowercase letters.
        TreeMap<String, String> temp = new TreeMap<String, String>();
        // 接口名称
        temp.put("service", order.service);
        // 合作者身份ID
        temp.put("partner", order.partner);
        // 参数编码
        temp.put("_input_charset", order._input_charset);
        // 支付类型
        temp.put("payment_type", order.payment_type);
        // 服务器异步通知页面路径
        temp.put("notify_url", order.notify_url);
        // 商户网站唯一订单号
        temp.put("out_trade_no", order.out_trade_no);
        // 商品名称
        temp.put("subject", order.subject);
        // 订单总金额
        temp.put("total_fee", order.total_fee);
        // 商户的支付宝ID
        temp.put("seller_id", order.seller_id);
        // 商品描述
        temp.put("body", order.body);
        // 支付超时时间
        temp.put("it_b_pay", order.it_b_pay);
        return temp;
    }

}
