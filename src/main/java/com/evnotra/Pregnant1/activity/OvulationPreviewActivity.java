/*
 * Title-only preview screen; the extras listed in its comment are not read here.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 试纸预览：extras "com.evnotra.Pregnant1.intent.kit"（TestKit）、"isTestKit"、"flag"
 */
public class OvulationPreviewActivity extends PlainActivity {

    public OvulationPreviewActivity() {
        super("试纸预览");
    }
}
