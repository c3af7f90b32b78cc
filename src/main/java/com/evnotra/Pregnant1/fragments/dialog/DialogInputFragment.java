/*
 * Builds an input dialog from a layout chosen by the caller: the layout id travels in the
 * arguments, while title, starting text, watcher and callbacks are fields set through chained
 * setters before showing and read in onCreateView. Confirm passes the trimmed text to
 * onValueSetListener, and the batch-record link opens TemperatureBatchRecordActivity and then
 * notifies its listener. Every click then dismisses, which in turn runs the dismiss listener, and
 * subclasses change the layout through setLayout and the unit through getUnitText.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.TemperatureBatchRecordActivity;
import com.evnotra.Pregnant1.utils.CommonUtils;

/**
 * 输入框对话框。布局由newInstance给出，需含 tv_title、et_input、tv_unit、btn_cancel、btn_confirm，
 * 体温输入还可含 tv_batch_record（批量补录）。确定时把输入交给onValueSetListener
 */
public class DialogInputFragment extends DialogFragment implements View.OnClickListener {

    /** 从体温输入进入批量补录 */
    public interface DialogBatchRecord {
        void onBatchRecord(DialogFragment dialog);
    }

    /**
     * Argument key for the layout id; onCreateView reads it from the arguments, so setLayout has
     * to run before the dialog is shown.
     */
    private static final String ARG_LAYOUT = "layout";

    private boolean isTemperature;
    private TextWatcher textWatcher;
    private String title;
    private String initContent;
    private onValueSetListener onValueSetListener;
    private DialogBatchRecord batchRecord;
    private OnDialogDismissListener onDialogDismissListener;
    private EditText etInput;

    public static DialogInputFragment newInstance(int layoutRes) {
        DialogInputFragment fragment = new DialogInputFragment();
        fragment.setLayout(layoutRes);
        return fragment;
    }

    /**
     * Replaces any earlier arguments with a new bundle that holds only the layout id.
     */
    protected void setLayout(int layoutRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layoutRes);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(ARG_LAYOUT), container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        etInput = (EditText) view.findViewById(R.id.et_input);
        // The cursor is placed after the starting text, so "36.5" gives a selection at 4 and
        // typing appends.
        if (initContent != null) {
            etInput.setText(initContent);
            etInput.setSelection(initContent.length());
        }
        if (textWatcher != null) {
            etInput.addTextChangedListener(textWatcher);
        }
        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        // The unit view is optional in the layout; when it is present it gets getUnitText(), which
        // is null for a non-temperature input and so shows no text.
        if (tvUnit != null) {
            tvUnit.setText(getUnitText());
        }
        View batch = view.findViewById(R.id.tv_batch_record);
        // The link is shown and wired only when the layout has it, the input is for temperature
        // and a batch listener is set, which is what lets onClick call batchRecord without a null
        // check.
        if (batch != null && isTemperature && batchRecord != null) {
            batch.setVisibility(View.VISIBLE);
            batch.setOnClickListener(this);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    /**
     * 输入框后的单位：体温为摄氏或华氏度
     */
    protected String getUnitText() {
        // Subclasses may override this; the base class shows a unit only for temperature input.
        if (!isTemperature) {
            return null;
        }
        return CommonUtils.getTemperatureUnit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            if (onValueSetListener != null) {
                // The listener runs before the dismiss at the end of onClick, so it still sees the
                // dialog attached.
                onValueSetListener.onValueSet(this, etInput.getText().toString().trim());
            }
        } else if (id == R.id.tv_batch_record) {
            startActivity(new Intent(getActivity(), TemperatureBatchRecordActivity.class));
            batchRecord.onBatchRecord(this);
        }
        // All three buttons reach this line, so cancel only closes the dialog.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDialogDismiss(this);
        }
    }

    public DialogInputFragment setTemperature(boolean isTemperature) {
        this.isTemperature = isTemperature;
        return this;
    }

    public DialogInputFragment setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
        return this;
    }

    public DialogInputFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogInputFragment setInitContent(String initContent) {
        this.initContent = initContent;
        return this;
    }

    public DialogInputFragment setOnValueSetListener(onValueSetListener listener) {
        this.onValueSetListener = listener;
        return this;
    }

    public DialogInputFragment setOnDialogBacthRecord(DialogBatchRecord batchRecord) {
        this.batchRecord = batchRecord;
        return this;
    }

    public DialogInputFragment setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.onDialogDismissListener = listener;
        return this;
    }
}
