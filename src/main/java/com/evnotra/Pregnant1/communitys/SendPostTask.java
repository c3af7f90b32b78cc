/*
 * Publishes a new forum thread. validateAndSend opens a validation dialog under the
 * "forum_post_newthread" key and keeps the returned token and three challenge values.
 * uploadImagesAndSend then puts the message into params, with the upload result appended when
 * there are images, and starts the task. onPreExecute adds the remaining form fields and blanks
 * the one-shot validation values, doInBackground sends them with a PUT, and onPostExecute
 * dismisses the progress dialog, deletes the draft on success and reports to the SendPostCallBack.
 * An AsyncTask instance can be executed only once, so each send needs a new SendPostTask.
 */
package com.evnotra.Pregnant1.communitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.PostSort;
import com.evnotra.Pregnant1.fragments.dialog.ValidateFragmentDialog;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.CrazyHttpClient;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.BBSImageUploadHelper;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.PoMensesUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;

import hirondelle.date4j.DateTime;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SendPostTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "SendPostTask";

    /**
     * Form fields for the PUT request. "message" is put before execute and the other fields in
     * onPreExecute, so all of them are present when doInBackground reads the map.
     */
    private ArrayMap<String, String> params = new ArrayMap<>(2);
    private FragmentActivity activity;
    private int fid;
    private int typeId;
    private String subject;
    private String message;
    private int sortId;

    private List<String> imagePaths;
    private String special;
    private String price;
    private String activityName;
    private CommonAdapter<PostSort> sortAdapter;
    private DefineProgressDialog progressDialog;
    /**
     * Never null after construction, because both constructors replace a null callback with
     * EmptyCallBack.
     */
    private SendPostCallBack callback = null;

    /**
     * Passed to deleteDraftPost after a send that returns a non-zero tid.
     */
    private long draftId = 0;//草稿ID

    private String token;

    /**
     * Set together with token by the validation listener; onPreExecute sends each one only when it
     * is non-empty and then blanks it.
     */
    private String geetestChallenge;
    private String geetestValidate;
    private String geetestSeccode;

    /**
     * This opens a dialog, so it needs the activity to be showing. The send starts only from the
     * success listener, which stores the validation values before uploading.
     */
    void validateAndSend() {

        ValidateFragmentDialog.showValidateDailog(activity, "forum_post_newthread",
                new ValidateFragmentDialog.OnValidaSuccessListener() {
                    @Override
                    public void onValidateSuccess(String token, String geetestChallenge, String geetestValidate, String geetestSecCode) {
                        setToken(token);
                        SendPostTask.this.geetestChallenge = geetestChallenge;
                        SendPostTask.this.geetestValidate = geetestValidate;
                        SendPostTask.this.geetestSeccode = geetestSecCode;

                        uploadImagesAndSend();
                    }
                });
    }

    /**
     * Uploads any images first and executes the task only after the upload succeeds. On upload
     * failure the progress dialog is dismissed, a toast is shown and the task never runs.
     */
    private void uploadImagesAndSend() {

        // Shown before the upload so that it covers both the upload and the request; onPostExecute
        // or uploadFailure dismisses it.
        progressDialog.show();

        if (CommonUtils.isNotEmpty(imagePaths)) {

            new BBSImageUploadHelper().upload(imagePaths, new BBSImageUploadHelper.OnUploadListener() {
                @Override
                public void uploadSuccess(String url) {
                    // The upload result is appended directly to the message text, e.g. message
                    // "hi" and result "X" give "hiX".
                    params.put("message", message + url);

                    Logger2.debug(TAG, "uploadSuccess-->" + message + url);

                    SendPostTask.this.execute();
                }

                @Override
                public void uploadFailure() {

                    Logger2.debug(TAG, "uploadFailure-->");

                    if (!activity.isFinishing())
                        DialogUtil.dismissDialog(progressDialog);

                    DialogUtil.showToast(activity, "发送图片失败,请检查网络");
                }
            });
        } else {
            params.put("message", message);

            this.execute();
        }
    }


    /**
     * Builds a send from the editor's fields; sortAdapter supplies the extra sort field values
     * when sortId is non-zero. special and price stay null on this path, so those fields are never
     * sent from it.
     */
    SendPostTask(FragmentActivity activity, int fid, int typeId, int sortId, String subject, String message, List<String> imagePaths, long draftId,
                        String activityName, CommonAdapter<PostSort> sortAdapter, SendPostCallBack callback) {
        this.progressDialog = DialogUtil.createProgressDialog(activity, null);
        this.fid = fid;
        this.typeId = typeId;
        this.sortId = sortId;
        this.subject = subject;
        this.message = message;
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.draftId = draftId;
        this.activityName = activityName;
        this.sortAdapter = sortAdapter;
        this.callback = callback == null ? new SendPostCallBack.EmptyCallBack() : callback;
    }

    /**
     * Builds a send from a saved Bundle. sortId keeps its default of 0, so the sortAdapter branch
     * in onPreExecute is skipped and the unset sortAdapter is never read.
     */
    SendPostTask(FragmentActivity activity, Bundle bundle, SendPostCallBack callback) {
        this.activity = activity;
        this.progressDialog = DialogUtil.createProgressDialog(activity, null);

        fid = bundle.getInt("fid");
        typeId = bundle.getInt("TypeID");
        subject = bundle.getString("subject");
        message = bundle.getString("message");

        draftId = bundle.getLong("draftid");

        // Only special value 3 is carried over, together with the integer price as a string (e.g.
        // 12 becomes "12"). Any other special value leaves both fields null.
        if (bundle.getInt("special") == 3) {
            special = "3";
            price = bundle.getInt("price") + "";
        }

        imagePaths = bundle.getStringArrayList("imgs");
        activityName = bundle.getString("activity");
        this.callback = callback == null ? new SendPostCallBack.EmptyCallBack() : callback;


    }

    private void setToken(String token) {
        this.token = token;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the calling thread inside execute(), after uploadImagesAndSend has already put
        // the message.
        params.put("fid", String.valueOf(fid));
        params.put("typeid", String.valueOf(typeId));

        DateTime duedate = PoMensesUtil.getDueDate();
        // The due date is sent as epoch seconds at the start of that day, or 0 when no due date is
        // known.
        int datetimesec = duedate != null ? DateUtils.toEpochSeconds(PoMensesUtil.toDayStart(duedate)) : 0;
        params.put("duedate", String.valueOf(datetimesec));

        if (0 != sortId) {
            params.put("sortid", String.valueOf(sortId));
        }

        params.put("subject", subject);

        if (!TextUtils.isEmpty(activityName)) {
            params.put("activity", activityName);
        }

        Log.d(TAG, "fid-->" + fid + "   typeid-->" + typeId + "   s_sortid-->" + sortId + "   s_subject-->" + subject + "message-->" + message);

        // Entry 0 of the sort data set is skipped. Each later entry adds its identifier as a key
        // with its value, or an empty string when the value is empty, so every field is sent even
        // if unanswered. An identifier equal to an existing key overwrites that key.
        if (0 != sortId && sortAdapter.getDataSet() != null && sortAdapter.getDataSet().size() > 1) {
            params.put("sortid", String.valueOf(sortId));

            for (int i = 1; i < sortAdapter.getDataSet().size(); i++) {

                params.put(sortAdapter.getDataSet().get(i).identifier, TextUtils.isEmpty(sortAdapter.getDataSet().get(i).value) ? "" : sortAdapter.getDataSet().get(i).value);

                Log.d(TAG, "identifier-->" + sortAdapter.getDataSet().get(i).value);
            }
        }


        Log.d(TAG, "s_special-->" + special + "       s_price-->" + price);

        if (special != null && special.length() > 0) {
            params.put("special", special);
        }

        if (price != null && price.length() > 0) {
            // The sent price is the input divided by 1.2 and rounded: 12 gives 10, and 100 gives
            // 83.33, which rounds to 83. The Bundle constructor builds price only from an int, so
            // parseInt receives digits there.
            params.put("price", "" + Math.round(Integer.parseInt(price) / 1.2));
        }

        if (token != null && token.length() > 0) {
            params.put("token", token);
        }

        // 添加极验的三个参数
        if (!TextUtils.isEmpty(geetestChallenge)) {
            params.put("geetest_challenge", geetestChallenge);
        }

        if (!TextUtils.isEmpty(geetestValidate)) {
            params.put("geetest_validate", geetestValidate);
        }

        if (!TextUtils.isEmpty(geetestSeccode)) {
            params.put("geetest_seccode", geetestSeccode);
        }

        // 过期掉
        token = "";
        geetestChallenge = "";
        geetestValidate = "";
        geetestSeccode = "";
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Runs off the UI thread. The response string is returned unchanged, and onPostExecute
        // treats a null result as a network failure.
        CrazyHttpClient httpClientProvider = HttpClientProvider.getClient(activity);

        String str = httpClientProvider.doPut(ApiUrls.POST_NEW_THREAD, params);

        Log.d(TAG, "doInBackground-->" + str);

        return str;
    }

    @Override
    protected void onPostExecute(String str) {
        super.onPostExecute(str);

        if (!activity.isFinishing())
            DialogUtil.dismissDialog(progressDialog);

        // There are three outcomes. A null response shows a network toast and calls no callback.
        // Error code 0 reads data.tid. Any other code calls sendFailed with the server's message.
        if (str != null) {
            if (JsonHelper.getErrorCode(str) == 0) { // 发布的结果码
                try {
                    JSONObject jObject = new JSONObject(str);
                    JSONObject jsonObjectData = jObject.getJSONObject("data");
                    int tid = jsonObjectData.getInt("tid");

                    // A zero tid fires no callback and keeps the draft. A JSONException is only
                    // printed, and it also fires no callback.
                    if (tid != 0) {
                        RecordDbManager.getInstance(CrazyApplication.mApplication).deleteDraftPost(draftId);
                        callback.sendSucceed(tid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Code 2061 also refreshes the stored can-post-image flag. The refresh runs
                // asynchronously, so sendFailed does not wait for it.
                if (JsonHelper.getErrorCode(str) == 2061) {
                    // 更新图片权限
                    fetchPostImgSetting();
                }
                callback.sendFailed(JsonHelper.getErrorMessage(str));
            }
        } else {
            DialogUtil.showToast(activity, "发送失败,请检查网络");
        }
    }

    /**
     * Fetches the user's posting permission and stores its "postimg" boolean through
     * SharedPreferencesUtil. An empty result leaves the stored flag unchanged, and any parse error
     * is only logged.
     */
    private void fetchPostImgSetting() {
        HttpRequestTask task = new HttpRequestTask(null);

        task.execute(activity, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(activity).doGet(ApiUrls.USER_POST_PERMISSION, null);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        //是否可发图片
                        boolean isVCanPostImg = JsonHelper.parseJsonObject(JsonHelper.getData(result)).getBoolean("postimg");

                        new SharedPreferencesUtil(activity).setCanPostImg(isVCanPostImg);
                    }
                } catch (Exception e) {
                    Logger2.debug(TAG, e.getMessage());
                }
            }

            @Override
            public boolean onError(int errorCode, String errorMsg) {
                return true;
            }
        });
    }

    /**
     * Result of a send: sendSucceed receives the new thread id and sendFailed receives the
     * server's error message. Neither is called for a null response, a zero tid or a JSON parse
     * error.
     */
    interface SendPostCallBack {

        void sendSucceed(int tid);

        void sendFailed(String errorMsg);

        class EmptyCallBack implements SendPostCallBack {

            @Override
            public void sendSucceed(int tid) {

            }

            @Override
            public void sendFailed(String errorMsg) {

            }
        }
    }
}
