/*
 * Browses the bundled diet database in one list that switches between two levels: category names,
 * and the foods of a chosen category loaded ten at a time. Picking a food builds a text detail
 * from its nodes and swaps the list out for it. The category field records which level is showing,
 * and onBackPressed steps back from detail to foods to categories before leaving the screen.
 */
package com.evnotra.Pregnant1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.diet.CategoryDao;
import com.evnotra.Pregnant1.diet.DietDao;
import com.evnotra.Pregnant1.diet.DietDatabaseHelper;
import com.evnotra.Pregnant1.diet.NodeDao;
import com.evnotra.Pregnant1.entity.CategoryItem;
import com.evnotra.Pregnant1.entity.DietDetailItem;
import com.evnotra.Pregnant1.entity.DietItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动饮食：diet.db 的分类，点分类分页列出其食物（"更多"取下一页），点食物看详情；返回键回到上一层
 */
public class PregnancyDietListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 10;

    private ArrayAdapter<String> adapter;
    private View llList;
    private View btnMore;
    private TextView tvDetail;
    private List<CategoryItem> categories;
    /** 列出食物的分类，列出分类时为null */
    private CategoryItem category;
    private final List<DietItem> diets = new ArrayList<DietItem>();
    /**
     * Number of the last page loaded; it is 1 after the first load, because loadPage increments it
     * before the query.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_diet_list);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("运动饮食");
        llList = findViewById(R.id.ll_list);
        btnMore = findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        ListView lvDiet = (ListView) findViewById(R.id.lv_diet);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lvDiet.setAdapter(adapter);
        lvDiet.setEmptyView(findViewById(R.id.tv_empty));
        lvDiet.setOnItemClickListener(this);
        // The database file is copied from assets before any DAO reads it.
        DietDatabaseHelper.getInstance(this).copyDatabaseFromAssets();
        categories = CategoryDao.loadCategories(this);
        showCategories();
    }

    private void showCategories() {
        category = null;
        adapter.clear();
        for (CategoryItem item : categories) {
            adapter.add(item.category_name);
        }
        btnMore.setVisibility(View.GONE);
    }

    private void loadPage() {
        // Items are appended, so diets and the adapter stay aligned by position for onItemClick.
        // Example: a full page of 10 keeps More visible, while a page of 4 hides it. A category
        // with exactly 10 foods shows More once, and pressing it loads an empty page that hides
        // the button.
        List<DietItem> list = DietDao.loadDiets(this, category, ++page, PAGE_SIZE);
        diets.addAll(list);
        for (DietItem item : list) {
            adapter.add(item.title + "  " + item.sub_title);
        }
        btnMore.setVisibility(list.size() == PAGE_SIZE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // At the category level the position indexes categories; at the food level it indexes
        // diets. Both are kept in adapter order.
        if (category == null) {
            category = categories.get(position);
            // Resetting to 0 makes the first loadPage request page 1.
            page = 0;
            diets.clear();
            adapter.clear();
            loadPage();
            return;
        }
        DietDetailItem detail = NodeDao.loadDietDetail(this, diets.get(position));
        StringBuilder text = new StringBuilder(detail.title).append('\n').append(detail.sub_title);
        for (DietDetailItem.DietNode node : detail.node_list) {
            // Each node becomes a block, separated by a blank line, holding its title, subtitle
            // and content.
            text.append("\n\n").append(node.title).append("：").append(node.sub_title).append('\n').append(node.content);
        }
        tvDetail.setText(text);
        tvDetail.setVisibility(View.VISIBLE);
        llList.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == btnMore) {
            loadPage();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the detail view, then returns the food list to categories, and leaves
        // the screen only from the category level.
        if (tvDetail.getVisibility() == View.VISIBLE) {
            tvDetail.setVisibility(View.GONE);
            llList.setVisibility(View.VISIBLE);
        } else if (category != null) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }
}
