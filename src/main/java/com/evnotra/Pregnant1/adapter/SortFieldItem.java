/*
 * Builds and binds a list row that shows a form field's title and its current value as readable
 * text. For radio and select fields, the stored value is a choice key that is replaced by that
 * choice's title. For checkbox fields, it is a comma-separated list of keys, each replaced the
 * same way, and other field types show the stored text unchanged. An empty result shows a gray
 * placeholder; otherwise the value is shown in blue.
 */
package com.evnotra.Pregnant1.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.communitys.BaseViewBuilder;
import com.evnotra.Pregnant1.entity.ActivityField;
import com.evnotra.Pregnant1.entity.PoSortChoice;
import com.evnotra.Pregnant1.utils.ViewUtil;

import java.util.List;

public class SortFieldItem extends BaseViewBuilder {


    @Override
    public View onCreateView(LayoutInflater inflater, int position, Object item) {
        return inflateItem(inflater, position, (ActivityField) item);
    }

    @Override
    public void onUpdateView(View v, int position, Object item) {
        bindItem(v, position, (ActivityField) item);
    }

    public View inflateItem(LayoutInflater inflater, int position, ActivityField field) {
        return inflater.inflate(R.layout.layout_sort_item, null);
    }

    public void bindItem(final View view, final int position, final ActivityField field) {

        TextView nameTxt = (TextView) ViewUtil.findView(view, R.id.sort_name_txt);
        nameTxt.setText(field.title);

        TextView valueTxt = (TextView) ViewUtil.findView(view, R.id.sort_name_value);

        String text = "";
        if (!TextUtils.isEmpty(field.myvalue)) {
            if ("radio".equals(field.formtype) || "select".equals(field.formtype)) {
                text = this.findChoiceTitle(field.choices, field.myvalue);
            } else if ("checkbox".equals(field.formtype)) {
                text = formatCheckboxValue(field);
            } else {
                text = field.myvalue;
            }
        }

        // A key with no matching choice yields an empty string, so an unmatched radio or select
        // value also falls back to the gray placeholder.
        int strRes = TextUtils.isEmpty(text) ? R.color.gray : R.color.blue;
        valueTxt.setTextColor(valueTxt.getResources().getColor(strRes));
        valueTxt.setText(TextUtils.isEmpty(text) ? "请输入" : text);
    }

    private String formatCheckboxValue(ActivityField field) {
        System.out.println(field.myvalue);
        // For example, myvalue "1, 3" with choices 1→Red and 3→Green splits into "1" and " 3",
        // trims to keys 1 and 3, and joins to "Red,Green". An unknown key leaves an empty slot, as
        // in "Red,".
        String ks[] = TextUtils.split(field.myvalue, ",");
        String values[] = new String[ks.length];
        for (int i = 0; i < ks.length; ++i) {
            values[i] = this.findChoiceTitle(field.choices, ks[i].trim());
        }
        return TextUtils.join(",", values);
    }

    /**
     * Searches the choices in order by key and returns the first matching title, or an empty
     * string if none matches.
     */
    private String findChoiceTitle(List<PoSortChoice> choices, String k) {
        for (PoSortChoice choice : choices) {
            if (k.equals(choice.k)) {
                return choice.v;
            }
        }
        return "";
    }

}
