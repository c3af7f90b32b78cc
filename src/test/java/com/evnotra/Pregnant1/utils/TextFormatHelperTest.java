/*
 * Fixes by example the outputs of TextFormatHelper's formatters, masks, pattern checks and input
 * filter, and of TextLengthWatcher. Many cases press on edges: fractions below one, negative
 * cents, and invalid input that falls back to zero or the empty string. Other cases cover the
 * default locale and the length limits of post titles. The title test reads toasts through
 * Robolectric's shadow to see which message was shown.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextFormatHelperTest {

    @Test
    public void formatsMoneyCountsAndDecimals() {
        // Amounts keep two decimals with grouping, and formatCents divides by 100. formatWan shows
        // 25000 as 2万 with no decimal, while formatThousands shows 1234 as 1.2K.
        assertEquals("1,234,567.89", TextFormatHelper.formatAmount(1234567.891));
        assertEquals("￥1,234.50", TextFormatHelper.formatPriceSpans("1234.5", 20, 12).toString());
        assertEquals("1,234,567.89", TextFormatHelper.formatCents(123456789));
        assertEquals("2万", TextFormatHelper.formatWan(25000));
        assertEquals("1.2K", TextFormatHelper.formatThousands(1234));
        // 3.456 becomes 3.45, so the third decimal place is dropped rather than rounded up.
        assertEquals("3.45", TextFormatHelper.formatDecimalString("3.456"));
        assertEquals("138****5678", TextFormatHelper.maskPhone("13812345678"));
    }

    @Test
    public void edgeAmountsKeepTheirForm() {
        // formatAmount keeps the leading zero (0.50), while formatDecimal drops it (.50).
        assertEquals("0.50", TextFormatHelper.formatAmount(0.5));
        assertEquals(".50", TextFormatHelper.formatDecimal(0.5));
        // Text that is not a number falls back to ￥0.00.
        assertEquals("￥0.00", TextFormatHelper.formatPriceSpans("abc", 20, 12).toString());
        assertEquals("0.05", TextFormatHelper.formatCents(5));
        // Negative cents keep the sign ahead of the zero: -7 gives -0.07.
        assertEquals("-0.07", TextFormatHelper.formatCents(-7));
        assertEquals("1,234.56", TextFormatHelper.formatCents(123456));
        // Below the thresholds the number is shown as it is, so 9999 and 999 get no suffix.
        assertEquals("9999", TextFormatHelper.formatWan(9999));
        assertEquals("999", TextFormatHelper.formatThousands(999));
        assertEquals("3.40", TextFormatHelper.formatDecimalString("3.4"));
        assertEquals("3.00", TextFormatHelper.formatDecimalString("3"));
        assertEquals("0.00", TextFormatHelper.formatDecimalString(null));
        assertEquals("2.50", TextFormatHelper.formatFloat(2.5f));
    }

    @Test
    public void pricesShowWhereTheDecimalSeparatorIsAComma() {
        // The default locale is global JVM state, so it is restored in finally even when the
        // assertion fails. Under the German locale the price uses a comma as its decimal
        // separator.
        Locale kept = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("￥12,50", TextFormatHelper.formatPriceSpans("12.5", 20, 12).toString());
        } finally {
            Locale.setDefault(kept);
        }
    }

    @Test
    public void masksAndChecksPersonalData() {
        // A ten-digit number is not masked; it gives an empty string.
        assertEquals("", TextFormatHelper.maskPhone("1381234567"));
        // A three-character name keeps its first character followed by two stars. A two-character
        // name keeps the whole text and gains two stars: 张三 becomes 张三**.
        assertEquals("张**", TextFormatHelper.maskTail("张三丰"));
        assertEquals("张三**", TextFormatHelper.maskTail("张三"));
        assertEquals("", TextFormatHelper.maskTail(null));
        assertTrue(TextFormatHelper.isPhoneNumber("13812345678"));
        assertFalse(TextFormatHelper.isPhoneNumber("1381234567a"));
        // Both 18-character forms, ending in a digit or in X, pass, as does the 15-digit form; 16
        // digits fail.
        assertTrue(TextFormatHelper.isIdCard("110101199001011234"));
        assertTrue(TextFormatHelper.isIdCard("11010119900101123X"));
        assertTrue(TextFormatHelper.isIdCard("110101900101123"));
        assertFalse(TextFormatHelper.isIdCard("1101011990010112"));
        assertTrue(TextFormatHelper.isHexColor("#FF00aa"));
        // Only the six-digit #RRGGBB form passes, and case does not matter; the three-digit short
        // form fails.
        assertFalse(TextFormatHelper.isHexColor("#FFF"));
        assertTrue(TextFormatHelper.containsChinese("abc中"));
        assertFalse(TextFormatHelper.containsChinese("abc"));
        // A Chinese character counts as two, so "ab中" has length 4.
        assertEquals(4, TextFormatHelper.getDisplayLength("ab中"));
    }

    @Test
    public void editsSearchTextAndSegmentLists() {
        // Both full-width and ASCII punctuation are removed, while spaces stay.
        assertEquals("AMH偏低 map", TextFormatHelper.removePunctuation("AMH偏低？ map!"));
        assertEquals("", TextFormatHelper.removePunctuation(null));
        // appendIfAbsent adds a segment only when no segment already equals it. removeSegment
        // drops the matching segment together with one separator, and null input gives an empty
        // string.
        assertEquals("1,2,3", TextFormatHelper.appendIfAbsent("1,2", ",", "3"));
        assertEquals("1,2", TextFormatHelper.appendIfAbsent("1,2", ",", "2"));
        assertEquals("1,3", TextFormatHelper.removeSegment("1,2,3", ",", "2"));
        assertEquals("", TextFormatHelper.removeSegment(null, ",", "2"));
    }

    @Test
    public void decimalFilterLimitsLengthAndPlaces() {
        // This filter allows at most three integer digits and two decimal places. Per the
        // InputFilter contract, null accepts the typed text and an empty result refuses it. So a
        // fourth digit on 123 is refused while a point is accepted, and a third decimal on 12.34
        // is refused.
        InputFilter filter = TextFormatHelper.createDecimalFilter(2, 3);
        assertEquals("", filter.filter("5", 0, 1, new SpannedString("123"), 3, 3).toString());
        assertNull(filter.filter(".", 0, 1, new SpannedString("123"), 3, 3));
        assertNull(filter.filter("5", 0, 1, new SpannedString("12"), 2, 2));
        assertNull(filter.filter("5", 0, 1, new SpannedString("12.3"), 4, 4));
        assertEquals("", filter.filter("5", 0, 1, new SpannedString("12.34"), 5, 5).toString());
    }

    @Test
    public void postTitlesMustHaveSevenToFortyFiveCharacters() {
        Application app = RuntimeEnvironment.getApplication();
        // Six characters are too short and raise the too-short toast; seven pass.
        assertFalse(TextFormatHelper.validatePostTitle("六个字的标题", app));
        assertEquals(app.getString(com.evnotra.Pregnant1.R.string.post_title_length_too_short),
                ShadowToast.getTextOfLatestToast());
        assertTrue(TextFormatHelper.validatePostTitle("七个字的好标题", app));
        // new char[46] is filled with '\0', so replace yields 46 copies of one character, one past
        // the limit of 45.
        assertFalse(TextFormatHelper.validatePostTitle(new String(new char[46]).replace('\0', '字'), app));
        assertEquals(app.getString(com.evnotra.Pregnant1.R.string.post_title_length_too_long),
                ShadowToast.getTextOfLatestToast());
        assertFalse(TextFormatHelper.validatePostTitle("", app));

        TextView counter = new TextView(app);
        // The watcher writes "(length/45)" into the counter. A count of 3, below the last argument
        // 7, is set as styled Spanned text, while 8 characters give plain text.
        TextLengthWatcher watcher = new TextLengthWatcher(counter, 45, 7);
        watcher.afterTextChanged(new SpannableStringBuilder("abc"));
        assertEquals("(3/45)", counter.getText().toString());
        assertTrue(counter.getText() instanceof android.text.Spanned);
        watcher.afterTextChanged(new SpannableStringBuilder("abcdefgh"));
        assertFalse(counter.getText() instanceof android.text.Spanned);
    }
}
