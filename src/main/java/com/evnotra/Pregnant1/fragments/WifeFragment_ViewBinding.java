package com.evnotra.Pregnant1.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.views.ViewPagerListView;

/**
 * Wires the @BindView fields of WifeFragment into the fragment (ButterKnife finds this class by
 * name). Every id used here must exist in the inflated layout, or binding throws.
 */
public class WifeFragment_ViewBinding<T extends WifeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WifeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.lv_feed_flow = Utils.findRequiredViewAsType(source, R.id.lv_feed_flow, "field 'lv_feed_flow'", ViewPagerListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv_feed_flow = null;

        this.target = null;
    }
}
