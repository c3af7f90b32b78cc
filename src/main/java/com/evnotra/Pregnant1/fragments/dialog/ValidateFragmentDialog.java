/*
 * Asks the user to confirm before an action. showValidateDailog builds and shows the dialog in one
 * call, storing the action in the arguments and putting the listener straight into a field. Cancel
 * only closes, while confirm closes and then reports success with four empty strings.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.Pregnant1.R;

/**
 * 操作前的安全验证。验证码服务不在本程序中，这里只请用户确认；确认后以空的token和验证码参数回调
 * （请求只带非空的参数）
 */
public class ValidateFragmentDialog extends DialogFragment implements View.OnClickListener {

    public interface OnValidaSuccessListener {
        void onValidateSuccess(String token, String geetestChallenge, String geetestValidate, String geetestSecCode);
    }

    private static final String ARG_ACTION = "action";

    /**
     * Set only by showValidateDailog and not kept in the arguments, so a dialog the system
     * recreates has no listener and its confirm only closes.
     */
    private OnValidaSuccessListener listener;

    public static void showValidateDailog(FragmentActivity activity, String action, OnValidaSuccessListener listener) {
        ValidateFragmentDialog dialog = new ValidateFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ACTION, action);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "ValidateDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_validate, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dismiss is requested before the listener runs, so the callback does not need a
        // reference to this dialog to close it.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_confirm && listener != null) {
            listener.onValidateSuccess("", "", "", "");
        }
    }
}
