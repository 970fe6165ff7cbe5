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
	
	
	TextLoadInput(Context c,String cid,String d, String v,TextView t,TextView t1,
			TextView h,TextView s,ViewGroup sfs,TextView q,ImageView gi,CalendarItem calc)
	{
		this.c = c;
		commonid = cid;
		date =d;
		value = v;
		tv  = t;
		tv1 = t1;
		ht = h;
		sh = s;
		fs = sfs;
		qm = q;
		qi = gi;
		ci = calc;
	}
}
