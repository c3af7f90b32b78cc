/*
 * Lists search-history keywords over the caller's list. Each row's delete button reports its
 * keyword to an optional OnDeleteHistoryListener. The adapter itself never removes anything: the
 * listener changes the list and refreshes the adapter.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

import java.util.List;

/**
 * 搜索历史：每行一个关键词和删除按钮，删除交给OnDeleteHistoryListener
 */
public class CommunitySearchHistoryAdapter extends AbsListAdapter<String> {

    public interface OnDeleteHistoryListener {
        void onDelete(String item);
    }

    /**
     * May stay null; delete taps are then ignored.
     */
    private OnDeleteHistoryListener onDeleteHistoryListener;

    public CommunitySearchHistoryAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    public void setOnDeleteHistoryListener(OnDeleteHistoryListener listener) {
        this.onDeleteHistoryListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.l_search_history_item, parent, false);
        }
        // Final so the click listener below captures this row's keyword.
        final String item = listData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_history)).setText(item);
        // The listener is replaced on every bind, so a recycled row never deletes the keyword it
        // showed before.
        convertView.findViewById(R.id.iv_delete_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteHistoryListener != null) {
                    onDeleteHistoryListener.onDelete(item);
                }
            }
        });
        return convertView;
    }
}
