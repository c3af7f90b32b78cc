/*
 * Lists search suggestions over the caller's list and colours the first match of the current
 * keyword in each suggestion.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

import java.util.List;

/**
 * 搜索联想词，输入的关键词高亮
 */
public class CommunitySearchKeywordAdapter extends AbsListAdapter<String> {

    private String keyword;

    public CommunitySearchKeywordAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    /**
     * Only stores the keyword; rows already shown keep their old highlight until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.l_search_keyword_item, parent, false);
        }
        String item = listData.get(position);
        SpannableString text = new SpannableString(item);
        // indexOf finds only the first, case-sensitive match. For example, keyword "备孕" in "备孕食谱"
        // gives start 0 and a span from 0 to 2. A null or empty keyword gives -1, so nothing is
        // highlighted.
        int start = TextUtils.isEmpty(keyword) ? -1 : item.indexOf(keyword);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6186")), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(R.id.tv_keyword)).setText(text);
        return convertView;
    }
}
