/*
 * Turns a press and release on a view into one of four swipe callbacks on a SwipeInterface.
 * onTouch records the press point and, on release, compares the movement along each axis. A swipe
 * counts when movement along one axis is more than MIN_DISTANCE while movement along the other
 * stays under MAX_OFF_PATH, and the horizontal test is made first.
 */
package prirelor.android.dailycal;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CalendarDisplaySwipeDetector implements View.OnTouchListener {
	private SwipeInterface activity;
	static final String logTag = "ActivitySwipeDetector";
	/**
	 * Distances are in view pixels: a swipe must move more than 50 along its axis and less than 80
	 * across it.
	 */
	static final int MIN_DISTANCE = 50;
	static final int MAX_OFF_PATH = 80;
	private float downX, downY, upX, upY;

	public CalendarDisplaySwipeDetector(SwipeInterface activity) {
		this.activity = activity;
	}

	public void onRightToLeftSwipe(View v) {
		Log.i(logTag, "RightToLeftSwipe!");
		activity.right2left(v);
	}

	public void onLeftToRightSwipe(View v) {
		Log.i(logTag, "LeftToRightSwipe!");
		activity.left2right(v);
	}

	public void onTopToBottomSwipe(View v) {
		Log.i(logTag, "onTopToBottomSwipe!");
		activity.top2bottom(v);
	}

	public void onBottomToTopSwipe(View v) {
		Log.i(logTag, "onBottomToTopSwipe!");
		activity.bottom2top(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			// Returning true for the down event makes the view keep delivering events to this
			// listener, including the matching up event.
			return true;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();

			// Each delta is start minus end, so a negative deltaX means the finger moved right.
			// For example, down at x=100 and up at x=200 gives -100, which is a left-to-right
			// swipe if the vertical drift is under 80.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// horizontal swipe detection
			if (Math.abs(deltaX) > MIN_DISTANCE
					&& Math.abs(deltaY) < MAX_OFF_PATH) {
				// left or right
				if (deltaX < 0) {
					this.onLeftToRightSwipe(v);
					return true;
				}
				if (deltaX > 0) {
					this.onRightToLeftSwipe(v);
					return true;
				}
			} else {
				Log.i(logTag, "Swipe was only " + Math.abs(deltaX)
						+ " long, need at least " + MIN_DISTANCE);
			}

			// vertical swipe detection
			if (Math.abs(deltaY) > MIN_DISTANCE
					&& Math.abs(deltaX) < MAX_OFF_PATH) {
				// top or down
				if (deltaY < 0) {
					this.onTopToBottomSwipe(v);
					return true;
				}
				if (deltaY > 0) {
					this.onBottomToTopSwipe(v);
					return true;
				}
			} else {
				Log.i(logTag, "Swipe was only " + Math.abs(deltaX)
						+ " long, need at least " + MIN_DISTANCE);
			}
		}
		}
		// Move events and releases that are not swipes return false, which leaves them to the
		// view's other handling.
		return false;
	}
}
