/*
 * Builds and binds list rows that each hold one checkbox labelled with a PoSortChoice value. The
 * checked state lives in the SparseBooleanArray passed to the constructor, keyed by row position.
 * Rows restore their state from it when bound and write to it when toggled.
 */
package com.evnotra.Pregnant1.adapter;

import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.communitys.BaseViewBuilder;
import com.evnotra.Pregnant1.entity.PoSortChoice;

public class SortCheckboxItem extends BaseViewBuilder{

    /**
     * Shared with whoever created this builder. A position not present in the array reads as
     * unchecked.
     */
    private SparseBooleanArray checkedPositions;
    @Override
    public View onCreateView(LayoutInflater inflater, int position, Object item){
        return inflateItem(inflater, position, (PoSortChoice) item);
    }

    @Override
    public void onUpdateView(View v, int position, Object item) {
        bindItem(v, position, (PoSortChoice) item);
    }

    public SortCheckboxItem(SparseBooleanArray checkedPositions){
        this.checkedPositions = checkedPositions;
    }

    public View inflateItem(LayoutInflater inflater, int position, PoSortChoice choice) {

        // Inflates without a parent, so the layout_ attributes on the XML root are not applied.
        return  inflater.inflate(R.layout.layout_activity_checkbox_item, null);
    }

    public void bindItem(View view, int position, final PoSortChoice choice) {

        final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.activity_checkbox_name);
        mCheckBox.setText(choice.v);
        // Stores the position on the checkbox so that the listener writes to the row this view is
        // currently bound to.
        mCheckBox.setTag(Integer.valueOf(position));
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the row from the tag rather than from a captured value. A missing tag
                // skips the write.
                Integer realPosition = (Integer) buttonView.getTag();
                if (realPosition != null) {
                    Log.d("test", "postion:" + realPosition + ",value:" + isChecked);
                    checkedPositions.put(realPosition, isChecked);
                }
            }
        });
        // Set after the tag and listener, so a recycled row writes its state to its own position.
        mCheckBox.setChecked(checkedPositions.get(position));
    }
}
