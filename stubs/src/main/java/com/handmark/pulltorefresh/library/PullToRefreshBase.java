// Stand-in for the PullToRefresh library's PullToRefreshBase: a header above the refreshable view that,
// when tapped, shows a refreshing label and calls the listener's onRefresh(); onRefreshComplete() restores it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	static final String TAP_LABEL = "Tap to refresh...";
	static final String REFRESHING_LABEL = "Loading...";

	private final TextView header;
	private final T refreshableView;
	private OnRefreshListener listener;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(TAP_LABEL);
		header.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Here a tap on the header starts the refresh; the library's view starts it when
				// the list is pulled down past its top.
				if (listener != null && !refreshing) {
					refreshing = true;
					header.setText(REFRESHING_LABEL);
					listener.onRefresh();
				}
			}
		});
		addView(header, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setText(TAP_LABEL);
	}
}
