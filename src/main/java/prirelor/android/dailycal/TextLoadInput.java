/*
 * Bundles a context, identifiers, a date and value, several text and image views, a view group and
 * a CalendarItem into one object, so they travel together as a single argument. The constructor
 * only stores the references it is given and checks none of them.
 */
package prirelor.android.dailycal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class TextLoadInput {
	Context c;
	String commonid;
	String date;
	String value;
	TextView tv;
	TextView tv1;
	TextView ht;
	TextView sh;
	ViewGroup fs;
	TextView qm;
	ImageView qi;
	CalendarItem ci;
	
	
	TextLoadInput(Context c,String commonid,String date, String value,TextView tv,TextView tv1,
			TextView ht,TextView sh,ViewGroup fs,TextView qm,ImageView qi,CalendarItem ci)
	{
		this.c = c;
		this.commonid = commonid;
		this.date = date;
		this.value = value;
		this.tv  = tv;
		this.tv1 = tv1;
		this.ht = ht;
		this.sh = sh;
		this.fs = fs;
		this.qm = qm;
		this.qi = qi;
		this.ci = ci;
	}
}
