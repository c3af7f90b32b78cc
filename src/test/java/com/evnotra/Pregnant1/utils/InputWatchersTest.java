/*
 * Feeds raw typed text to the decimal input watchers and checks how afterTextChanged rewrites it:
 * digits past the allowed integer part gain a decimal point, extra decimals are cut, and malformed
 * input is cleared.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputWatchersTest {

    /**
     * Runs only afterTextChanged on an Editable and returns whatever the watcher left in it.
     */
    private static String typed(DecimalInputWatcher watcher, String text) {
        Editable s = new SpannableStringBuilder(text);
        watcher.afterTextChanged(s);
        return s.toString();
    }

    @Test
    public void temperatureInputGetsItsDecimalPoint() {
        PhoneLengthFilter temperature = new PhoneLengthFilter();
        assertEquals("37.56", typed(temperature, "3756"));
        assertEquals("37.56", typed(temperature, "37.567"));
        assertEquals("100.0", typed(temperature, "1000"));
        assertEquals("", typed(temperature, ".5"));
        // Three integer digits before a point are cleared, just like a leading point.
        assertEquals("", typed(temperature, "375.1"));
        assertEquals("37", typed(temperature, "37"));
    }

    @Test
    public void weightInputAllowsThreeDigitsFromItsLeadingDigit() {
        PregnancyWeightWatcher weight = new PregnancyWeightWatcher();
        assertEquals("65.5", typed(weight, "655"));
        assertEquals("123.4", typed(weight, "1234"));
        // In kilograms only a leading 1 allows three integer digits; other numbers get two.
        assertEquals("25.5", typed(weight, "2555"));
        assertEquals("65.5", typed(weight, "65.55"));

        // With the weight unit stored as not kilograms, a fresh watcher lets 2555 keep three
        // integer digits.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, 0).edit()
                .putBoolean("weight_unit_kg", false).commit();
        assertEquals("255.5", typed(new PregnancyWeightWatcher(), "2555"));
    }
}
