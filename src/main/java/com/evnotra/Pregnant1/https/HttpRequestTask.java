/*
 * Runs one IRequestCallBack as an AsyncTask on the thread pool. The network check and dialog
 * happen on the UI thread and requestHttp and parseResult run in the background. Then comes
 * onSuccess or onError followed by onFinally, or only onCancel when cancelled. Unless onError
 * returns true, error codes get default handling.
 */
package com.evnotra.Pregnant1.https;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.GuideActivity;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;

public class HttpRequestTask {
	private DefineProgressDialog progressDialog = null;

	public HttpRequestTask(DefineProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	private RequestTask requestTask;

	public void execute(Context context, IRequestCallBack callBack) {
		requestTask = new RequestTask(context, progressDialog, callBack);
		requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static boolean isRecoverableCode(int error) {
		return error == -9998
				|| error == 1701
				|| error == 1702
				|| error == 1703
				|| error == 1704
				|| error == 1705
				|| error == -1
				|| error == 1404
				|| error == 1500
				|| error == 1403;
	}

	private class RequestTask extends AsyncTask<Void, Void, String> {
		DefineProgressDialog progressDialog = null;
		private Context context;
		private boolean isNetAv = true;
		IRequestCallBack callBack;
		/**
		 * Handed from doInBackground to onSuccess; stays null if parseResult throws.
		 */
		private Object result;
		RequestTask(Context context, DefineProgressDialog progressDialog, IRequestCallBack callBack) {
			this.progressDialog = progressDialog;
			this.context = context;
			this.callBack = callBack;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null) {
				progressDialog.show();
			}
			// Checked before the background step; when offline, requestHttp is skipped and the
			// null json becomes error -9998.
			if (!DeviceUtils.isNetworkAvailable(context)) {
				isNetAv = false;
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			String json = null;
			if (isNetAv) {
				json = callBack.requestHttp();
				try {
					// A parse failure is only printed: the json is still returned, so
					// onPostExecute reads its error code and may call onSuccess with a null
					// result.
					result = callBack.parseResult(json);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return json;
		}

		protected void onCancelled(String result) {
			// Cancellation replaces onPostExecute, so the dialog is closed here and onFinally is
			// not called.
			DialogUtil.dismissDialog((Dialog) progressDialog);
			callBack.onCancel();
			super.onCancelled(result);
		}

		protected void onPostExecute(String json) {
			DialogUtil.dismissDialog((Dialog) progressDialog);
			super.onPostExecute(json);
			if (json != null) {
				int errCode = JsonHelper.getErrorCode(json);
				if (errCode == 0) {
					callBack.onSuccess(result);
				} else {
					// 带着错误码  和  错误信息  调用回调
					boolean isIntercept = callBack.onError(errCode, JsonHelper.getErrorMessage(json));

					Logger2.debug("AsyncHttpRequest", "TaskRunner.errorCode = " + errCode);

					// 如果回调中不拦截错误码信息，则显示错误码信息
					if (!isIntercept) {
						switch (errCode) {
							case 1000:
							case 5000:
							case 8002:
							case 8003:
								// Codes 1000, 5000, 8002 and 8003 clear all cached data and start
								// GuideActivity in a new, cleared task. Other codes show the
								// server message in a toast.
								CommonUtils.clearAllCache(context);

								Intent mainIntent = new Intent(context, GuideActivity.class);
								mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(mainIntent);
								break;
							// 回调中没有拦截，默认提示
							default:
								String msg = JsonHelper.getErrorMessage(json);
								Toast.makeText(context, "(" + errCode + ")" + msg,
									Toast.LENGTH_SHORT).show();
								break;
						}
					}
				}
			} else {
				// Null json means either no network (-9998) or a null from requestHttp (-999).
				// onError gets an empty message, and if it does not intercept, a network warning
				// toast is shown.
				int errCode = !isNetAv ? -9998 : -999;
				boolean isInterce = callBack.onError(errCode, "");
				if (!isInterce) {
					Toast.makeText(context, R.string.warn_cannot_net, Toast.LENGTH_SHORT).show();
				}
			}
			callBack.onFinally();
		}
	}
}
