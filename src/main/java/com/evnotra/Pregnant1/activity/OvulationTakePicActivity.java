/*
 * Title-only screen that also publishes the photo directory, a subfolder of ImageFileUtil.appDir
 * fixed when the class loads.
 */
package com.evnotra.Pregnant1.activity;


import com.evnotra.Pregnant1.utils.ImageFileUtil;

/**
 * 拍试纸
 */
public class OvulationTakePicActivity extends PlainActivity {

    /** 试纸照片的保存目录，上传前压缩的图片也放在这里 */
    public static final String SAVPATH = ImageFileUtil.appDir + "/ovulation";

    public OvulationTakePicActivity() {
        super("拍试纸");
    }
}
