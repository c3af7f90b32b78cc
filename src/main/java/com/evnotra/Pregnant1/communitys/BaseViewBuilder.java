/*
 * No-op base implementation of IViewCreator: creating a view returns null, and updating or
 * releasing a view does nothing.
 */
package com.evnotra.Pregnant1.communitys;

import android.view.LayoutInflater;
import android.view.View;

@Deprecated
public class BaseViewBuilder<T> implements IViewCreator<T> {

	@Override
	public View onCreateView(LayoutInflater inflater, int position, T item) {
		return null;
	}

	@Override
	public void onUpdateView(View view, int position, T item) {

	}

	@Override
	public void onReleaseView(View view, T item) {
	}

}
