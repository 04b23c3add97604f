// Stand-in for the PullToRefresh library's PullToRefreshAdapterViewBase: a PullToRefreshBase around a list.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setEmptyView(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}
}
