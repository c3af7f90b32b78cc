/*
 * Checks ImageSelectView's photo grid. It holds up to five photos and shows album and camera tool
 * cells after them while there is room. Blank paths are skipped. The results of the photo browser
 * and the picker replace or extend the list.
 */
package com.evnotra.Pregnant1.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.evnotra.Pregnant1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectViewTest {

    @Test
    public void keepsTheTwoToolCellsBehindThePhotosUpToTheLimit() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The view names its album and camera cells by these fixed drawable ids.
        Resources res = activity.getResources();
        // These fixed ids are checked against the resource names, so a resource change that
        // renumbers them makes this test fail before the view tests run.
        assertEquals("image_select_album", res.getResourceEntryName(2130838662));
        assertEquals("image_select_camera", res.getResourceEntryName(2130838661));

        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.isPicLimit, "false").build();
        ImageSelectView view = new ImageSelectView(activity, attrs);
        assertTrue(view.isHasExtraImg());
        // The blank " " path is skipped, so with /c.jpg the grid holds three photos and still
        // shows the tools.
        view.addImages(Arrays.asList("/a.jpg", " ", "/b.jpg"));
        view.addImage("/c.jpg");
        assertEquals(3, view.getThumbIdsCount());
        assertTrue(view.isHasExtraImg());

        // Five photos leave no room for the tool cells.
        view.addImages(new String[]{"/1.jpg", "/2.jpg", "/3.jpg", "/4.jpg", "/5.jpg"});
        assertFalse(view.isHasExtraImg());
        assertEquals(Arrays.asList("/1.jpg", "/2.jpg", "/3.jpg", "/4.jpg", "/5.jpg"), view.getThumbIds());

        // The browser returns the photos left after deleting: the tools come back.
        Intent data = new Intent().putStringArrayListExtra("extra_data", new ArrayList<String>(Arrays.asList("/1.jpg", "/2.jpg")));
        // With request code 0 and result code 100, the returned paths replace the list: 5 photos
        // become 2, and the tools come back.
        view.onActivityResult(0, 100, data);
        assertEquals(2, view.getThumbIdsCount());
        assertTrue(view.isHasExtraImg());
        // A RESULT_OK result for request 3021 adds the picks: 2 + 4 would make 6, so /6.jpg is
        // dropped at the limit of 5.
        view.onActivityResult(3021, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_data",
                new ArrayList<String>(Arrays.asList("/3.jpg", "/4.jpg", "/5.jpg", "/6.jpg"))));
        // Picks stop once five photos and the tools fill the grid.
        assertEquals(Arrays.asList("/1.jpg", "/2.jpg", "/3.jpg", "/4.jpg", "/5.jpg"), view.getThumbIds());
    }
}
