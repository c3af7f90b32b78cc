/*
 * Exercises JsonUtil's conversions and its JSON shape checks under Robolectric, so Android and
 * org.json classes are available in the test. The tests fix the rule that malformed or mismatched
 * input gives null instead of an exception. They also fix that strings and org.json objects pass
 * through toJson unchanged rather than being serialized again.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evnotra.Pregnant1.entity.GoHealthRange;
import com.google.gson.reflect.TypeToken;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void convertsJsonOnlyWhenItIsJson() {
        // The parsed object is written back below as exactly this one-key text, so every other
        // field of GoHealthRange must be one the serializer leaves out when unset.
        GoHealthRange range = JsonUtil.fromJson("{\"period_name\":\"AMH\"}", GoHealthRange.class);
        assertEquals("AMH", range.period_name);
        // A bare word is not JSON, so fromJson returns null instead of throwing.
        assertNull(JsonUtil.fromJson("AMH", GoHealthRange.class));
        List<Integer> list = JsonUtil.fromJsonList("[1,2]", new TypeToken<List<Integer>>() {}.getType());
        assertEquals(Arrays.asList(1, 2), list);
        assertEquals("{\"period_name\":\"AMH\"}", JsonUtil.toJson(range));
    }

    @Test
    public void recognisesObjectsAndArrays() {
        assertTrue(JsonUtil.isJsonObject("{}"));
        assertFalse(JsonUtil.isJsonObject("[]"));
        assertTrue(JsonUtil.isJsonArray("[]"));
        assertTrue(JsonUtil.isJson("[{\"a\":1}]"));
        assertFalse(JsonUtil.isJson(""));
        assertFalse(JsonUtil.isJson(null));
        assertFalse(JsonUtil.isJson("{a:"));
        assertNull(JsonUtil.fromJsonList("x", new TypeToken<List<Integer>>() {}.getType()));
        assertNull(JsonUtil.fromJsonWithType("{\"a\":", Integer.class));
        // Well-formed JSON of the wrong shape also gives null, because an object cannot become an
        // Integer.
        assertNull(JsonUtil.fromJsonWithType("{\"a\":1}", Integer.class));
    }

    @Test
    public void writesStringsAndOrgJsonAsTheyAre() throws Exception {
        String text = "not json";
        // assertSame rather than assertEquals: a String argument comes back as the very same
        // instance, not wrapped in quotes.
        assertSame(text, JsonUtil.toJson(text));
        assertEquals("{\"a\":1}", JsonUtil.toJson(new JSONObject().put("a", 1)));
        assertNull(JsonUtil.toJson(null));
        // The explicit type witness lets the generic result be compared as an int array; a
        // truncated array read from the reader gives null.
        assertArrayEquals(new int[]{1, 2}, JsonUtil.<int[]>fromJsonReader(new StringReader("[1,2]"), int[].class));
        assertNull(JsonUtil.fromJsonReader(new StringReader("[1,"), int[].class));
    }
}
