package com.evnotra.Pregnant1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.bury.EventManager;
import com.evnotra.bury.core.DeviceInfo;
import com.evnotra.bury.core.PreferencesHelper;
import com.evnotra.bury.db.BzDBHelp;
import com.evnotra.bury.db.DatabaseManager;
import com.evnotra.bury.server.BzRemoteService;
import com.evnotra.bury.server.StatisticsServiceHelper;
import com.evnotra.server.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * What the device gives the app and Robolectric does not, set up the same way for every test: the server,
 * a new process's singletons, the statistics service bound, the app's requests run at once.
 */
public final class TestHost {

    private TestHost() {
    }

    /** The stand-in server, seeded afresh, and the app's HTTP client built on this test's Application. */
    public static StandInServer server() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        // The client keeps the first Application it sees: make it this test's at once, so that no thread left
        // by an earlier test gets in first.
        Class<?> client = Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl");
        ReflectionHelpers.setStaticField(client, "instance", ReflectionHelpers.callConstructor(client,
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication())));
        // Nor has a new process looked up any address over HTTP-DNS yet.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(Class.forName("com.evnotra.Pregnant1.https.DnsResolver"), "cache").clear();
        return server;
    }

    /**
     * The statistics module as a new process has it (its singletons come from this test's Application), and
     * bindService hands over the binder of its BzRemoteService, as Android does.
     */
    public static void bindStatisticsService() {
        StatisticsServiceHelper helper = ReflectionHelpers.getStaticField(StatisticsServiceHelper.class, "instance");
        if (helper != null) {
            ReflectionHelpers.setField(helper, "running", false);
            helper.quit();
        }
        for (Class<?> singleton : new Class<?>[]{StatisticsServiceHelper.class, PreferencesHelper.class,
                DeviceInfo.class, DatabaseManager.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        for (String field : new String[]{"appContext", "remoteService", "sessionId", "lastCategory", "currentCategory"}) {
            ReflectionHelpers.setStaticField(EventManager.class, field, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Its database lies in BzDBHelp.DATABASE_DIR, fixed by the first test of the JVM: without this, pages
        // and packs an earlier test stored would be packed and uploaded in this one.
        SQLiteDatabase.deleteDatabase(new File(new File(BzDBHelp.DATABASE_DIR, app.getPackageName()), "evnotra_statistics.db"));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BzRemoteService.class),
                Robolectric.setupService(BzRemoteService.class).onBind(new Intent(app, BzRemoteService.class)));
    }

    /**
     * The app as most tests run it: {@link #server()}, {@link #bindStatisticsService()}, and its AsyncTasks
     * run at once on the calling thread, their results on the next idle of the main looper.
     */
    public static StandInServer runApp() throws Exception {
        StandInServer server = server();
        bindStatisticsService();
        // The screens' preferences, kept from the first Activity, would read an earlier test's Application.
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.activity.BaseFragmentActivity"), "spfUtil", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    /** Signs in as the seed's user {@code seededUser} (its "users", in order). */
    public static void signIn(StandInServer server, int seededUser) throws Exception {
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).saveUser(User.fromJson(new JSONObject(
                server.store.seed.getAsJsonArray("users").get(seededUser).toString())));
    }
}
