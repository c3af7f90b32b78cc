/*
 * Reads every image path from MediaStore once in initUI into paths, whose positions the grid and
 * the click handler share. Taps toggle a path in picked, up to five, and the adapter redraws each
 * tick from picked. The confirm button returns picked as the result and finishes.
 */
package com.evnotra.Pregnant1.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.adapter.AbsListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出设备中的图片（MediaStore），点图片勾选或取消，"确定"在"extra_data"中返回勾选的图片路径；返回键不返回结果
 */
public class AlbumActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    /** ImageSelectView最多放5张图片 */
    private static final int MAX_PICKS = 5;

    /**
     * Filled once from the query; grid positions index straight into it.
     */
    private final List<String> paths = new ArrayList<String>();
    /**
     * Holds paths in tap order; it is an ArrayList because putStringArrayListExtra takes one.
     */
    private final ArrayList<String> picked = new ArrayList<String>();
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_album);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("相册");
        Button confirm = (Button) findViewById(R.id.btn_title_right);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor leaves the list empty, so the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView grid = (GridView) findViewById(R.id.gv_album);
        adapter = new AlbumAdapter(paths);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        // Removing is always allowed and adding stops at MAX_PICKS, so with five picked a sixth
        // tap only shows the toast, while tapping one of the five frees a slot.
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() < MAX_PICKS) {
            picked.add(path);
        } else {
            showToast("最多选择" + MAX_PICKS + "张图片");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Returns an empty list when nothing was picked.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("extra_data", picked));
        finish();
    }

    private class AlbumAdapter extends AbsListAdapter<String> {

        AlbumAdapter(List<String> paths) {
            super(AlbumActivity.this, paths);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the image and checkbox are set on every call and not only when
            // a row is inflated.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.l_album_item, parent, false);
            }
            String path = listData.get(position);
            // The prefix turns a file system path into a file URI for the image loader.
            imageLoader.displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv_album_photo));
            ((CheckBox) convertView.findViewById(R.id.cb_album_tick)).setChecked(picked.contains(path));
            return convertView;
        }
    }
}
