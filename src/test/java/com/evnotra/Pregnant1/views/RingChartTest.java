package com.evnotra.Pregnant1.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class RingChartTest {

    private static ShadowCanvas draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void drawsTheArcAndTheEggFromItsAngles() {
        RingChart chart = new RingChart(RuntimeEnvironment.getApplication());
        chart.setAngle(90);
        chart.setOvulateAngle(90);
        chart.setCenterText("35%");
        ShadowCanvas canvas = draw(chart, 500, 540);

        // The ring path is inset by half the 40 px stroke: 250 - 20 = 230, centred in the 500 x 540 box.
        ShadowCanvas.CirclePaintHistoryEvent ring = canvas.getDrawnCircle(0);
        assertEquals(250f, ring.centerX, 0.01f);
        assertEquals(270f, ring.centerY, 0.01f);
        assertEquals(230f, ring.radius, 0.01f);
        // The coloured sector starts at 12 o'clock and sweeps the set angle clockwise.
        ShadowCanvas.ArcPaintHistoryEvent arc = canvas.getDrawnArc(0);
        assertEquals(-90f, arc.startAngle, 0.01f);
        assertEquals(90f, arc.sweepAngle, 0.01f);
        assertEquals(new RectF(20, 40, 480, 500), arc.oval);
        // The centre dot takes half the ring radius when none was set.
        assertEquals(115f, canvas.getDrawnCircle(1).radius, 0.01f);
        assertEquals("35%", canvas.getDrawnTextEvent(0).text);
        // The 20 px egg sits on the ring at 90 degrees clockwise from the top: (480, 270).
        assertEquals(new RectF(470, 260, 490, 280), canvas.getDrawnOval(0).oval);
    }
}
