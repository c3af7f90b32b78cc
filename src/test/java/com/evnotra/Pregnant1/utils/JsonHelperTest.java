/*
 * Checks JsonHelper's reading of the server's JSON envelope of error_code, error_message and data,
 * and its fallbacks: unparsable text or a missing error_code gives code 1, a non-object data gives
 * null, and a null answer gives the connection error message.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    @Test
    public void readsTheServerEnvelope() throws Exception {
        String ok = "{\"error_code\":0,\"error_message\":\"\",\"data\":{\"uid\":7,\"list\":[1,2]}}";
        assertEquals(0, JsonHelper.getErrorCode(ok));
        JSONObject data = JsonHelper.getDataObject(ok);
        assertEquals(7, JsonHelper.optInt(data, "uid"));
        assertEquals(2, JsonHelper.optJsonArray(data, "list").length());
        assertEquals("bad", JsonHelper.getErrorMessage("{\"error_code\":5,\"error_message\":\"bad\"}"));
    }

    @Test
    public void anUnreadableAnswerIsAnError() {
        assertEquals(1, JsonHelper.getErrorCode("<html>"));
        assertEquals(1, JsonHelper.getErrorCode("{\"data\":1}"));
        // data holds an array here, so asking for it as an object gives null.
        assertNull(JsonHelper.getDataObject("{\"error_code\":0,\"data\":[1]}"));
        assertEquals("无法连接到服务器,请检查连接后再试!", JsonHelper.getErrorMessage(null));
    }
}
