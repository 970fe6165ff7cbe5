/*
 * Holds a context, a common id, a date, a value, a target TextView and a CalendarItem together as
 * one object; the constructor only stores them.
 */
package prirelor.android.dailycal;

import android.content.Context;
import android.widget.TextView;

public class HolidayLoadInput {
 String value;
 String commonid;
 String date;
 TextView ht;
 CalendarItem ci;
 Context c;
  HolidayLoadInput (Context c,String commonid,String date,String value,TextView ht,CalendarItem ci)
  {
	this.c = c;
	this.commonid = commonid;
	this.date = date;
	this.value = value;
	this.ht = ht;
	this.ci = ci;
  }
}
