/*
 * Shows a list for choosing the calendar that opens at startup, and receives the result of a QR
 * scan started from that list's redeem dialog. onCreate sizes the list from the screen dimensions,
 * puts the BubbleSV surface transparently on top, and binds a SetCalAdapter that loads the shared
 * calendar data into Utility. The lifecycle methods stop and restart the bubble thread only when
 * Utility.showbubbles is set. A scanned code is matched against each calendar's '#'-separated
 * QRCode entries. A match unlocks that calendar, records it in the unlock history, and re-sorts
 * and refreshes the list.
 */
package prirelor.android.dailycal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.HashMap;
import java.util.Map;

public class SelectStartupCalendarActivity extends Activity implements
		SwipeInterface {
	ImageView back;
	ListView selcallist;
	SetCalAdapter sca;
	BubbleSV sv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setcalendarlayout);
		// Utility.ScreenHeight and ScreenWidth are read a few lines down, so they must be
		// initialised before the list is sized.
		Utility.initializeDimensions(getApplicationContext());
		RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
		// The detector is given this activity, whose four swipe callbacks are empty, so swipes on
		// the root trigger nothing in this screen.
		CalendarDisplaySwipeDetector swipe = new CalendarDisplaySwipeDetector(this);
		root.setOnTouchListener(swipe);

		selcallist = (ListView) findViewById(R.id.setcalendarlist);
		RelativeLayout.LayoutParams lpe = (RelativeLayout.LayoutParams) selcallist
				.getLayoutParams();
		// For example, a 1280x720 screen gives a list 640 tall and 640 wide.
		lpe.height = Utility.ScreenHeight / 2;
		lpe.width = Utility.ScreenWidth - 80;
		sv = (BubbleSV) findViewById(R.id.bubblesv);
		// Drawing on top with a transparent pixel format lets the bubbles appear over the list
		// while the list shows through the empty areas.
		sv.setZOrderOnTop(true);
		sv.getHolder().setFormat(PixelFormat.TRANSPARENT);
		selcallist.setLayoutParams(lpe);
		// The adapter constructor loads preferences, fonts and calendars into Utility, so it has
		// to run before the list draws any rows.
		sca = new SetCalAdapter(getApplicationContext(), this);
		selcallist.setAdapter(sca);
		back = (ImageView) findViewById(R.id.setcal_top_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		// This is called after finish() so the slide animation replaces the default one for
		// closing this screen.
		overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Utility.showbubbles) {
			boolean retry = true;
			// The loop ends only when setRunning returns without throwing; any exception is logged
			// and the call is repeated.
			while (retry) {
				try {
					sv.thread.setRunning(false);
					Log.i("successin join", "YES");
					retry = false;
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Exception in Thread", "" + e);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Utility.showbubbles) {
			// Android calls onRestart before this when the activity comes back from being stopped,
			// so init also runs here on first launch.
			sv.init();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (Utility.showbubbles) {
			sv.init();
			// A Java Thread can be started only once, so sv.thread must be a fresh instance when
			// start() is called here.
			sv.thread.setRunning(true);
			sv.thread.start();
		}
	}

	@Override
	public void bottom2top(View v) {
	}

	@Override
	public void left2right(View v) {
	}

	@Override
	public void right2left(View v) {
	}

	@Override
	public void top2bottom(View v) {
	}

	// redeemcode
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("hello", "onActivityResult(" + requestCode + "," + resultCode + "," + intent);
		// parseActivityResult returns null when the request code is not the scanner's, so results
		// of other requests skip the redeem logic.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, intent);
		if (result != null) {
			String contents = result.getContents();
			// Contents are null when the scan was cancelled.
			if (contents != null) {
				// Only the text after the last '/' is kept, so "a/b/XYZ" gives "XYZ"; with no '/',
				// lastIndexOf returns -1 and the whole string is used.
				String code = contents.substring(contents.lastIndexOf("/") + 1);
				Log.i("code obtained", code);
				for (int i = 0; i < Utility.calendars.size(); i++) {
					// A calendar can carry several codes joined by '#', so "A1#B2" matches "A1" or
					// "B2". The break leaves only this inner loop, so a code listed under two
					// calendars unlocks both.
					for (String s : Utility.calendars.get(i).QRCode.split("#")) {
						if (code.equals(s)) {
							Log.i("calendar Bought",
									Utility.calendars.get(i).uniqueID);

							// The unlock is persisted under the calendar's uniqueID with the value
							// "true".
							Utility.insertNameValue(
									Utility.calendars.get(i).uniqueID, "true");

							Utility.calendars.get(i).intrail = false;
							
							// logic for redeem code paid customer tracking begins here

							String mUnlock = "Redeemed";
							String finalMUnlock = "R";

							HashMap<String, String> mCalUnlockChoiceCustomer = new HashMap<String, String>();
							mCalUnlockChoiceCustomer.put("Unlock Used", mUnlock);
							FlurryAgent.logEvent("Customer Calendar Unlock Choice");

							String aUnlockListKey = "customerCalendarUnlockListOfPurchaseType";
							SharedPreferences lUnlockList = getSharedPreferences("AppDB", MODE_PRIVATE);
							// The history holds one letter per unlock. An empty string means no
							// unlock has been recorded yet.
							String lUnlockListString = lUnlockList.getString(aUnlockListKey, "");

							if (lUnlockListString.equals("")) {
								HashMap<String, String> mCalFirstUnlockChoiceCustomer = new HashMap<String, String>();
								mCalFirstUnlockChoiceCustomer.put("Unlock Used", mUnlock);
								FlurryAgent.logEvent("Customer First Calendar Unlock");
							}

							// Each redemption appends "R", so "" becomes "R" and "R" becomes "RR".
							lUnlockListString = lUnlockListString + finalMUnlock;

							SharedPreferences.Editor lUnlockListEditor = lUnlockList.edit();
							lUnlockListEditor.putString(aUnlockListKey, lUnlockListString);
							// commit() writes synchronously, so the updated history is stored
							// before any later unlock reads it.
							lUnlockListEditor.commit();

							HashMap<String, String> mUnlockListWithChoices = new HashMap<String, String>();
							mUnlockListWithChoices.put("Unlock List", lUnlockListString);
							FlurryAgent.logEvent("Customer Unlock List with Choices");

							Map<String, String> m2 = new HashMap<String, String>();
							m2.put("Calendar Name with Purchase Type", Utility.calendars.get(i).uniqueID + "[" + finalMUnlock + "]");
							FlurryAgent.logEvent("Unlocked Calendars");

							Map<String, String> m3 = new HashMap<String, String>();
							m3.put("Calendar Name", Utility.calendars.get(i).uniqueID);
							FlurryAgent.logEvent("Unlocked Calendars");

							break;
						}
					}
					
				}
				// The list is refreshed after the sort so rows reflect the new unlock state and
				// order.
				Utility.sortCalendars();
				sca.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
