/*
 * Lists reasons for ending a pregnancy, reports the user's choice through OnReasonSelected, and
 * then closes. onCreateView fills the list from the cancel_pregnant_reasons array. A row tap and
 * the cancel button both go to select, which calls the listener if one is set and then dismisses.
 * The listener is a plain field set by setOnReasonSelected, and nothing in this class keeps it
 * when the fragment is recreated.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnotra.Pregnant1.R;

/**
 * 孕期结束的原因。选中一项时 whichIndex 为原因序号（从1起，0表示没有原因）、isRecord 为false（记录孕期结束）；
 * 取消时 whichIndex 为0、reason为null、isRecord 为true（怀孕记录保持不变）
 */
public class CancelPregnantReasonDialogFragment extends DialogFragment {

    public interface OnReasonSelected {
        void onReasonSelected(CancelPregnantReasonDialogFragment dialog, int whichIndex, String reason,
                              boolean isRecord);
    }

    private OnReasonSelected onReasonSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
        // Not cancelable, so the back key and outside taps do nothing. The only ways out are a
        // reason row or the cancel button, and both report through select.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_cancel_pregnant_reason, container, false);
        final String[] reasons = getResources().getStringArray(R.array.cancel_pregnant_reasons);
        ListView lvReason = (ListView) view.findViewById(R.id.lv_reason);
        lvReason.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.l_option_menu_item, reasons));
        lvReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position counts from 0 while whichIndex counts from 1, so the first reason gives
                // 1 and 0 stays reserved for cancel.
                select(position + 1, reasons[position], false);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0, null, true);
            }
        });
        return view;
    }

    private void select(int whichIndex, String reason, boolean isRecord) {
        if (onReasonSelected != null) {
            onReasonSelected.onReasonSelected(this, whichIndex, reason, isRecord);
        }
        dismissAllowingStateLoss();
    }

    public void setOnReasonSelected(OnReasonSelected onReasonSelected) {
        this.onReasonSelected = onReasonSelected;
    }
}
