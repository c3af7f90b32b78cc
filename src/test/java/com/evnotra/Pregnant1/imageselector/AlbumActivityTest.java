/*
 * Follows a picture pick end to end on a Robolectric device. Three images go into the media store,
 * the posting screen is opened through a web page's postThread link, and its first album cell
 * starts AlbumActivity for a result with request code 3021. The album's confirm result is fed back
 * to the posting screen by hand, and the thumbnails must name exactly a and c after taps on 0, 1,
 * 2 and 1 again. A second album run with a pick and then back must end RESULT_CANCELED with no
 * data.
 */
package com.evnotra.Pregnant1.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.communitys.CommunitySendPostNewActivity;
import com.evnotra.Pregnant1.utils.UrlOverrideHelper;
import com.evnotra.Pregnant1.views.ImageSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void twoTickedPicturesOfTheDeviceReachThePostingScreenAndBackBringsNone() throws Exception {
        TestHost.runApp();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Each insert adds one media-store row for the album grid to read; three rows give
            // three cells.
            page.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        // the posting screen as a web page's "postThread" action opens it; its album cell comes first
        UrlOverrideHelper.create(page, new WebView(page), "x").shouldOverrideUrl("fkzr://" + Uri.encode("{\"type\":\"postThread\",\"fid\":4}"));
        // Builds the posting screen from the intent the link handler started, since Robolectric
        // records starts without running them.
        CommunitySendPostNewActivity post = Robolectric.buildActivity(CommunitySendPostNewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((GridView) post.findViewById(R.id.brainheroall)).performItemClick(new View(post), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(3021, open.requestCode);

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open.intent).setup().get();
        GridView pictures = album.findViewById(R.id.gv_album);
        assertEquals(3, pictures.getAdapter().getCount());
        // Tapping position 1 twice unticks b, leaving a and c ticked.
        for (int tap : new int[]{0, 1, 2, 1}) {
            pictures.performItemClick(null, tap, tap);
        }
        album.findViewById(R.id.btn_title_right).performClick();
        // Hands the album's result code and intent back to the posting screen as if it had
        // finished on a real device.
        shadowOf(post).receiveResult(open.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        ImageSelectView view = post.findViewById(R.id.isv_images);
        String added = view.getThumbIds().toString();
        // The pattern allows any leading path and digits or dashes after each base name, but
        // requires a before c.
        assertTrue(added, added.matches("\\[/.+/a[-\\d]*\\.jpg, /.+/c[-\\d]*\\.jpg\\]"));

        // A fresh album from the same intent, so nothing ticked in the first run carries over.
        album = Robolectric.buildActivity(AlbumActivity.class, open.intent).setup().get();
        ((GridView) album.findViewById(R.id.gv_album)).performItemClick(null, 1, 1);
        album.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
        assertNull(shadowOf(album).getResultIntent());
    }
}
