/*
 * Declares one callback per swipe direction; SelectStartupCalendarActivity implements all four as
 * empty methods.
 */
package prirelor.android.dailycal;

import android.view.View;

public interface SwipeInterface {

	/**
	 * Callbacks for the four swipe directions.
	 */
	void bottom2top(View v);

	void left2right(View v);

	void right2left(View v);

	void top2bottom(View v);
}
