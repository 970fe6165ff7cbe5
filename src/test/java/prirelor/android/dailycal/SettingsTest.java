package prirelor.android.dailycal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirelor.android.dailycal.MainActivityTest.launch;
import static prirelor.android.dailycal.MainActivityTest.prefs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 12 and 13: the options of a calendar, the startup calendar and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void boughtSunrise() {
		Utility.calendars = null;
		prefs().edit().putString("sunrise", "true").commit();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static View item(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	/** The options screen, opened by the display's options button. */
	static CalendarOptionsActivity options() {
		launch();
		Intent display = new Intent(RuntimeEnvironment.getApplication(), CalendarDisplayActivity.class).putExtra("calid", "sunrise");
		Robolectric.buildActivity(CalendarDisplayActivity.class, display).create().get()
				.findViewById(R.id.top_bar_settings).performClick();
		return Robolectric.buildActivity(CalendarOptionsActivity.class, next()).setup().get();
	}

	@Test
	public void optionsTodaySearchDefaultAndWebsites() {
		CalendarOptionsActivity options = options();
		ListView list = options.findViewById(R.id.caloplist);
		item(list, 0).performClick();
		assertEquals(Utility.getToday(), next().getStringExtra("startdate"));

		item(list, 1).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.edit_txt)).setText("02.30.2026");
		search.findViewById(R.id.ok_btn).performClick();
		assertEquals("Invalid Date", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.edit_txt)).setText("03.15.2026");
		search.findViewById(R.id.ok_btn).performClick();
		Intent found = next();
		assertEquals("03152026", found.getStringExtra("startdate"));
		CalendarDisplayActivity display = Robolectric.buildActivity(CalendarDisplayActivity.class, found).create().get();
		assertEquals("03152026", Utility.getStringFromDate(display.ta.startdate));

		assertEquals("Set As Default", ((TextView) item(list, 2).findViewById(R.id.text)).getText().toString());
		item(list, 2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals("sunrise", prefs().getString("DEFAULT_CAL", ""));
		assertEquals("Default", ((TextView) item(list, 2).findViewById(R.id.text)).getText().toString());
		item(list, 2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals("DailyCal Homepage", prefs().getString("DEFAULT_CAL", ""));

		item(list, 3).performClick();
		assertEquals("http://www.samplepublisher.example/sunrise", shadowOf(options).getNextStartedActivity().getDataString());
		item(list, 4).performClick();
		assertEquals("http://www.samplepublisher.example/calendars", shadowOf(options).getNextStartedActivity().getDataString());
	}

	@Test
	public void aSearchPastTodayOrTheEndIsClamped() {
		Intent search = new Intent(RuntimeEnvironment.getApplication(), CalendarDisplayActivity.class)
				.putExtra("calid", "sunrise").putExtra("action", "search").putExtra("startdate", "01012099");
		launch();
		Utility.getCalendarItem("sunrise").calEndDate = Utility.getStringFromDate(Utility.addDays(Utility.getTodayDate(), -5));
		CalendarDisplayActivity display = Robolectric.buildActivity(CalendarDisplayActivity.class, search).create().get();
		assertEquals(Utility.getCalendarItem("sunrise").calEndDate, Utility.getStringFromDate(display.ta.startdate));
	}

	@Test
	public void optionsSwipeAndBackReturnToTheShownDay() {
		CalendarOptionsActivity options = options();
		View root = options.findViewById(R.id.caloplayout);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis(), y = Utility.ScreenHeight - 20;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 400, y, 0));
		Intent back = next();
		assertEquals(CalendarDisplayActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Utility.getToday(), back.getStringExtra("startdate"));
		assertTrue(options.isFinishing());
	}

	@Test
	public void startupCalendarIsChosenAndTicked() {
		launch().findViewById(R.id.top_bar_settings).performClick();
		SelectStartupCalendarActivity select = Robolectric.buildActivity(SelectStartupCalendarActivity.class, next()).setup().get();
		ListView list = select.findViewById(R.id.setcalendarlist);
		shadowOf(list).populateItems();
		assertEquals(4, list.getChildCount());
		assertEquals("Sunrise Daily", ((TextView) item(list, 1).findViewById(R.id.setcal_title)).getText().toString());
		assertEquals(View.VISIBLE, item(list, 2).findViewById(R.id.setcal_tick).getVisibility());

		item(list, 1).performClick();
		assertEquals("sunrise", prefs().getString("DEFAULT_CAL", ""));
		assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.setcal_tick).getVisibility());
		assertEquals(View.INVISIBLE, item(list, 2).findViewById(R.id.setcal_tick).getVisibility());

		item(list, 3).performClick();
		assertEquals("Redeem Calendar", prefs().getString("DEFAULT_CAL", ""));
		assertEquals(View.VISIBLE, item(list, 3).findViewById(R.id.setcal_tick).getVisibility());
		Dialog redeem = ShadowDialog.getLatestDialog();
		redeem.findViewById(R.id.btn_redeem).performClick();
		((EditText) redeem.findViewById(R.id.edit_txt)).setText("WIS-GIFT");
		redeem.findViewById(R.id.ok_btn).performClick();
		assertEquals("wisdom redeemed Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Utility.finalcals.size());
	}

	@Test
	public void dialogsOpenOnAThemeWithoutATitleDivider() {
		CalendarOptionsActivity options = options();
		options.setTheme(android.R.style.Theme_Material_NoActionBar);
		ListView list = options.findViewById(R.id.caloplist);
		item(list, 1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		item(list, 2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals("sunrise", prefs().getString("DEFAULT_CAL", ""));
		item(list, 2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		assertEquals("DailyCal Homepage", prefs().getString("DEFAULT_CAL", ""));

		launch().findViewById(R.id.top_bar_settings).performClick();
		SelectStartupCalendarActivity select = Robolectric.buildActivity(SelectStartupCalendarActivity.class, next()).setup().get();
		select.setTheme(android.R.style.Theme_Material_NoActionBar);
		item((ListView) select.findViewById(R.id.setcalendarlist), 3).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void infoShowsItsTextsAndTheLogoOpensThePublisherSite() {
		launch().findViewById(R.id.top_bar_info).performClick();
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next()).setup().get();
		assertEquals(info.getString(R.string.info_text1), ((TextView) info.findViewById(R.id.info_text1)).getText().toString());
		assertEquals(info.getString(R.string.info_text4), ((TextView) info.findViewById(R.id.info_text4)).getText().toString());
		info.findViewById(R.id.prirelor).performClick();
		assertEquals("http://www.samplepublisher.example", shadowOf(info).getNextStartedActivity().getDataString());
		info.findViewById(R.id.info_bar_back).performClick();
		assertTrue(info.isFinishing());
	}
}
