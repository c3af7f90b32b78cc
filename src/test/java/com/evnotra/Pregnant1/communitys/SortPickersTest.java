/*
 * Robolectric tests for the picker screens that ActivityLauncher starts for a result, and for the
 * adapter rows that show field and sort values. openPicker builds each picker from the intent the
 * host recorded, so the picker sees exactly the extras the launcher put in. Results are read from
 * the picker's shadow: its result code and the "extra_data" extra.
 */
package com.evnotra.Pregnant1.communitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.adapter.SortFieldItem;
import com.evnotra.Pregnant1.entity.ActivityField;
import com.evnotra.Pregnant1.entity.PoSortChoice;
import com.evnotra.Pregnant1.entity.PostSort;
import com.evnotra.Pregnant1.utils.ActivityLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortPickersTest {

    /** The HTTP client is a process-wide singleton bound to this test's application: leave none behind. */
    @After
    public void dropHttpClient() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl"), "instance", null);
    }

    /** Choices "k:v". */
    private static List<PoSortChoice> choices(String... pairs) {
        List<PoSortChoice> list = new ArrayList<>();
        for (String pair : pairs) {
            PoSortChoice choice = new PoSortChoice();
            choice.k = pair.split(":")[0];
            choice.v = pair.split(":")[1];
            list.add(choice);
        }
        return list;
    }

    private static <T extends Activity> T openPicker(Activity host, Class<T> type) {
        // Consumes the host's next start-for-result and builds that activity with setup().
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void aRadioPickReturnsTheKeyOfTheChoice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openSortRadio(host, choices("1:北京", "2:上海"), "所在城市");
        SortRadioActivity picker = openPicker(host, SortRadioActivity.class);
        assertEquals("所在城市", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        ListView list = picker.findViewById(R.id.choosegroup_listview);
        // The row shows the choice's value, "上海", while the result carries its key.
        assertEquals("上海", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.sort_radio_name)).getText().toString());

        // Clicking position 1 finishes the picker with RESULT_OK and that choice's key, "2".
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("2", shadowOf(picker).getResultIntent().getStringExtra("extra_data"));
    }

    @Test
    public void multipleChoicesComeBackInListOrderAndARecycledRowKeepsTheOthers() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // "b" is the preselected key string; "性格" is the title.
        ActivityLauncher.openMultiChoices(host, choices("a:孤独", "b:呛台", "c:逗比"), "b", "性格");
        ActivityMutilChoicesActivity picker = openPicker(host, ActivityMutilChoicesActivity.class);
        ListView list = picker.findViewById(R.id.choosegroup_listview);
        ListAdapter adapter = list.getAdapter();

        View row = adapter.getView(1, null, list);
        // The row for "b" starts checked because that key was preselected.
        assertTrue(((CheckBox) row.findViewById(R.id.activity_checkbox_name)).isChecked());
        // the row of "b" scrolls away and shows "c"
        row = adapter.getView(2, row, list);
        CheckBox c = row.findViewById(R.id.activity_checkbox_name);
        // The recycled row is rebound for "c" and shows unchecked rather than keeping b's state.
        // Clicking it adds "c", and the result "b,c" shows b kept and the keys comma-joined in
        // list order.
        assertFalse(c.isChecked());
        c.performClick();

        picker.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("b,c", shadowOf(picker).getResultIntent().getStringExtra("extra_data"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void fieldRowsShowTheLabelsOfTheirKeysOrAPrompt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(activity);
        CommonAdapter<ActivityField> fields = new CommonAdapter<ActivityField>(LayoutInflater.from(activity), new SortFieldItem());
        // Against the choices 1, 2 and 3, each case goes as follows. radio "2" shows 上海, and
        // select "9" matches no key, so it shows the prompt. checkbox "1, 3" shows 北京,广州 despite
        // the space after the comma. Text shows as given, and empty text shows the prompt.
        String[][] given = {{"radio", "2"}, {"select", "9"}, {"checkbox", "1, 3"}, {"text", "张三"}, {"text", ""}};
        List<ActivityField> list = new ArrayList<>();
        for (String[] g : given) {
            ActivityField field = new ActivityField();
            field.formtype = g[0];
            field.myvalue = g[1];
            field.choices = choices("1:北京", "2:上海", "3:广州");
            list.add(field);
        }
        fields.updateData(list);
        String[] shown = {"上海", "请输入", "北京,广州", "张三", "请输入"};
        for (int i = 0; i < shown.length; i++) {
            TextView value = fields.getView(i, null, parent).findViewById(R.id.sort_name_value);
            assertEquals(shown[i], value.getText().toString());
            // The prompt is grey (#999999) and real values are blue (#2196F3).
            assertEquals(Color.parseColor(shown[i].equals("请输入") ? "#999999" : "#2196F3"), value.getCurrentTextColor());
        }

        CommonAdapter<PostSort> sorts = new CommonAdapter<PostSort>(LayoutInflater.from(activity), new SortItemBuilder(activity));
        PostSort empty = new PostSort();
        PostSort filled = new PostSort();
        filled.value = "28";
        sorts.updateData(Arrays.asList(empty, filled));
        // An empty PostSort shows the prompt with a trailing space; a filled one shows its value
        // as is.
        assertEquals("请输入 ", ((TextView) sorts.getView(0, null, parent).findViewById(R.id.sort_name_value)).getText().toString());
        assertEquals("28", ((TextView) sorts.getView(1, null, parent).findViewById(R.id.sort_name_value)).getText().toString());
    }
}
