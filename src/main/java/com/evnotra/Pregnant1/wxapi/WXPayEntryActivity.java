/*
 * Receives WeChat SDK callbacks after a payment. onCreate and onNewIntent hand the incoming intent
 * to IWXAPI, which calls back onReq or onResp. For a response of type 5, the activity finishes and
 * resends the result as a local broadcast. The broadcast carries the error code and string, plus
 * the payFrom and logid that WeChatPayHelper stored under the prepay id.
 */
package com.evnotra.Pregnant1.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.wxpay.WeChatPayHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	

	private static final String TAG = "WeChatPay";
    /**
     * Action of the local result broadcast; SongZiLingMiaoActivity's PayResultReceiver filters on
     * it.
     */
    public static final String WXPAY_RECIVE_ACTION = "com.evnotra.Pregnant1.wxapi.WXPayEntryActivity.RECIVE" ;
	
    private IWXAPI api;

	private SharedPreferencesUtil spfUtil;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, WeChatPayHelper.WXAPPID);
        api.handleIntent(getIntent(), this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        
    }

    @Override
    public void onReq(BaseReq req) {
    	String transaction = req.transaction;
    	Toast.makeText(this, transaction, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResp(BaseResp resp) {
    	Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
    	//微信支付返回，发送广播（5 = 微信支付）
    	if (resp.getType() == 5) {
    		handlerSuccessResult((PayResp)resp);
    	}
    }

	/**
	 * 支付返回后，发送广播
	 */
	private void handlerSuccessResult(PayResp resp) {
		// finish only schedules closing, so the lookups and the broadcast below still run.
		finish();//结束此activity即可
		String prepayId = resp.prepayId;						
		spfUtil = new SharedPreferencesUtil(getApplicationContext());
		// Both values are looked up by prepay id. sendPayRequest saves payFrom, while logid is
		// saved only by WeChatPayHelper.payWithOrder.
		int payFrom = spfUtil.getPayFrom(prepayId);
		String logid = spfUtil.getLogId(prepayId);
			Intent intent = new Intent(WXPAY_RECIVE_ACTION);			
			intent.putExtra("payErrCode", resp.errCode);
			intent.putExtra("payErrStr", resp.errStr);
			intent.putExtra("payFrom", payFrom);
			intent.putExtra("logid", logid);
			// Local broadcast, so only receivers registered in this app with LocalBroadcastManager
			// get it.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
