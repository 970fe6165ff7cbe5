/*
 * Backs the startup-calendar list. Row 0 is a zero-height spacer, rows 1 to n show
 * Utility.finalcals, and the last two rows are the homepage and redeem options. Tapping a row
 * stores its key under DEFAULT_CAL and notifies the list, so every row redraws its tick against
 * the stored value. The redeem row also opens a two-stage dialog. One choice starts a ZXing QR
 * scan, whose result arrives in the host activity's onActivityResult. The other takes a typed code
 * and matches it here against every calendar's '#'-separated QRCode list.
 */
package prirelor.android.dailycal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SetCalAdapter extends BaseAdapter {

	/**
	 * Used for inflating views, opening assets, reading preferences and showing toasts.
	 */
	Context context;
	/**
	 * Dialog and IntentIntegrator are built from this activity rather than from context, since
	 * both work against an Activity.
	 */
	Activity activity;

	public SetCalAdapter(Context mcontext, Activity a) {
		context = mcontext;
		activity = a;
		// Utility.sp is assigned first because initializeCalendars receives it below; the fonts
		// loaded in between supply Utility.GMtype for getView.
		Utility.sp = context.getSharedPreferences("<DigitalDogsUniqueText>",
				Context.MODE_APPEND);
		Utility.initializefonts(context);
		AssetManager asm = context.getAssets();
		Utility.initializeCalendars(asm, Utility.sp);
	}

	/**
	 * For example, 5 calendars give 8 rows: spacer 0, calendars 1 to 5, homepage 6 and redeem 7.
	 */
	@Override
	public int getCount() {
		// leading spacer row plus the homepage and redeem rows
		return Utility.finalcals.size() + 3;
	}

	@Override
	public Object getItem(int arg0) {
		// Rows are not looked up through getItem or getItemId; getView maps each position to its
		// data directly.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup group) {
		Log.d("" + pos, "gotit");
		// The recycled view passed in is always replaced, so each call inflates a fresh row and
		// decodes its icon again.
		if (pos == 0) {
			v = new View(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 0);
			v.setLayoutParams(layoutParams);
		} else if (pos == Utility.finalcals.size() + 1) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.setcalendaritem, null);

			ImageView csi_image = (ImageView) v
					.findViewById(R.id.setcal_imageicon);
			// If the asset cannot be opened, the exception is swallowed and is stays null when it
			// reaches loadbitmap.
			InputStream is = null;
			try {
				is = context.getAssets().open("dailycal.png");
			} catch (Exception e) {
			}
			csi_image.setImageBitmap(Utility.loadbitmap(is, 66, 200));
			TextView csi_name = (TextView) v.findViewById(R.id.setcal_title);
			csi_name.setTypeface(Utility.GMtype, Typeface.NORMAL);
			csi_name.setTextSize(12);
			csi_name.setText("DailyCal Homepage");
			TextView csi_year = (TextView) v.findViewById(R.id.setcal_yeartext);
			csi_year.setTypeface(Utility.GMtype, Typeface.BOLD);
			// The two option rows have no year, so the year line is removed from their layout.
			csi_year.setVisibility(View.GONE);
			final ImageView tick = (ImageView) v
					.findViewById(R.id.setcal_tick);
			// The tick is made visible only when DEFAULT_CAL equals this row's label; otherwise it
			// keeps its visibility from the freshly inflated layout.
			if (Utility.getKeyValue("DEFAULT_CAL").equals(
					"DailyCal Homepage")) {
				tick.setVisibility(View.VISIBLE);
			}
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Utility.insertNameValue("DEFAULT_CAL",
							"DailyCal Homepage");
					tick.setVisibility(View.VISIBLE);
					// Notifying rebuilds every row from DEFAULT_CAL, so only the newly chosen row
					// keeps a tick.
					notifyDataSetChanged();
					Map<String, String> m = new HashMap<String, String>();
					m.put("Calendar Name",
							Utility.getKeyValue("DEFAULT_CAL"));
					FlurryAgent.logEvent("User set Calendar as Default");
				}
			});
		} else if (pos == Utility.finalcals.size() + 2) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.setcalendaritem, null);

			ImageView csi_image = (ImageView) v
					.findViewById(R.id.setcal_imageicon);
			InputStream is = null;
			try {
				is = context.getAssets().open("qrcode.png");
			} catch (Exception e) {
			}
			csi_image.setImageBitmap(Utility.loadbitmap(is, 66, 200));
			TextView csi_name = (TextView) v.findViewById(R.id.setcal_title);
			csi_name.setTypeface(Utility.GMtype, Typeface.NORMAL);
			csi_name.setTextSize(12);
			csi_name.setText("Redeem Calendar");
			TextView csi_year = (TextView) v.findViewById(R.id.setcal_yeartext);
			csi_year.setTypeface(Utility.GMtype, Typeface.BOLD);
			csi_year.setVisibility(View.GONE);
			final ImageView tick = (ImageView) v
					.findViewById(R.id.setcal_tick);
			if (Utility.getKeyValue("DEFAULT_CAL").equals("Redeem Calendar")) {
				tick.setVisibility(View.VISIBLE);
			}
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The redeem row is stored as the default like any other row, and only then is
					// the dialog opened.
					Utility.insertNameValue("DEFAULT_CAL", "Redeem Calendar");
					tick.setVisibility(View.VISIBLE);
					showRedeemDialog();

					notifyDataSetChanged();

					HashMap<String, String> mapa = new HashMap<String, String>();
					mapa.put("Calendar Name", Utility.getKeyValue("DEFAULT_CAL"));
					FlurryAgent.logEvent("User set Calendar as Default");
				}
			});
		} else {
			// pos - 1 skips the spacer row, so pos 1 shows finalcals.get(0).
			final CalendarItem curcal = Utility.finalcals.get(pos - 1);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.setcalendaritem, null);

			ImageView csi_image = (ImageView) v
					.findViewById(R.id.setcal_imageicon);
			InputStream is = null;
			try {
				is = context.getAssets().open(
						curcal.uniqueID + "-CalendarIcon.jpg");
			} catch (Exception e) {
			}
			csi_image.setImageBitmap(Utility.loadbitmap(is, 66, 200));
			TextView csi_name = (TextView) v.findViewById(R.id.setcal_title);
			csi_name.setTypeface(Utility.GMtype, Typeface.NORMAL);
			csi_name.setTextSize(12);
			csi_name.setText(curcal.title);
			TextView csi_year = (TextView) v.findViewById(R.id.setcal_yeartext);
			csi_year.setTypeface(Utility.GMtype, Typeface.BOLD);
			// Every occurrence of "year" is removed from displayear before it is shown.
			csi_year.setText(curcal.displayear.replace("year", ""));
			final ImageView tick = (ImageView) v
					.findViewById(R.id.setcal_tick);
			if (Utility.getKeyValue("DEFAULT_CAL").equals(
					curcal.uniqueID)) {
				tick.setVisibility(View.VISIBLE);
			}
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Utility.insertNameValue("DEFAULT_CAL",
							curcal.uniqueID);
					tick.setVisibility(View.VISIBLE);
					notifyDataSetChanged();

					Map<String, String> m = new HashMap<String, String>();
					m.put("Calendar Name",
							Utility.getKeyValue("DEFAULT_CAL"));
					FlurryAgent.logEvent("User set Calendar as Default");
					
				}
			});
		}
		return v;
	}

	/**
	 * The dialog opens on a choice screen: scan, type a code, or cancel. Typing switches the same
	 * dialog to a code field with an OK button.
	 */
	protected void showRedeemDialog() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialoglayout, null);
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(layout);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundbtn);
		dialog.show();
		dialog.setTitle("Redeem Code");
		dialog.getWindow().setTitleColor(context.getResources().getColor(R.color.white));

		// The platform title divider is found by resource name at runtime; the null check covers
		// themes where it is not present.
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialog.findViewById(dividerId);
		if(divider != null)
			divider.setBackgroundColor(context.getResources().getColor(R.color.top_bar_background_color_dark));
		dialog.getWindow().setTitleColor(context.getResources().getColor(R.color.white));
		
		final TextView txt1 = (TextView)layout.findViewById(R.id.txtvw1);
		final TextView txt2 = (TextView)layout.findViewById(R.id.btn_snap);
		final TextView txt3 = (TextView)layout.findViewById(R.id.btn_redeem);
		final TextView txt4 = (TextView)layout.findViewById(R.id.btn_cancel);
		final EditText edit = (EditText)layout.findViewById(R.id.edit_txt);
		final Button ok_btn = (Button)layout.findViewById(R.id.ok_btn);
		
		edit.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		// The code field and OK button stay hidden until the typed-code option is chosen.
		edit.setVisibility(View.GONE);
		ok_btn.setVisibility(View.GONE);
		
		txt1.setText("How do you want to Redeem your Calender?");
		txt1.setTextColor(context.getResources().getColor(R.color.white));

		txt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The integrator wraps the activity, so the scan result is delivered to that
				// activity's onActivityResult and not to this adapter.
				IntentIntegrator integrator = new IntentIntegrator(activity);
				integrator.initiateScan(IntentIntegrator.QR_CODE_TYPES);
				dialog.dismiss();

			}
		});
		txt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This switches the dialog to its second stage in place: the choice views are
				// hidden and the input views are shown.
				dialog.setTitle("Enter Code");
				txt1.setVisibility(View.GONE);
				txt2.setVisibility(View.GONE);
				txt3.setVisibility(View.GONE);
				txt4.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				ok_btn.setVisibility(View.VISIBLE);
				ok_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Appending "" turns the Editable into a String. The code is compared
						// exactly, with no trimming or case folding.
						String code = edit.getText() + "";
						boolean found = false;
						int i;
						for (i = 0; i < Utility.calendars.size(); ++i) {
							// Matching uses the same '#' split as the scan path. The break leaves
							// only the inner loop, so every calendar is still checked and found
							// stays true once any calendar matches.
							for (String s : Utility.calendars.get(i).QRCode.split("#")) {
								if (code.equals(s)) {
									found = true;
									Log.i("calendar Bought",Utility.calendars.get(i).uniqueID);
									Toast.makeText(context, Utility.calendars.get(i).uniqueID + " redeemed Successfully", Toast.LENGTH_LONG).show();

									Utility.insertNameValue(Utility.calendars.get(i).uniqueID, "true");

									// The calendar is marked bought and out of trial, then
									// re-sorted and notified so the list shows the change while
									// the dialog is still open.
									Utility.calendars.get(i).isBought = true;
									Utility.calendars.get(i).intrail = false;
									Utility.sortCalendars();
									notifyDataSetInvalidated();
									notifyDataSetChanged();

									// logic for redeem code paid customer tracking begins here
									String mUnlock = "Redeemed";
									String finalMUnlock = "R";

									HashMap<String, String> mCalUnlockChoiceCustomer = new HashMap<String, String>();
									mCalUnlockChoiceCustomer.put("Unlock Used", mUnlock);
									FlurryAgent.logEvent("Customer Calendar Unlock Choice");

									String aUnlockListKey = "customerCalendarUnlockListOfPurchaseType";
									SharedPreferences lUnlockList = context.getSharedPreferences("AppDB", Context.MODE_PRIVATE);
									// The history gains one "R" per redemption, so "" becomes "R".
									// An empty history marks the first unlock.
									String lUnlockListString = lUnlockList.getString(aUnlockListKey, "");

									if (lUnlockListString.equals("")) {
										HashMap<String, String> mCalFirstUnlockChoiceCustomer = new HashMap<String, String>();
										mCalFirstUnlockChoiceCustomer.put("Unlock Used", mUnlock);
										FlurryAgent.logEvent("Customer First Calendar Unlock");
									}

									lUnlockListString = lUnlockListString + finalMUnlock;

									SharedPreferences.Editor lUnlockListEditor = lUnlockList.edit();
									lUnlockListEditor.putString(aUnlockListKey, lUnlockListString);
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
									// logic for redeem code paid customer tracking ends here

									break;
								}
							}
							
						}
						// The error toast appears only when no calendar matched. The dialog closes
						// in either case, so a new attempt starts again from the redeem row.
						if (!found) {
							Toast.makeText(context, "Invalid Redeem Code", Toast.LENGTH_LONG).show();
						}
						dialog.dismiss();
					}
				});
			}
		});
		txt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog; the DEFAULT_CAL value written when the row
				// was tapped is kept.
				dialog.dismiss();
			}
		});
	}
}
