/*
 * Parses the app's config JSON with ConfigEntry.fromJsonStr. The tests cover a full sample saved
 * under the config_json preference, inputs that give null or defaults, and the version-gated
 * switches. Each switch block holds a version and a show flag, which are checked against the
 * running app's version name.
 */
package com.evnotra.Pregnant1.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigEntryTest {

    /**
     * A full response; the weixin title sits under the key titile, which getWxTitle reads.
     */
    private static final String CONFIG = "{\"error_code\":0,\"error_message\":\"\",\"data\":{"
            + "\"options\":{\"share\":1,\"store\":[\"mall\",\"gift\"],\"share_content\":{"
            + "\"weixin\":{\"titile\":\"wx title\",\"message\":\"wx msg\",\"webpage\":\"http://w\",\"thumb\":\"t\"},"
            + "\"weibo\":{\"message\":\"wb msg\",\"thumb\":\"wb.png\"}}},"
            + "\"mjupdate\":{\"show1\":1,\"url_a\":\"http://up\",\"wenan\":\"new\"},"
            + "\"bless_activity\":{\"activityid\":\"42\"},"
            + "\"home_enter\":{\"assistant\":\"http://ivf\"},"
            + "\"haoyunlibao\":{\"show\":1},"
            + "\"askDoctor\":{\"class\":\"ask_doctor\",\"authkey\":\"k\"},"
            + "\"advertise\":[{\"pregnancyType\":2,\"advertiseArray\":[{\"id\":7,\"place\":\"clinic\",\"urls\":[\"u\"],\"tid\":[3]}]}]"
            + "}}";

    @Test
    public void readsTheSavedConfig() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes at once, so getConfigJson on the next line reads this string back.
        context.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("config_json", CONFIG).commit();

        ConfigEntry config = ConfigEntry.fromJsonStr(new SharedPreferencesUtil(context).getConfigJson());

        assertEquals("42", config.getBlessActivityId());
        assertEquals("wx title", config.getWxTitle());
        assertEquals("http://w", config.getWxSiteURL());
        assertEquals("wb msg", config.getWbMsg());
        assertEquals(Arrays.asList("mall", "gift"), config.getStoreList());
        // show1 of 1 means show; the defaults test below uses 2, which means don't.
        assertTrue(config.mjupdate.needShow());
        assertEquals("http://ivf", config.getHome_enter().getAssistant());
        assertTrue(config.showHaoyunlibao());
        assertEquals("ask_doctor", config.askDoctor.classType);
        Advertise ad = config.advertise.get(0).advertiseArray.get(0);
        assertEquals(7, ad.id);
        assertEquals(Integer.valueOf(3), ad.tid.get(0));
    }

    @Test
    public void missingConfigAndKeysGiveDefaults() {
        // Blank text, text that isn't JSON and JSON without a data object all give null instead of
        // an entry.
        assertNull(ConfigEntry.fromJsonStr(""));
        assertNull(ConfigEntry.fromJsonStr("not json"));
        assertNull(ConfigEntry.fromJsonStr("{\"error_code\":0}"));

        // With data present, each missing block gives an empty string, an empty list, false or
        // null.
        ConfigEntry empty = ConfigEntry.fromJsonStr("{\"data\":{\"mjupdate\":{\"show1\":2}}}");
        assertEquals("", empty.getBlessActivityId());
        assertTrue(empty.getStoreList().isEmpty());
        assertEquals("", empty.getWxTitle());
        assertEquals("", empty.getRedPacketUrl());
        assertFalse(empty.showHaoyunlibao());
        assertFalse(empty.mjupdate.needShow());
        assertNull(empty.getHome_enter());
        // The two missing switches default opposite ways: the hardware entry is hidden and the red
        // packet is shown.
        assertFalse(empty.isShowBBTHardware(RuntimeEnvironment.getApplication()));
        assertTrue(empty.isShowRedPacket(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void versionedSwitchesCompareWithTheAppVersion() {
        Context context = RuntimeEnvironment.getApplication();
        String version = DeviceUtils.getAppVersionName(context);

        // Show 1 with the app's own version shows the hardware entry, while a required version of
        // 99 or a show of 0 hides it.
        assertTrue(config("hardware_bbt", version, 1).isShowBBTHardware(context));
        assertFalse(config("hardware_bbt", "99", 1).isShowBBTHardware(context));
        assertFalse(config("hardware_bbt", version, 0).isShowBBTHardware(context));

        // The red packet follows show when the version is the app's own, but an older version such
        // as 0.0.1 shows it even with show 0.
        assertFalse(config("personal_redpacket", version, 0).isShowRedPacket(context));
        assertTrue(config("personal_redpacket", version, 1).isShowRedPacket(context));
        assertTrue(config("personal_redpacket", "0.0.1", 0).isShowRedPacket(context));
    }

    /**
     * Builds a data object holding one switch block under key.
     */
    private static ConfigEntry config(String key, String version, int show) {
        return ConfigEntry.fromJsonStr("{\"data\":{\"" + key + "\":{\"version\":\"" + version + "\",\"show\":" + show + "}}}");
    }
}
