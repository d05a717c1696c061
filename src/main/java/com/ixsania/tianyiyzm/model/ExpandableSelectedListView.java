/*
 * An ExpandableListView that attaches to itself an ExpandableTouchListener, which slides child
 * rows aside to reveal a delete area. Its only constructor takes an AttributeSet, the form used
 * when the view is inflated from a layout.
 */
package com.ixsania.tianyiyzm.model;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

/**
 * 可侧滑的列表
 */
public class ExpandableSelectedListView extends ExpandableListView {

	private ExpandableTouchListener touchlistener;

	public ExpandableSelectedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 设置手势
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// The device-scaled paging slop becomes the vertical distance a drag must exceed before
		// the listener treats it as a list scroll.
		int touchSlop = ViewConfigurationCompat
				.getScaledPagingTouchSlop(configuration);
		// The listener keeps this view to find the touched row and to read its adapter.
		touchlistener = new ExpandableTouchListener(this, touchSlop);
		setOnTouchListener(touchlistener);
	}

}
