/*
 * Checks that RequestParamBuilder fills request maps with string values and takes sync_time from
 * the pull time saved for the signed-in user. signIn saves a user with the given uid and returns
 * the preferences helper, so a later setPullTime is stored for that user.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;

import com.evnotra.Pregnant1.entity.User;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestParamBuilderTest {

    private static SharedPreferencesUtil signIn(int uid) {
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
        User user = new User();
        user.uid = uid;
        prefs.saveUser(user);
        return prefs;
    }

    @Test
    public void moduleParamsCarryTheUsersLastSyncTime() {
        SharedPreferencesUtil prefs = signIn(7);
        // Before any pull time is stored, the sync time is the string "0".
        assertEquals("0", RequestParamBuilder.createModuleParams("temperature").get("sync_time"));
        prefs.setPullTime(1700000000L);
        Map<String, String> params = RequestParamBuilder.createModuleParams("temperature");
        assertEquals("temperature", params.get("module"));
        assertEquals("1700000000", params.get("sync_time"));

        assertEquals("20", RequestParamBuilder.createLimitUidParams(20, 7).get("limit"));
        assertEquals("7", RequestParamBuilder.createLimitUidParams(20, 7).get("uid"));
        assertEquals("20", RequestParamBuilder.createLimitParams(20).get("limit"));
    }

    @Test
    public void anotherUsersSyncTimeIsNotTaken() {
        // Pull times saved for uids 17 and 8 must not reach uid 7, not even the one stored for 17,
        // which ends in 7.
        signIn(17).setPullTime(1600000000L);
        signIn(8).setPullTime(1700000000L);
        signIn(7);
        assertEquals("0", RequestParamBuilder.createModuleParams("sex").get("sync_time"));
    }
}
