/*
 * Drives the catalog and cover activities through Robolectric and checks what the user ends up
 * with: where startup goes for each DEFAULT_CAL, what a trial, a redeem code or a store purchase
 * unlocks, and what the cover shows before the store answers. The catalog is cleared before each
 * test and billing is reset after it, so no test sees another's state.
 */
package prirelor.android.dailycal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirelor.android.dailycal.MainActivityTest.launch;
import static prirelor.android.dailycal.MainActivityTest.prefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import brainvita.inapp.utils.IabHelper;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3, 10 and 11: startup routing, free trial, cover page and purchase, redeem codes. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
	@Before
	public void freshCatalog() {
		// Utility.calendars is static and outlives a single test; clearing it keeps one test's
		// catalog, with what it bought or redeemed, from reaching the next.
		Utility.calendars = null;
	}

	@After
	public void unpaid() {
		// answerPaidForTest and listForTest change static state in IabHelper, so without this a
		// paid answer or a listed price would carry into later tests.
		IabHelper.resetForTest();
	}

	static View row(ListView list, String title) {
		// Makes the shadow ListView build its row views, since nothing lays the list out in a
		// test.
		shadowOf(list).populateItems();
		// Starts at child 1, so the first child is never matched against a title.
		for (int i = 1; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.mi_title)).getText().equals(title))
				return list.getChildAt(i);
		throw new AssertionError(title + " not listed");
	}

	static String started() {
		// The returned start request is removed, so each call sees only activities started since
		// the previous call; null means none was started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Types the code in the open redeem dialog and confirms it. */
	static void redeem(String code) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog offers typing a code here or scanning one through btn_snap; this picks typing
		// before the code field is filled.
		dialog.findViewById(R.id.btn_redeem).performClick();
		((EditText) dialog.findViewById(R.id.edit_txt)).setText(code);
		dialog.findViewById(R.id.ok_btn).performClick();
	}

	@Test
	public void startupRoutesByTheDefaultCalendar() {
		launch();
		assertEquals("DailyCal Homepage", prefs().getString("DEFAULT_CAL", ""));
		assertNull(started());

		prefs().edit().putString("DEFAULT_CAL", "sunrise").commit();
		launch();
		assertEquals(CalendarCoverActivity.class.getName(), started());

		// Storing "true" under the calendar's id marks it bought, so the same default now opens
		// the display instead of the cover.
		prefs().edit().putString("sunrise", "true").commit();
		launch();
		assertEquals(CalendarDisplayActivity.class.getName(), started());

		prefs().edit().putString("DEFAULT_CAL", "Redeem Calendar").commit();
		launch();
		// With the redeem entry as default, startup opens the redeem dialog over the catalog and
		// starts no activity.
		assertNull(started());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void trialUnlocksTheRowUntilItsEndAndOnlyOnce() {
		ListView list = launch().findViewById(R.id.main_calendars_list);
		row(list, "Wisdom Daily").findViewById(R.id.mi_img_trail).performClick();
		// TRAILEND holds today plus TRAIL_DAYS as an MMddyyyy string; the final check shows that
		// the end day itself already counts as over.
		assertEquals("wisdom", prefs().getString("TRAILCALENDAR", ""));
		assertEquals(Utility.getStringFromDate(Utility.addDays(Utility.getTodayDate(), Utility.TRAIL_DAYS)),
				prefs().getString("TRAILEND", ""));
		assertTrue(Utility.isInTrail(Utility.getCalendarItem("wisdom")));
		View wisdom = row(list, "Wisdom Daily");
		assertEquals(View.VISIBLE, wisdom.findViewById(R.id.mi_go_image).getVisibility());
		// Once a trial is taken, another row's trial button (here Sunrise) is hidden, so no second
		// trial can start.
		assertEquals(View.INVISIBLE, row(list, "Sunrise Daily").findViewById(R.id.mi_img_trail).getVisibility());
		wisdom.performClick();
		assertEquals(CalendarDisplayActivity.class.getName(), started());

		prefs().edit().putString("TRAILEND", Utility.getToday()).commit();
		assertFalse(Utility.isInTrail(Utility.getCalendarItem("wisdom")));
	}

	@Test
	public void redeemCodesInTheCatalog() {
		MainActivity main = launch();
		main.findViewById(R.id.redeem_button).performClick();
		redeem("WRONG");
		assertEquals("Invalid Redeem Code", ShadowToast.getTextOfLatestToast());
		assertFalse(Utility.isCalendarBought(Utility.getCalendarItem("sunrise")));

		main.findViewById(R.id.redeem_button).performClick();
		redeem("SUN-GIFT");
		assertEquals("sunrise redeemed Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(Utility.isCalendarBought(Utility.getCalendarItem("sunrise")));
		assertEquals("sunrise", Utility.finalcals.get(0).uniqueID);

		main.findViewById(R.id.redeem_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_snap).performClick();
		// The scanner is not run: its result goes straight to onActivityResult as a whole link
		// ending in a code, and that must still unlock wisdom.
		main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "http://www.samplepublisher.example/redeem/WISDOM2026"));
		assertTrue(Utility.isCalendarBought(Utility.getCalendarItem("wisdom")));
	}

	@Test
	public void coverPageOfALockedCalendarBuysThroughBilling() {
		ListView list = launch().findViewById(R.id.main_calendars_list);
		row(list, "Sunrise Daily").performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CalendarCoverActivity.class.getName(), open.getComponent().getClassName());
		// Robolectric only records the start request, so the cover is built from that intent to
		// see what it shows.
		CalendarCoverActivity cover = Robolectric.buildActivity(CalendarCoverActivity.class, open).setup().get();
		assertEquals("Sunrise Daily", ((TextView) cover.findViewById(R.id.cal_cover_heading)).getText().toString());
		// No product is listed, so the description falls back to the error text and both prices
		// stay at loading..
		assertEquals("Error Retriving Description", ((TextView) cover.findViewById(R.id.cover_description)).getText().toString());
		assertEquals("Price: loading..\nBundle Price: loading..", ((TextView) cover.findViewById(R.id.cover_prices)).getText().toString());

		cover.findViewById(R.id.cover_buy_option).performClick();
		assertFalse(Utility.isCalendarBought(Utility.getCalendarItem("sunrise")));

		IabHelper.answerPaidForTest(true);
		// With purchases answered as paid, the bundle unlocks both calendars, not only the one on
		// the cover.
		cover.findViewById(R.id.cover_buybundle_option).performClick();
		assertTrue(Utility.isCalendarBought(Utility.getCalendarItem("sunrise")));
		assertTrue(Utility.isCalendarBought(Utility.getCalendarItem("wisdom")));

		cover.findViewById(R.id.cover_redeem_option).performClick();
		redeem("WISDOM2026");
		assertTrue(cover.isFinishing());
	}

	@Test
	public void redeemDialogsOpenOnAThemeWithoutATitleDivider() {
		MainActivity main = launch();
		// Theme_Material_NoActionBar has no title divider; the redeem dialogs must still open and
		// take a code under it, from both the catalog and the cover.
		main.setTheme(android.R.style.Theme_Material_NoActionBar);
		main.findViewById(R.id.redeem_button).performClick();
		redeem("SUN-GIFT");
		assertTrue(Utility.isCalendarBought(Utility.getCalendarItem("sunrise")));

		row(main.findViewById(R.id.main_calendars_list), "Wisdom Daily").performClick();
		CalendarCoverActivity cover = Robolectric.buildActivity(CalendarCoverActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		cover.setTheme(android.R.style.Theme_Material_NoActionBar);
		cover.findViewById(R.id.cover_redeem_option).performClick();
		redeem("WIS-GIFT");
		assertTrue(cover.isFinishing());
	}

	@Test
	public void pricesComeFromTheStoreWhenItAnswers() {
		IabHelper.listForTest("sunrise", "$0.99", "Sunrise photographs, a year of them");
		View sunrise = row(launch().findViewById(R.id.main_calendars_list), "Sunrise Daily");
		assertEquals("$0.99", ((TextView) sunrise.findViewById(R.id.mi_price)).getText().toString());
		assertEquals("Sunrise photographs, a year of them", Utility.getCalendarItem("sunrise").storedescription);
		// Only the sunrise product is listed, so its price and description come from the store
		// while the bundle price keeps its placeholder.
		assertEquals("loading..", Utility.getCalendarItem("sunrise").bundleprice);
	}
}
