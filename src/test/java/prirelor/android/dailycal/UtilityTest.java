/*
 * Checks Utility's date parsing, stepping and naming through round trips between MMddyyyy strings
 * and Dates, and the icon loader's scaling, using a PNG encoded in memory.
 */
package prirelor.android.dailycal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The rules the jobs rest on: dates as MMddyyyy whole days, and the catalog icons' scaling. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	static String next(String d) {
		return Utility.getStringFromDate(Utility.getNextDate(Utility.getDateFromString(d)));
	}

	@Test
	public void onlyRealCalendarDatesAreValid() {
		// 2028 is a leap year and 2026 is not, so only the first February 29 is valid; month 13
		// fails, and exactly eight digits are needed.
		assertTrue(Utility.isvaliddatestring("02292028"));
		assertFalse(Utility.isvaliddatestring("02292026"));
		assertFalse(Utility.isvaliddatestring("13012026"));
		assertFalse(Utility.isvaliddatestring("1225202"));
		assertFalse(Utility.isvaliddatestring("122520261"));
		assertNull(Utility.getDateFromString(""));
	}

	@Test
	public void daysStepAcrossMonthAndYearEndsAsWholeDays() {
		assertEquals("01012027", next("12312026"));
		assertEquals("03012028", next("02292028"));
		assertEquals("02282026", Utility.getStringFromDate(Utility.getPreviousDate(Utility.getDateFromString("03012026"))));
		// Stepping forward then back gives a Date equal to today's, so the steps carry no time of
		// day.
		assertEquals(Utility.getTodayDate(), Utility.getPreviousDate(Utility.getNextDate(Utility.getTodayDate())));
		assertTrue(Utility.isAfterToday(Utility.getNextDate(Utility.getTodayDate())));
		assertFalse(Utility.isAfterToday(Utility.getTodayDate()));
	}

	@Test
	public void namesOfTheDay() {
		assertEquals("Wednesday", Utility.getDayOfWeek(Utility.getDateFromString("12162026")));
		// Day numbers have no leading zero: the 5th gives 5, not 05.
		assertEquals("5", Utility.getDayNumber(Utility.getDateFromString("01052026")));
		assertEquals("December", Utility.getMonthName(Utility.getDateFromString("12162026")));
	}

	@Test
	public void loadedBitmapsFitTheirBounds() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Bounds 66 and 200 shrink the 200 by 100 image to 66 by 33: width is the limit and the
		// 2:1 ratio is kept.
		Bitmap icon = Utility.loadbitmap(new ByteArrayInputStream(png.toByteArray()), 66, 200);
		assertEquals(66, icon.getWidth());
		assertEquals(33, icon.getHeight());
		assertNull(Utility.loadbitmap(null, 66, 200));
	}
}
