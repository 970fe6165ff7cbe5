/*
 * Presents a fixed list of five options for the calendar whose id arrives in the "calid" extra,
 * drawn beneath an animated BubbleSV surface, and leaves by relaunching CalendarDisplayActivity.
 * onCreate fills Utility's static preferences, fonts and calendar data, reads the extras and
 * paints calid-named asset backgrounds. onResume builds the adapter, sizes the list and
 * initialises the bubble view; onPause stops the bubble thread and onRestart starts it again. The
 * rows jump to today, open a date-search dialog, toggle the stored DEFAULT_CAL key through confirm
 * dialogs, or open the calendar's two web links. A left-to-right swipe behaves like the back key.
 */
package prirelor.android.dailycal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * NewApi lint is silenced for the whole class; View.setBackground, used in onCreate, needs API
 * level 16.
 */
@SuppressLint("NewApi")
public class CalendarOptionsActivity extends Activity implements SwipeInterface {
	/**
	 * Assigned only in onResume; onPause and onRestart use its thread, so they rely on onResume
	 * having run first.
	 */
	BubbleSV sv;
	CalOpAdapter coa;
	ListView lv;
	ImageView back ;
	/**
	 * Stays null when the launching intent carries no extras; it is sent back as "calid" on each
	 * return to CalendarDisplayActivity.
	 */
	String calid ;
	/**
	 * Starts as the empty string but becomes null if extras exist without a "date" entry; back
	 * navigation returns it unchanged as "startdate".
	 */
	String date = "" ;
	/**
	 * Looked up from calid; rows 2 to 4 and the set-default dialog read its uniqueID and web
	 * addresses.
	 */
	CalendarItem curcal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendaroptionslayout);
		// Utility keeps this in a static field, and it must be set before initializeCalendars,
		// which is handed the same instance.
		Utility.sp = getSharedPreferences("<DigitalDogsUniqueText>",Context.MODE_APPEND);
		Utility.initializefonts(getApplicationContext());
		AssetManager asm = getAssets();
		Utility.initializeCalendars(asm,Utility.sp);
		if(getIntent().getExtras() != null){
			this.calid = getIntent().getExtras().getString("calid");
			this.date = getIntent().getExtras().getString("date");
			curcal 		= Utility.getCalendarItem(calid);
		}
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.caloplayout);
		try {
			rl.setBackground(Drawable.createFromStream(getAssets().open( this.calid+"-bgTopbarPattern@2x.jpg"), null));
		} catch (IOException e1) {
			
			e1.printStackTrace();
		}
		// Swipes on the root layout are reported to the SwipeInterface methods at the end of the
		// class, of which only left2right acts.
		CalendarDisplaySwipeDetector swipe = new CalendarDisplaySwipeDetector(this);rl.setOnTouchListener(swipe);
		LinearLayout ll = (LinearLayout) findViewById(R.id.setcal_top_bar);
		try {
			// Opens the same asset again, giving the top bar its own Drawable rather than sharing
			// one with the root layout.
			ll.setBackground(Drawable.createFromStream(getAssets().open( this.calid+"-bgTopbarPattern@2x.jpg"), null));
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}
	@Override
	protected void onPause() {

		super.onPause();
		// Keeps calling setRunning(false) until one call completes without an exception; success
		// is logged before the flag clears.
		boolean retry = true;
        while(retry){
               try {
                     sv.thread.setRunning(false);
                    Log.i("successin join","YES");
                                          retry = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Exception in Thread", e+"");
                }
        }
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// onRestart runs before onStart and onResume, so sv is still the view found by the earlier
		// onResume, and onResume will call init again right after this.
		sv.init();
	    sv.thread.setRunning(true);
	    sv.thread.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh adapter on every resume; its constructor repeats the Utility initialisation with
		// the application context.
		coa = new CalOpAdapter(getApplicationContext());
		Utility.initializeDimensions(getApplicationContext());
	    lv = (ListView) findViewById(R.id.caloplist);
	    RelativeLayout.LayoutParams lpe = (RelativeLayout.LayoutParams) lv.getLayoutParams();
	    // Needs initializeDimensions above: the list is half the screen tall and 80 pixels
	    // narrower than it, so a 1080 by 1920 screen gives 1000 wide by 960 tall.
	    lpe.height 	= Utility.ScreenHeight/2;
    	lpe.width   = Utility.ScreenWidth-80;
    	sv = (BubbleSV) findViewById(R.id.bubblesv);
    	// Drawing the surface on top with a translucent pixel format lets the bubbles appear over
    	// the list while the layout shows through.
    	sv.setZOrderOnTop(true);
    	sv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		sv.init();
	    lv.setLayoutParams(lpe);
	    lv.setAdapter(coa);
	    back = (ImageView)findViewById(R.id.calop_top_back);
		back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() 
	{
		// Overrides back without calling super: it relaunches the display with the received calid
		// and date, then finishes this screen.
		Intent i = new Intent(getApplicationContext(),CalendarDisplayActivity.class);
		i.putExtra("calid", calid);
		i.putExtra("startdate", date);
		startActivity(i);
		finish();
		overridePendingTransition( R.anim.left_slide_in, R.anim.right_slide_out );
	}
	private void showMonthDialog() {
		LayoutInflater factory = getLayoutInflater();
		final View view1 = factory.inflate(
				R.layout.monthlayout, null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view1);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundbtn);
		dialog.show();
		dialog.setTitle("Enter Search Date");
		dialog.getWindow().setTitleColor(getResources().getColor(R.color.white));
		
		// Looks up the platform title divider by name; getIdentifier yields 0 when it is absent,
		// findViewById then returns null, hence the null check.
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialog.findViewById(dividerId);
		if(divider != null)
			divider.setBackgroundColor(getResources().getColor(R.color.top_bar_background_color_dark));
		
		TextView txt1    				= (TextView)view1.findViewById(R.id.txtvw1);
		
	
		final EditText edit      		= (EditText)view1.findViewById(R.id.edit_txt);
		edit.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
	
		Button ok_btn   				= (Button)view1.findViewById(R.id.ok_btn);
		txt1.setText("Enter Search Date in MM.DD.YYYY");
		txt1.setTextColor(getResources().getColor(R.color.white));
		
		ok_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Strips the dots so "MM.DD.YYYY" input becomes an eight-character "MMDDYYYY"
				// string before validation; input typed without dots passes through unchanged.
				String search = (edit.getText()+"").replace(".", "");
				if(Utility.isvaliddatestring(search)){
					dialog.cancel();
					Intent i = new Intent(getApplicationContext(),CalendarDisplayActivity.class);
	    			i.putExtra("calid", calid);
	    			i.putExtra("startdate", search);
					// The "action" extra marks this launch as a search, unlike the back and Today
					// paths, which send only calid and startdate.
					i.putExtra("action", "search");
	    			startActivity(i);
	    			finish();
	    			overridePendingTransition( R.anim.left_slide_in, R.anim.right_slide_out );
				}
				else{
					// The dialog stays open on invalid input so the user can correct it.
					Toast.makeText(CalendarOptionsActivity.this, "Invalid Date",Toast.LENGTH_LONG).show();
				}
				
			}

		});
	}
	/**
	 * Serves five rows chosen by position alone; getItem and getItemId carry no data, and each
	 * row's click handler is attached as the row is built.
	 */
	class CalOpAdapter extends BaseAdapter
   	{ 
		Context context;
				public CalOpAdapter(Context context)
					{
						this.context = context;
						Utility.sp = context.getSharedPreferences("<DigitalDogsUniqueText>",Context.MODE_APPEND);
						Utility.initializefonts(context);
						AssetManager asm = context.getAssets();
						Utility.initializeCalendars(asm,Utility.sp);
					}
				@Override
				public int getCount() {
					// Positions 0 to 4 each build a row in getView; any other position would
					// return a null view.
					return 5;
				}
				@Override
				public Object getItem(int arg0) {
					return null;
				}
				@Override
				public long getItemId(int arg0) {
					return 0;
				}
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater li = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		    		// convertView is ignored, so every call inflates and wires a new row.
		    		View v = null; 
		    		if(position == 0)
		    		{
		    			v  = li.inflate(R.layout.calendaroptionitem, null);
		    			final TextView tv = (TextView)v.findViewById(R.id.text);
		    			tv.setTypeface(Utility.GMtype,Typeface.NORMAL);
		    			tv.setTextSize(12);
		    			tv.setText("Today");
		    			v.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Today row: sends Utility.getToday() as startdate; finish is
								// called before startActivity here, which still launches the
								// display.
								Intent i = new Intent(getApplicationContext(),CalendarDisplayActivity.class);
				    			i.putExtra("calid", calid);
				    			i.putExtra("startdate", Utility.getToday());
				    			finish();
				    			startActivity(i);
				    			overridePendingTransition( R.anim.left_slide_in, R.anim.right_slide_out );
							}
						});
		    		}
		    		else if(position == 1)
		    		{
		    			v  = li.inflate(R.layout.calendaroptionitem, null);
		    			final TextView tv = (TextView)v.findViewById(R.id.text);
		    			tv.setTypeface(Utility.GMtype,Typeface.NORMAL);
		    			tv.setTextSize(12);
		    			tv.setText("Search");
		    			v.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showMonthDialog();
							}
						});
		    		}
		    		else if(position == 2)
		    		{
		    			v  = li.inflate(R.layout.calendaroptionitem, null);
		    			final TextView tv = (TextView)v.findViewById(R.id.text);
		    			tv.setTypeface(Utility.GMtype,Typeface.NORMAL);
		    			tv.setTextSize(12);
		    			// The label shows whether the stored DEFAULT_CAL value equals this
		    			// calendar's uniqueID; the click handler reads the label back to pick the
		    			// unset or set dialog.
		    			if(Utility.getKeyValue("DEFAULT_CAL").equals(curcal.uniqueID))
		    				tv.setText("Default");
		    			else
		    				tv.setText("Set As Default");
		    			v.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(tv.getText().equals("Default"))
									showUnsetDefaultDialog();
								else
									showSetDefaultDialog();
							}
						});
		    		}
		    		else if(position == 3){
		    			v  = li.inflate(R.layout.calendaroptionitem, null);
		    			final TextView tv = (TextView)v.findViewById(R.id.text);
		    			tv.setTypeface(Utility.GMtype,Typeface.NORMAL);
		    			tv.setTextSize(12);
		    			tv.setText("Visit DailyCal Website");
		    			
		    			v.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Opens curcal.calWebsite with ACTION_VIEW without finishing, so
								// this screen stays on the back stack.
								Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(curcal.calWebsite));
								startActivity(i);
							}
						});
		    		}
		    		else if(position == 4){
		    			v  = li.inflate(R.layout.calendaroptionitem, null);
		    			final TextView tv = (TextView)v.findViewById(R.id.text);
		    			tv.setTypeface(Utility.GMtype,Typeface.NORMAL);
		    			tv.setTextSize(12);
		    			tv.setText("More From Sample Publisher");
		    			
		    			v.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(curcal.moreCalWebsite));
								startActivity(i);
							}
						});
		    		}
				return v;
				}
   	}
	void showUnsetDefaultDialog(){
		LayoutInflater factory = getLayoutInflater();
		final View view1 = factory.inflate(
				R.layout.unsetdefaultlayout, null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view1);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundbtn);
		dialog.show();
		dialog.setTitle("Remove Calendar as Default");
		dialog.getWindow().setTitleColor(getResources().getColor(R.color.white));
		
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialog.findViewById(dividerId);
		if(divider != null)
			divider.setBackgroundColor(getResources().getColor(R.color.top_bar_background_color_dark));
		
		TextView txt1    				= (TextView)view1.findViewById(R.id.txtvw1);
	
		Button ok_btn   				= (Button)view1.findViewById(R.id.ok_btn);
		Button can_btn  				= (Button)view1.findViewById(R.id.can_btn);
		txt1.setText("By removing this calendar from default. The user will be presented the calendar list instead of " +
				"directly going to any calendar.");
		txt1.setTextColor(getResources().getColor(R.color.white));
		ok_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes a fixed text in place of a calendar id; after the refresh, row 2 reads
				// "Set As Default" unless curcal's uniqueID equals that text.
				Utility.insertNameValue("DEFAULT_CAL","DailyCal Homepage");
				// Refreshing the adapter makes getView rebuild row 2 against the new DEFAULT_CAL
				// value.
				coa.notifyDataSetChanged();
				coa.notifyDataSetInvalidated();
				 Map<String, String> params = new HashMap<String, String>();
		         params.put("Calendar Name", Utility.getKeyValue("DEFAULT_CAL"));
		         FlurryAgent.logEvent("User set Calendar as Default", params);
				dialog.dismiss();
			}
		});
		can_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	void showSetDefaultDialog(){
		LayoutInflater factory = getLayoutInflater();
		final View view1 = factory.inflate(
				R.layout.setdefaultlayout, null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view1);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundbtn);
		dialog.show();
		dialog.setTitle("Set Calendar as Default");
		dialog.getWindow().setTitleColor(getResources().getColor(R.color.white));
		
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialog.findViewById(dividerId);
		if(divider != null)
			divider.setBackgroundColor(getResources().getColor(R.color.top_bar_background_color_dark));
		
		TextView txt1    				= (TextView)view1.findViewById(R.id.txtvw1);
	
		Button ok_btn   				= (Button)view1.findViewById(R.id.ok_btn);
		Button can_btn  				= (Button)view1.findViewById(R.id.can_btn);
		txt1.setText("By setting this calendar as default, when a user clicks the main application icon, the user will be taken directly " +
				"to this calendar instead of the calendar selection screen.");
		txt1.setTextColor(getResources().getColor(R.color.white));
		ok_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores this calendar's id so the rebuilt row 2 reads "Default".
				Utility.insertNameValue("DEFAULT_CAL", curcal.uniqueID);
				coa.notifyDataSetChanged();
				coa.notifyDataSetInvalidated();
				Map<String, String> params = new HashMap<String, String>();
		        params.put("Calendar Name", Utility.getKeyValue("DEFAULT_CAL"));
		       	FlurryAgent.logEvent("User set Calendar as Default", params);
				dialog.dismiss();
			}
		});
		can_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	/**
	 * Reached through the swipe detector set in onCreate; a left-to-right swipe does the same as
	 * the back key, while the other three directions do nothing.
	 */
	@Override
	public void left2right(View v) {
		onBackPressed();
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
 	
}
