/*
 * Stand-in for the wheel widget library's WheelView, which no package registry serves: a small
 * working wheel picker. It shows the current item between its neighbours; a vertical drag moves the
 * current item by whole rows, wrapping round when cyclic, and tells the scrolling listeners when
 * scrolling starts and finishes.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private boolean cyclic;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private float downY;
	private int downItem;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		showItems();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		showItems();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		showItems();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			return true;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((downY - event.getY()) / rowHeight());
			if (!scrolling && rows != 0) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			int index = itemAt(downItem + rows);
			if (index >= 0) {
				setCurrentItem(index);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** The item at a position, wrapped round when cyclic; -1 past the ends otherwise. */
	private int itemAt(int position) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return -1;
		}
		if (cyclic) {
			return (position % count + count) % count;
		}
		return position < 0 || position >= count ? -1 : position;
	}

	/** The height of one row: a third of the wheel, which shows three. */
	private float rowHeight() {
		return Math.max(getHeight() / 3, 1);
	}

	/** Shows the current item in the middle row, dimmed neighbours above and below. */
	private void showItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int offset = -1; offset <= 1; offset++) {
			int index = itemAt(currentItem + offset);
			View row = index < 0 ? new View(getContext()) : adapter.getItem(index, null, this);
			row.setAlpha(offset == 0 ? 1f : 0.4f);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}
}
