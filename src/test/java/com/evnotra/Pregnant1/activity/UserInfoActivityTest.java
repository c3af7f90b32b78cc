package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.fragments.HospitalsFragmentTest;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        HospitalsFragmentTest.runAppOnMainThread();
        BaseFragmentActivity.spfUtil = null;
        new SharedPreferencesUtil(app).saveUser(User.fromJson(new JSONObject(
                "{\"uid\":10001,\"username\":\"小造\",\"access_token\":\"seeded-account\",\"role\":1}")));
    }

    private UserInfoActivity open(int uid) {
        Intent intent = new Intent(app, UserInfoActivity.class).putExtra("uid", uid);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() throws Exception {
        UserInfoActivity activity = open(10002);
        System.out.println("NAME " + text(activity.findViewById(R.id.plv_user_info), R.id.tv_username));
        ListView list = ((com.evnotra.Pregnant1.userinfo.Pull2RefreshListView) activity.findViewById(R.id.plv_user_info)).getRefreshableView();
        System.out.println("COUNT " + list.getAdapter().getCount() + " follow " + text(list, R.id.tv_follow_num) + " fans " + text(list, R.id.tv_fans_num) + " praise " + text(list, R.id.tv_praise_num));
        System.out.println("BOTTOM " + text(activity.getWindow().getDecorView(), R.id.tv_bottom_1));
    }
}
