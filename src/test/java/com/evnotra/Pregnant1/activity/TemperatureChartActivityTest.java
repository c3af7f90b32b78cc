package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.fragments.HospitalsFragmentTest;
import com.evnotra.Pregnant1.fragments.dialog.DialogInputFragment;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemperatureChartActivityTest {

    private static int uid = 23000;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        HospitalsFragmentTest.runAppOnMainThread();
        new SharedPreferencesUtil(app).saveUser(User.fromJson(new JSONObject("{\"uid\":" + (++uid)
                + ",\"username\":\"好孕妈妈\",\"access_token\":\"seeded-account-2\",\"role\":1}")));
    }

    @Test
    public void explore() throws Exception {
        TemperatureChartActivity activity = Robolectric.buildActivity(TemperatureChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TITLE " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        System.out.println("REC " + ((TextView) activity.findViewById(R.id.tv_record)).getText());
        activity.findViewById(R.id.ll_record_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogInputFragment dialog = (DialogInputFragment) activity.getSupportFragmentManager().findFragmentByTag("TemperatureDialog");
        System.out.println("DIALOG " + dialog);
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText("36.7");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("STORED " + RecordDbManager.getInstance(app).getTemperatureValue(DateUtils.toEpochSeconds(DateUtils.today())));
        System.out.println("REC " + ((TextView) activity.findViewById(R.id.tv_record)).getText());
    }
}
