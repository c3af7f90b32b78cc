/*
 * Drives the temperature input dialog inside a bare Robolectric activity and checks what reaches
 * its listeners. A shared builder gives each dialog the same title, initial text and two listeners
 * that append to one list, so each test reads the order of events from that list. Confirm must
 * pass the trimmed text before the dismiss notice, and cancel must pass only the dismiss. The
 * batch link, hidden when no batch listener is set, must call that listener and start the batch
 * record screen without setting a value.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.TemperatureBatchRecordActivity;
import com.evnotra.Pregnant1.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogInputFragmentTest {

    /**
     * Holds listener events in arrival order; JUnit builds a new test instance per test method, so
     * each test starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<Object>();

    /**
     * Input values land in calls as the typed string and dismisses as the word "dismissed", so
     * assertions can tell the two kinds apart by value alone.
     */
    private DialogInputFragment temperatureDialog() {
        return DialogInputFragment.newInstance(R.layout.food_save_temperature).setTemperature(true)
                .setTitle("12月1日").setInitContent("36.5")
                .setOnValueSetListener(new onValueSetListener() {
                    @Override
                    public void onValueSet(DialogFragment dialog, String input) {
                        calls.add(input);
                    }
                }).setOnDialogDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDialogDismiss(DialogFragment dialog) {
                        calls.add("dismissed");
                    }
                });
    }

    @Test
    public void confirmHandsOnTheTypedValueThenTellsOfTheDismiss() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogInputFragment dialog = temperatureDialog();
        CommonUtils.showDialog(activity, dialog, "TemperatureDialog");
        // The dialog's view is read right after showing it, so pending fragment transactions are
        // run first to create that view.
        activity.getSupportFragmentManager().executePendingTransactions();
        View view = dialog.getView();
        assertEquals("12月1日", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(CommonUtils.getTemperatureUnit(), ((TextView) view.findViewById(R.id.tv_unit)).getText().toString());
        EditText input = (EditText) view.findViewById(R.id.et_input);
        assertEquals("36.5", input.getText().toString());
        // Padded input checks trimming: " 36.8 " must reach the listener as "36.8".
        input.setText(" 36.8 ");
        view.findViewById(R.id.btn_confirm).performClick();
        // Runs queued main-looper tasks so listener calls posted there have landed before the
        // count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls.size());
        assertEquals("36.8", calls.get(0));
        assertEquals("dismissed", calls.get(1));
    }

    @Test
    public void cancelSetsNoValueAndBatchEntryOpensTheBatchScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogInputFragment cancelled = temperatureDialog();
        CommonUtils.showDialog(activity, cancelled, "TemperatureDialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.GONE, cancelled.getView().findViewById(R.id.tv_batch_record).getVisibility());
        cancelled.getView().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Only the dismiss is recorded; cancel does not hand on the initial "36.5".
        assertEquals(1, calls.size());
        assertEquals("dismissed", calls.get(0));

        DialogInputFragment batch = temperatureDialog().setOnDialogBacthRecord(new DialogInputFragment.DialogBatchRecord() {
            @Override
            public void onBatchRecord(DialogFragment dialog) {
                calls.add("batch");
            }
        });
        CommonUtils.showDialog(activity, batch, "TemperatureDialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        batch.getView().findViewById(R.id.tv_batch_record).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(calls.contains("batch"));
        // The batch route also sets no value, so the initial text never appears in calls.
        assertFalse(calls.contains("36.5"));
        // The batch screen is read back from Robolectric's record of activities started by the
        // host.
        assertEquals(TemperatureBatchRecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
