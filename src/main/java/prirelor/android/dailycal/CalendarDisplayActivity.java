/*
 * Shows one calendar as a three-row list: row 0 is a header strip for the day after the adapter's
 * start date or a blank spacer, row 1 is the full tile for the start date, and row 2 is the
 * previous day's tile, a start tile or a spacer. Vertical movements on the list, and swipes
 * reported by the detector on the root layout, move TileAdapter.startdate by one day and rebuild
 * all rows. While getCount and getView build the rows, they set the shared flags disablefwdscroll
 * and disablebckscroll, and the slide and swipe methods read those flags before moving. onResume
 * attaches the bubble surface view and starts an in-app billing helper, which it hands to Utility
 * for price updates.
 */
package prirelor.android.dailycal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brainvita.inapp.utils.IabHelper;
import brainvita.inapp.utils.IabResult;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * onCreate passes this activity to a CalendarDisplaySwipeDetector on the root layout. The
 * left2right, right2left, top2bottom and bottom2top methods near the end of the class are the
 * SwipeInterface callbacks it can call.
 */
public class CalendarDisplayActivity extends Activity  implements SwipeInterface{
	/**
	 * Looked up from the "calid" extra. TileAdapter reads calBornDate, calEndDate, uniqueID and
	 * the other fields on every build, so this must be set before the adapter is constructed.
	 */
	CalendarItem curcal;
	Activity current;
	TileAdapter ta;
	/**
	 * Rows, gesture handlers and animation listeners all reach the list through this field. The
	 * animation callbacks check it for null before they touch it.
	 */
	static ListView lv;
	ImageView back,options;
	/**
	 * task starts as "view" and is replaced only when an "action" extra is present. TileAdapter
	 * keeps a passed start date only for "search". Any other action starts the adapter at today.
	 */
	String calid,caltitle,task = "view";
	/**
	 * Written while rows are built, never by the gesture code itself. slideDown and
	 * top2bottomswipe read disablefwdscroll. slideUp and bottom2topswipe read disablebckscroll.
	 * The flags therefore describe the rows built most recently.
	 */
	boolean disablefwdscroll,disablebckscroll;
	private int mActionType = ACTION_TYPE_DEFAULT;
	/**
	 * onCreate loads this, and slideUp and slideDown replace it. Every view that getView returns
	 * starts whichever animation is current, so a slide animation plays on the rows that the data
	 * change rebuilds.
	 */
	private Animation viewAnimation = null;
	TextView month;
	GestureDetector gd;
	RelativeLayout cdlayout;
	BubbleSV sv;
	IabHelper mHelper;
	/**
	 * Every touch listener on the list and its tiles writes x1/y1 on ACTION_DOWN, so the list's
	 * ACTION_UP handler measures against the latest press, whichever child received it.
	 */
	int x1,x2,y1,y2;
	private float mTouchStartPointX, mTouchStartPointY;

	private static final int ACTION_TYPE_DEFAULT = 0;

	private static final int ACTION_TYPE_UP = 1;

	private static final int ACTION_TYPE_RIGHT = 2;

	private static final int ACTION_TYPE_DOWN = 3;

	private static final int ACTION_TYPE_LEFT = 4;

	/**
	 * Vertical travel in raw screen pixels that the list's touch-up handler needs before it
	 * changes the day. A press at y=400 released at y=470 travels 70, which is more than 60.
	 */
	private static final int SLIDE_RANGE = 60;
     /**
      * Releases the billing helper created in onResume. The field is then cleared so nothing keeps
      * using a disposed helper.
      */
     @Override
     public void onDestroy()
     {
    	 super.onDestroy();
         if (mHelper != null) mHelper.dispose();
         mHelper = null;
     }
    /**
     * Turns raw gestures into direction callbacks. Horizontal flings need enough velocity.
     * Vertical flings need only enough distance.
     */
    class MyGesture extends GestureDetector.SimpleOnGestureListener {
    	/**
    	 * The last known first event of a gesture. onFling uses it when the framework passes a
    	 * null event.
    	 */
    	protected MotionEvent mLastOnDownEvent = null; 
         @Override
         public boolean onDown(MotionEvent e) {
        	 Log.d("did it come here ", "hurray ( " + e.getX() + " , "+ e.getY() +" )" );
              lv.onTouchEvent(e);
              mLastOnDownEvent = e;
              super.onDown(e);
             return true;
         }

         
         public boolean onSingleTapConfirmed(MotionEvent event) {
        	 Log.d("GD", "Singletap confirmed");
        	 return super.onSingleTapUp(event);
   		}
         
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			  Log.d("see dis", "on scroll");
			     
		            // During a scroll, the fallback is refreshed from the gesture's own first
		            // event whenever that event is available.
		            if (e1 != null)
		            {
		            	Log.d("did this come ", "YEP ( " + e1.getX() + " , "+ e1.getY() +" )" );
		            	mLastOnDownEvent=e1;
		            }
		           return true; 
		}

				
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)	{
            // Both thresholds come from ViewConfiguration, so they scale with screen density: the
            // paging touch slop is the minimum travel, and the minimum fling velocity is the speed
            // gate.
            final int SWIPE_MIN_DISTANCE = ViewConfiguration.get( getApplicationContext() ).getScaledPagingTouchSlop();
            final int SWIPE_THRESHOLD_VELOCITY = ViewConfiguration.get( getApplicationContext() ).getScaledMinimumFlingVelocity();
            
            final int SWIPE_MAX_OFF_PATH = ViewConfiguration.get( getApplicationContext() ).getScaledTouchSlop();
            
            // If one or both events are missing, the remembered down event stands in. When both
            // are replaced they are the same event, so every travel is zero and no direction
            // fires.
            if( e1==null)
            {
            	Log.d("e1", "problem");
               e1 = mLastOnDownEvent;
            }
            
            if( e2==null)
            {
            	Log.d("e2", "problem");
               e2 = mLastOnDownEvent;
            }
           
            // Horizontal directions are tested only above the velocity gate. A start X greater
            // than the end X by more than the slop (the finger moved left) calls right2leftswipe.
            // The reverse calls left2rightswipe, and both return at once.
            if(Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if(e1 != null
                        && e2 != null
                        && e1.getRawX() - e2.getRawX() > SWIPE_MIN_DISTANCE 
                      ) {
                            // Fling left
                            right2leftswipe();
                       return false;
                    } 
                    else if(e1 != null
                        && e2 != null
                            && e2.getRawX() - e1.getRawX() > SWIPE_MIN_DISTANCE) {
                            // Fling right
                            left2rightswipe();
                       return false;
                    }
               }
                
                if( (e1!=null) && (e2!=null))
                {
                	Log.d("e1.x", e1.getRawX() + "" );
                	Log.d("e1.y", e1.getRawY() + "")  ;
                
                	Log.d("e2.x", e2.getRawX() + "" );
                	Log.d("e2.Y", e2.getRawY() + "" );
                	Log.d("minimum swipe Distance",SWIPE_MIN_DISTANCE + "");
                 }
            	
                // Vertical directions are tested without a velocity check, and only if no
                // horizontal case returned. Example with a slop of 48: start rawY 800 and end rawY
                // 500 gives 300 > 48, so the finger moved up and bottom2topswipe runs.
                if(e1 != null
                        && e2 != null
                        && e1.getRawY() - e2.getRawY() > SWIPE_MIN_DISTANCE) {
                    // Fling up
                    bottom2topswipe();
                } else if(e1 != null
                        && e2 != null
                         && e2.getRawY() - e1.getRawY() > SWIPE_MIN_DISTANCE) {
                    // Fling down
                    top2bottomswipe();
                }
                // The result is false in every path, including after a direction has been handled.
                return false;
         }
	}
    /**
     * Moves the view back one day unless backward movement is disabled. The animation is not
     * started here. It is stored in viewAnimation, and each rebuilt row starts it from getView.
     */
    protected void slideUp() {                     
    	if(!disablebckscroll)
    	{
	    	// The divider is removed while the rows animate. The end listener then restores it.
	    	lv.setDividerHeight(0);
	        viewAnimation = AnimationUtils.loadAnimation(this, R.anim.slideup);
	        viewAnimation.setAnimationListener(new Animation.AnimationListener() {
	
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if(lv!=null)
					{
				        // 20 divided by ScreenScale, truncated. With ScreenScale 2.0 the divider
				        // becomes 10 pixels.
				        lv.setDividerHeight((int)(20/Utility.ScreenScale));
			        }
				}
			});
	        // Invalidating and then notifying makes the list rebuild all three rows from the new
	        // start date. That rebuild also recomputes both scroll flags.
	        ta.startdate = Utility.getPreviousDate(ta.startdate);
	        ta.notifyDataSetInvalidated();
	        ta.notifyDataSetChanged();
	        Log.d("solution", "slideUp() was called.");
    	}
    }

    /**
     * Mirror of slideUp: moves forward one day with the slidedown2 animation, unless forward
     * movement is disabled.
     */
    protected void slideDown() {
        
    	if(!disablefwdscroll)
    	{
        	lv.setDividerHeight(0);
            viewAnimation = AnimationUtils.loadAnimation(this, R.anim.slidedown2);
            viewAnimation.setAnimationListener(new Animation.AnimationListener() {
    
    			@Override
    			public void onAnimationStart(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationRepeat(Animation animation) {
    				
    			}
    			
    			@Override
    			public void onAnimationEnd(Animation animation) {
    				if(lv!=null)
    				{
    			        lv.setDividerHeight((int)(20/Utility.ScreenScale));
    		        }
    			}
    		});
            ta.startdate = Utility.getNextDate(ta.startdate);
            ta.notifyDataSetInvalidated();
            ta.notifyDataSetChanged();
            Log.d("solution", "slideDown() was called.");
    	}
    }

    /**
     * Only logs. Horizontal movement does not change the day.
     */
    protected void slideToLeft() {
        Log.d("solution", "slideToLeft() was called.");
    }

    protected void slideToRight() {
        Log.d("solution", "slideToRight() was called.");
    }	
    
    /**
     * The content view must be set before any findViewById call. The default animation must exist
     * before the adapter builds rows, because getView starts it on every row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	current = this;
    	setContentView(R.layout.calendardisplaylayout);
    	
    	// The "stay" animation is the default, so rows built on first display still get an end
    	// listener that restores the divider.
    	viewAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.stay);
    	viewAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(lv!=null)
				{
			        lv.setDividerHeight((int)(20/Utility.ScreenScale));
		        }
			}
		});
		// calid is read before the asset loads below, because every asset name is built as calid
		// plus a fixed suffix.
		if(getIntent().getExtras()!=null)
    	{
    		calid = getIntent().getExtras().getString("calid");
			curcal = Utility.getCalendarItem(calid);
    		caltitle = getIntent().getExtras().getString("caltitle");
    		if(getIntent().getExtras().getString("action") != null)
    		{
    			task = getIntent().getExtras().getString("action");
    		}		
    	}
    	
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.cdlayout);
		LinearLayout ll = (LinearLayout)findViewById(R.id.top_bar);
		// If the calendar's top-bar pattern asset cannot be opened, the error is printed and the
		// bar keeps its layout background.
		try {
	        // Set the Drawable on the View
			ll.setBackground(Drawable.createFromStream(getAssets().open(calid + "-" +"bgTopbarPattern@2x.jpg"), null));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		cdlayout = (RelativeLayout) findViewById(R.id.cdlayout);
		// Swipes on the root layout go to this activity's SwipeInterface methods. A right-to-left
		// swipe opens the options screen, and vertical swipes move the day.
		cdlayout.setOnTouchListener(new CalendarDisplaySwipeDetector(this));
		try {
			cdlayout.setBackground(Drawable.createFromStream(getAssets().open(calid + "-" +"bgTopbarPattern@2x.jpg"), null));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		month = (TextView) findViewById(R.id.month);
		month.setTypeface(Utility.GMtype);
		month.setTextSize(16);
		lv = (ListView) findViewById(R.id.list);
    	// When the "startdate" extra is absent, the adapter starts at today. Even when the extra
    	// is present, the TileAdapter constructor keeps the passed date only for a "search" action
    	// and replaces it with today otherwise.
    	if(getIntent().getExtras().getString("startdate") == null)
    	{
    		ta = new TileAdapter(getApplicationContext(), Utility.getTodayDate(), task);
    	}
    	else
    	{
    		ta = new TileAdapter(getApplicationContext(), Utility.getDateFromString(getIntent().getExtras().getString("startdate")), task);	
    	}
    	lv.setAdapter(ta);
		options = (ImageView) findViewById(R.id.top_bar_settings);		
		// Opens the options screen for this calendar with the current start date as a string, then
		// finishes this activity so it is not left on the back stack.
		options.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), CalendarOptionsActivity.class);
				i.putExtra("calid", calid);
				i.putExtra("date", Utility.getStringFromDate(ta.startdate));
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.right_slide_in,R.anim.left_slide_out);
			}
		});
		// Every scroll callback pins the list back to its first row. The list never shows other
		// rows by scrolling, and changing the day is done only by replacing the adapter's data.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {	
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lv.setSelectionAfterHeaderView();
			}
		});
		// Records the press on ACTION_DOWN and compares vertical travel on ACTION_UP. The listener
		// returns false, so the list and its rows still get their clicks.
		lv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
			    	x1 = (int)event.getRawX();
			    	y1 = (int)event.getRawY();
			    	Log.d("X1", x1+"");
			    	Log.d("Y1", y1+"");
			    	
					break;
					case MotionEvent.ACTION_UP:
			    	x2 = (int)event.getRawX();
			    	y2 = (int)event.getRawY();
			    	Log.d("X2",x2+"");
			    	Log.d("Y2",y2+"");
			    	// Finger moved down more than SLIDE_RANGE: y1=300, y2=420 gives 120 > 60, so
			    	// slideDown moves forward a day. Reversed values go back a day. Travel of 60
			    	// or less changes nothing.
			    	if(y2 - y1 > SLIDE_RANGE)
			    	{
			              slideDown();
			    	}
			    	else
			    	{
			    		if(y1 - y2 > SLIDE_RANGE)
			    		{
			    			slideUp();
			    		}
			    	}
					break;
					default:
						break;
				}
				return false;
			}
		});
		back =(ImageView) findViewById(R.id.top_bar_back);
		// The on-screen back button shares onBackPressed's finish-and-slide-down behaviour.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }
    
	
    /**
     * When bubbles are shown, tells the bubble thread to stop. The call is repeated until it
     * completes without an exception.
     */
    @Override
    protected void onPause() {
     super.onPause();
     if(Utility.showbubbles){
	     boolean retry = true;
	     while(retry) {
	     try {
	    	 sv.thread.setRunning(false);
	         Log.i("successin join","YES");
	         retry = false;
	      }
	      catch (Exception e) {
	       e.printStackTrace();
	       Log.i("Exception in Thread", "" +e);
	      }
	     }
     }
    }
    /**
     * onRestart runs before the next onResume, so sv here is the view found in the earlier
     * onResume. It is re-initialised, and its thread is marked running and started again.
     */
    @Override
    protected void onRestart() {
     super.onRestart();
     if(Utility.showbubbles){
		 sv.init();
		 sv.thread.setRunning(true);
		 sv.thread.start();
     }
    }
    /**
     * The calendar extras are read again each time the activity becomes visible.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	if(getIntent().getExtras()!=null)
    	{
    		calid = getIntent().getExtras().getString("calid");
			curcal = Utility.getCalendarItem(calid);
    		caltitle = getIntent().getExtras().getString("caltitle");
    		
    	}
        sv = (BubbleSV) findViewById(R.id.bubblesv);
        // Drawing the surface on top with a transparent pixel format lets the bubbles show over
        // the tiles while the tiles stay visible beneath.
        sv.setZOrderOnTop(true);
	    sv.getHolder().setFormat(PixelFormat.TRANSPARENT);
	    if(Utility.showbubbles){
	   	 sv.init();
	    }
	   // Key handed to the billing helper for verifying purchase signatures.
	   String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	    // An exception from the constructor is swallowed, so mHelper keeps whatever value it had
	    // before.
	    try { 
		   // Create the helper, passing it our context and the public key to verify signatures with 
		   mHelper = new IabHelper(this, base64EncodedPublicKey); 
	    }
	    catch(Exception e)
	    {
	    	
	    }

	   mHelper.startSetup(new  
	            IabHelper.OnIabSetupFinishedListener() { 
	         // The helper is published to Utility and prices are requested whether or not setup
	         // succeeded. Only a failure is logged. flagEndAsync clears the helper's in-progress
	         // mark so that updatePrices can start its own asynchronous query.
	         public void onIabSetupFinished(IabResult result) 
	         {        
	                if (!result.isSuccess()) { 
	                    Log.d("See Dis", "Problem setting up In-app Billing: " + result); 
	                } 
	            	Utility.mHelper = mHelper;
	            	Log.d("Hurray", "IAB is Fully setup");     	
	            	Log.d("Hurray", "calling update prices");      	     	
	            	mHelper.flagEndAsync();
	            	Utility.updatePrices(mHelper, null);
	         } 
	     }); 

    }

    /**
     * Finishes without an enter animation, and the closing screen slides out downward.
     */
    @Override
    public void onBackPressed() {
    	finish();
    	overridePendingTransition(0,R.anim.bottom_slide_down);
    }
    
    /**
     * Builds the three visible rows from one start date. Each row computes its own date: position
     * 0 uses the next day, 1 the start date, and 2 the previous day.
     */
    class TileAdapter extends BaseAdapter{
    	Context context;
    	Date startdate;
    	String type = "image";
    	String action;
    	/**
    	 * Screen dimensions are initialised first, because getView sizes tiles from ScreenWidth
    	 * and ScreenScale. Clamps are applied in order, and a later clamp overwrites an earlier
    	 * one.
    	 */
    	public TileAdapter(Context c, Date startdate, String action){
    		context = c;
    		this.startdate = startdate;
    		this.action = action;
    		Utility.initializeDimensions(getApplicationContext());
    		// For a search, a future date is pulled back to today. A trial calendar whose trial
    		// has ended is capped at the trial end. A date past the calendar's last day is capped
    		// at calEndDate.
    		if(action.equals("search"))
    		{
    			if(Utility.isAfterToday(startdate))
    			{
    				this.startdate = Utility.getTodayDate();
    			}
    			// The trial rule applies only when this calendar's uniqueID matches the stored
    			// TRAILCALENDAR key and today is after the stored TRAILEND date.
    			if((curcal.uniqueID.equals(Utility.getKeyValue("TRAILCALENDAR")) ) && Utility.getTodayDate().after(Utility.getDateFromString(Utility.getKeyValue("TRAILEND"))) )
    			{
    				this.startdate = Utility.getDateFromString(Utility.getKeyValue("TRAILEND")); 
    			}
    			if(startdate.after(Utility.getDateFromString(curcal.calEndDate)))
    			{
    				this.startdate = Utility.getDateFromString(curcal.calEndDate);    				
    			}
    		}
        	else
        	{    		
    			// Every non-search action starts from today. The same trial and end-date caps
    			// follow, and the trial cap here also requires curcal.intrail.
    			this.startdate = Utility.getTodayDate();    			 
    			if( (curcal.intrail &&
    					curcal.uniqueID.equals(Utility.getKeyValue("TRAILCALENDAR"))) && Utility.getTodayDate().after(Utility.getDateFromString(Utility.getKeyValue("TRAILEND"))))
    			{
    				this.startdate = Utility.getDateFromString(Utility.getKeyValue("TRAILEND")); 
    			}
    			if(startdate.after(Utility.getDateFromString(curcal.calEndDate)))
    			{
    				this.startdate = Utility.getDateFromString(curcal.calEndDate);    				
    			}
        	}
    	}
    	/**
    	 * The row count is fixed at 3. Before returning it, this method only ever sets the scroll
    	 * flags to true. getView sets them back to false where a row allows movement.
    	 */
    	@Override
		public int getCount() {
			// On or before the birth date both directions are locked. This matches the locked tile
			// that position 1 shows for those dates.
			if(startdate.before(Utility.getDateFromString(curcal.calBornDate)) || startdate.equals(Utility.getDateFromString(curcal.calBornDate)))
    		{
				disablefwdscroll = true;
				disablebckscroll = true;
    		}			
			// With birth date D and start date D+1, the previous-day row would be D itself, so
			// backward movement is disabled.
			if(startdate.equals(Utility.getNextDate(Utility.getDateFromString(curcal.calBornDate))))
    		{
    			disablebckscroll = true;
    		}
			return 3;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = null;
			// Position 0 becomes a blank spacer, and forward movement is disabled, when there is
			// no next day to show. That happens at the end date, before the birth date, on today,
			// or at the trial end of an unbought trial calendar.
			if(position == 0)
			{
				if(startdate.equals(Utility.getDateFromString(curcal.calEndDate)))
				{
					disablefwdscroll = true;
					View blank = new View(context);
					// The spacer is 60 scaled by ScreenScale. At ScreenScale 2.0 it is 120 pixels
					// tall.
					blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(60*Utility.ScreenScale)));	
					blank.startAnimation(viewAnimation);
					return blank;
				}
				else if(startdate.before(Utility.getDateFromString(curcal.calBornDate)))
				{
					disablefwdscroll = true;
					View blank = new View(context);
					blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(60*Utility.ScreenScale)));
					blank.startAnimation(viewAnimation);
					return blank;
				}
				else if(Utility.getStringFromDate(startdate).equals(curcal.calEndDate))
				{
					disablefwdscroll = true;
					View blank = new View(context);
					blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(60*Utility.ScreenScale)));	
					blank.startAnimation(viewAnimation);
					return blank;
				}
				else if(Utility.getToday().equals(Utility.getStringFromDate(startdate)))
		    	{
					disablefwdscroll = true;
		    		View blank = new View(context);
		    		blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(60*Utility.ScreenScale)));	
		    		blank.startAnimation(viewAnimation);
		    		return blank;
		    	}
				else if(Utility.getStringFromDate(startdate).equals(Utility.getKeyValue("TRAILEND")) && Utility.getKeyValue("TRAILCALENDAR").equals(curcal.uniqueID) && !Utility.isCalendarBought(curcal))
				{
					disablefwdscroll = true;
					v = new View(context);		    	
					v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(60*Utility.ScreenScale)));
					v.startAnimation(viewAnimation);
					return v;
				}
				else if(Utility.getToday().equals(Utility.getStringFromDate(startdate)))
		    	{
					disablefwdscroll = true;
		    		v = new View(context);			    	
					v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(60*Utility.ScreenScale)));
					v.startAnimation(viewAnimation);
					return v;		    		
		    	}
				else
				{
					// Otherwise row 0 is a header for the next day, and forward movement is
					// allowed again.
					disablefwdscroll = false;
			    	v = li.inflate(R.layout.only_header, null);
			    	TextView hwday = (TextView)v.findViewById(R.id.headerweekday);
			    	hwday.setText(Utility.getDayOfWeek(Utility.getNextDate(startdate)));
			    	TextView hday = (TextView)v.findViewById(R.id.headerday);
			    	hday.setText(Utility.getDayNumber(Utility.getNextDate(startdate)));
			    	TextView holiday = (TextView)v.findViewById(R.id.headerholiday);
			    	// Image calendars show the calendar description as the holiday line. Textual
			    	// calendars ask Utility.setHoliday to fill it for the next day's date.
			    	if(!Utility.isTextual(curcal))
			    	{
			    		holiday.setText(curcal.description);
			    	}
			    	else
			    	{
			    		Utility.setHoliday(context, curcal.commonid,Utility.getStringFromDate(Utility.getNextDate(startdate)),"holiday", holiday,curcal);	    		
			    	}
			    	hwday.setTypeface(Utility.GMtype);
			    	hday.setTypeface(Utility.GMtype);
			    	
			    	
			    	// Records the press for the list's touch-up comparison. Returning false lets
			    	// the click listener below still fire.
			    	v.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							Log.d("hurray","hurray");
							switch(event.getAction())
							{
								case MotionEvent.ACTION_DOWN:
						    	x1 = (int)event.getRawX();
						    	y1 = (int)event.getRawY();
						    	Log.d("X1", x1+"");
						    	Log.d("Y1", y1+"");
								break;
								default:
									break;
							}
							return false;
						}
					});
					// Tapping the next-day header moves forward one day, as a downward movement
					// would.
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							slideDown();
						}
					});
				}
			}
			else if(position == 1)
			{
				// Row 1 shows a locked tile for dates on or before the birth date, and both
				// directions are disabled.
				if(startdate.before(Utility.getDateFromString(curcal.calBornDate)) || startdate.equals(Utility.getDateFromString(curcal.calBornDate)))
				{
					disablebckscroll = true;
					disablefwdscroll = true;
					v = li.inflate(R.layout.calendar_locked_tile, null);
	    			TextView hwday = (TextView) v.findViewById(R.id.headerweekday);
	    			hwday.setText(Utility.getDayOfWeek(startdate));
			    	TextView hday = (TextView) v.findViewById(R.id.headerday);
			    	hday.setText(Utility.getDayNumber(startdate)); 
			    	
			    	
			    	RelativeLayout body = (RelativeLayout) v.findViewById(R.id.body);
			    	ViewGroup.LayoutParams lp = body.getLayoutParams();
			    	// Body height is 93.3% of the screen width minus 95, capped at 420. For width
			    	// 480: 447.84 - 95 gives 352. For width 720: 576, which the cap cuts to 420.
			    	int hei = (int)((Utility.ScreenWidth*0.933) - 95);
			    	if(hei>420)
			    	{
			    		hei = 420;
			    	}
			    	lp.height = hei;

			    	body.setLayoutParams(lp);
			    	
			    	
			    	RelativeLayout delimiter = (RelativeLayout)v.findViewById(R.id.delimiter);
			    	RelativeLayout.LayoutParams lpe = (RelativeLayout.LayoutParams) delimiter.getLayoutParams();
			    	// The delimiter spans the screen width less 80 pixels, for example 640 on a
			    	// 720-pixel screen.
			    	lpe.width = Utility.ScreenWidth-80;
			    	delimiter.setLayoutParams(lpe);
			    	
			    	ImageView icon = (ImageView)v.findViewById(R.id.headericon);
			    	try {
						// The header icon comes from the asset calid + "-CalendarIcon.jpg". On
						// failure the error is printed and the icon keeps its layout default.
						icon.setImageDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(calid + "-" +"CalendarIcon.jpg"), null));
					} catch (IOException e) {
						e.printStackTrace();
					}
			    	// Row 1 owns the month label in the top bar, so the label follows the start
			    	// date.
			    	month.setText(Utility.getMonthName(startdate));
			    	TextView lock = (TextView) v.findViewById(R.id.locktext);
					// Whole days from the birth date to today, with integer division truncating.
					// If the birth date is three days ahead, diffdays is -3 and the text reads
					// "unlocks in 4 day(s)".
					long diffdays =(Utility.getTodayDate().getTime() - Utility.getDateFromString(curcal.calBornDate).getTime())/(1000l*60l*60l*24l);
					lock.setText("Calendar unlocks in "+(((-1)*diffdays) +1)+" day(s)..."); 
			    	v.startAnimation(viewAnimation);
			    	return v;
				}
				else if(Utility.getStringFromDate(startdate).equals(curcal.calEndDate))
	            {
					disablefwdscroll = true;
					disablebckscroll = false;
	    			v = li.inflate(R.layout.calendar_end_tile, null);
		    		
			    	TextView hwday = (TextView) v.findViewById(R.id.headerweekday);
			    	hwday.setText(Utility.getDayOfWeek(startdate));
			    	TextView hday = (TextView) v.findViewById(R.id.headerday);
			    	hday.setText(Utility.getDayNumber(startdate)); 
			    	
			    	
			    	RelativeLayout body = (RelativeLayout) v.findViewById(R.id.body);
			    	ViewGroup.LayoutParams lp = body.getLayoutParams();
			    	int hei = (int)((Utility.ScreenWidth*0.933) - 95);
			    	if(hei>420)
			    	{
			    		hei = 420;
			    	}
			    	lp.height = hei;

			    	body.setLayoutParams(lp);
			    	
			    	
			    	RelativeLayout delimiter = (RelativeLayout)v.findViewById(R.id.delimiter);
			    	RelativeLayout.LayoutParams lpe = (RelativeLayout.LayoutParams) delimiter.getLayoutParams();
			    	lpe.width = Utility.ScreenWidth-80;
			    	delimiter.setLayoutParams(lpe);
			    	
			    	ImageView icon = (ImageView)v.findViewById(R.id.headericon);
			    	try {
						icon.setImageDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(calid + "-" +"CalendarIcon.jpg"), null));
					} catch (IOException e) {
						e.printStackTrace();
					}
			    	month.setText(Utility.getMonthName(startdate));
			    	v.startAnimation(viewAnimation);
			    	return v;
	            }
				else if(Utility.getStringFromDate(startdate).equals(Utility.getKeyValue("TRAILEND")) && Utility.getKeyValue("TRAILCALENDAR").equals(curcal.uniqueID) && !Utility.isCalendarBought(curcal))
				{
					disablefwdscroll = true;
					disablebckscroll = false;
	    			v = li.inflate(R.layout.calendar_trailover_tile, null);
		    		
			    	TextView hwday = (TextView) v.findViewById(R.id.headerweekday);
			    	hwday.setText(Utility.getDayOfWeek(startdate));
			    	TextView hday = (TextView) v.findViewById(R.id.headerday);
			    	hday.setText(Utility.getDayNumber(startdate)); 
			    	
			    	
			    	RelativeLayout body = (RelativeLayout) v.findViewById(R.id.body);
			    	ViewGroup.LayoutParams lp = body.getLayoutParams();
			    	int hei = (int)((Utility.ScreenWidth*0.933) - 95);
			    	if(hei>420)
			    	{
			    		hei = 420;
			    	}
			    	lp.height = hei;

			    	body.setLayoutParams(lp);
			    	
			    	
			    	RelativeLayout delimiter = (RelativeLayout)v.findViewById(R.id.delimiter);
			    	RelativeLayout.LayoutParams lpe = (RelativeLayout.LayoutParams) delimiter.getLayoutParams();
			    	lpe.width = Utility.ScreenWidth-80;
			    	delimiter.setLayoutParams(lpe);
			    	
			    	
			    	ImageView icon = (ImageView)v.findViewById(R.id.headericon);
			    	try {
						icon.setImageDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(calid + "-" +"CalendarIcon.jpg"), null));
					} catch (IOException e) {
						e.printStackTrace();
					}
			    	TextView holiday = (TextView)v.findViewById(R.id.headerholiday);	    		
			    		holiday.setText(curcal.description);

				    	hwday.setTypeface(Utility.GMtype);
				    	hday.setTypeface(Utility.GMtype);

				    	
			    	month.setText(Utility.getMonthName(startdate));	    		
			    	ImageView unlock = (ImageView) v.findViewById(R.id.unlock);
			    	unlock.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The adapter's context is the application context, so starting an
							// activity from it requires FLAG_ACTIVITY_NEW_TASK.
							Intent i = new Intent(context, CalendarCoverActivity.class);
							i.putExtra("caltitle", curcal.title);
							Log.d("Last One:", curcal.title);
							i.putExtra("calid", curcal.ID);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							overridePendingTransition(R.anim.bottom_slide_up,R.anim.stay);
						}
					});
			    	
			    	v.startAnimation(viewAnimation);
			    	return v;
				}
				else
				{
					// An ordinary day inside the calendar's range. Image calendars inflate
					// tile_active, and textual calendars inflate tile_active_text. Both allow
					// backward movement.
					if(!Utility.isTextual(curcal))
					{
						disablebckscroll = false;
						v = li.inflate(R.layout.tile_active, null);
				    	TextView hwday = (TextView)v.findViewById(R.id.headerweekday);
				    	hwday.setText(Utility.getDayOfWeek(startdate));
				    	TextView hday = (TextView)v.findViewById(R.id.headerday);
				    	hday.setText(Utility.getDayNumber(startdate));
				    	
				    	RelativeLayout body = (RelativeLayout) v.findViewById(R.id.body);
				    	ViewGroup.LayoutParams lp = body.getLayoutParams();
				    	int hei = (int)((Utility.ScreenWidth*0.933) - 95);
				    	if(hei>420)
				    	{
				    		hei = 420;
				    	}
				    	lp.height = hei;
				    	body.setLayoutParams(lp);
				    	
				    	RelativeLayout delimiter = (RelativeLayout)v.findViewById(R.id.delimiter);
				    	RelativeLayout.LayoutParams lpe = (RelativeLayout.LayoutParams) delimiter.getLayoutParams();
				    	lpe.width = Utility.ScreenWidth-80;
				    	delimiter.setLayoutParams(lpe);
				    	
				    	ImageView icon = (ImageView)v.findViewById(R.id.headericon);
				    	try {
							icon.setImageDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(calid + "-" +"CalendarIcon.jpg"), null));
						} catch (IOException e) {
							e.printStackTrace();
						}
				    	month.setText(Utility.getMonthName(startdate));	    		
				    	final TextView sh = (TextView) v.findViewById(R.id.footershare);
				    	final ImageView iv = (ImageView)v.findViewById(R.id.bodyimage);
						final ViewGroup fs = (ViewGroup) v.findViewById(R.id.fs);
						// The fs container is made non-clickable here. Utility.setCalendarImageURL
						// then receives it with the image and share views for this date's image.
						fs.setClickable(false);
				    	
				    	Utility.setCalendarImageURL(getApplicationContext(), curcal.commonid, Utility.getStringFromDate(startdate), iv, sh, fs);
				    
				    	iv.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								Log.d("hurray","hurray");
								switch(event.getAction())
								{
									case MotionEvent.ACTION_DOWN:
							    	x1 = (int)event.getRawX();
							    	y1 = (int)event.getRawY();
							    	Log.d("X1", x1+"");
							    	Log.d("Y1", y1+"");
									break;
									default:
										break;
								}
								return false;
							}
						});
				    	// Opens the full-size viewer, naming the file as commonid + "#" + date
				    	// string + ".jpg".
				    	iv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent i = new Intent(getApplicationContext(),ImageViewActivity.class);
								i.putExtra("fname", curcal.commonid+"#"+Utility.getStringFromDate(startdate)+".jpg");
				    			startActivity(i);
							}
						});
				    	// The image view must already hold a BitmapDrawable. The bitmap is
				    	// JPEG-encoded at quality 100 in memory and written to a temporary
				    	// "share*.jpeg" file in the app's external pictures directory. That file
				    	// is offered through a share chooser.
				    	sh.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
						    	Intent share = new Intent(android.content.Intent.ACTION_SEND);
						    	share.setType("image/*");
						    	
						    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				    			
				    			Bitmap bitmap = ((BitmapDrawable)iv.getDrawable()).getBitmap();
				    			bitmap.compress(Bitmap.CompressFormat.JPEG,100,bytes);
				    			File f = null;
				    			try {
				    				f = File.createTempFile("share", ".jpeg",getExternalFilesDir(Environment.DIRECTORY_PICTURES));
				    				
				    				FileOutputStream fo = new FileOutputStream(f);
				    				fo.write(bytes.toByteArray());
				    				fo.flush();
				    				fo.close();
				    			} catch (IOException e) {
									e.printStackTrace();
									// If the file cannot be written, sharing is abandoned and no
									// chooser appears.
									return;
								}
						    	share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
						    	share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						    	startActivity(Intent.createChooser(share, "Share Image"));
						    	// The analytics event is logged after the chooser is launched.
						    	FlurryAgent.logEvent("User Shared the Calendar");
							}
						});
				    	TextView holiday = (TextView)v.findViewById(R.id.headerholiday);
			    		holiday.setText(curcal.description);

				    	hwday.setTypeface(Utility.GMtype);
				    	hday.setTypeface(Utility.GMtype);
					}
					else
					{
						disablebckscroll = false;
		    			v = li.inflate(R.layout.tile_active_text, null);
				    	TextView hwday = (TextView)v.findViewById(R.id.headerweekday);
				    	hwday.setText(Utility.getDayOfWeek(startdate));
				    	TextView hday = (TextView)v.findViewById(R.id.headerday);
				    	hday.setText(Utility.getDayNumber(startdate));
				    	RelativeLayout body = (RelativeLayout) v.findViewById(R.id.body);
				    	ViewGroup.LayoutParams lp = body.getLayoutParams();
				    	int hei = (int)((Utility.ScreenWidth*0.933) - 95);
				    	if(hei>420)
				    	{
				    		hei = 420;
				    	}
				    	lp.height = hei;

				    	body.setLayoutParams(lp);
				    	RelativeLayout delimiter = (RelativeLayout)v.findViewById(R.id.delimiter);
				    	RelativeLayout.LayoutParams lpe = (RelativeLayout.LayoutParams) delimiter.getLayoutParams();
				    	lpe.width = Utility.ScreenWidth-80;
				    	delimiter.setLayoutParams(lpe);
				    	final TextView sh = (TextView) v.findViewById(R.id.footershare);
				    	month.setText(Utility.getMonthName(startdate));	    		
				    		ImageView icon = (ImageView)v.findViewById(R.id.headericon);
					    	try {
								icon.setImageDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(calid + "-" +"CalendarIcon.jpg"), null));
							} catch (IOException e) {
								e.printStackTrace();
							}
						TextView holiday = (TextView)v.findViewById(R.id.headerholiday);
				    	
				    	hwday.setTypeface(Utility.GMtype);
				    	hday.setTypeface(Utility.GMtype);
				    	hday.setText(Utility.getDayNumber(startdate));
				    	
						final TextView title = (TextView)v.findViewById(R.id.titletext);

						final TextView messagetext = (TextView) v.findViewById(R.id.messagetext);
						// Message and quote text scroll inside their own views. Their touch
						// listeners still record the press so the list can detect a vertical
						// movement.
						messagetext.setMovementMethod(new ScrollingMovementMethod());
						messagetext.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch(event.getAction())
								{
									case MotionEvent.ACTION_DOWN:
							    	x1 = (int)event.getRawX();
							    	y1 = (int)event.getRawY();
							    	Log.d("X1", x1+"");
							    	Log.d("Y1", y1+"");
									break;
									default:
										break;
								}
								return false;
							}
						});
						final ViewGroup fs = (ViewGroup) v.findViewById(R.id.fs);
						fs.setClickable(false);
				    	
						TextView qm = (TextView)v.findViewById(R.id.quotemessage);
						qm.setMovementMethod(new ScrollingMovementMethod());
						qm.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch(event.getAction())
								{
									case MotionEvent.ACTION_DOWN:
							    	x1 = (int)event.getRawX();
							    	y1 = (int)event.getRawY();
							    	Log.d("X1", x1+"");
							    	Log.d("Y1", y1+"");
									break;
									default:
										break;
								}
								return false;
							}
						});
						ImageView qi = (ImageView)v.findViewById(R.id.quoteicon);
				    	// The quote message width follows the same screen-width-minus-80 rule as
				    	// the delimiter.
				    	RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) qm.getLayoutParams();
			                lp0.width = Utility.ScreenWidth-80;
			                qm.setLayoutParams(lp0);
				    	try {
							qi.setImageDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(calid + "-" +"QuoteIcon.png"), null));
						} catch (IOException e) {
							e.printStackTrace();
						}

					    
					    // Utility fills the title, message, holiday, share label, fs container,
					    // quote text and quote icon for this date's message.
					    Utility.setCalendarTextURL(getApplicationContext(), curcal.commonid, Utility.getStringFromDate(startdate), "message", title, messagetext,holiday,sh,fs,qm,qi,curcal);
					    // Shares "title:message" as plain text with a fixed subject, reading
					    // whatever the two views hold at tap time.
					    sh.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								FlurryAgent.logEvent("User Shared the Calendar");
								String shareBody = title.getText()+":"+messagetext.getText();
		                    	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		                    	sharingIntent.setType("text/plain");
		                    	sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Message From DailyCal");
		                    	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		                    	startActivity(Intent.createChooser(sharingIntent, "Share Text"));
		                    	
							}
						});
					}
				}
			}
			else if(position == 2)
			{
				// If the previous day is the birth date, row 2 shows the calendar's start tile and
				// backward movement is disabled.
				if(Utility.getPreviousDate(startdate).equals(Utility.getDateFromString(curcal.calBornDate)))
				{
					disablebckscroll = true;
					v = li.inflate(R.layout.calendar_start_tile, null);
			    	RelativeLayout body = (RelativeLayout) v.findViewById(R.id.body);
			    	ViewGroup.LayoutParams lp = body.getLayoutParams();
			    	int hei = (int)((Utility.ScreenWidth*0.933) - 95);
			    	if(hei>420)
			    	{
			    		hei = 420;
			    	}
			    	lp.height = hei;

			    	body.setLayoutParams(lp);
			    	v.startAnimation(viewAnimation);
			    	return v;
				}
				else
				{
                    // Before the birth date, or on the day after it, row 2 is a blank spacer of
                    // 180 scaled pixels and backward movement is disabled.
                    if(startdate.before (Utility.getDateFromString(curcal.calBornDate)))
                    {
                        disablebckscroll = true;
                        View blank = new View(context);
                        blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(180*Utility.ScreenScale)));
                        blank.startAnimation(viewAnimation);
                        return blank;
                    }
                    else if(startdate.equals (Utility.getNextDate(Utility.getDateFromString(curcal.calBornDate))))
                    {
                        disablebckscroll = true;
                        View blank = new View(context);
                        blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(180*Utility.ScreenScale)));
                        blank.startAnimation(viewAnimation);
                        return blank;
                    }
                    else
                    {
                        // Otherwise row 2 shows the previous day. Footer and header both carry
                        // that date, and its content loads without a share label.
                        if(!Utility.isTextual(curcal))
                        {
                            Log.d("Debug", "came here okay ");
                            v = li.inflate(R.layout.tile_inactive,null);
                            TextView fwday = (TextView)v.findViewById(R.id.footerweekday);
                            fwday.setText(Utility.getDayOfWeek(Utility.getPreviousDate(startdate)));
                            TextView fday = (TextView)v.findViewById(R.id.footerday);
                            fday.setText(Utility.getDayNumber(Utility.getPreviousDate(startdate)));
                            TextView hwday = (TextView)v.findViewById(R.id.headerweekday);
                            hwday.setText(Utility.getDayOfWeek(Utility.getPreviousDate(startdate)));
                            TextView hday = (TextView)v.findViewById(R.id.headerday);
                            hday.setText(Utility.getDayNumber(Utility.getPreviousDate(startdate)));

                            RelativeLayout body = (RelativeLayout) v.findViewById(R.id.body);
                            ViewGroup.LayoutParams lp = body.getLayoutParams();
                            int hei = (int)((Utility.ScreenWidth*0.933) - 95);
                            if(hei>420)
                            {
                                hei = 420;
                            }
                            lp.height = hei;


                            body.setLayoutParams(lp);
                            ImageView iv = (ImageView)v.findViewById(R.id.bodyimage);
                            final ViewGroup fs = (ViewGroup) v.findViewById(R.id.fs);
                            fs.setClickable(false);
                            Utility.setCalendarImageURL(getApplicationContext(), curcal.commonid, Utility.getStringFromDate(Utility.getPreviousDate(startdate)), iv, null, fs);
                            TextView holiday = (TextView)v.findViewById(R.id.headerholiday);
                            holiday.setText(curcal.description);
                            iv.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    Log.d("hurray","hurray");
                                    switch(event.getAction())
                                    {
                                        case MotionEvent.ACTION_DOWN:
                                            x1 = (int)event.getRawX();
                                            y1 = (int)event.getRawY();
                                            Log.d("X1", x1+"");
                                            Log.d("Y1", y1+"");
                                            break;
                                        default:
                                            break;
                                    }
                                    return false;
                                }
                            });
                            iv.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(getApplicationContext(),ImageViewActivity.class);
                                    // The viewer file name uses the previous day's date, because
                                    // this row shows that day.
                                    i.putExtra("fname", curcal.commonid+"#"+Utility.getStringFromDate(Utility.getPreviousDate(startdate))+".jpg");
                                    startActivity(i);
                                }
                            });

                            fwday.setTypeface(Utility.GMtype);
                            fday.setTypeface(Utility.GMtype);
                            hwday.setTypeface(Utility.GMtype);
                            hday.setTypeface(Utility.GMtype);
                            v.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    Log.d("hurray","hurray");
                                    switch(event.getAction())
                                    {
                                        case MotionEvent.ACTION_DOWN:
                                            x1 = (int)event.getRawX();
                                            y1 = (int)event.getRawY();
                                            Log.d("X1", x1+"");
                                            Log.d("Y1", y1+"");
                                            break;
                                        default:
                                            break;
                                    }
                                    return false;
                                }
                            });
                            // Tapping the previous-day tile moves back one day, as an upward
                            // movement would.
                            v.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    slideUp();
                                }
                            });
                        }
                        else
                        {
                            Log.d("Debug", "came here ");
                            v = li.inflate(R.layout.tile_inactive_text, null);
                            TextView fwday = (TextView)v.findViewById(R.id.footerweekday);
                            fwday.setText(Utility.getDayOfWeek(Utility.getPreviousDate(startdate)));
                            TextView fday = (TextView)v.findViewById(R.id.footerday);
                            fday.setText(Utility.getDayNumber(Utility.getPreviousDate(startdate)));
                            TextView hwday = (TextView)v.findViewById(R.id.headerweekday);
                            hwday.setText(Utility.getDayOfWeek(Utility.getPreviousDate(startdate)));
                            TextView hday = (TextView)v.findViewById(R.id.headerday);
                            hday.setText(Utility.getDayNumber(Utility.getPreviousDate(startdate)));

                            RelativeLayout body = (RelativeLayout) v.findViewById(R.id.body);
                            ViewGroup.LayoutParams lp = body.getLayoutParams();
                            int hei = (int)((Utility.ScreenWidth*0.933) - 95);
                            if(hei>420)
                            {
                                hei = 420;
                            }
                            lp.height = hei;
                            body.setLayoutParams(lp);
                            TextView holiday = (TextView)v.findViewById(R.id.headerholiday);


                            fwday.setTypeface(Utility.GMtype);
                            fday.setTypeface(Utility.GMtype);
                            hwday.setTypeface(Utility.GMtype);
                            hday.setTypeface(Utility.GMtype);


                            TextView title = (TextView)v.findViewById(R.id.titletext);
                            final ViewGroup fs = (ViewGroup) v.findViewById(R.id.fs);
                            fs.setClickable(false);
                            TextView messagetext = (TextView) v.findViewById(R.id.messagetext);
                            messagetext.setMovementMethod(new ScrollingMovementMethod());
                            messagetext.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch(event.getAction())
                                    {
                                        case MotionEvent.ACTION_DOWN:
                                            x1 = (int)event.getRawX();
                                            y1 = (int)event.getRawY();
                                            Log.d("X1", x1+"");
                                            Log.d("Y1", y1+"");
                                            break;
                                        default:
                                            break;
                                    }
                                    return false;
                                }
                            });
                            TextView qm = (TextView)v.findViewById(R.id.quotemessage);
                            qm.setMovementMethod(new ScrollingMovementMethod());
                            qm.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch(event.getAction())
                                    {
                                        case MotionEvent.ACTION_DOWN:
                                            x1 = (int)event.getRawX();
                                            y1 = (int)event.getRawY();
                                            Log.d("X1", x1+"");
                                            Log.d("Y1", y1+"");
                                            break;
                                        default:
                                            break;
                                    }
                                    return false;
                                }
                            });
                            ImageView qi = (ImageView)v.findViewById(R.id.quoteicon);
                            try {
                                qi.setImageDrawable(Drawable.createFromStream(getApplicationContext().getAssets().open(calid + "-" +"QuoteIcon.png"), null));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The previous day's text loads with a null share label, because the
                            // inactive tile has no share action.
                            Utility.setCalendarTextURL(getApplicationContext(), curcal.commonid, Utility.getStringFromDate(Utility.getPreviousDate(startdate)), "message", title, messagetext,holiday,null,fs,qm,qi,curcal);

                            v.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    Log.d("hurray","hurray");
                                    switch(event.getAction())
                                    {
                                        case MotionEvent.ACTION_DOWN:
                                            x1 = (int)event.getRawX();
                                            y1 = (int)event.getRawY();
                                            Log.d("X1", x1+"");
                                            Log.d("Y1", y1+"");
                                            break;
                                        default:
                                            break;
                                    }
                                    return false;
                                }
                            });
                            // Tapping the textual previous-day tile also moves back one day.
                            v.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    slideUp();
                                }
                            });
                        }
                    }
				}
			}
			// Branches that did not return early reach here. v is non-null at this point, because
			// getCount limits positions to 0..2 and each such branch assigns it.
			v.startAnimation(viewAnimation);
			return v;
		}
    }
    
    /**
     * Moves forward one day only if the next day is not after today and forward movement is
     * allowed. Rebuilding the rows recomputes the flags, and the list is scrolled back to its top
     * row.
     */
    public void top2bottomswipe() {
    	if(!Utility.isAfterToday(Utility.getNextDate(ta.startdate)) && !disablefwdscroll)
    	{
			// Row 0 is built directly with a null parent, which it accepts because it inflates
			// without attaching to a parent.
			View v = ta.getView(0, null, null);
			Animation animation = new TranslateAnimation(0f,0f,0f,300f);
			v.startAnimation(animation);
	    	ta.startdate = Utility.getNextDate(ta.startdate);
	        ta.notifyDataSetInvalidated();
	        ta.notifyDataSetChanged();
			lv.smoothScrollToPosition(0);
    	}
    }
    /**
     * Acts only when backward movement is allowed.
     */
    public void bottom2topswipe() {
		Log.d("GD","bottom2top");
    	if(!disablebckscroll)
    	{
			lv.smoothScrollToPosition(300);
			new Runnable() {
		        @Override
		        public void run() {
		    		try {
						Thread.sleep(1000);
			    		ta.startdate = Utility.getPreviousDate(ta.startdate);
				        ta.notifyDataSetInvalidated();
				        ta.notifyDataSetChanged();
		    		} catch (InterruptedException e) {
						e.printStackTrace();
					}
		        }
		    };
    	}
	}
    /**
     * Horizontal flings reported by onFling end here and change nothing.
     */
    public void left2rightswipe() {
	}
	public void right2leftswipe() {
	}
	/**
	 * A left-to-right swipe on the root layout has no effect.
	 */
	@Override
	public void left2right(View v) {
		
	}
	/**
	 * Same navigation as the settings button: opens the options screen with calid and the current
	 * start date, then finishes this activity.
	 */
	@Override
	public void right2left(View v) {
		Intent i = new Intent(getApplicationContext(), CalendarOptionsActivity.class);
		i.putExtra("calid", calid);
		i.putExtra("date", Utility.getStringFromDate(ta.startdate));
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.right_slide_in,R.anim.left_slide_out);
	}
	/**
	 * Moves forward one day without consulting the flags. The rebuild that follows recomputes them
	 * for the new date.
	 */
	@Override
	public void top2bottom(View v) {
    	ta.startdate = Utility.getNextDate(ta.startdate);
        ta.notifyDataSetInvalidated();
        ta.notifyDataSetChanged();
		lv.smoothScrollToPosition(0);
	}
	/**
	 * Moves back one day without consulting the flags, then returns the list to its top row.
	 */
	@Override
	public void bottom2top(View v) {
    	ta.startdate = Utility.getPreviousDate(ta.startdate);
        ta.notifyDataSetInvalidated();
        ta.notifyDataSetChanged();
		lv.smoothScrollToPosition(0);

	}
	/**
	 * Touches that no view handled are left unconsumed. Gesture handling lives in the view
	 * listeners above.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
