/*
 * Title-only screen; the Method extra it documents is not read here.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 帮助：extra "Method"
 */
public class HelpActivity extends PlainActivity {

    public HelpActivity() {
        super("帮助");
    }
}
