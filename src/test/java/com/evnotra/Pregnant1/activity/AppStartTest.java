/*
 * Boots the app as a device would. The server is started once per class, and before each test
 * external storage is marked mounted, the statistics folder is created and the statistics service
 * is bound. The first test follows the launcher intent through WelcomeActivity to MainActivity and
 * waits for the config's ads. The others check tab choice by the Tab extra and the fragment set
 * after a recreate. front, printScreen and collectTexts read the visible fragment and the shown
 * texts.
 */
package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.communitys.CommunityHomePage2Fragment;
import com.evnotra.Pregnant1.fragments.HospitalsFragment;
import com.evnotra.Pregnant1.fragments.WifeFragment;
import com.evnotra.Pregnant1.utils.ActivityStack;
import com.evnotra.bury.db.BzDBHelp;
import com.evnotra.server.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A1: the app starts in its host as the manifest says and reaches MainActivity with its tabs.
 * Run alone (README, "Starting the app"), it prints what the screen shows, and with Robolectric's native
 * graphics (-Drobolectric.graphicsMode=NATIVE) saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The server is up before the Application's onCreate sends the app's first requests. */
    @BeforeClass
    public static void startTheServer() throws Exception {
        // Started without reset; the server's returned handle is not needed here.
        StandInServer.start();
    }

    /** What a device gives the app before its first page starts: storage mounted, the statistics service bound. */
    @Before
    public void startTheDevice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // BzDBHelp opens its file under DATABASE_DIR/<package>, so the external-storage root
        // itself must exist first.
        new File(BzDBHelp.DATABASE_DIR).mkdirs();
        TestHost.bindStatisticsService();
    }

    @Test
    public void theLauncherStartsTheAppOnToMainActivityWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CrazyApplication);

        Intent launcher = ActivityStack.getLauncherIntent(app);
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(WelcomeActivity.class.getName(), info.activityInfo.name);
        // The class is loaded from the resolved name, so whatever activity the manifest declares
        // for the launcher is the one started.
        Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();

        // The activity WelcomeActivity started is read from the Application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Runs work posted to the main looper during setup, so the tab state below is settled.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.rbHome.isChecked());
        // The config the Application asked for at start has come, with the server's ads.
        CrazyApplication crazy = (CrazyApplication) app;
        // The config answer arrives off the main thread, so this sleeps and idles up to 100 times
        // 20 ms, about 2 s, until clinic ads appear.
        for (int i = 0; i < 100 && crazy.getAdvertisesByPlace("clinic").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== config answered, ads for the clinic tab: " + crazy.getAdvertisesByPlace("clinic").size());
        assertEquals(1, crazy.getAdvertisesByPlace("clinic").size());
        assertTrue(ActivityStack.getInstance().isActivityOpen("MainActivity"));
        assertTrue(front(main) instanceof WifeFragment);
        printScreen(main);

        // Choosing the BBS tab brings CommunityHomePage2Fragment to the front.
        main.rbBBS.performClick();
        assertTrue(front(main) instanceof CommunityHomePage2Fragment);
    }

    @Test
    public void theTabExtraPicksTheTab() {
        // Tab 4 opens the screen on HospitalsFragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Tab", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(front(main) instanceof HospitalsFragment);

        // A later intent through onNewIntent switches tabs too: Tab 2 checks the BBS button and
        // shows the community fragment.
        main.onNewIntent(new Intent().putExtra("Tab", 2).putExtra("SubTab", "医生有话说"));
        assertTrue(main.rbBBS.isChecked());
        assertTrue(front(main) instanceof CommunityHomePage2Fragment);
    }

    @Test
    public void afterARotationEachTabHasOneFragmentAndOnlyTheChosenOneShows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets delayed work from the first start run before the activity is recreated, as after a
        // rotation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.recreate();
        MainActivity main = controller.get();
        ((View) main.findViewById(R.id.rb_clinic)).performClick();

        List<String> seen = new ArrayList<String>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            seen.add(fragment.getClass().getSimpleName() + (fragment.isVisible() ? " shown" : " hidden"));
        }
        // The fragment manager holds exactly one WifeFragment and one HospitalsFragment after the
        // recreate, and only the clicked clinic tab's fragment is visible.
        assertEquals("[WifeFragment hidden, HospitalsFragment shown]", seen.toString());
    }

    /**
     * Returns the first visible fragment, or null when none is, which makes the callers'
     * instanceof checks fail.
     */
    private static Fragment front(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private static void printScreen(MainActivity main) throws Exception {
        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("== MainActivity, tab in front: " + front(main).getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The picture is taken only in NATIVE graphics mode, drawn from the decor view at its
        // laid-out size.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("user.dir"), "target/screen.png");
            png.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== saved " + png);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views are skipped with their whole subtree, and empty texts are left out; texts
        // are collected depth first, in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
