/*
 * Shows each search tag's tag text in a grid cell, over the caller's list.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.CommunitySearchTag;

import java.util.List;

/**
 * "大家都在搜"的标签网格
 */
public class CommunityTagAdapter extends AbsListAdapter<CommunitySearchTag> {

    public CommunityTagAdapter(Context context, List<CommunitySearchTag> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.l_search_tag_item, parent, false);
        }
        ((TextView) convertView).setText(listData.get(position).tag);
        return convertView;
    }
}
