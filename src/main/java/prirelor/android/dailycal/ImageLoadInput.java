/*
 * Holds a context, a common id, a date, an ImageView, a TextView and a ViewGroup as one object so
 * they can be passed together; the constructor only stores them.
 */
package prirelor.android.dailycal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageLoadInput {
	String commonid;
	String date;
	ViewGroup fs;
	ImageView iv;
	Context c;
	TextView sh;
public ImageLoadInput(Context c,String commonid, String date, ImageView iv, TextView sh, ViewGroup fs) 
	{
		this.commonid 	= commonid;
		this.date 		= date;
		this.iv 		= iv;
		this.c  		= c;
		this.sh 		= sh;
		this.fs 		= fs;
	}

}
