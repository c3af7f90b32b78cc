/*
 * Checks HexUtil's two-way conversion: each byte becomes two uppercase digits, 0x0A giving "0A";
 * parsing drops an odd trailing digit, "A5F" yielding one byte; null or empty input gives an empty
 * string.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexUtilTest {

    @Test
    public void convertsBetweenBytesAndUppercaseHex() {
        byte[] bytes = {0x0A, (byte) 0xFF, 0x10, 0x00};
        assertEquals("0AFF1000", HexUtil.bytesToHexString(bytes));
        assertArrayEquals(bytes, HexUtil.hexStringToBytes("0AFF1000"));
        assertArrayEquals(new byte[]{(byte) 0xA5}, HexUtil.hexStringToBytes("A5F"));
        assertEquals("", HexUtil.bytesToHexString(null));
        assertEquals("", HexUtil.bytesToHexString(new byte[0]));
    }
}
