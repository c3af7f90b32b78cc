package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for android-viewbadger's BadgeView: a small red label pinned to a corner of another
 * view. The target is put in a frame, in its place in its parent, and the badge sits over it.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_RIGHT = 2;

    private final View target;
    private FrameLayout container;
    private int position = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        int pad = (int) (5 * density);
        setPadding(pad, 0, pad, 0);
        setVisibility(View.GONE);
        attach();
    }

    public void setBadgePosition(int position) {
        this.position = position;
        if (container != null) {
            setLayoutParams(badgeParams());
        }
    }

    public void show() {
        attach();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Wraps the target once it has a parent. */
    private void attach() {
        if (container != null || target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams());
        parent.addView(container, index, lp);
    }

    private FrameLayout.LayoutParams badgeParams() {
        // Any position other than top-right lands top-left, flush to the corner, in this stub; the
        // library also has the bottom corners and the center and sets the badge in from its corner
        // by a margin.
        int gravity = position == POSITION_TOP_RIGHT ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT;
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }
}
