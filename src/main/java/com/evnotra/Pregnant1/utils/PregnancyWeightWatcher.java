/*
 * Limits weight input to one decimal place and two integer digits. Three integer digits are
 * allowed when the text starts with "1", or with "1" or "2" when the kg unit is not selected.
 */
package com.evnotra.Pregnant1.utils;

import android.text.Editable;

import com.evnotra.Pregnant1.CrazyApplication;

public class PregnancyWeightWatcher extends DecimalInputWatcher {

	private SharedPreferencesUtil prefs = new SharedPreferencesUtil(CrazyApplication.mApplication);

	@Override
	public int getIntegerDigits(Editable s) {
		return (!prefs.isWeightUnitKg() ? (s.toString().startsWith("1")
				|| s.toString().startsWith("2")) : s.toString().startsWith("1")) ? 3 : 2;
	}

	@Override
	public int getDecimalDigits(Editable s) {
		// 保留一位小数
		return 1;
	}

}
