/*
 * Displays one image file from the app's private files directory, named by the "fname" extra,
 * locks the orientation by its shape, and closes on a tap or the back key.
 */
package prirelor.android.dailycal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;

public class ImageViewActivity extends Activity {
	ImageView iv;
	Bitmap bmp;
	String fname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageviewlayout);
		iv = (ImageView)findViewById(R.id.iv);
		if(getIntent().getExtras() != null)
			fname = getIntent().getExtras().getString("fname");
		// Resolved under getFilesDir(); if the file is missing nothing is decoded and bmp stays
		// null.
		File f1 = new File(getFilesDir(),fname);
		if(f1.exists()){
			Log.d("file found","yes");
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = false;
			// Decodes at full size with a 5 KB scratch buffer; decodeFile returns null when the
			// file cannot be decoded.
			o.inTempStorage = new byte[5 * 1024];
	        o.inPurgeable = true;
	        o.inInputShareable = true;
	        bmp = BitmapFactory.decodeFile(f1.getAbsolutePath(), o);
	        iv.setImageBitmap(bmp);
		}
		// Wider-than-tall images lock to reverse landscape. Square and tall images, or no image,
		// lock to portrait.
		if(bmp != null && bmp.getWidth() > bmp.getHeight())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed would also finish the activity; calling finish first has the same
		// end result.
		finish();
		super.onBackPressed();
	}
}
