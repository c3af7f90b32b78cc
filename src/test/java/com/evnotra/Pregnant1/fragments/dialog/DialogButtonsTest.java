/*
 * Shows each dialog fragment in a plain FragmentActivity and checks which buttons close it, which
 * buttons call the listener and what they pass. Listeners append to the shared calls list, so its
 * order and contents are what the tests assert. show runs the pending transactions so the dialog's
 * view exists on return. click idles the main looper so work posted by the click, such as a
 * dismissal, has run before the asserts.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.ThirdBindActivity;
import com.evnotra.Pregnant1.entity.OvulationAd;
import com.evnotra.Pregnant1.utils.ThirdBindHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogButtonsTest {

    private FragmentActivity activity;
    /**
     * JUnit builds a new test instance for each test, so entries never carry over.
     */
    private final List<Object> calls = new ArrayList<Object>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View show(DialogFragment dialog) {
        return show(dialog, activity);
    }

    /**
     * Shows the dialog in the given activity, for tests that need the controller's activity rather
     * than the default one.
     */
    private View show(DialogFragment dialog, FragmentActivity activity) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog.getView();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bindDialogOpensTheBindScreenOnlyFromItsRightButton() {
        // Passing true shows the bind tip dialog, which is found afterwards under the tag
        // BINT_TIP_DIALOG.
        ThirdBindHelper.openThirdBind(activity, true);
        activity.getSupportFragmentManager().executePendingTransactions();
        CommonDialogFragment later = (CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BINT_TIP_DIALOG");
        assertEquals("稍后再说", ((TextView) later.getView().findViewById(R.id.btn_left)).getText().toString());
        click(later.getView(), R.id.btn_left);
        assertFalse(later.isAdded());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second call shows a new tip dialog, since the first one was dismissed.
        ThirdBindHelper.openThirdBind(activity, true);
        activity.getSupportFragmentManager().executePendingTransactions();
        CommonDialogFragment bind = (CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BINT_TIP_DIALOG");
        click(bind.getView(), R.id.btn_right);
        assertEquals(ThirdBindActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void style2HidesAnEmptyLeftButtonAndItsCloseButtonCallsNobody() {
        // An empty left text hides the left button; setShowExitBtn adds the close icon that is
        // tapped below.
        CommonDialogStyle2Fragment dialog = new CommonDialogStyle2Fragment().setMessage("m").setLeftButtonText("")
                .setShowExitBtn(true).setRightButtonText("去切换");
        dialog.setOnDialogButtonClickListener(new CommonDialogStyle2Fragment.onDialogButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialogStyle2Fragment d, boolean isLeftClick) {
                calls.add(isLeftClick);
            }
        });
        View view = show(dialog);
        assertEquals(View.GONE, view.findViewById(R.id.btn_left).getVisibility());
        click(view, R.id.iv_exit);
        assertTrue(calls.isEmpty());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void confirmDialogLeavesClosingToItsListener() {
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance();
        dialog.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
            @Override
            public void onComfirmed(android.support.v4.app.Fragment fragment) {
                calls.add(fragment);
            }
        });
        // The listener gets the fragment once, and the dialog stays added because the confirm
        // button leaves dismissing to the listener, which here doesn't dismiss it.
        click(show(dialog), R.id.btn_confirm);
        assertEquals(1, calls.size());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void optionMenuHandsOnTheTappedLabelAndKnowsAnOutsideDismiss() {
        final OptionMenuDialogFragment menu = new OptionMenuDialogFragment();
        menu.setItems(new String[]{"孕期结束", "取消怀孕记录"});
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calls.add(((TextView) view).getText().toString());
            }
        });
        menu.setOnDialogDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDialogDismiss(DialogFragment dialog) {
                calls.add(menu.isDismissedByOutSideTouch());
            }
        });
        ListView list = (ListView) show(menu).findViewById(R.id.lv_menu);
        // Gives the list a size before the item click, as a laid-out list would have.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        // The adapter's row view is passed so the listener can read its label; the dismiss that
        // follows is recorded second, with the outside flag false.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("取消怀孕记录", calls.get(0));
        assertEquals(false, calls.get(1));

        OptionMenuDialogFragment outside = new OptionMenuDialogFragment();
        show(outside);
        // Cancelling the dialog, as a tap outside it does, sets the outside flag.
        outside.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(outside.isDismissedByOutSideTouch());
    }

    @Test
    public void cancelReasonCountsFromOneAndCancelKeepsTheRecord() {
        CancelPregnantReasonDialogFragment.OnReasonSelected listener = new CancelPregnantReasonDialogFragment.OnReasonSelected() {
            @Override
            public void onReasonSelected(CancelPregnantReasonDialogFragment dialog, int whichIndex, String reason, boolean isRecord) {
                calls.add(whichIndex);
                calls.add(reason);
                calls.add(isRecord);
            }
        };
        CancelPregnantReasonDialogFragment dialog = new CancelPregnantReasonDialogFragment();
        dialog.setOnReasonSelected(listener);
        ListView list = (ListView) show(dialog).findViewById(R.id.lv_reason);
        String first = activity.getResources().getStringArray(R.array.cancel_pregnant_reasons)[0];
        // The first row is reported as index 1, so indices count from 1 and 0 is left for the
        // cancel button.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(1, calls.get(0));
        assertEquals(first, calls.get(1));
        assertEquals(false, calls.get(2));

        calls.clear();
        CancelPregnantReasonDialogFragment cancel = new CancelPregnantReasonDialogFragment();
        cancel.setOnReasonSelected(listener);
        click(show(cancel), R.id.btn_cancel);
        assertEquals(0, calls.get(0));
        assertNull(calls.get(1));
        assertEquals(true, calls.get(2));
    }

    @Test
    public void theOvulationAdStillOpensItsPostAfterARotation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        OvulationAd ad = new OvulationAd();
        ad.tid = 7;
        // The ad data is set before showing; after recreate, the fragment manager rebuilds the
        // fragment and it is found again by its tag.
        show(new OvulationAdFragment().setAdData(ad), controller.get());
        controller.recreate();
        DialogFragment rebuilt = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
        click(rebuilt.getView(), R.id.iv_ad);
        // The started activity still carries tid 7, so the ad data survives the rebuild.
        assertEquals(7, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("tid", 0));
    }
}
