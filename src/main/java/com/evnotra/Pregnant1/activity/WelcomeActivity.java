/*
 * Launch activity with no layout of its own: it starts MainActivity, passes any serialized push
 * message found in "extra_data" to PushHelper, and finishes.
 */
package com.evnotra.Pregnant1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnotra.Pregnant1.entity.CrazyPushMessage;
import com.evnotra.Pregnant1.push.PushHelper;

/**
 * 启动页：进入主界面，带着推送消息启动时（ActivityLauncher.openWelcomeWithPush）再把消息交给PushHelper处理
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity is started before the push message is handled.
        startActivity(new Intent(this, MainActivity.class));
        CrazyPushMessage pushMessage = (CrazyPushMessage) getIntent().getSerializableExtra("extra_data");
        if (pushMessage != null) {
            PushHelper.handleMessage(this, pushMessage);
        }
        // Finishing here keeps this screen out of the back stack.
        finish();
    }
}
