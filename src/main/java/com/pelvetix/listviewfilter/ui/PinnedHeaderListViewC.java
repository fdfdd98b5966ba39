package com.pelvetix.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.contacts.list.PinnedHeaderAdapter;

/**
 * A ListView that draws, over its rows, a pinned header for the top row's section,
 * an index bar at its right edge and a preview of the section letter touched on that bar.
 */
public class PinnedHeaderListViewC extends ListView {

	View pinnedHeaderView;
	boolean pinnedHeaderVisible;
	IndexBarViewC indexBarView;
	boolean indexBarVisible = true;
	View previewView;
	boolean previewVisible;

	public PinnedHeaderListViewC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;
		requestLayout();
	}

	public void setIndexBarView(IndexBarViewC view) {
		indexBarView = view;
		requestLayout();
	}

	public void setPreviewView(View view) {
		previewView = view;
		requestLayout();
	}

	public void setIndexBarVisibility(boolean visible) {
		indexBarVisible = visible;
		invalidate();
	}

	/*
	 * Shows the letter in the preview view, or hides the preview for null
	 */
	void showPreview(String letter) {
		previewVisible = letter != null;
		if (previewVisible) {
			((TextView) previewView).setText(letter);
		}
		invalidate();
	}

	public void configureHeaderView(int position) {
		if (pinnedHeaderView == null || !(getAdapter() instanceof PinnedHeaderAdapter)) {
			return;
		}
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		int state = adapter.getPinnedHeaderState(position);
		pinnedHeaderVisible = state != 0;
		if (pinnedHeaderVisible) {
			adapter.configurePinnedHeader(pinnedHeaderView, position);
			int height = pinnedHeaderView.getMeasuredHeight();
			int top = 0;
			// State 2: the next section's header pushes this one up
			if (state == 2 && getChildCount() > 0 && getChildAt(0).getBottom() < height) {
				top = getChildAt(0).getBottom() - height;
			}
			pinnedHeaderView.layout(0, top, pinnedHeaderView.getMeasuredWidth(), top + height);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (View view : new View[]{pinnedHeaderView, indexBarView, previewView}) {
			if (view != null) {
				measureChild(view, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int width = getMeasuredWidth(), height = getMeasuredHeight();
		if (indexBarView != null) {
			indexBarView.layout(width - indexBarView.getMeasuredWidth(), 0, width, height);
		}
		if (previewView != null) {
			int left = (width - previewView.getMeasuredWidth()) / 2;
			int top = (height - previewView.getMeasuredHeight()) / 2;
			previewView.layout(left, top, left + previewView.getMeasuredWidth(), top + previewView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeaderView != null && pinnedHeaderVisible) {
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
		if (indexBarView != null && indexBarVisible) {
			drawChild(canvas, indexBarView, getDrawingTime());
		}
		if (previewView != null && previewVisible) {
			drawChild(canvas, previewView, getDrawingTime());
		}
	}

	/*
	 * Touches on the index bar, and the rest of a gesture begun there, go to the bar
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (indexBarView != null && indexBarVisible && (previewVisible || ev.getX() >= indexBarView.getLeft())) {
			return indexBarView.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
