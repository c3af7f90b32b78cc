/*
 * CommonAdapter calls onCreateView for a new row, or onReleaseView with a recycled row's previous
 * item. It then calls onUpdateView on every row to bind that row's item.
 */
package com.evnotra.Pregnant1.communitys;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表项视图的创建、绑定与释放，由CommonAdapter调用
 */
public interface IViewCreator<T> {

	View onCreateView(LayoutInflater inflater, int position, T item);

	void onUpdateView(View view, int position, T item);

	void onReleaseView(View view, T item);
}
