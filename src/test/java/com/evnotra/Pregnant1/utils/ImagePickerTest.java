/*
 * Covers photo selection on the ImageSelectView grid and in ImagePicker, with the test acting as
 * the camera, crop and gallery apps. Each flow starts an activity for result: 3023 for the camera,
 * 3024 for the crop, 3022 for the gallery pick. The test reads the started intent through
 * Robolectric's shadow, writes or builds the answer the other app would give, and passes it to
 * handleActivityResult or onActivityResult, which returns a file path or null. Toasts report a
 * cancelled or empty result.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;
import com.evnotra.Pregnant1.views.ImageSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // A fresh activity per test, taken through setup() so dialog fragments can be added to it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The camera app's side: writes the photo where the intent asked. */
    private static String shoot(Intent capture) throws Exception {
        // The camera intent names its target file in EXTRA_OUTPUT; the caller later reads that
        // path back, so the bytes must be written there.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(output.getPath());
        // A few bytes are enough, since the assertions compare paths, not image content.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1});
        out.close();
        return output.getPath();
    }

    private ShadowActivity.IntentForResult tapDialogButton(ImagePicker picker, int button) {
        // showDialog adds the fragment tagged setTakePhotoDialog, and pending transactions run so
        // the lookup finds it; in these tests the left button opens the camera and the right one
        // the gallery.
        picker.showDialog();
        activity.getSupportFragmentManager().executePendingTransactions();
        CommonDialogFragment dialog = (CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setTakePhotoDialog");
        dialog.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void theSelectViewsCameraCellAddsTheTakenPhoto() throws Exception {
        // The view reads isPicLimit from its attributes; this set is built with it false.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.isPicLimit, "false").build();
        ImageSelectView view = new ImageSelectView(activity, attrs);
        GridView grid = (GridView) view.findViewById(R.id.brainheroall);
        // No photos yet: the album cell, then the camera cell.
        grid.performItemClick(new View(activity), 1, 1);

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(3023, capture.requestCode);
        String photo = shoot(capture.intent);
        // The photo must land inside the app's image folder from AppStorage.
        assertTrue(photo.startsWith(AppStorage.getImageFolder().getAbsolutePath()));

        // The result carries no intent, so the view has to use the path it chose when it started
        // the camera.
        view.onActivityResult(3023, Activity.RESULT_OK, null);
        assertEquals(photo, view.getThumbIds().get(0));
    }

    @Test
    public void aCameraPhotoGoesThroughTheCropAndAGalleryPickComesBackAsItsFile() throws Exception {
        ImagePicker picker = new ImagePicker(activity);
        picker.setCropEnabled(true);

        ShadowActivity.IntentForResult capture = tapDialogButton(picker, R.id.btn_left);
        assertEquals(3023, capture.requestCode);
        String photo = shoot(capture.intent);
        // With cropping on, the photo goes to the crop screen first.
        assertNull(picker.handleActivityResult(3023, Activity.RESULT_OK, null));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3024, crop.requestCode);
        assertEquals(photo, crop.intent.getData().getPath());
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        // A square crop whose output width is 120 dp turned into pixels for the test's screen
        // density.
        assertEquals(DensityUtil.dpToPx(activity, 120), crop.intent.getIntExtra("outputX", 0));
        File cropped = new File(activity.getCacheDir(), "cropped.jpg");
        // A crop answer given as a file URI comes back as that file's path.
        assertEquals(cropped.getPath(), picker.handleActivityResult(3024, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped))));

        ShadowActivity.IntentForResult pick = tapDialogButton(picker, R.id.btn_right);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(3022, pick.requestCode);
        // The gallery answers a media-store entry; the picker reads its file path.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into the media store gives the content URI a gallery would return, plus a DATA
        // path to compare with.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor c = activity.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        String file = c.getString(0);
        c.close();
        assertNotNull(file);
        // Since Android 6 a gallery pick is not cropped.
        assertEquals(file, picker.handleActivityResult(3022, Activity.RESULT_OK, new Intent().setData(picked)));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aCropThatAnswersOnlyItsPictureIsSavedToAFile() {
        ImagePicker picker = new ImagePicker(activity);
        Bitmap cropped = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The answer holds only a bitmap in the data extra; the picker writes it to a file and
        // returns that path.
        String path = picker.handleActivityResult(3024, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(new File(path).isFile());
    }

    @Test
    public void aCancelledOrEmptyPickSaysSoAndGivesNoPath() {
        ImagePicker picker = new ImagePicker(activity);
        // A cancelled camera result gives null and the cancel toast.
        assertNull(picker.handleActivityResult(3023, Activity.RESULT_CANCELED, null));
        assertEquals(activity.getString(R.string.image_cancle), ShadowToast.getTextOfLatestToast());

        // An OK gallery result with no intent gives null and the no-data toast.
        assertNull(picker.handleActivityResult(3022, Activity.RESULT_OK, null));
        assertEquals(activity.getString(R.string.image_nodata), ShadowToast.getTextOfLatestToast());

        // The album's own screen (3021) is no pick of the picker's: no toast for it.
        ShadowToast.reset();
        assertNull(picker.handleActivityResult(3021, Activity.RESULT_CANCELED, null));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
