/*
 * Lists the given strings as menu rows, where a row tap calls the optional item listener and then
 * dismisses, while a cancel sets a flag first, so the dismiss listener, which runs on every close,
 * can tell a cancel from a pick through isDismissedByOutSideTouch.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.content.DialogInterface;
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
 * 选项菜单：每项是一个TextView，点击后回调并关闭；点外部关闭时isDismissedByOutSideTouch为true
 */
public class OptionMenuDialogFragment extends DialogFragment {

    /**
     * Starts empty so that a menu shown without setItems has no rows.
     */
    private String[] items = new String[0];
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnDialogDismissListener onDialogDismissListener;
    private boolean dismissedByOutSideTouch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets a touch outside the menu cancel it, which goes through onCancel below.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.d_option_menu, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_menu);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.l_option_menu_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                // Closing after the callback means a row pick leaves the flag false.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is set before super, and a cancel comes before the dismiss, so it is already
        // true when onDismiss calls the listener. Any cancel sets it, the back key as well as an
        // outside touch.
        dismissedByOutSideTouch = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDialogDismiss(this);
        }
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.onDialogDismissListener = listener;
    }

    public boolean isDismissedByOutSideTouch() {
        return dismissedByOutSideTouch;
    }
}
