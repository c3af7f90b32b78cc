package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's loading layout: the pull header, an image and a label that
 * tells what letting go will do.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

    private final ImageView image;
    private final TextView label;
    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence releaseLabel = "Release to refresh";
    private CharSequence refreshingLabel = "Loading...";
    private int state = PULL;

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        label = new TextView(context);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        show(PULL);
    }

    /**
     * Switching state only swaps the label in this stub; the library's loading layout also moves
     * the image, rotating it as the header is pulled and spinning it while refreshing.
     */
    void show(int newState) {
        state = newState;
        label.setText(state == RELEASE ? releaseLabel : state == REFRESHING ? refreshingLabel : pullLabel);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        pullLabel = text;
        show(state);
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
        show(state);
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
        show(state);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }
}
