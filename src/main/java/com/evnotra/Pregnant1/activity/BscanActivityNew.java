/*
 * Screen consisting of a top bar with the title given to super.
 */
package com.evnotra.Pregnant1.activity;

/**
 * B超
 */
public class BscanActivityNew extends PlainActivity {

    public BscanActivityNew() {
        super("B超");
    }
}
