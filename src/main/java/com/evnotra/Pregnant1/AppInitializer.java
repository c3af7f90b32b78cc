/*
 * Fetches the remote config once in a background task, stores the raw response in preferences, has
 * CrazyApplication re-read it, and publishes its advertise entries as the app's AdList. The
 * singleton holds no state of its own. init must receive the CrazyApplication instance, because
 * onSuccess casts the Application to that type.
 */
package com.evnotra.Pregnant1;

import android.app.Application;

import com.evnotra.Pregnant1.entity.AdList;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

/**
 * 应用初始化入口，由CrazyApplication.onCreate调用一次：拉取远程配置，保存后供getCrazyConfig读取，并取出其中的广告
 */
public class AppInitializer {

    private static AppInitializer instance;

    /**
     * Lazily creates the single instance; synchronized so that two first callers cannot each
     * construct one.
     */
    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(final Application application) {
        new HttpRequestTask(null).execute(application, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(application).doGet(ApiUrls.CONFIG, null);
            }

            @Override
            public void onSuccess(String result) {
                // The order matters: the response is stored first, the cached config is cleared,
                // and only then is it read back, so getCrazyConfig does not hand back the earlier
                // cached object.
                new SharedPreferencesUtil(application).setConfigJson(result);
                CrazyApplication app = (CrazyApplication) application;
                app.clearCrazyConfig();
                ConfigEntry config = app.getCrazyConfig();
                // When the config or its advertise field is missing, no ad list is set and any
                // earlier AdList stays in place.
                if (config != null && config.advertise != null) {
                    AdList adList = new AdList();
                    adList.setData(config.advertise);
                    app.setAdList(adList);
                }
            }
        });
    }
}
