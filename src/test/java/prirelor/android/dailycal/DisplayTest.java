package prirelor.android.dailycal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Jobs 4 to 8: the display of an unlocked calendar, opened from its catalog row. */
@RunWith(RobolectricTestRunner.class)
public class DisplayTest {
	static HttpServer server;
	static final Map<String, byte[]> served = new HashMap<String, byte[]>();
	Application app;
	String today = Utility.format(new Date(), "MMddyyyy");

	/** The content server at the content_server address, serving the files put in served. */
	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);
		server.createContext("/", exchange -> {
			byte[] body = served.get(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void setUp() {
		Utility.calendars = null;
		served.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("<DigitalDogsUniqueText>", 0).edit()
				.putString("sunrise", "true").putString("wisdom", "true").commit();
		Utility.initializeCalendars(app.getAssets(), app.getSharedPreferences("<DigitalDogsUniqueText>", 0));
	}

	static String day(int fromToday) {
		return Utility.getStringFromDate(Utility.addDays(Utility.getTodayDate(), fromToday));
	}

	/** Clicks the calendar's row in the catalog and opens the display that the click starts. */
	CalendarDisplayActivity open(String title) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		ListView catalog = main.findViewById(R.id.main_calendars_list);
		shadowOf(catalog).populateItems();
		for (int i = 1; i < catalog.getChildCount(); i++)
			if (((TextView) catalog.getChildAt(i).findViewById(R.id.mi_title)).getText().equals(title))
				catalog.getChildAt(i).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(CalendarDisplayActivity.class.getName(), started.getComponent().getClassName());
		// not made visible: the tiles are laid out by rows(), which first stops their loading animations
		CalendarDisplayActivity display = Robolectric.buildActivity(CalendarDisplayActivity.class, started)
				.create().start().postCreate(null).resume().get();
		rows(display);
		return display;
	}

	static ListView rows(CalendarDisplayActivity display) {
		ListView lv = display.findViewById(R.id.list);
		shadowOf(lv).populateItems();
		quiet(lv);
		shadowOf(Looper.getMainLooper()).idle();
		return lv;
	}

	/** Ends the loading animation's endless cycle, which would keep the looper busy for ever. */
	static void quiet(View v) {
		if (v instanceof FSFragment) {
			FSFragment fs = (FSFragment) v;
			for (Animation a : new Animation[] { fs.scalelefttop, fs.scaleleftbottom, fs.scalerighttop, fs.scalerightbottom })
				a.setAnimationListener(null);
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				quiet(((ViewGroup) v).getChildAt(i));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String shownDay(CalendarDisplayActivity display) {
		return Utility.getStringFromDate(display.ta.startdate);
	}

	static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Test
	public void opensOnTodayWithNextHeaderAndPreviousTile() {
		CalendarDisplayActivity display = open("Sunrise Daily");
		ListView lv = rows(display);
		Date now = Utility.getTodayDate();
		assertEquals(today, shownDay(display));
		assertEquals(Utility.getMonthName(now), ((TextView) display.findViewById(R.id.month)).getText().toString());
		assertEquals(Utility.getDayNumber(now), text(lv.getChildAt(1), R.id.headerday));
		assertEquals(Utility.getDayOfWeek(Utility.getPreviousDate(now)), text(lv.getChildAt(2), R.id.footerweekday));
		// today has no next day yet: the header row is blank; a day back it shows today
		assertTrue(lv.getChildAt(0).findViewById(R.id.headerday) == null);
		lv.getChildAt(2).performClick();
		lv = rows(display);
		assertEquals(day(-1), shownDay(display));
		assertEquals(Utility.getDayNumber(now), text(lv.getChildAt(0), R.id.headerday));
		lv.getChildAt(0).performClick();
		rows(display);
		assertEquals(today, shownDay(display));
	}

	@Test
	public void navigationStopsAtTodayAndAtTheBornDate() {
		Utility.getCalendarItem("sunrise").calBornDate = day(-2);
		CalendarDisplayActivity display = open("Sunrise Daily");
		display.slideDown();
		rows(display);
		assertEquals(today, shownDay(display));
		display.slideUp();
		ListView lv = rows(display);
		assertEquals(day(-1), shownDay(display));
		assertNotNull(lv.getChildAt(2).findViewById(R.id.body));
		assertTrue(lv.getChildAt(2).findViewById(R.id.footerday) == null);
		display.slideUp();
		rows(display);
		assertEquals(day(-1), shownDay(display));
	}

	@Test
	public void bornYesterdayTheStartTileLeavesTodayLockedForward() {
		Utility.getCalendarItem("sunrise").calBornDate = day(-1);
		CalendarDisplayActivity display = open("Sunrise Daily");
		display.slideDown();
		rows(display);
		assertEquals(today, shownDay(display));
	}

	@Test
	public void beforeTheBornDateTheLockedTileCountsTheDays() {
		Utility.getCalendarItem("sunrise").calBornDate = day(3);
		ListView lv = rows(open("Sunrise Daily"));
		assertEquals("Calendar unlocks in 4 day(s)...", text(lv.getChildAt(1), R.id.locktext));
	}

	@Test
	public void pastTheEndDateTheDisplayStopsOnTheEndTile() {
		Utility.getCalendarItem("sunrise").calEndDate = day(-3);
		CalendarDisplayActivity display = open("Sunrise Daily");
		assertEquals(day(-3), shownDay(display));
		display.slideDown();
		rows(display);
		assertEquals(day(-3), shownDay(display));
		assertTrue(display.disablefwdscroll);
	}

	@Test
	public void anExpiredTrialStopsOnTheTrialOverTileWhoseUnlockOpensTheCover() {
		app.getSharedPreferences("<DigitalDogsUniqueText>", 0).edit().remove("sunrise").remove("wisdom")
				.putString("TRAILTAKEN", "TRUE").putString("TRAILCALENDAR", "sunrise").putString("TRAILEND", day(-2)).commit();
		Utility.calendars = null;
		CalendarDisplayActivity display = open("Sunrise Daily");
		ListView lv = rows(display);
		assertEquals(day(-2), shownDay(display));
		lv.getChildAt(1).findViewById(R.id.unlock).performClick();
		assertEquals(CalendarCoverActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void imageDayLoadsIntoTileAndFullScreenAndShares() {
		served.put("/sunrise/" + today + ".jpg", jpeg());
		CalendarDisplayActivity display = open("Sunrise Daily");
		View tile = rows(display).getChildAt(1);
		ImageView iv = tile.findViewById(R.id.bodyimage);
		assertNotNull(iv.getDrawable());
		assertEquals(View.GONE, tile.findViewById(R.id.fs).getVisibility());
		assertTrue(new File(display.getFilesDir(), "sunrise#" + today + ".jpg").exists());

		iv.performClick();
		Intent full = shadowOf(display).getNextStartedActivity();
		ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, full).setup().get();
		assertEquals(40, ((BitmapDrawable) ((ImageView) image.findViewById(R.id.iv)).getDrawable()).getBitmap().getWidth());

		View share = tile.findViewById(R.id.footershare);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Intent chooser = shadowOf(display).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void textDayFillsItsFieldsAndSharesTitleAndMessage() {
		served.put("/wisdom/" + today + ".json",
				"{\"title\":\"Patience\",\"message\":\"One day at a time.\",\"quote\":\"Slow and steady.\",\"holiday\":\"Calm Day\"}".getBytes());
		CalendarDisplayActivity display = open("Wisdom Daily");
		View tile = rows(display).getChildAt(1);
		assertEquals("Patience", text(tile, R.id.titletext));
		assertEquals("One day at a time.", text(tile, R.id.messagetext));
		assertEquals("Slow and steady.", text(tile, R.id.quotemessage));
		assertEquals("Calm Day", text(tile, R.id.headerholiday));
		tile.findViewById(R.id.footershare).performClick();
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Patience:One day at a time.", send.getStringExtra(Intent.EXTRA_TEXT));
		// a day back, the next day's header shows that day's holiday
		display.slideUp();
		assertEquals("Calm Day", text(rows(display).getChildAt(0), R.id.headerholiday));
	}

	@Test
	public void aMissingDayLeavesTheTileEmptyAndTheAppRunning() {
		CalendarDisplayActivity display = open("Sunrise Daily");
		View tile = rows(display).getChildAt(1);
		assertEquals(null, ((ImageView) tile.findViewById(R.id.bodyimage)).getDrawable());
		assertEquals(View.GONE, tile.findViewById(R.id.fs).getVisibility());
		assertEquals(View.INVISIBLE, tile.findViewById(R.id.footershare).getVisibility());
		assertTrue(!display.isFinishing());
		// full screen without an image file: an empty portrait view, no crash
		tile.findViewById(R.id.bodyimage).performClick();
		ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, shadowOf(display).getNextStartedActivity()).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, image.getRequestedOrientation());
	}

	@Test
	public void rightToLeftSwipeOpensTheOptions() {
		CalendarDisplayActivity display = open("Sunrise Daily");
		View root = display.findViewById(R.id.cdlayout);
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 20, 0));
		Intent options = shadowOf(app).getNextStartedActivity();
		assertEquals(CalendarOptionsActivity.class.getName(), options.getComponent().getClassName());
		assertEquals(today, options.getStringExtra("date"));
	}
}
