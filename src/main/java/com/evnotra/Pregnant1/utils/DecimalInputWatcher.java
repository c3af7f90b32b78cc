/*
 * Keeps a number field to a fixed count of integer and decimal digits, asking subclasses for both
 * counts on every edit.
 */
package com.evnotra.Pregnant1.utils;

import android.text.Editable;

public abstract class DecimalInputWatcher extends TextWatcherAdapter {

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().startsWith(".")) {
			s.clear();
		}
		limitDecimals(s, getIntegerDigits(s), getDecimalDigits(s));
	}

	protected void limitDecimals(Editable s, int integerDigits, int decimals) {
		if (s.length() <= integerDigits) return;

		int index = s.toString().indexOf(".");
		if (index == -1) {
			// When the text grows past integerDigits without a point, one is inserted, e.g. "123"
			// with 2 digits becomes "12.3"; a later "12.34" with 1 decimal is cut back to "12.3".
			s.insert(integerDigits, ".");
		} else if (index > integerDigits) {
			s.clear();
		}
		int limitLength = s.toString().indexOf(".") + decimals + 1;
		if (s.length() > limitLength) {
			CharSequence tmp = s.subSequence(0, limitLength);
			s.clear();
			s.append(tmp);
		}
	}
	
	public abstract int getIntegerDigits(Editable s);
	public abstract int getDecimalDigits(Editable s);
}
