/*
 * Shows the info screen: four text views in Utility's GBtype face at size 10, a logo that opens a
 * fixed web address, and a back arrow that closes with a slide-down exit. onCreate also fills
 * Utility's shared static preferences, fonts, calendar data and dimensions. The bubble surface is
 * initialised in onResume, stopped in onPause and restarted in onRestart, each only while
 * Utility.showbubbles is true.
 */
package prirelor.android.dailycal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

public class InfoActivity extends Activity {
	ImageView back   ;
	TextView tv1,tv2,tv3,tv4;
	BubbleSV sv;
	ImageView prirelor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infolayout);
		back = (ImageView)findViewById(R.id.info_bar_back);
		tv1  = (TextView)findViewById(R.id.info_text1);
		tv2  = (TextView)findViewById(R.id.info_text2);
		tv3  = (TextView)findViewById(R.id.info_text3);
		tv4  = (TextView)findViewById(R.id.info_text4);
		sv   = (BubbleSV)findViewById(R.id.bubblesv);
		prirelor= (ImageView)findViewById(R.id.prirelor);
		prirelor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.samplepublisher.example"));
				startActivity(i);
				
			}
		});
		// The surface draws above the layout with a translucent format, so the text stays visible
		// behind the bubbles.
		sv.setZOrderOnTop(true);
		sv.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		Utility.sp  = getSharedPreferences("<DigitalDogsUniqueText>",Context.MODE_APPEND);
		// Fonts must be initialised before GBtype is applied to the text views below.
		Utility.initializefonts(getApplicationContext());
		AssetManager asm = getAssets();
		Utility.initializeCalendars(asm,Utility.sp);
		Utility.initializeDimensions(getApplicationContext());
		tv1.setTypeface(Utility.GBtype);
		tv1.setTextSize(10);
		
		tv2.setTypeface(Utility.GBtype);
		tv2.setTextSize(10);
		
		tv3.setTypeface(Utility.GBtype);
		tv3.setTextSize(10);
		
		tv4.setTypeface(Utility.GBtype);
		tv4.setTextSize(10);
		
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	@Override
	public void onBackPressed() {
		finish();
		// No enter animation; this screen leaves by sliding down.
		overridePendingTransition(0, R.anim.bottom_slide_down);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the thread only when bubbles are on, matching onResume and onRestart, which touch
		// sv only in that case.
		if(Utility.showbubbles)
		{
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
	}
@Override
protected void onResume() {
	super.onResume();
	if(Utility.showbubbles)
		sv.init();
	
}
	@Override
	protected void onRestart() {
		
		super.onRestart();
		// Runs before onResume, which calls init again when bubbles are on.
		if(Utility.showbubbles)
		{
			sv.init();
		    sv.thread.setRunning(true);
		    sv.thread.start();
		}
	}
}
