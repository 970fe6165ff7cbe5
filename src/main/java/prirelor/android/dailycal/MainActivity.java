/*
 * Shows the calendar catalogue as the launcher screen and, on creation, may send the user straight
 * on to a stored default calendar. onCreate loads preferences, fonts, the year and the calendar
 * list into Utility statics, then acts on DEFAULT_CAL: it opens the redeem dialog, the cover page
 * for a locked calendar, or the display page for a bought or trial calendar. CalendarsAdapter
 * draws Utility.calendars below a spacer row and sends taps to the cover or display activity,
 * depending on whether the calendar is unlocked. Unlocks come from a typed code or a QR scan; both
 * persist the unlock, re-sort Utility.calendars and refresh the adapter. onResume sets up in-app
 * billing, which then refreshes prices into the same adapter.
 */
package prirelor.android.dailycal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import brainvita.inapp.utils.IabHelper;
import brainvita.inapp.utils.IabResult;

import com.flurry.android.FlurryAgent;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Swipe events come from the CalendarDisplaySwipeDetector attached to the list in onCreate; all
 * four handlers are empty, so swipes on the list have no effect here.
 */
public class MainActivity extends Activity implements SwipeInterface{
	TextView title,redeem;
	ImageView infoicon,settings;
	Context context;
	ListView calendarslist;
	/**
	 * Shared by the billing callback, the trial button and both unlock paths, which call
	 * notifyDataSetChanged on it after Utility.calendars changes.
	 */
	CalendarsAdapter ca;	
	/**
	 * Bubble animation surface; it is only initialised, started or stopped when
	 * Utility.showbubbles is set.
	 */
	BubbleSV sv;
	/**
	 * Built again on every onResume and handed to Utility once setup finishes; onDestroy disposes
	 * whichever instance is current.
	 */
	IabHelper mHelper;
	LayerDrawable ld;
	
	@Override
	public void left2right(View v) {
	}

	@Override
	public void right2left(View v) {
	}

	@Override
	public void top2bottom(View v) {
		
		
	}

	@Override
	public void bottom2top(View v) {
		
		
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onStop(){

		super.onStop();

	}
	@Override
	protected void onCreate(Bundle savedInstanceState){ 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main); 
		context=getApplicationContext();
		// Utility.sp must be assigned before any isKeyPresent, getKeyValue or insertNameValue call
		// below, and initializeCalendars also reads it.
		Utility.sp = getSharedPreferences("<DigitalDogsUniqueText>",Activity.MODE_APPEND);
		Utility.initializefonts(context);
		Utility.initializeYear();
		AssetManager asm=getAssets();
		Log.i("HELP", "2");
		// Calendars must be loaded here, before the getCalendarItem lookups in the
		// default-calendar branch and before the adapter counts Utility.calendars.
		Utility.initializeCalendars(asm,Utility.sp);
	 
			// On first launch the default is set to the homepage value, so the test below is false
			// and the user stays on this list.
			if(!Utility.isKeyPresent("DEFAULT_CAL")) {
				Utility.insertNameValue("DEFAULT_CAL", "DailyCal Homepage");
				 String the_name = Utility.getKeyValue("DEFAULT_CAL");
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("Calendar Name", the_name);
					FlurryAgent.logEvent("User set Calendar as Default", articleParams);
			  }
			  // Three outcomes for any other default: "Redeem Calendar" opens the dialog over this
			  // screen; a calendar neither bought nor in trial opens its cover; otherwise it opens
			  // for display. Example: DEFAULT_CAL "X" with both checks false starts
			  // CalendarCoverActivity with calid "X".
			  if(!(Utility.getKeyValue("DEFAULT_CAL").equals("DailyCal Homepage")))
			  {	
				 if(Utility.getKeyValue("DEFAULT_CAL").equals("Redeem Calendar")) {
					 showRedeemDialog();
				 } else if(!(Utility.isCalendarBought(Utility.getCalendarItem(Utility.getKeyValue("DEFAULT_CAL")))
			    		|| Utility.isInTrail(Utility.getCalendarItem(Utility.getKeyValue("DEFAULT_CAL"))))){
			    	 // FLAG_ACTIVITY_NEW_TASK is required because the launch goes through the
			    	 // application context rather than this activity.
			    	 Intent intent=new Intent(context,CalendarCoverActivity.class);
					 intent.putExtra("calid", Utility.getKeyValue("DEFAULT_CAL"));
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 context.startActivity(intent);
					 overridePendingTransition(R.anim.bottom_slide_up, R.anim.stay);
			    
			     }
			  else
			  {	  	
				
				 Intent intent=new Intent(getApplicationContext(),CalendarDisplayActivity.class);
					try {
						// The asset name is the default calendar key plus a fixed suffix; the
						// window background is set to that pattern before the display opens. If
						// the asset is missing, only a stack trace is printed and the launch still
						// goes ahead.
						InputStream inputstream = getAssets().open(Utility.getKeyValue("DEFAULT_CAL")+"-bgTopbarPattern@2x.jpg");
						Drawable d = Drawable.createFromStream(inputstream, null);
						getWindow().setBackgroundDrawable(d);
					} catch (IOException e) {
						e.printStackTrace();
					}
				    intent.putExtra("calid", Utility.getKeyValue("DEFAULT_CAL"));
				    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(intent);
				    overridePendingTransition(R.anim.bottom_slide_up, R.anim.stay);
			  
			  }
			    
			  
			  }
	
			
		// Execution reaches this point even after a redirect, because startActivity returns at
		// once; this list is built and stays beneath the launched screen.
		infoicon =(ImageView) findViewById(R.id.top_bar_info);
		settings =(ImageView) findViewById(R.id.top_bar_settings);
		calendarslist = (ListView) findViewById(R.id.main_calendars_list);  	
		CalendarDisplaySwipeDetector swipe = new CalendarDisplaySwipeDetector(this);
		calendarslist.setOnTouchListener(swipe);
		title = (TextView) findViewById(R.id.top_bar_heading);
		title.setTypeface(Utility.GMtype);
		title.setTextSize(16);
		sv=(BubbleSV) findViewById(R.id.bubblesv);
		// Drawing on top of the window with a translucent pixel format lets the bubbles appear
		// over the list.
		sv.setZOrderOnTop(true);
		sv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		redeem = (TextView) findViewById(R.id.redeem_button);
		redeem.setTypeface(Utility.GBtype);
		ca=new CalendarsAdapter(context);
		calendarslist.setAdapter(ca);

		//-------------------------------------------
		// Add on click listener to settings button
		//-------------------------------------------
		settings.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),SelectStartupCalendarActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);	
			}
		});
		//-------------------------------------------
		// Add on click listener to info button
		//-------------------------------------------
		infoicon.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),InfoActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.bottom_slide_up,R.anim.stay);	

			}
		});
		//------------------------------------------
		// Add on click listener to Redeem Button
		//-----------------------------------------
		redeem.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v){
				showRedeemDialog();
				
				}
		});
		
	}

	@Override
	protected void onPause(){
		super.onPause();
		// The loop repeats setRunning(false) until a call completes without throwing, and only
		// then leaves with the bubble thread told to stop.
		if(Utility.showbubbles){
			boolean retry = true;
			while(retry) {
				try {
					sv.thread.setRunning(false);
					Log.i("successin join", "YES");
					retry=false;
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Exception in Thread", ""+e);
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}
	@Override
	protected void onResume(){


		super.onResume();
		 
		Log.i("HELP", "1");
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		 try{
	
			 Log.i("HELP", "3");
			  mHelper = new IabHelper(this, base64EncodedPublicKey);
		 } catch(Exception e) { }
		  
	        // Setup runs asynchronously. The callback publishes the helper through Utility.mHelper
	        // and calls flagEndAsync before updatePrices, so the helper starts the price query
	        // with no operation marked as still in progress.
	        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	               public void onIabSetupFinished(IabResult result) {
	              if (!result.isSuccess()) {
	                      Log.d("See Dis", "Problem setting up In-app Billing: " + result);
	              }
	              // prices are refreshed whether or not setup succeeded
	              Log.i("HELP", "4");
	              Utility.mHelper=mHelper;
	              Log.d("Hurray", "IAB is Fully setup");
	              Log.d("Hurray", "calling update prices");
	              mHelper.flagEndAsync();
	              Utility.updatePrices(mHelper,ca);
	              
	              
	        }
	              
	 });
		
		// Bubbles are reinitialised on every resume; the thread itself is started only in
		// onRestart.
		if(Utility.showbubbles){
			sv.init();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs before onStart and onResume when returning from the stopped state, so on
		// that path sv.init runs here and again in onResume.
		if(Utility.showbubbles){
			sv.init();
			sv.thread.setRunning(true);
			sv.thread.start();
		}
	}

	//-------------------------------------------------
	//Methods to handle calls
	//-------------------------------------------------

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.stay, R.anim.bottom_slide_down);
	}

	/**
	 * Reads Utility.calendars directly, so rows follow whatever order the last sortCalendars call
	 * left; list position p greater than zero maps to calendar index p-1.
	 */
	public class CalendarsAdapter extends BaseAdapter {

		Context context;
		ArrayList<CalendarItem> displaycals;
		
		public CalendarsAdapter(Context context)
		{
			this.context=context;

		}
		@Override
	
		public int getCount() {
			// the extra first row is an empty spacer
			return Utility.calendars.size()+1;
		}

		/**
		 * Rows are built only from the position, so getItem and getItemId return fixed values.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CalendarItem curcal;
			View v;
			if(position==0) {
				v = new View(context);
				// A zero-height row, so the spacer takes list position 0 without showing anything.
				v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			}
			else {
			curcal  = Utility.calendars.get(position-1);	
			
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.measuredmainlistitem, null);
			
			ImageView csi_image = (ImageView) v.findViewById(R.id.mi_image_icon);
			// If the icon asset cannot be opened, the exception is swallowed and is stays null,
			// which is what loadbitmap then receives.
			InputStream is = null;
			try{
				is= context.getAssets().open(curcal.uniqueID+"-CalendarIcon.jpg");
			} catch(Exception e){

			}
			csi_image.setImageBitmap(Utility.loadbitmap(is, 66, 200));


			TextView csi_name = (TextView) v.findViewById(R.id.mi_title);
			csi_name.setTypeface(Utility.GMtype,Typeface.NORMAL);
			csi_name.setTextSize(13);
			csi_name.setText(curcal.title);
			
			TextView csi_des = (TextView) v.findViewById(R.id.mi_description);
			csi_des.setTypeface(Utility.GBtype);
			csi_des.setTextSize(11);
	
			csi_des.setText(curcal.description);

			TextView csi_price = (TextView) v.findViewById(R.id.mi_price);
			
			csi_price.setTypeface(Utility.GBtype);
			csi_price.setTextSize(11);

			
			
			csi_price.setText(curcal.price);

			
				
			TextView csi_year = (TextView) v.findViewById(R.id.mi_year_text);
			csi_year.setTypeface(Utility.GMtype,Typeface.BOLD);

			// The calendar's displayear text with every occurrence of the literal "year" removed.
			csi_year.setText(curcal.displayear.replace("year", ""));


			final ImageView trail = (ImageView) v.findViewById(R.id.mi_img_trail);
			// TRAILTAKEN is one global key, so once any trial has started, the trial button is
			// hidden on every row.
			if(Utility.isKeyPresent("TRAILTAKEN")) {
				trail.setVisibility(View.INVISIBLE);
			}
			// Records the trial flag, the calendar's uniqueID and an end date computed from today,
			// then marks the item in trial and re-sorts. The refresh redraws this row in the
			// unlocked state. The index position-1 was captured when the row was bound, before the
			// sort.
			trail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Preferences are fetched again before writing, so the trial keys go to the
					// same file onCreate used.
					Utility.sp = getSharedPreferences("<DigitalDogsUniqueText>",Activity.MODE_APPEND);
					Utility.insertNameValue("TRAILTAKEN", "TRUE");
					Utility.insertNameValue("TRAILCALENDAR", curcal.uniqueID);
					Utility.insertNameValue("TRAILEND", Utility.getStringFromDate(Utility.getTrailEndDate(Utility.getTodayDate())));
					Log.d("TRAIL END INSIDE SP", Utility.getKeyValue("TRAILEND"));
					Utility.calendars.get(position-1).intrail=true;
					Utility.sortCalendars();
					ca.notifyDataSetChanged();
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("Calendar Name", curcal.uniqueID);
					FlurryAgent.logEvent("User put Calendar on Trial");
				}
			});

			final ImageView unlocked = (ImageView) v.findViewById(R.id.mi_go_image);
			// A calendar counts as unlocked if it is in trial or bought: the go icon shows, price
			// and trial are hidden, and a tap opens the display. Otherwise the price shows and a
			// tap opens the cover page.
			if(Utility.calendars.get(position-1).intrail || Utility.isCalendarBought(Utility.calendars.get(position-1))) { 
				
				unlocked.setVisibility(View.VISIBLE);
				csi_price.setVisibility(View.INVISIBLE);
				trail.setVisibility(View.INVISIBLE);	
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				

					Intent i = new Intent(context,CalendarDisplayActivity.class);
					i.putExtra("caltitle", curcal.title);
					i.putExtra("calid", curcal.ID);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					overridePendingTransition(R.anim.bottom_slide_up, R.anim.stay);	

				}
			});
			}else { 
				unlocked.setVisibility(View.INVISIBLE);
				csi_price.setVisibility(View.VISIBLE);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						

						Intent i = new Intent(context,CalendarCoverActivity.class);
						i.putExtra("caltitle", curcal.title);
						Log.d("Last One:",curcal.title);
						i.putExtra("calid", curcal.ID);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						overridePendingTransition(R.anim.bottom_slide_up, R.anim.stay);	

					}
				});
				
				
			}
			
			}
			return v;

		}
		

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("hello", "onActivityResult("+requestCode+","+resultCode+","+intent);
		// parseActivityResult returns null for results that do not belong to the scanner, so other
		// results skip all of this.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null) {
			// handle scan result
			String contents = scanResult.getContents();
			if(contents != null) {
			// Keeps only the text after the last slash. Example: "a/b/XYZ" gives "XYZ"; with no
			// slash, lastIndexOf returns -1 and the whole string is kept.
			String lastQR = contents.substring(contents.lastIndexOf("/")+1);
			Log.i("code obtained",lastQR);
			for(int i=0; i<Utility.calendars.size(); i++){
				// A calendar's QRCode field holds several codes joined by "#". The break leaves
				// only this inner loop, so the outer loop keeps checking the remaining calendars.
				String[] QRCodes = Utility.calendars.get(i).QRCode.split("#");
				for(String s : QRCodes){
					//For loop comparing interpreted code with stored codes
					if(lastQR.equals(s)){
						Log.i("calendar Bought", Utility.calendars.get(i).uniqueID);
						// The unlock is persisted as the calendar's uniqueID mapped to "true".
						Utility.insertNameValue(Utility.calendars.get(i).uniqueID, "true");
						
						//Analytics for QR code unlocks
						String unlockOptionToAdd = "R";
						String givenOptionToCheck = "Redeemed";
						
						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("Unlock Used", givenOptionToCheck);
						FlurryAgent.logEvent("Customer Calendar Unlock Choice");
						
						// The unlock history lives in the separate "AppDB" preferences as one
						// letter per unlock. Example: "" triggers the first-unlock event and
						// becomes "R"; the next redeem makes it "RR".
						String unlockListValue = "customerCalendarUnlockListOfPurchaseType";
						SharedPreferences settings = getSharedPreferences("AppDB", MODE_PRIVATE);
						String unlockListChoices = settings.getString(unlockListValue,"");
						
						if(unlockListChoices.equals("")) {
							articleParams = new HashMap<String,String>();
							articleParams.put("Unlock Used", givenOptionToCheck);
							FlurryAgent.logEvent("Customer First Calendar Unlock");
						}
						
						unlockListChoices = unlockListChoices+unlockOptionToAdd;
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(unlockListValue, unlockListChoices);
						editor.commit();
						articleParams = new HashMap<String,String>();
						articleParams.put("Unlock List", unlockListChoices);
						FlurryAgent.logEvent("Customer Unlock List with Choices");
						
						articleParams = new HashMap<String,String>();
						articleParams.put("Calendar Name with Purchase Type", Utility.calendars.get(i).uniqueID+"["+unlockOptionToAdd+"]");
						FlurryAgent.logEvent("Unlocked Calendars");
						
						//Analytics for general calendar unlocks
						articleParams = new HashMap<String, String>();
						articleParams.put("Calendar Name", Utility.calendars.get(i).uniqueID);
						FlurryAgent.logEvent("Unlocked Calendars");
						break;
					}
				}
			}
			
			// The re-sort and refresh run once after the loop, whether or not any code matched.
			Utility.sortCalendars();
			ca.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * One dialog with two stages: a choice of scan, enter code or cancel, then a code field with
	 * an OK button that reuses the same window.
	 */
	protected void showRedeemDialog() {
        // inflate the redeem dialog layout
        LayoutInflater li = getLayoutInflater();
        
        View promptsView = li.inflate(R.layout.dialoglayout, null);

		final Dialog dialog = new Dialog(this);
        dialog.setContentView(promptsView);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundbtn);  
        dialog.show();
        dialog.setTitle("Redeem Code");
        dialog.getWindow().setTitleColor(getResources().getColor(R.color.white));
      	//Colour the dialog's title divider
      	int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
      	View divider = dialog.findViewById(dividerId);
      	if(divider != null)
      		divider.setBackgroundColor(getResources().getColor(R.color.top_bar_background_color_dark));
		
        final TextView txt1 = (TextView) promptsView.findViewById(R.id.txtvw1);
        final TextView txt2 = (TextView) promptsView.findViewById(R.id.btn_snap);
        final TextView txt3 = (TextView) promptsView.findViewById(R.id.btn_redeem);
        final TextView txt4 = (TextView) promptsView.findViewById(R.id.btn_cancel);
        final EditText edit= (EditText)promptsView.findViewById(R.id.edit_txt);
        final Button ok_btn=(Button)promptsView.findViewById(R.id.ok_btn);
        edit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        
        // The code entry controls stay hidden until the user picks the enter-code option.
        edit.setVisibility(View.GONE);
        ok_btn.setVisibility(View.GONE);
        txt1.setText("How do you want to Redeem your Calender?");
        txt1.setTextColor(getResources().getColor(R.color.white));
        
        txt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The scan result comes back through onActivityResult; the dialog is dismissed at
				// once, since the scan runs in another activity.
				IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
				integrator.initiateScan(IntentIntegrator.QR_CODE_TYPES);
				dialog.dismiss();
				
			}
		});
        txt3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Moves the same dialog to the entry stage by hiding the choice views and showing
				 // the field and OK button.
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
						String lastCode = ""+edit.getText();
						
						int i;
						// The labelled loop lets a match leave both loops with i below the size.
						// Without a match, i ends equal to the size, which the check after the
						// loop uses. Example: 4 calendars and no match leave i at 4, so "Invalid
						// Redeem Code" is shown.
						search:
						for(i=0; i<Utility.calendars.size(); i++){
							String[] QRCodes = Utility.calendars.get(i).QRCode.split("#");
							for(String s : QRCodes){
								//For loop comparing interpreted code with stored codes
								if(lastCode.equals(s)){
									Log.i("calendar Bought", Utility.calendars.get(i).uniqueID);
									showToast(Utility.calendars.get(i).uniqueID+" redeemed Successfully");
									Utility.insertNameValue(Utility.calendars.get(i).uniqueID, "true");
									// Sets the in-memory flags as well, so sortCalendars and the
									// adapter treat the calendar as bought at once; any trial
									// state on it is cleared.
									Utility.calendars.get(i).isBought=true;
									Utility.calendars.get(i).intrail=false;
									Utility.sortCalendars();
									ca.notifyDataSetChanged();
									ca.notifyDataSetInvalidated();
									//Analytics for QR code unlocks
									String unlockOptionToAdd = "R";
									String givenOptionToCheck = "Redeemed";
									
									Map<String, String> articleParams = new HashMap<String, String>();
									articleParams.put("Unlock Used", givenOptionToCheck);
									FlurryAgent.logEvent("Customer Calendar Unlock Choice");
									
									String unlockListValue = "customerCalendarUnlockListOfPurchaseType";
									SharedPreferences settings = getSharedPreferences("AppDB", MODE_PRIVATE);
									String unlockListChoices = settings.getString(unlockListValue,"");
									
									if(unlockListChoices.equals("")) {
										articleParams = new HashMap<String,String>();
										articleParams.put("Unlock Used", givenOptionToCheck);
										FlurryAgent.logEvent("Customer First Calendar Unlock");
									}
									
									unlockListChoices = unlockListChoices+unlockOptionToAdd;
									SharedPreferences.Editor editor = settings.edit();
									editor.putString(unlockListValue, unlockListChoices);
									editor.commit();
									articleParams = new HashMap<String,String>();
									articleParams.put("Unlock List", unlockListChoices);
									FlurryAgent.logEvent("Customer Unlock List with Choices");
									
									articleParams = new HashMap<String,String>();
									articleParams.put("Calendar Name with Purchase Type", Utility.calendars.get(i).uniqueID+"["+unlockOptionToAdd+"]");
									FlurryAgent.logEvent("Unlocked Calendars");
									
									//Analytics for general calendar unlocks
									articleParams = new HashMap<String, String>();
									articleParams.put("Calendar Name", Utility.calendars.get(i).uniqueID);
									FlurryAgent.logEvent("Unlocked Calendars");
									
									break search;
								}
							}
						}
						// Reached with i equal to the size only when no calendar's code list
						// contained the entered text.
						if(i==Utility.calendars.size()){
							showToast("Invalid Redeem Code");
						}
						// The dialog closes after both a valid and an invalid code.
						dialog.dismiss();
						
					}
				});
			}
		});
        txt4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			dialog.dismiss();
			}
		});
        
        
	}

	/**
	 * Short-duration toast shown on this activity, used for the redeem outcome messages.
	 */
	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
		
	}

}
