/*
 * Drives the diet list screen through its levels: categories, a paged food list, one food's detail
 * and an empty category. It first opens the screen through the main screen's diet shortcut. It
 * then adds two categories, eleven foods and one detail node through the diet DAOs, opens the
 * screen again from the same shortcut intent and taps rows. Each level is shown in the same
 * lv_diet list, so the static rows and tap helpers serve every step. The database helper's static
 * instance is cleared before the main screen starts.
 */
package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.diet.CategoryDao;
import com.evnotra.Pregnant1.diet.DietDao;
import com.evnotra.Pregnant1.diet.DietDatabaseHelper;
import com.evnotra.Pregnant1.diet.NodeDao;
import com.evnotra.Pregnant1.entity.CategoryItem;
import com.evnotra.Pregnant1.entity.DietDetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PregnancyDietListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Appends each adapter item's string form followed by a comma. Three categories give
     * "水产,蔬菜,水果,", and an empty adapter gives an empty string, so every expected value ends in a
     * comma.
     */
    private static String rows(PregnancyDietListActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lv_diet)).getAdapter();
        String rows = "";
        for (int i = 0; i < adapter.getCount(); i++) rows += adapter.getItem(i) + ",";
        return rows;
    }

    /**
     * Calls performItemClick with a null view and the row as both position and id. This reaches
     * the list's item click listener without needing laid-out row views.
     */
    private static void tap(PregnancyDietListActivity activity, int row) {
        ((ListView) activity.findViewById(R.id.lv_diet)).performItemClick(null, row, row);
    }

    /**
     * Sets only the id and the name; every other field keeps its default.
     */
    private static CategoryItem category(String cid, String name) {
        CategoryItem item = new CategoryItem();
        item.cid = cid;
        item.category_name = name;
        return item;
    }

    @Test
    public void theDietShortcutShowsCategoriesFoodsByPageAndAFoodsDetail() throws Exception {
        TestHost.runApp();
        // a new process: the helper keeps the first context it is given
        ReflectionHelpers.setStaticField(DietDatabaseHelper.class, "instance", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv_diet).performClick();
        Intent shortcut = shadowOf(main).getNextStartedActivity();
        // The database the screen starts with holds these three categories, in this order.
        assertEquals("水产,蔬菜,水果,", rows(Robolectric.buildActivity(PregnancyDietListActivity.class, shortcut).setup().get()));

        // added to the copied database: eleven nuts, the first with a detail, and drinks without a food
        CategoryItem nuts = category("9", "坚果");
        CategoryDao.saveCategory(app, nuts);
        CategoryDao.saveCategory(app, category("8", "饮品"));
        for (int i = 1; i <= 11; i++) {
            DietDetailItem food = new DietDetailItem();
            // Codes run from 901 to 911, so code 901 is 核桃1, the food the node below is attached
            // to.
            food.code = 900 + i;
            food.title = "核桃" + i;
            food.sub_title = "补脑";
            food.category_info = nuts;
            DietDao.insertDiet(app, food);
        }
        DietDetailItem.DietNode node = new DietDetailItem.DietNode();
        node.title = "孕期";
        node.sub_title = "可以吃";
        node.content = "每天两三个。";
        // Keys the node to food code 901, which makes 核桃1 the only food here with a detail
        // section.
        NodeDao.insertNode(app, node, 901);

        PregnancyDietListActivity diet = Robolectric.buildActivity(PregnancyDietListActivity.class, shortcut).setup().get();
        // The two saved categories are listed ahead of the three copied ones.
        assertEquals("坚果,饮品,水产,蔬菜,水果,", rows(diet));
        tap(diet, 0);
        // Only ten of the eleven foods come on the first page. btn_more appends the eleventh at
        // index 10, as title, two spaces, then sub-title, and is hidden because no food remains.
        assertEquals(10, ((ListView) diet.findViewById(R.id.lv_diet)).getAdapter().getCount());
        diet.findViewById(R.id.btn_more).performClick();
        assertEquals("核桃11  补脑", ((ListView) diet.findViewById(R.id.lv_diet)).getAdapter().getItem(10));
        assertEquals(View.GONE, diet.findViewById(R.id.btn_more).getVisibility());

        // Row 0 is still 核桃1 after paging. Its detail is the title, the sub-title, a blank line,
        // "node title：node sub-title", then the node content.
        tap(diet, 0);
        assertEquals("核桃1\n补脑\n\n孕期：可以吃\n每天两三个。", ((TextView) diet.findViewById(R.id.tv_detail)).getText().toString());
        // The first back press returns from the detail to the food list and the second to the
        // categories. Row 1 there is 饮品, which has no food, so the list is empty and tv_empty
        // shows.
        diet.onBackPressed();
        diet.onBackPressed();
        tap(diet, 1);
        assertEquals("", rows(diet));
        assertEquals(View.VISIBLE, diet.findViewById(R.id.tv_empty).getVisibility());
    }
}
