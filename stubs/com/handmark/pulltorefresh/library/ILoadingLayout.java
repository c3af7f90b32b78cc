package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Android-PullToRefresh's ILoadingLayout: the texts and image of the pull header.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);
}
