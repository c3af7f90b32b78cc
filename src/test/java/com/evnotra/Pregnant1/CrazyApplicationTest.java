/*
 * Robolectric tests of how the Application picks ads and how it counts and stops record syncing,
 * all on the one CrazyApplication that RuntimeEnvironment supplies. The ad test builds an AdList
 * of three stage groups with the type and ad helpers below and hands it to the app. It then reads
 * back what showAdvertise leaves on an AutoScrollADDisplayer: the ad, the tag and the visibility.
 * The sync test reads the pending count before and after adding two temperature rows, then checks
 * that stopSync stopped NewSyncService.
 */
package com.evnotra.Pregnant1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.AdList;
import com.evnotra.Pregnant1.entity.Advertise;
import com.evnotra.Pregnant1.entity.AdvertiseType;
import com.evnotra.Pregnant1.sync.NewSyncService;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.views.AutoScrollADDisplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CrazyApplicationTest {

    private final CrazyApplication app = (CrazyApplication) RuntimeEnvironment.getApplication();

    /** A2: the first untitled ad for the place and the stage is shown, else the fallback. */
    @Test
    public void adsArePickedByPlaceAndStage() {
        // a new process: no stage is known yet
        ReflectionHelpers.setStaticField(PregnancyStageManager.class, "instance", null);
        AdList adList = new AdList();
        adList.setData(Arrays.asList(
                type(1, ad(1, "clinic", null)),
                type(0, ad(2, "clinic", "titled"), ad(3, "clinic", null), ad(4, "home", null)),
                type(2, ad(5, "clinic", null))));
        app.setAdList(adList);
        AutoScrollADDisplayer displayer = new AutoScrollADDisplayer(app);

        // Stage 0 selects the group with pregnancyType 0, which holds ads 2, 3 and 4. Ad 2 has a
        // title and ad 4 is for "home", so ad 3 is the only match, and the displayer is left with
        // tag 1 and shown.
        Advertise shown = app.showAdvertise(displayer, "clinic", 0);
        assertEquals(3, shown.id);
        assertSame(shown, displayer.getAdvertise());
        assertEquals(1, displayer.getTag());
        assertEquals(View.VISIBLE, displayer.getVisibility());
        assertEquals(2, app.getAdvertisesByPlace("clinic").size());

        // No group has pregnancyType 9, so nothing is returned, and the same displayer is switched
        // to tag 2 and hidden.
        assertNull(app.showAdvertise(displayer, "clinic", 9));
        assertEquals(2, displayer.getTag());
        assertEquals(View.GONE, displayer.getVisibility());

        AutoScrollADDisplayer luckSlot = new AutoScrollADDisplayer(app);
        // No ad in the list has this place, yet this slot stays visible with tag 2, unlike the
        // clinic slot in the same state: the place decides whether the fallback hides the view.
        assertNull(app.showAdvertise(luckSlot, "home_topPregnancy", 0));
        assertEquals(View.VISIBLE, luckSlot.getVisibility());
        assertEquals(2, luckSlot.getTag());
    }

    /** A4: the pending count sums the tables; stopping cancels the sync service. */
    @Test
    public void checkSyncCountsPendingRecordsAndStopSyncStopsTheService() {
        // Taken as a baseline, so that the assertion depends only on the two rows added below and
        // not on rows already in the record database.
        int before = app.checkSync();
        RecordDbManager db = RecordDbManager.getInstance(app);
        db.saveTemperature(DateUtils.getNowSeconds(), 36.5);
        // The second row is dated one day (86400 s) earlier, so the two rows fall on different
        // days and both count.
        db.saveTemperature(DateUtils.getNowSeconds() - 86400, 36.7);
        assertEquals(before + 2, app.checkSync());

        app.stopSync();
        // Robolectric records stopService calls on the Application shadow, and this returns the
        // oldest one not yet read.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(NewSyncService.class.getName(), stopped.getComponent().getClassName());
    }

    private static AdvertiseType type(int pregnancyType, Advertise... ads) {
        AdvertiseType type = new AdvertiseType();
        type.pregnancyType = pregnancyType;
        type.advertiseArray = Arrays.asList(ads);
        return type;
    }

    /**
     * Each ad gets single-entry urls, links and tid lists, so the three lists line up index by
     * index.
     */
    private static Advertise ad(int id, String place, String title) {
        Advertise ad = new Advertise();
        ad.id = id;
        ad.place = place;
        ad.title = title;
        ad.urls = Collections.singletonList("http://127.0.0.1:1/ad" + id + ".png");
        ad.links = Collections.singletonList("");
        ad.tid = Collections.singletonList(0);
        return ad;
    }
}
