/*
 * Subclasses the library view with the same three constructors, so layouts can name this class and
 * inflation reaches the library's attribute handling unchanged.
 */
package com.evnotra.Pregnant1.makeramen.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's RoundedImageView: the served com.makeramen:roundedimageview under the app's package.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
