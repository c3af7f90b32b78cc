/*
 * Supplies the integer and decimal digit limits the parent watcher asks for. The integer limit
 * depends on a stored preference and on the text's first character.
 */
package com.evnotra.Pregnant1.utils;

import android.text.Editable;

import com.evnotra.Pregnant1.CrazyApplication;

public class PhoneLengthFilter extends DecimalInputWatcher {
    private SharedPreferencesUtil preferences = new SharedPreferencesUtil(CrazyApplication.mApplication);
    //小数位
    @Override
    public int getDecimalDigits(Editable s) {
        int result=2;
        return result;
    }

    //整数位
    @Override
    public int getIntegerDigits(Editable s) {
        boolean preuid = preferences.isPreUid();
        String str = s.toString();
        int result;
        // For example, with the preference false, "15" allows three integer digits and "25" allows
        // two.
        if (!preuid && str.startsWith("1")) {
            result = 3;
        } else {
            result = 2;
        }
        return result;
    }
}
