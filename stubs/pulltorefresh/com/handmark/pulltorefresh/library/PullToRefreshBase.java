/*
 * Stand-in for the pull-to-refresh library, which no registry serves: a view that holds a
 * refreshable view between a header and a footer. A drag down at the view's top past a threshold,
 * then release, calls onPullDownToRefresh; a drag up at its end calls onPullUpToRefresh, as the
 * mode allows. The pull shows its loading layout until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2 {
		void onPullDownToRefresh(PullToRefreshBase refreshView);

		void onPullUpToRefresh(PullToRefreshBase refreshView);
	}

	protected final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	private final float mThreshold;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2 mListener;
	private float mStartY;
	/** The loading layout of the pull under way, null while there is none. */
	private LoadingLayout mPulling;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = 60 * context.getResources().getDisplayMetrics().density;
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		mListener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// Only one layout comes back here, the header if includeStart is set, else the footer. The
		// library's proxy forwards the labels to the header and to the footer when both flags are
		// true.
		return includeStart ? mHeaderLayout : mFooterLayout;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		return true;
	}

	/** Follows a drag; true while it is a pull. */
	private boolean track(MotionEvent event) {
		float dy = event.getY() - mStartY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = event.getY();
			mPulling = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == null && !mRefreshing) {
				if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
					mPulling = mHeaderLayout;
				} else if (dy < -mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
					mPulling = mFooterLayout;
				}
			}
			if (mPulling != null) {
				mPulling.pull(Math.abs(dy) > mThreshold);
			}
			return mPulling != null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoadingLayout pulled = mPulling;
			mPulling = null;
			if (pulled == null) {
				return false;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > mThreshold) {
				mRefreshing = true;
				pulled.refreshing();
				if (mListener != null) {
					if (pulled == mHeaderLayout) {
						mListener.onPullDownToRefresh(this);
					} else {
						mListener.onPullUpToRefresh(this);
					}
				}
			} else {
				pulled.reset();
			}
			return true;
		default:
			return mPulling != null;
		}
	}
}
