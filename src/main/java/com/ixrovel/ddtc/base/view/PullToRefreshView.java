/*
 * Child 0 is taken as the list. A move is intercepted once the finger has travelled past
 * mPullDistance in a direction the list cannot scroll. The release then fires the header or footer
 * listener and sets mRefreshing. Until one of the complete methods clears that flag, neither
 * interception nor a release starts another refresh.
 */
package com.ixrovel.ddtc.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical container around a list: pulling down at the list's top asks the header listener to
 * refresh, pulling up at its end asks the footer listener to load more. The listener ends a
 * refresh with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	/**
	 * Four touch slops, e.g. a slop of 8 px needs a 32 px pull.
	 */
	private final int mPullDistance;
	private float mDownY;
	/**
	 * Set only when a listener was actually called; a pull with no listener leaves it false.
	 */
	private boolean mRefreshing;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The down point is recorded here because the container does not see the down itself;
			// onTouchEvent measures from it.
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			View list = getChildAt(0);
			// Example: slop 32, finger moved 50 px down and the list is at its top
			// (canScrollVertically(-1) false), so the move is intercepted. The same move in a list
			// scrolled halfway stays with the list.
			return list != null && (dy > mPullDistance && !list.canScrollVertically(-1)
					|| dy < -mPullDistance && !list.canScrollVertically(1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only a release counts; a cancelled gesture never triggers a refresh.
		if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			if (dy > mPullDistance && mOnHeaderRefreshListener != null) {
				mRefreshing = true;
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (dy < -mPullDistance && mOnFooterRefreshListener != null) {
				mRefreshing = true;
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
		}
		// Consuming every event keeps this view receiving the gesture through to its release.
		return true;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
