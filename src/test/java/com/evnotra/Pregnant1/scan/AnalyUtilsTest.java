package com.evnotra.Pregnant1.scan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Strips are painted pixel by pixel: Robolectric's default (legacy) graphics keep the pixels of a
 * Bitmap but do not rasterise Canvas drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void fill(Bitmap bitmap, int left, int top, int right, int bottom, int color) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                bitmap.setPixel(x, y, color);
            }
        }
    }

    private static int gray(int value) {
        return Color.rgb(value, value, value);
    }

    /** White strip with a faint band along the top edge, as a photographed strip has. */
    private static Bitmap blank(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        fill(bitmap, 0, 0, width, 10, gray(200));
        return bitmap;
    }

    /** 300 x 100 strip: C line in columns 60-67, T line from column tLeft, both rows 20-79. */
    private static Bitmap strip(int cGray, int tGray, int tLeft, boolean marker) {
        Bitmap bitmap = blank(300, 100);
        fill(bitmap, 60, 20, 68, 80, gray(cGray));
        fill(bitmap, tLeft, 20, tLeft + 8, 80, gray(tGray));
        if (marker) {
            // The new strip's red marker right of the lines.
            fill(bitmap, 200, 40, 240, 60, Color.rgb(220, 40, 40));
        }
        return bitmap;
    }

    private LuaOvResultNew scan(Bitmap bitmap) {
        return AnalyUtils.newInstance(context).getLuaResult(bitmap);
    }

    @Test
    public void findsBothLinesOfAStripAndReadsLh() {
        LuaOvResultNew result = scan(strip(60, 90, 120, false));
        assertEquals(63, result.xRight);
        assertEquals(123, result.xLeft);
        assertEquals(0, result.type);
        // Old strip: T 30 grays lighter than C gives 60 - 30.
        assertEquals(30, result.lh);
    }

    @Test
    public void oldStripLhFollowsTheGrayDifference() {
        // Within 40 grays: 60 - (tg - cg); beyond: (cg + 20) / (tg - 20) * 20.
        assertEquals(70, scan(strip(60, 50, 120, false)).lh);
        assertEquals(15, scan(strip(100, 180, 120, false)).lh);
        assertEquals(99, scan(strip(60, 5, 120, false)).lh);
    }

    @Test
    public void linesMustMatchAndStandApartOnWhite() {
        // One line only.
        Bitmap single = blank(300, 100);
        fill(single, 60, 20, 68, 80, gray(60));
        // Gap 32 px is under 0.8 x the 60 px line length.
        Bitmap close = strip(60, 90, 100, false);
        // Lines of 60 and 40 px.
        Bitmap uneven = strip(60, 90, 120, false);
        fill(uneven, 120, 60, 128, 80, Color.WHITE);
        // A dark mark left of the C line on its middle row.
        Bitmap dirty = strip(60, 90, 120, false);
        fill(dirty, 40, 50, 52, 51, gray(0));
        for (Bitmap bitmap : new Bitmap[]{single, close, uneven, dirty}) {
            LuaOvResultNew result = scan(bitmap);
            assertEquals(0, result.lh);
            assertEquals(0, result.xLeft);
            assertEquals(0, result.xRight);
        }
    }

    @Test
    public void newStripReadingsAreSmoothedAcrossScans() {
        AnalyUtils utils = AnalyUtils.newInstance(context);
        LuaOvResultNew first = utils.getLuaResult(strip(60, 90, 120, true));
        assertEquals(1, first.type);
        // New strip: cg - tg = -30 gives -30 + 40.
        assertEquals(10, first.lh);
        // A reading of 8 at the same level moves the shown value one step, to 9.
        assertEquals(9, utils.getLuaResult(strip(60, 92, 120, true)).lh);
        // A jump to another level (55) is held back once: the result is blanked...
        LuaOvResultNew held = utils.getLuaResult(strip(60, 65, 120, true));
        assertEquals(0, held.lh);
        assertEquals(0, held.xLeft);
        // ...and shown when the next scan confirms it.
        assertEquals(55, utils.getLuaResult(strip(60, 65, 120, true)).lh);
    }

    @Test
    public void manualScanReadsTheFixedCropOrFallsBackToRedColumns() {
        // Lines in the middle crop (columns 286-403): C at 300-305, T at 330-335, rows 20-59.
        Bitmap crop = blank(420, 100);
        fill(crop, 300, 20, 306, 60, gray(60));
        fill(crop, 330, 20, 336, 60, gray(90));
        LuaOvResultNew result = AnalyUtils.newInstance(context).getManualLuaResult(crop);
        assertEquals(332, result.xLeft);
        assertEquals(302, result.xRight);
        assertEquals(30, result.lh);
        assertEquals(0, result.type);

        // One-pixel reddish columns are no line pair; the reddest columns of the left crop are taken
        // instead, up to column 360 for C and after it for T, and lh comes from their green.
        Bitmap thin = Bitmap.createBitmap(420, 100, Bitmap.Config.ARGB_8888);
        thin.eraseColor(Color.WHITE);
        fill(thin, 320, 0, 321, 100, Color.rgb(200, 120, 120));
        fill(thin, 370, 0, 371, 100, Color.rgb(200, 100, 100));
        result = AnalyUtils.newInstance(context).getManualLuaResult(thin);
        assertEquals(320, result.xLeft);
        assertEquals(370, result.xRight);
        assertEquals(40, result.lh);
    }
}
