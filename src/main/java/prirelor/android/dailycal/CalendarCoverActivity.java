/*
 * Shows the store cover page for the one calendar named by the "calid" extra: its screenshot,
 * title, description and prices, with buy, bundle-buy, redeem and back controls. onCreate loads
 * shared calendar data through Utility and wires up the buttons. onResume builds the billing
 * helper and, once setup finishes, publishes it in Utility.mHelper and refreshes prices; the buy
 * handlers start a purchase only after that. Purchases, scanned QR codes and typed codes all end
 * the same way: the calendar's ID is stored as "true" through Utility.insertNameValue, its trial
 * flag is cleared, and a P or R is appended to an unlock history kept in the "AppDB" preferences.
 * onActivityResult hands each result both to the billing helper and to the QR scan parser.
 */
package prirelor.android.dailycal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import brainvita.inapp.utils.IabHelper;
import brainvita.inapp.utils.IabHelper.OnIabPurchaseFinishedListener;
import brainvita.inapp.utils.IabResult;
import brainvita.inapp.utils.Purchase;

import com.flurry.android.FlurryAgent;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CalendarCoverActivity extends Activity {
	TextView coverheading,prices,description;
	/**
	 * Calendar looked up from the "calid" extra in onCreate. Every click handler reads it, so it
	 * must be set before any button can be pressed.
	 */
	CalendarItem curcal;
	ImageView cover,buy,buybundle,back,redeem;
	String caltitle,calid;
	/**
	 * Billing helper created again on each onResume and released in onDestroy. The buy handlers
	 * use the copy in Utility.mHelper, which is assigned only inside the setup callback.
	 */
	IabHelper mHelper ;
    @Override
	public void onDestroy() {
        super.onDestroy();

        // Dispose releases the billing connection, and clearing the field drops the reference to
        // the disposed helper.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }
    /**
     * Each resume makes a new IabHelper and starts its setup, so the helper stored in Utility is
     * replaced every time this page comes back to the foreground.
     */
    protected  void onResume()
    {
    	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    	try{
    	mHelper = new IabHelper(this, base64EncodedPublicKey);} catch(Exception e){}

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // there was a problem.
                    Log.d("See Dis", "Problem setting up In-app Billing: " + result);
                }
                // This runs whether or not setup succeeded, so Utility.mHelper is assigned even
                // when billing is unavailable; the buy handlers only check it for null.
                Utility.mHelper=mHelper;
                Log.d("Hurray", "IAB is Fully setup");
            	Log.d("Hurray", "calling update prices");
            	// Clears the helper's in-progress flag so the price query that follows is not
            	// blocked by a flag left over from an earlier async operation.
            	mHelper.flagEndAsync();
            	// Refreshes calendar prices through the helper that has just finished setup; the
            	// second argument is passed as null.
            	Utility.updatePrices(mHelper,null );
            }
        });
    	super.onResume();
    }
 @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.calendarcoverpage);
    back=(ImageView)findViewById(R.id.cover_bar_back);
    buy=(ImageView)findViewById(R.id.cover_buy_option);
    redeem=(ImageView)findViewById(R.id.cover_redeem_option);
    buybundle=(ImageView)findViewById(R.id.cover_buybundle_option);
    cover=(ImageView)findViewById(R.id.cal_cover_image);
    coverheading=(TextView)findViewById(R.id.cal_cover_heading);
    prices=(TextView)findViewById(R.id.cover_prices);
    description=(TextView)findViewById(R.id.cover_description);
    // calid and curcal are set only when extras are present, but the lines below use curcal
    // without a check, so this page expects to be started with a "calid" extra.
    if(getIntent().getExtras()!=null)
    {
    calid=getIntent().getExtras().getString("calid");
    
    curcal=Utility.getCalendarItem(calid);
    caltitle=curcal.title;}
    // Loads Utility's shared preferences, fonts, calendar list and screen sizes. The fonts must be
    // ready before the setTypeface calls, and the dimensions before the cover is sized below.
    Utility.sp=getSharedPreferences("<DigitalDogsUniqueText>", MODE_APPEND);
    Utility.initializefonts(getApplicationContext());
    AssetManager asm=getAssets();
    Utility.initializeCalendars(asm,Utility.sp);
    Utility.initializeDimensions(getApplicationContext());
    description.setTypeface(Utility.GMtype);
    description.setTextSize(11.0f);
    if(curcal.storedescription!=null)description.setText(curcal.storedescription);
    else description.setText("Error Retriving Description");
    prices.setTypeface(Utility.GBtype);
    prices.setTextSize(10.0f);
    // Shows whatever price strings the item holds right now; CalendarItem starts both of them as
    // "loading..".
    prices.setText("Price: "+curcal.price+"\nBundle Price: "+curcal.bundleprice);
    coverheading.setTypeface(Utility.GMtype);
    coverheading.setTextSize(16.0f);
    coverheading.setText(caltitle);
    // The cover takes 80% of the screen height and the full width, e.g. a 1280-pixel-tall screen
    // gives a height of 1024. The -50 top margin shifts it 50 pixels up.
    LayoutParams lpe = (LayoutParams) cover.getLayoutParams();
    lpe.height = (int)(Utility.ScreenHeight*0.8);
    lpe.width = Utility.ScreenWidth;
    lpe.setMargins(0, -50, 0, 0);
    cover.setLayoutParams(lpe);
    // If the asset "<calid>-CalendarScreenshot.jpg" cannot be opened, the exception is swallowed
    // and is stays null when it is passed to Utility.loadbitmap with 720 and 900 as its size
    // arguments.
    InputStream is=null;
    try
    {
    	is=getAssets().open(calid+"-CalendarScreenshot.jpg");
    }
    catch(Exception e) {}
    cover.setImageBitmap(Utility.loadbitmap(is,720,900));
//buy option click listener
buy.setOnClickListener(new OnClickListener(){
	// Starts a purchase of the SKU made by lowercasing curcal.uniqueID. Nothing happens until
	// billing setup has assigned Utility.mHelper.
	public void onClick(View arg0)
	{
		 
		    Log.i("buy","clicked"+curcal.uniqueID.toLowerCase());
		    // On success, ownership is recorded under uniqueID in its original case and this
		    // item's trial flag is cleared. Analytics events are then logged and the unlock
		    // history is extended.
		    OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		        {
		            Log.i("Hurray", "came here");
		            if (result.isFailure()) {
		                Log.d("see dis", "Error purchasing: " + result);
		            }      
		            else 
		            {
		            	Log.i("Hurray",  "Should Be purchased");
		            	Utility.insertNameValue(curcal.uniqueID,"true");
		            	curcal.intrail=false;
		            	//user purchased the calendar
		            	Map<String, String> params = new HashMap<String, String>();
		        		params.put("Unlock Used","Purchased");
		        		FlurryAgent.logEvent("Customer Calendar Unlock Choice");

		        		// The unlock history is a string with one letter per unlock, P for a
		        		// purchase and R for a redeem. For example, after one earlier redeem, this
		        		// purchase makes it "RP".
		        		String listOfDataCollectedForDailyUnlocks = "customerCalendarUnlockListOfPurchaseType";
		    			SharedPreferences prefs = getSharedPreferences("AppDB", MODE_PRIVATE);
		    			String choices = prefs.getString(listOfDataCollectedForDailyUnlocks, "");
		    			
		    			// An empty history means this is the first unlock of any kind, which gets
		    			// its own analytics event.
		    			if(choices.equals(""))
		    			{
		    				Map<String, String> map = new HashMap<String, String>();
		    				map.put("Unlock Used","Purchased");
		    				FlurryAgent.logEvent("Customer First Calendar Unlock");
		    			}
		    			
		    			choices += "P";
		    			
		    			Editor editor = prefs.edit();
		    			editor.putString(listOfDataCollectedForDailyUnlocks, choices);
		    			// commit writes the preference to disk before returning, so the history is
		    			// saved before the events below are logged.
		    			editor.commit();
		    			
		    			Map<String, String> map = new HashMap<String, String>();
		    			map.put("Unlock List", choices);
		    			FlurryAgent.logEvent("Customer Unlock List with Choices");
		    			
		    			Map<String, String> map2 = new HashMap<String, String>();
		    			map2.put("Calendar Name with Purchase Type",curcal.uniqueID+"[P]");
		    			FlurryAgent.logEvent("Unlocked Calendars");
		    			
		    			Map<String, String> map3 = new HashMap<String, String>();
		    			map3.put("Calendar Name",curcal.uniqueID);
		    			FlurryAgent.logEvent("Unlocked Calendars");
		            }
		        }
		    };
		    
		    // The helper in Utility is used here, not mHelper, so a purchase starts only after
		    // setup has completed and stored it there.
		    if(Utility.mHelper!=null)
		    {
		    	try
		    	{
		    	// Resets the async flag so that a purchase flow left pending earlier does not stop
		    	// this one from launching.
		    	Utility.mHelper.flagEndAsync();
		    	// The billing result comes back to onActivityResult under request code 10001;
		    	// "UserID" is passed as the developer payload string.
		    	Utility.mHelper.launchPurchaseFlow(CalendarCoverActivity.this, curcal.uniqueID.toLowerCase(), 10001, 
		    	           mPurchaseFinishedListener, "UserID");
		    	}
		    	catch(Exception e){Log.d("",e.toString());}
		    }
	}
}
);
//buy bundle option click listener
buybundle.setOnClickListener(new OnClickListener(){
	// Follows the same flow as the single purchase but for uniqueIDBundle. On success the bundle
	// ID is stored as owned, while the analytics events still name curcal.uniqueID.
	public void onClick(View arg0)
	{
		Log.i("buy bundle","clicked"+curcal.uniqueIDBundle);
		OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		        {
		        	Log.i("Hurray", "came here");
		            if (result.isFailure()) {
		                Log.d("see dis", "Error purchasing: " + result);
		            }      
		            else 
		            {
		            	Log.i("Hurray",  "Should Be purchased");
		            	Utility.insertNameValue(curcal.uniqueIDBundle,"true");
		            	curcal.intrail=false;
		            	Map<String, String> params = new HashMap<String, String>();
		        		params.put("Unlock Used","Purchased");
		        		FlurryAgent.logEvent("Customer Calendar Unlock Choice");

		        		String listOfDataCollectedForDailyUnlocks = "customerCalendarUnlockListOfPurchaseType";
		    			SharedPreferences prefs = getSharedPreferences("AppDB", MODE_PRIVATE);
		    			String choices = prefs.getString(listOfDataCollectedForDailyUnlocks, "");
		    			
		    			if(choices.equals(""))
		    			{
		    				Map<String, String> map = new HashMap<String, String>();
		    				map.put("Unlock Used","Purchased");
		    				FlurryAgent.logEvent("Customer First Calendar Unlock");
		    			}
		    			
		    			choices += "P";
		    			
		    			Editor editor = prefs.edit();
		    			editor.putString(listOfDataCollectedForDailyUnlocks, choices);
		    			editor.commit();
		    			
		    			Map<String, String> map = new HashMap<String, String>();
		    			map.put("Unlock List", choices);
		    			FlurryAgent.logEvent("Customer Unlock List with Choices");
		    			
		    			Map<String, String> map2 = new HashMap<String, String>();
		    			map2.put("Calendar Name with Purchase Type",curcal.uniqueID+"[P]");
		    			FlurryAgent.logEvent("Unlocked Calendars");
		    			
		    			Map<String, String> map3 = new HashMap<String, String>();
		    			map3.put("Calendar Name",curcal.uniqueID);
		    			FlurryAgent.logEvent("Unlocked Calendars");
		            }
		        }
		    };
		    if(Utility.mHelper!=null)
		    {
		    	try
		    	{
		    		Utility.mHelper.flagEndAsync();
		    		// Any exception from launching this flow is swallowed without logging, whereas
		    		// the single-buy handler logs it.
		    		Utility.mHelper.launchPurchaseFlow(CalendarCoverActivity.this, curcal.uniqueIDBundle.toLowerCase(), 10001, 
					           mPurchaseFinishedListener, "UserID");}catch(Exception e){}
		    } else Log.e("Null Obtained",":(");
	}
}
);
redeem.setOnClickListener(new OnClickListener(){

	public void onClick(View v) {
		showRedeemDialog();
	}
});
back.setOnClickListener(new OnClickListener(){
	public void onClick(View v) {
		onBackPressed();
	}
});
}
	 /**
	  * Finishes the activity and plays the bottom_slide_down exit animation; 0 means no enter
	  * animation for the screen underneath.
	  */
	 @Override
		public void onBackPressed() {
			finish();
	        overridePendingTransition(0,R.anim.bottom_slide_down);
		}
	 
	/**
	 * Every result is offered first to the billing helper and then to the QR parser, so both
	 * purchase results (request code 10001) and scan results arrive here.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("hello","onActivityResult(" + requestCode + "," + resultCode + "," + intent);
	
		// handleActivityResult returns false for results that are not its purchase request, and in
		// that case the superclass handler is called again.
		if(!mHelper.handleActivityResult(requestCode,resultCode, intent))
		{ 
			super.onActivityResult(requestCode,resultCode, intent);
		} 
		else
		{ 
			Log.d("hello","onActivityResult handled by IABUtil.");
		}
		
		// parseActivityResult returns null when the request code is not the scanner's, so results
		// that are not scans skip the block below.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		
		 if (scanResult != null) 
		 {
		   String contents = scanResult.getContents();
		   if (contents != null) 
		   {
			   // the redeem code is the last path segment of the scanned content
			   String temp=contents.substring(contents.lastIndexOf("/") + 1);
			   // For example, content "a/b/ABC" gives "ABC". Content with no slash is used whole,
			   // because lastIndexOf returns -1 and substring then starts at 0.
			   Log.i("code obtained",temp);
			   	for(int i=0;i<Utility.calendars.size();i++)
				{
					// Each calendar's QRCode holds several accepted codes separated by '#'; for
					// example, "A1#B2" accepts either A1 or B2.
					String[] QRCodes=Utility.calendars.get(i).QRCode.split("#");
					for(String s:QRCodes)
					{
						if(temp.equals(s))
						{
							Log.i("calendar Bought",Utility.calendars.get(i).uniqueID);
			            	Utility.insertNameValue(Utility.calendars.get(i).uniqueID,"true");
			            	Utility.calendars.get(i).intrail=false;
			            	Map<String, String> params = new HashMap<String, String>();
			        		params.put("Unlock Used","Redeemed");
			        		FlurryAgent.logEvent("Customer Calendar Unlock Choice");
			        		
			        		String listOfDataCollectedForDailyUnlocks = "customerCalendarUnlockListOfPurchaseType";
			    			SharedPreferences prefs = getSharedPreferences("AppDB", MODE_PRIVATE);
			    			String choices = prefs.getString(listOfDataCollectedForDailyUnlocks, "");
			    			
			    			if(choices.equals(""))
			    			{
			    				Map<String, String> map = new HashMap<String, String>();
			    				map.put("Unlock Used","Redeemed");
			    				FlurryAgent.logEvent("Customer First Calendar Unlock");
			    			}
			    			choices += "R";
			    			
			    			Editor editor = prefs.edit();
			    			editor.putString(listOfDataCollectedForDailyUnlocks, choices);
			    			editor.commit();
			    			
			    			Map<String, String> map = new HashMap<String, String>();
			    			map.put("Unlock List", choices);
			    			FlurryAgent.logEvent("Customer Unlock List with Choices");
			    			
			    			Map<String, String> map2 = new HashMap<String, String>();
			    			map2.put("Calendar Name with Purchase Type",Utility.calendars.get(i).uniqueID+"[R]");
			    			FlurryAgent.logEvent("Unlocked Calendars");
			    			
			    			Map<String, String> map3 = new HashMap<String, String>();
			    			map3.put("Calendar Name",Utility.calendars.get(i).uniqueID);
			    			FlurryAgent.logEvent("Unlocked Calendars");
			    			
			    			// The break leaves only the inner loop, so the outer loop goes on
			    			// through later calendars and unlocks any other calendar that lists
			    			// the same code.
			    			break;
						}
					}
				}
		   }
		 }
	}
	/**
	 * Builds a dialog with two ways to redeem. Scanning hands off to a QR scanner, whose result
	 * comes back through onActivityResult. Typing a code swaps the choice views for a text field
	 * and an OK button and checks the code right here.
	 */
	protected void showRedeemDialog()
	{
		LayoutInflater inflater = getLayoutInflater();
		final View dialog_layout = inflater.inflate(R.layout.dialoglayout, null);
		
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(dialog_layout);
		
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundbtn); 
		dialog.show();
		
		// The title is set after show(). The platform's titleDivider is looked up by name and
		// recolored only if this dialog actually has one.
		dialog.setTitle("Redeem Code");
		dialog.getWindow().setTitleColor(getResources().getColor(R.color.white));
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialog.findViewById(dividerId);
		if(divider != null)
			divider.setBackgroundColor(getResources().getColor(R.color.top_bar_background_color_dark));
		
		final TextView txt1 = (TextView) dialog_layout.findViewById(R.id.txtvw1);
		final TextView txt2 = (TextView) dialog_layout.findViewById(R.id.btn_snap);
		final TextView txt3 = (TextView) dialog_layout.findViewById(R.id.btn_redeem);
		final TextView txt4 = (TextView) dialog_layout.findViewById(R.id.btn_cancel);
		final EditText edit = (EditText) dialog_layout.findViewById(R.id.edit_txt);
		final Button ok_btn = (Button) dialog_layout.findViewById(R.id.ok_btn);
		
		edit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		// The input field and OK button stay hidden until the user chooses to type a code.
		edit.setVisibility(View.GONE);
		ok_btn.setVisibility(View.GONE);
		
		txt1.setText("How do you want to Redeem your Calender?");
		txt1.setTextColor(getResources().getColor(R.color.white));
		
		txt2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentIntegrator integrator = new IntentIntegrator(
						CalendarCoverActivity.this);
				integrator.initiateScan(IntentIntegrator.QR_CODE_TYPES);
				// The dialog closes at once, and the scan result is handled later in
				// onActivityResult.
				dialog.dismiss();
			}
		});
		txt3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.setTitle("Enter Code");
				txt1.setVisibility(View.GONE);
				txt2.setVisibility(View.GONE);
				txt3.setVisibility(View.GONE);
				txt4.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				ok_btn.setVisibility(View.VISIBLE);
				// The OK listener is attached again on each tap of the redeem option, and each new
				// listener replaces the previous one.
				ok_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Concatenating with "" turns the Editable into a String. The match below
						// is exact and case-sensitive, so a code with extra spaces will not match.
						String code = "" + edit.getText();
						for(int i=0;i<Utility.calendars.size();i++)
						{
							String[] QRCodes=Utility.calendars.get(i).QRCode.split("#");
							for(String s:QRCodes)
							{
								if(code.equals(s))
								{
									Log.i("calendar Bought",Utility.calendars.get(i).uniqueID);
					            	Utility.insertNameValue(Utility.calendars.get(i).uniqueID,"true");
					            	// Unlike the scan path, a typed code also sets isBought and
					            	// re-sorts the shared calendar list.
					            	Utility.calendars.get(i).isBought=true;
					            	Utility.calendars.get(i).intrail=false;
					            	Utility.sortCalendars();
					            	// finish() only asks for the activity to close, so the rest of
					            	// this handler still runs, including the history update.
					            	finish();
					            	Map<String, String> params = new HashMap<String, String>();
					        		params.put("Unlock Used","Redeemed");
					        		FlurryAgent.logEvent("Customer Calendar Unlock Choice");
					        		String listOfDataCollectedForDailyUnlocks = "customerCalendarUnlockListOfPurchaseType";
					    			SharedPreferences prefs = getSharedPreferences("AppDB", MODE_PRIVATE);
					    			String choices = prefs.getString(listOfDataCollectedForDailyUnlocks, "");
					    			
					    			if(choices.equals(""))
					    			{
					    				Map<String, String> map = new HashMap<String, String>();
					    				map.put("Unlock Used","Redeemed");
					    				FlurryAgent.logEvent("Customer First Calendar Unlock");
					    			}
					    			choices += "R";
					    			Editor editor = prefs.edit();
					    			editor.putString(listOfDataCollectedForDailyUnlocks, choices);
					    			editor.commit();
					    			Map<String, String> map = new HashMap<String, String>();
					    			map.put("Unlock List", choices);
					    			FlurryAgent.logEvent("Customer Unlock List with Choices");
					    			Map<String, String> map2 = new HashMap<String, String>();
					    			map2.put("Calendar Name with Purchase Type",Utility.calendars.get(i).uniqueID+"[R]");
					    			FlurryAgent.logEvent("Unlocked Calendars");
					    			Map<String, String> map3 = new HashMap<String, String>();
					    			map3.put("Calendar Name",Utility.calendars.get(i).uniqueID);
					    			FlurryAgent.logEvent("Unlocked Calendars");
					    			break;
								}
							}
						}
						// The dialog closes whether or not a code matched, and no message is shown
						// for a code that matched nothing.
						dialog.dismiss();
					}
				});
			}
		});
		txt4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
	}
}
