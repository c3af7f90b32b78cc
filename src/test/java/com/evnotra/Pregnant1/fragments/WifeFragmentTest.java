package com.evnotra.Pregnant1.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WifeFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).saveUser(User.fromJson(
                new JSONObject("{\"uid\":10001,\"username\":\"x\",\"access_token\":\"seeded-account\",\"role\":1}")));
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            Thread.sleep(20);
        }
    }

    @Test
    public void homeTabShowsTodaysStatusAndFeed() throws Exception {
        RecordDbManager db = RecordDbManager.getInstance(RuntimeEnvironment.getApplication());
        InitPersonal p = new InitPersonal();
        p.setLastday(DateUtils.toDateInt(DateUtils.getToday().minusDays(13)));
        p.setDays(28);
        db.saveInitPersonal(p);

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity a = c.get();
        final ListView lv = (ListView) a.findViewById(R.id.lv_feed_flow);
        waitFor(() -> lv.getAdapter().getCount() > 3);
        System.out.println("count=" + lv.getAdapter().getCount());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) System.out.println(lv.getAdapter().getItem(i));
        TextView tv = (TextView) a.findViewById(R.id.tv_luck_pregnancy);
        System.out.println("luck=" + tv.getText());
        System.out.println("yun=" + ((TextView) a.findViewById(R.id.tv_yunchan_nodata)).getText());
        System.out.println("reqs=" + server.requests(com.evnotra.Pregnant1.https.ApiUrls.FEED_FLOW).size());
    }
}
