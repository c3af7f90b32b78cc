/*
 * Extends the handmark pull-to-refresh list view with one extra hook: scroll position changes are
 * passed to an optional listener after the library has handled them. The constructors only forward
 * to the matching superclass ones.
 */
package com.evnotra.Pregnant1.userinfo;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class Pull2RefreshListView extends PullToRefreshListView {
    private OnPlvScrollListener onPlvScrollListener;

    public Pull2RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Pull2RefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    public Pull2RefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public Pull2RefreshListView(Context context) {
        super(context);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
        // Nothing is forwarded while no listener is set, and passing null to the setter turns
        // forwarding off.
        if (onPlvScrollListener != null)
        	onPlvScrollListener.onScrollChanged(l, t, oldl, oldt);
    }
    
    public void setOnPlvScrollListener(OnPlvScrollListener onPlvScrollListener) {
        this.onPlvScrollListener = onPlvScrollListener;
    }
 
    /**
     * Receives the new and old horizontal and vertical scroll offsets in the same order as
     * View.onScrollChanged.
     */
    public interface OnPlvScrollListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
