/*
 * Copies the bundled diet database out of the assets, then reads it back through CategoryDao,
 * DietDao and NodeDao: the categories, one category's foods page by page, and one food's detail.
 */
package com.evnotra.Pregnant1.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evnotra.Pregnant1.entity.CategoryItem;
import com.evnotra.Pregnant1.entity.DietDetailItem;
import com.evnotra.Pregnant1.entity.DietItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DietDaoTest {

    @Test
    public void readsCategoriesFoodsByPageAndDetailFromTheCopiedAsset() {
        Context ctx = RuntimeEnvironment.getApplication();
        // a new process: the helper keeps the first context it is given
        ReflectionHelpers.setStaticField(DietDatabaseHelper.class, "instance", null);
        // The DAOs read the copied file, so the copy has to run before any of them.
        DietDatabaseHelper.getInstance(ctx).copyDatabaseFromAssets();

        List<CategoryItem> categories = CategoryDao.loadCategories(ctx);
        assertEquals(3, categories.size());
        CategoryItem fruit = categories.get(2);
        assertEquals("1", fruit.cid);
        assertEquals("水果", fruit.category_name);

        // Pages count from 1 with 2 foods each: the 3 fruit foods fill page 1 with 2 and page 2
        // with 1, and page 3 is empty.
        List<DietItem> page1 = DietDao.loadDiets(ctx, fruit, 1, 2);
        List<DietItem> page2 = DietDao.loadDiets(ctx, fruit, 2, 2);
        assertEquals(2, page1.size());
        assertEquals(1, page2.size());
        assertEquals(103, page2.get(0).code);
        assertEquals(DietItem.CAUTIOUS, page2.get(0).node_status2);
        assertEquals(0, DietDao.loadDiets(ctx, fruit, 3, 2).size());

        DietDetailItem apple = NodeDao.loadDietDetail(ctx, page1.get(0));
        assertEquals("苹果", apple.title);
        assertEquals(2, apple.node_list.size());
        assertEquals("孕期", apple.node_list.get(1).title);
        // A null food gives a null detail rather than an exception.
        assertNull(NodeDao.loadDietDetail(ctx, null));
    }
}
