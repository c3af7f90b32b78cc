/*
 * Reuses the input dialog with the weight layout and a unit that always follows the weight
 * setting, whatever setTemperature was given.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.utils.CommonUtils;

/**
 * 体重输入对话框，单位随设置为公斤或磅
 */
public class WeightInputDialogFragment extends DialogInputFragment {

    public static WeightInputDialogFragment newInstance() {
        WeightInputDialogFragment fragment = new WeightInputDialogFragment();
        fragment.setLayout(R.layout.d_weight_input);
        return fragment;
    }

    @Override
    protected String getUnitText() {
        return CommonUtils.getWeightUnit();
    }
}
