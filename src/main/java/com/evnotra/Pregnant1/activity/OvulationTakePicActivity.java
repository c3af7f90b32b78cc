package com.evnotra.Pregnant1.activity;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.utils.ImageFileUtil;

/**
 * 拍试纸
 */
public class OvulationTakePicActivity extends BaseFragmentActivity {

    /** 试纸照片的保存目录，上传前压缩的图片也放在这里 */
    public static final String SAVPATH = ImageFileUtil.appDir + "/ovulation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("拍试纸");
    }
}
