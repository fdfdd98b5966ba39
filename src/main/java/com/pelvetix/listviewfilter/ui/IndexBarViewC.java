package com.pelvetix.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvetix.hidecontacts.ContactEntry;

import java.util.ArrayList;

/**
 * The bar of section letters drawn at the right edge of a PinnedHeaderListViewC;
 * touching a letter scrolls the list to that section.
 */
public class IndexBarViewC extends View {

	PinnedHeaderListViewC listView;
	ArrayList<ContactEntry> entries;
	ArrayList<Integer> sectionStarts;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexBarViewC(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(PinnedHeaderListViewC listView, ArrayList<ContactEntry> entries, ArrayList<Integer> sectionStarts) {
		this.listView = listView;
		this.entries = entries;
		this.sectionStarts = sectionStarts;
	}

	/*
	 * One letter a section, the header entries' names, spread down the bar
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float sectionHeight = (float) getHeight() / sectionStarts.size();
		for (int i = 0; i < sectionStarts.size(); i++) {
			canvas.drawText(entries.get(sectionStarts.get(i)).getName(), getWidth() / 2f,
					sectionHeight * i + (sectionHeight + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int section = (int) (ev.getY() * sectionStarts.size() / getHeight());
			int position = sectionStarts.get(Math.max(0, Math.min(section, sectionStarts.size() - 1)));
			listView.setSelection(position);
			listView.showPreview(entries.get(position).getName());
			break;
		default:
			listView.showPreview(null);
			break;
		}
		return true;
	}
}
