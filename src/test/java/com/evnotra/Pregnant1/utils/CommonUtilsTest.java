/*
 * Exercises CommonUtils' static helpers under Robolectric, since the unit helpers read the app's
 * settings through SharedPreferencesUtil. The tests cover temperature and weight conversion and
 * formatting, lenient number parsing with defaults, tolerance-based double comparison and
 * rounding, and reading numeric ids out of forum addresses. One test switches the stored unit to
 * Fahrenheit, so an @After hook puts Celsius back for the others.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnotra.Pregnant1.https.ApiUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /**
     * Runs after each test, so the ℃ expectations of the other tests hold whatever order the tests
     * run in.
     */
    @After
    public void resetUnits() {
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setCelsius(true);
    }

    @Test
    public void convertsUnitsParsesAndReadsIdsFromUrls() {
        // 37 × 9/5 + 32 = 98.6, and the reverse conversion comes back to 37 within 1e-9.
        assertEquals(98.6, CommonUtils.toFahrenheit(37), 1e-9);
        assertEquals(37.0, CommonUtils.toCelsius(98.6), 1e-9);
        assertEquals("℃", CommonUtils.getTemperatureUnit());
        assertEquals("kg", CommonUtils.getWeightUnit());
        assertEquals("60.0", CommonUtils.formatWeight(60));
        assertEquals(12, CommonUtils.parseIntOrDefault("12", 5));
        // 2.25 to one decimal gives 2.3, so the halfway case rounds up.
        assertEquals(2.3, CommonUtils.roundTo(1, 2.25), 0);
        // The thread-<id>-<page>-<n>.html form under bbsUrl yields its id, here 123.
        assertEquals(123, CommonUtils.getThreadId(ApiUrls.bbsUrl + "thread-123-1-1.html"));
        assertEquals(45, CommonUtils.getForumId(ApiUrls.bbsUrl + "forum-45-1.html"));
    }

    @Test
    public void unitsFollowTheSettings() {
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setCelsius(false);
        assertEquals("℉", CommonUtils.getTemperatureUnit());
        assertEquals(1.0, CommonUtils.lbToKg(CommonUtils.kgToLb(1.0)), 1e-6);
        // A zero weight formats as an empty string rather than "0.0".
        assertEquals("", CommonUtils.formatWeight(0));
        // 12.345 with one decimal becomes 12.3 followed by a percent sign.
        assertEquals("12.3%", CommonUtils.formatPercent(12.345, 1));
    }

    @Test
    public void parsingFallsBackToTheDefault() {
        assertEquals(5, CommonUtils.parseIntOrDefault("x", 5));
        assertEquals(5, CommonUtils.parseIntOrDefault(null, 5));
        assertEquals(1.5f, CommonUtils.parseFloatOrDefault("1.5", 0f), 0f);
        // An empty string falls back to the default, including NaN as a float default.
        assertTrue(Float.isNaN(CommonUtils.parseFloatOrDefault("", Float.NaN)));
        assertEquals(2.5, CommonUtils.parseDoubleOrDefault("", 2.5), 0);
        assertEquals(3.25, CommonUtils.parseDoubleOrDefault("3.25", 2.5), 0);
    }

    @Test
    public void comparesAndRoundsWithinTolerance() {
        assertTrue(CommonUtils.isEqual(0.1 + 0.2, 0.3));
        // 1.99995 is 0.00005 below 2.0 and still counts, while 1.999, 0.001 below, does not.
        assertTrue(CommonUtils.isGreaterOrEqual(1.99995, 2.0));
        assertFalse(CommonUtils.isGreaterOrEqual(1.999, 2.0));
        assertTrue(CommonUtils.isLessOrEqual(2.00005, 2.0));
        assertFalse(CommonUtils.isLessOrEqual(2.001, 2.0));
        // The upper bound is included, yet 0.29999, only 0.00001 below the lower bound, is
        // rejected, so isInRange gives no slack on that side.
        assertTrue(CommonUtils.isInRange(0.5, 0.3, 0.5));
        assertFalse(CommonUtils.isInRange(0.29999, 0.3, 0.5));
        // 3.456 becomes 3.45, so roundFloat cuts to two decimals instead of rounding to 3.46.
        assertEquals(3.45f, CommonUtils.roundFloat(3.456f), 0f);
        assertEquals(9, CommonUtils.getMax(3, 9, 2));
        // With false, 23 drops to the multiple of five below it, 20; with true the value comes
        // back unchanged.
        assertEquals(20, CommonUtils.roundDownToFive(23, false));
        assertEquals(23, CommonUtils.roundDownToFive(23, true));
        assertEquals(0, CommonUtils.getOvulationIndex(null));
        // 5 is binary 101: bit 2 is set and bit 1 is not, counting from bit 0.
        assertTrue(CommonUtils.isBitSet(5, 2));
        assertFalse(CommonUtils.isBitSet(5, 1));
    }

    @Test
    public void idsComeOnlyFromKnownUrlForms() {
        String bbs = ApiUrls.bbsUrl.substring("http://".length());
        assertEquals(123, CommonUtils.getThreadId(bbs + "thread-123-1-1.html"));
        // The /ivf/bbs/<id> form also gives an id, with or without the scheme, and a #pid fragment
        // after it is ignored.
        assertEquals(456, CommonUtils.getThreadId("http://www.site.example/ivf/bbs/456#pid9"));
        assertEquals(789, CommonUtils.getThreadId("m.site.example/ivf/bbs/789"));
        // A thread address without its page parts, or on another host, gives 0.
        assertEquals(0, CommonUtils.getThreadId(ApiUrls.bbsUrl + "thread-123.html"));
        assertEquals(0, CommonUtils.getThreadId("http://other.example/thread-1-1-1.html"));
        assertEquals(0, CommonUtils.getForumId(ApiUrls.bbsUrl + "forum-45.html"));
        // Both ASCII and full-width parentheses are cut away with their content, and null gives an
        // empty string.
        assertEquals("北京协和医院", CommonUtils.removeParenthetical("北京协和医院(东院)"));
        assertEquals("妇幼保健院", CommonUtils.removeParenthetical("妇幼保健院（西区）"));
        assertEquals("", CommonUtils.removeParenthetical(null));
    }
}
